package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.AuxEntity
import ru.brararen.chgk.db.room.entity.QuestionEntity

/**
 * Writes AuxEntity but getAll returns QuestionEntity; countByTour takes a question id, count2 does not.
 */
interface ChampionshipDao : Writer<AuxEntity> {

    abstract fun deleteById(id: Long)

    abstract fun getAll(): List<QuestionEntity>

    abstract fun countByTour(id: Long): Int

    abstract fun count2(): Int
}
