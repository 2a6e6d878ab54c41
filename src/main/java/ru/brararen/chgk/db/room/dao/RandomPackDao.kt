/*
 * Writes LinkEntity rows, while getAll returns QuestionEntity rows; clear takes no arguments and
 * returns nothing.
 */
package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.LinkEntity
import ru.brararen.chgk.db.room.entity.QuestionEntity

interface RandomPackDao : Writer<LinkEntity> {

    abstract fun clear()

    abstract fun getAll(): List<QuestionEntity>
}
