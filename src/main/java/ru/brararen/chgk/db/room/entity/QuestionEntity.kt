/*
 * Data class keyed by the constructor id, which defaults to 0; only id takes part in equals,
 * hashCode, copy and toString, because every other field is declared in the body.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.room.entity.base.BaseEntity

data class QuestionEntity(override var id: Long = 0) : BaseEntity<Long> {
    var roundId: Long? = null

    var text: String? = null

    var answer: String? = null

    var passCriteria: String? = null

    var authors: String? = null

    var sources: String? = null

    var comments: String? = null

    var notes: String? = null

    var tournament: String? = null

    var category: String? = null

    var difficulty: Int? = null

    var tourId: Long? = null

    var questionNumber: Long? = null
}
