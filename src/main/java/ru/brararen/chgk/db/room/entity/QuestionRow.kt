/*
 * Row written by FtsQuestionDao; id goes to the rowid column and is the key for updates, and the
 * six text fields map to capitalized columns.
 */
package ru.brararen.chgk.db.room.entity

import ru.brararen.chgk.db.model.base.Identifiable

/** Строка FTS-таблицы вопросов */
class QuestionRow : Identifiable<Long> {
    override var id: Long = 0

    var text: String? = null
    var answer: String? = null
    var passCriteria: String? = null
    var authors: String? = null
    var sources: String? = null
    var comments: String? = null
}
