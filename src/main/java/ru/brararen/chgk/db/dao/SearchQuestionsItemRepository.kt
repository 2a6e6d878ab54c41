/*
 * Writes Reminder entries and pages Question results by offset and limit; count returns a Long.
 */
package ru.brararen.chgk.db.dao

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Reminder

interface SearchQuestionsItemRepository : BaseDao<Reminder, Long> {

    fun getBetween(offset: Long, limit: Long): List<Question>

    fun clear()

    fun count(): Long
}
