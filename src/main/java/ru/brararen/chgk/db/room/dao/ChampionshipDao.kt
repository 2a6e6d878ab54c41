package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.AuxEntity
import ru.brararen.chgk.db.room.entity.QuestionEntity

/**
 * Writes AuxEntity but getAll returns QuestionEntity; countByQuestionId takes a question id,
 * getMaxOrderNumber does not.
 */
interface ChampionshipDao : Writer<AuxEntity> {

    abstract fun deleteByQuestionId(questionId: Long)

    abstract fun getAll(): List<QuestionEntity>

    abstract fun countByQuestionId(questionId: Long): Int

    abstract fun getMaxOrderNumber(): Int
}
