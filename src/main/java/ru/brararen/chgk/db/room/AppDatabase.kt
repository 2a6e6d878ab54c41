package ru.brararen.chgk.db.room

import android.arch.persistence.room.RoomDatabase
import ru.brararen.chgk.db.room.dao.FavoriteItemDao
import ru.brararen.chgk.db.room.dao.RandomPackFilterDao
import ru.brararen.chgk.db.room.dao.TourDao
import ru.brararen.chgk.db.room.dao.QuestionDao
import ru.brararen.chgk.db.room.dao.RandomPackItemDao
import ru.brararen.chgk.db.room.dao.SearchQuestionsFilterDao
import ru.brararen.chgk.db.room.dao.SearchQuestionsItemDao
import ru.brararen.chgk.db.room.dao.AppPropertyDao
import ru.brararen.chgk.db.room.fts.FtsQuestionDao

abstract class AppDatabase : RoomDatabase() {

    /* FTS */

    /**
     * The lazy delegate builds FtsQuestionDao from this database on first access and returns that
     * same instance afterwards. Kotlin's default lazy is synchronized, so concurrent first reads
     * still create only one instance.
     */
    val ftsQuestionDao by lazy { FtsQuestionDao(this) }


    /* dao **/

    abstract val tourDao: TourDao

    abstract val questionDao: QuestionDao

    abstract val randomPackFilterDao: RandomPackFilterDao

    abstract val searchQuestionsFilterDao: SearchQuestionsFilterDao

    abstract val randomPackItemDao: RandomPackItemDao

    abstract val searchQuestionsItemDao: SearchQuestionsItemDao

    abstract val favoriteItemDao: FavoriteItemDao

    abstract val appPropertyDao: AppPropertyDao
}
