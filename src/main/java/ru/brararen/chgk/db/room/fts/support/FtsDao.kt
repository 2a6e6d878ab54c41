package ru.brararen.chgk.db.room.fts.support

import android.content.ContentValues
import ru.brararen.chgk.db.model.base.Identifiable
import ru.brararen.chgk.db.room.AppDatabase

/**
 * Базовый класс для DAO, записывающих данные в FTS-таблицу
 */
abstract class FtsDao<T : Identifiable<K>, K>(roomDatabase: AppDatabase) : DatabaseHolder(roomDatabase) {
    /** Колонка ключа, используемая для обновления данных в БД */
    protected open val primaryKeyColumn: String
        get() = "Id"

    /** Получаем значение ключа сущности */
    private fun getKey(entity: T): K = entity.id

    /** Вставка данных */
    fun insert(entity: T): Long {
        val values = toContentValues(entity)
        // Conflict algorithm 0 is CONFLICT_NONE, so no OR clause is added.
        return writableDatabase.insert(tableName, 0, values)
    }

    /** Обновление данных */
    fun update(entity: T) {
        // Subclasses override primaryKeyColumn when their table is keyed differently.
        val where = "$primaryKeyColumn = ?"
        // The key is bound as its toString text.
        val whereArgs = arrayOf(getKey(entity).toString())
        val values = toContentValues(entity)
        // Every row matching the key is rewritten; no match changes nothing.
        writableDatabase.update(tableName, 0, values, where, whereArgs)
    }

    /** Преобразование сущности в контент values */
    abstract fun toContentValues(entity: T): ContentValues

    /** Получение имени FTS-таблицы */
    abstract val tableName: String
}
