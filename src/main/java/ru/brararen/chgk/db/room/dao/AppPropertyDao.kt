package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.KeyValue

/**
 * Writes KeyValue rows; existsByName checks whether the given value string is present.
 */
interface AppPropertyDao : Writer<KeyValue> {

    abstract fun getAll(): List<KeyValue>

    abstract fun existsByName(value: String): Boolean
}
