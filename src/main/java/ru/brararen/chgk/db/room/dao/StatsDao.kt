package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.QuestionEntity
import ru.brararen.chgk.db.room.entity.TagLinkEntity

/**
 * Writes TagLinkEntity; getBetween takes from and to bounds and returns QuestionEntity.
 */
interface StatsDao : Writer<TagLinkEntity> {

    abstract fun clear()

    abstract fun getBetween(from: Long, to: Long): List<QuestionEntity>

    abstract fun count3(): Long
}
