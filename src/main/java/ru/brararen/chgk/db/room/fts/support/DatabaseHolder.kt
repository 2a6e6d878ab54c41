package ru.brararen.chgk.db.room.fts.support

import android.arch.persistence.db.SupportSQLiteDatabase
import ru.brararen.chgk.db.room.AppDatabase

/**
 * Базовый класс для DAO FTS-таблиц
 */
abstract class DatabaseHolder(private val roomDatabase: AppDatabase) {
    /** Получаем коннекшн к БД на запись */
    protected val writableDatabase: SupportSQLiteDatabase
        get() = roomDatabase.openHelper.writableDatabase
}
