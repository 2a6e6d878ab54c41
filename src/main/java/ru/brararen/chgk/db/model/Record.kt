/*
 * A mutable row in which count starts at 0, while remoteId and date stay null until assigned.
 */
package ru.brararen.chgk.db.model

import java.util.Date
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * A favorite: the question id (remoteId) and its place in the list (count).
 */
class Record : Identifiable<Long> {
    override var id: Long = 0
    var remoteId: Long? = null
    var count: Int = 0
    var date: Date? = null
}
