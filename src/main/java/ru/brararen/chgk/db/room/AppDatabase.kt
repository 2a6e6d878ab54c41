/*
 * Declares the database's access points: an FTS helper built from this instance on first access
 * and reused afterwards, plus abstract DAO properties that a subclass must supply. Each property's
 * DAO type, not its name, tells what it reads and writes.
 */
package ru.brararen.chgk.db.room

import android.arch.persistence.room.RoomDatabase
import ru.brararen.chgk.db.room.dao.ChampionshipDao
import ru.brararen.chgk.db.room.dao.FavoriteDao
import ru.brararen.chgk.db.room.dao.LocalDateDao
import ru.brararen.chgk.db.room.dao.QuestionDao
import ru.brararen.chgk.db.room.dao.RandomPackDao
import ru.brararen.chgk.db.room.dao.SearchDao
import ru.brararen.chgk.db.room.dao.StatsDao
import ru.brararen.chgk.db.room.dao.TourDao
import ru.brararen.chgk.db.room.fts.FtsQuestionDao

abstract class AppDatabase : RoomDatabase() {

    /* FTS */

    val ftsQuestionDao by lazy { FtsQuestionDao(this) }


    /* dao **/

    abstract val tourDao: LocalDateDao

    abstract val questionDao: QuestionDao

    /**
     * Yields a FavoriteDao, whose rows are ViewSettings.
     */
    abstract val randomPackFilterDao: FavoriteDao

    abstract val searchQuestionsFilterDao: SearchDao

    abstract val randomPackItemDao: RandomPackDao

    abstract val searchQuestionsItemDao: StatsDao

    abstract val favoriteItemDao: ChampionshipDao

    /**
     * Yields a TourDao, which writes KeyValue rows.
     */
    abstract val appPropertyDao: TourDao
}
