package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.room.entity.RandomPackFilterEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

/**
 * Converter between RandomPackFilter models and RandomPackFilterEntity rows.
 */
abstract class RandomPackFilterMapper : Converter<RandomPackFilter, RandomPackFilterEntity>
