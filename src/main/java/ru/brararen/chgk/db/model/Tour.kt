package ru.brararen.chgk.db.model

import java.util.Date
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * A node of the tournament tree; packId is the parent's id and position the number of children.
 */
data class Tour(
    override var id: Long = 0,
    var packId: Long = 0,
    var name: String? = null,
    var number: Int = 0,
    var editor: String? = null,
    var questionCount: Int = 0,
    var type: Scope? = null,
    var playedAt: Date? = null,
    var publishedAt: Date? = null,
    var position: Int = 0,
    var date: LocalDate? = null,
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var deletedAt: Date? = null
) : Identifiable<Long>
