package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.KeyValue

/**
 * Writes KeyValue rows; existsByKey checks whether a row with the given key is present.
 */
interface TourDao : Writer<KeyValue> {

    abstract fun getAll(): List<KeyValue>

    abstract fun existsByKey(key: String): Boolean
}
