/*
 * Writes Record entries but reads back Question objects; contains and deleteById take a question
 * id, and count takes none.
 */
package ru.brararen.chgk.db.dao

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Record

interface FavoriteItemRepository : BaseDao<Record, Long> {

    fun getAll(): List<Question>

    fun contains(questionId: Long): Boolean

    fun count(): Int

    fun deleteById(questionId: Long)
}
