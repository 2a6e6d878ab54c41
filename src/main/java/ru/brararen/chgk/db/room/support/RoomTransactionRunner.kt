/*
 * Runs a block inside a Room transaction by wrapping it in a Callable, then casts the result back
 * to T unchecked.
 */
package ru.brararen.chgk.db.room.support

import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.transaction.Transactor

class RoomTransactionRunner(roomDb: AppDatabase) : Transactor {

    private val database: AppDatabase = roomDb

    override fun <T> runInTransaction(body: () -> T): T = database.runInTransaction(TransactionCallable(body)) as T
}
