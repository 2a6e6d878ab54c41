/*
 * Same shape as Marker: id starts at 0, and remoteId and date are null until assigned.
 */
package ru.brararen.chgk.db.model

import java.util.Date
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * Links a stored question (remoteId) into the search results.
 */
class Reminder : Identifiable<Long> {
    override var id: Long = 0
    var remoteId: Long? = null
    var date: Date? = null
}
