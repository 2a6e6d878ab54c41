package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.FavoriteItemEntity
import ru.brararen.chgk.db.room.entity.QuestionEntity

/**
 * Writes FavoriteItemEntity but getAll returns QuestionEntity; countByQuestionId takes a question
 * id, getMaxOrderNumber does not.
 */
interface FavoriteItemDao : Writer<FavoriteItemEntity> {

    abstract fun deleteByQuestionId(questionId: Long)

    abstract fun getAll(): List<QuestionEntity>

    abstract fun countByQuestionId(questionId: Long): Int

    abstract fun getMaxOrderNumber(): Int
}
