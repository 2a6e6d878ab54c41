package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.QuestionEntity
import ru.brararen.chgk.db.room.entity.TagLinkEntity

/**
 * Writes TagLinkEntity; getBetween takes an offset and a limit and returns QuestionEntity.
 */
interface StatsDao : Writer<TagLinkEntity> {

    abstract fun clear()

    abstract fun getBetween(offset: Long, limit: Long): List<QuestionEntity>

    abstract fun count(): Long
}
