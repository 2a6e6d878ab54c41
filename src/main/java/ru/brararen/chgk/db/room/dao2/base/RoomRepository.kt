/*
 * Gives subclasses the shared database and manual transaction steps; callers call begin, mark
 * success, then call end so the work commits.
 */
package ru.brararen.chgk.db.room.dao2.base

import ru.brararen.chgk.db.room.AppDatabase

abstract class RoomRepository(roomDb: AppDatabase) {

    protected val database: AppDatabase = roomDb

    protected fun beginTransaction() {
        database.beginTransaction()
    }

    protected fun endTransaction() {
        database.endTransaction()
    }

    protected fun setTransactionSuccessful() {
        database.setTransactionSuccessful()
    }
}
