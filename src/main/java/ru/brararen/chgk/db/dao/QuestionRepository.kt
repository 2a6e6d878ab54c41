/*
 * Contract for questions: paged search by filter and query text, which may throw IOException, plus
 * lookup by id (null when absent) and by tour.
 */
package ru.brararen.chgk.db.dao

import java.io.IOException
import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.SearchQuestionsFilter

interface QuestionRepository : BaseDao<Question, Long> {

    @Throws(IOException::class)
    fun search(filter: SearchQuestionsFilter, query: String, page: Long): List<Question>

    fun getById(questionId: Long): Question?

    fun getByParentId(tourId: Long): List<Question>
}
