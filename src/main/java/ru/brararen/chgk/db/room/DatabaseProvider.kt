/*
 * Builds the app database and wraps it as a Transactor.
 */
package ru.brararen.chgk.db.room

import android.arch.persistence.room.Room
import android.content.Context
import ru.brararen.chgk.db.room.support.InitialDataCallback
import ru.brararen.chgk.db.room.support.RoomTransactionRunner
import ru.brararen.chgk.db.transaction.Transactor

class DatabaseProvider {

    /**
     * Each call builds a new database named localDb, so keep one instance; allowMainThreadQueries
     * stops Room from rejecting queries on the main thread.
     */
    fun createDatabase(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "localDb")
            .addCallback(InitialDataCallback())
            .allowMainThreadQueries().build()

    /**
     * Wraps the given database and creates no new one.
     */
    fun provideDataSource(appDatabase: AppDatabase): Transactor =
        RoomTransactionRunner(appDatabase)
}
