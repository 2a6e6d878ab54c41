package ru.brararen.chgk.db.model

import java.util.Date
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * One question. As the parser fills it, comment holds the source's Authors text and author its
 * Comments text.
 */
data class Question(
    override var id: Long = 0,
    var packId: Long? = null,
    var questionType: QuestionType? = null,
    var question: String? = null,
    var answer: String? = null,
    var allowed: String? = null,
    var comment: String? = null,
    var source: String? = null,
    var author: String? = null,
    var note: String? = null,
    var tag: String? = null,
    var date: LocalDate? = null,
    var createdAt: Date? = null,
    var updatedAt: Date? = null
) : Identifiable<Long>
