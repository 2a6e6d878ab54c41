package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.RandomPackItemEntity
import ru.brararen.chgk.db.room.entity.QuestionEntity

/**
 * Writes RandomPackItemEntity rows, while getAll reads QuestionEntity values.
 */
interface RandomPackItemDao : Writer<RandomPackItemEntity> {

    abstract fun clear()

    abstract fun getAll(): List<QuestionEntity>
}
