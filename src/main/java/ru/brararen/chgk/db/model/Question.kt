package ru.brararen.chgk.db.model

import java.util.Date
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * One question, as the parser fills it from the server's question element.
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
