/*
 * Builds the Room database for eight tables and hands out the objects that query them.
 * createOpenHelper wraps a delegate in a RoomOpenHelper. The delegate creates or drops the tables
 * and stamps room_master_table with an identity hash. It also checks, after a migration, that each
 * table's schema matches the one this class expects. On open it records the database and starts
 * the invalidation tracker before running registered callbacks. createInvalidationTracker watches
 * the same eight tables, clearAllTables empties them in one transaction, and the DAO getters share
 * this object's monitor and cache one instance per field.
 */
package ru.brararen.chgk.db.room;

import android.arch.persistence.room.InvalidationTracker;

import java.util.HashMap;
import java.util.HashSet;

import ru.brararen.chgk.db.room.dao.AppPropertyDao;
import ru.brararen.chgk.db.room.dao.ChampionshipDao;
import ru.brararen.chgk.db.room.dao.FavoriteDao;
import ru.brararen.chgk.db.room.dao.FavoriteItemDao;
import ru.brararen.chgk.db.room.dao.LocalDateDao;
import ru.brararen.chgk.db.room.dao.QuestionDao;
import ru.brararen.chgk.db.room.dao.QuestionDaoImpl;
import ru.brararen.chgk.db.room.dao.RandomPackDao;
import ru.brararen.chgk.db.room.dao.RandomPackFilterDao;
import ru.brararen.chgk.db.room.dao.RandomPackItemDaoImpl;
import ru.brararen.chgk.db.room.dao.SearchDao;
import ru.brararen.chgk.db.room.dao.SearchDaoImpl;
import ru.brararen.chgk.db.room.dao.SearchQuestionsFilterDaoImpl;
import ru.brararen.chgk.db.room.dao.StatsDao;
import ru.brararen.chgk.db.room.dao.TourDao;
import ru.brararen.chgk.db.room.dao.TourDaoImpl;

/**
 * Supplies the open helper, invalidation tracker, table clearing and DAO getters that AppDatabase
 * overrides. The eight getters all lock on this same instance.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile is what makes the unlocked null check in getTourDao sound: a thread that reads a
     * non-null value also sees the object's constructor fully run. Without it, a thread could get
     * a half-built DAO.
     */
    private volatile LocalDateDao tourDao;

    /**
     * Stays null until the first getQuestionDao call; after that this class only ever reads it.
     */
    private volatile QuestionDao questionDao;

    /**
     * Declared as FavoriteDao yet assigned a RandomPackFilterDao, so RandomPackFilterDao must stay
     * assignable to FavoriteDao or getRandomPackFilterDao stops compiling.
     */
    private volatile FavoriteDao randomPackFilterDao;

    /**
     * Must stay a supertype of SearchQuestionsFilterDaoImpl, the class getSearchQuestionsFilterDao
     * stores here.
     */
    private volatile SearchDao searchQuestionsFilterDao;

    /**
     * Must stay a supertype of RandomPackItemDaoImpl, the class getRandomPackItemDao stores here.
     */
    private volatile RandomPackDao randomPackItemDao;

    /**
     * Holds a SearchDaoImpl, so StatsDao must remain a type SearchDaoImpl implements or extends.
     */
    private volatile StatsDao searchQuestionsItemDao;

    /**
     * Holds a FavoriteItemDao, so that class must remain assignable to ChampionshipDao.
     */
    private volatile ChampionshipDao favoriteItemDao;

    /**
     * Holds an AppPropertyDao, so that class must remain assignable to TourDao.
     */
    private volatile TourDao appPropertyDao;

    /**
     * Room calls this while building the database. Every create, open and upgrade event of the
     * underlying SQLite file is routed through the anonymous delegate below, because the
     * RoomOpenHelper wrapping it is installed as the helper's callback.
     */
    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The string passed after the delegate is the
        // identity hash RoomOpenHelper compares with the one stored in room_master_table, so it
        // must be the same literal that createAllTables writes.
        final android.arch.persistence.room.RoomOpenHelper _openHelper = new android.arch.persistence.room.RoomOpenHelper(configuration, new android.arch.persistence.room.RoomOpenHelper.Delegate(1) {
            // Runs for a brand-new database file, and again after dropAllTables on a destructive
            // upgrade. IF NOT EXISTS keeps a repeated run from failing on tables that already
            // exist.
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // Id is a plain INTEGER primary key without AUTOINCREMENT, so Tour rows keep
                // whatever Id the caller supplies. Every column's type and NOT NULL flag here must
                // equal the Tour entry in validateMigration, or a later migration check throws.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Tour` (`ParentId` INTEGER NOT NULL, `Title` TEXT, `Number` INTEGER NOT NULL, `TextId` TEXT, `QuestionsNum` INTEGER NOT NULL, `Type` TEXT, `LastUpdated` INTEGER, `CreatedAt` INTEGER, `ChildrenNum` INTEGER NOT NULL, `PlayedAt` INTEGER, `LocalCreatedAt` INTEGER, `LocalUpdatedAt` INTEGER, `LocalChildrenUpdatedAt` INTEGER, `Id` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
                // Unlike Tour, ParentId here is nullable, and validateMigration expects notNull
                // false for it. Id is again caller-supplied.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`ParentId` INTEGER, `Type` TEXT, `Text` TEXT, `Answer` TEXT, `PassCriteria` TEXT, `Authors` TEXT, `Sources` TEXT, `Comments` TEXT, `TournamentTitle` TEXT, `TourTitle` TEXT, `TourPlayedAt` INTEGER, `LocalCreatedAt` INTEGER, `LocalUpdatedAt` INTEGER, `Id` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
                // AUTOINCREMENT makes SQLite hand out Ids that are never reused, even after the
                // row with the highest Id is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RandomPackItem` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `QuestionId` INTEGER, `LocalCreatedAt` INTEGER)");
                // Each filter value is paired with an INTEGER Use...Filter flag, and every column
                // is NOT NULL. Inserting a row with a null QuestionTypes or ComplexityType
                // therefore fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RandomPackFilter` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `QuestionTypes` TEXT NOT NULL, `UseQuestionTypesFilter` INTEGER NOT NULL, `ComplexityType` TEXT NOT NULL, `UseComplexityTypeFilter` INTEGER NOT NULL, `Count` INTEGER NOT NULL, `UseCountFilter` INTEGER NOT NULL, `PeriodFromDate` INTEGER NOT NULL, `PeriodToDate` INTEGER NOT NULL, `UsePeriodFilter` INTEGER NOT NULL)");
                // Follows the same value-plus-flag pattern as RandomPackFilter and adds Text,
                // FieldTypes, OrderType and SearchType, all NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchQuestionsFilter` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Text` TEXT NOT NULL, `UseTextFilter` INTEGER NOT NULL, `QuestionTypes` TEXT NOT NULL, `UseQuestionTypesFilter` INTEGER NOT NULL, `FieldTypes` TEXT NOT NULL, `UseFieldTypesFilter` INTEGER NOT NULL, `Count` INTEGER NOT NULL, `UseCountFilter` INTEGER NOT NULL, `OrderType` TEXT NOT NULL, `SearchType` TEXT NOT NULL, `PeriodFromDate` INTEGER NOT NULL, `PeriodToDate` INTEGER NOT NULL, `UsePeriodFilter` INTEGER NOT NULL)");
                // Same three-column shape as RandomPackItem; QuestionId and LocalCreatedAt may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchQuestionsItem` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `QuestionId` INTEGER, `LocalCreatedAt` INTEGER)");
                // Differs from the other item tables by OrderNumber, which is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteItem` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `QuestionId` INTEGER, `OrderNumber` INTEGER NOT NULL, `LocalCreatedAt` INTEGER)");
                // Keyed by the text Key, so each key can appear in at most one row; Value may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppProperty` (`Key` TEXT NOT NULL, `Value` TEXT, PRIMARY KEY(`Key`))");
                // This bookkeeping table holds the identity hash, and it is not one of the eight
                // tables dropAllTables removes.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the same id row on a repeated run instead of
                // failing on the primary key, so the table always holds one current hash row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7725393fa4c4780e356e69d7cb35c085\")");
            }

            // Drops the eight entity tables, leaving room_master_table; the following
            // createAllTables then overwrites its hash row.
            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // Drop order does not matter, because validateMigration expects no foreign keys on
                // any of these tables.
                db.execSQL("DROP TABLE IF EXISTS `Tour`");
                db.execSQL("DROP TABLE IF EXISTS `Question`");
                db.execSQL("DROP TABLE IF EXISTS `RandomPackItem`");
                db.execSQL("DROP TABLE IF EXISTS `RandomPackFilter`");
                db.execSQL("DROP TABLE IF EXISTS `SearchQuestionsFilter`");
                db.execSQL("DROP TABLE IF EXISTS `SearchQuestionsItem`");
                db.execSQL("DROP TABLE IF EXISTS `FavoriteItem`");
                db.execSQL("DROP TABLE IF EXISTS `AppProperty`");
            }

            // Called only when the database file is first created, after createAllTables. It
            // forwards the event to each callback registered on the database.
            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered, so the loop is skipped.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    // The size is read once and the list walked by index.
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open, new or existing file, after any create or migration step.
            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker is initialised and before callbacks
                // run, since both may use this handle.
                AppDatabase_Impl.this.mDatabase = db;
                // The tracker is initialised before user callbacks, so a callback that queries or
                // observes tables already has change tracking in place.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                // Same null-guarded index loop as onCreate, now invoking onOpen.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Compares each table's actual schema with the expected one and fails on mismatch.
            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase db) {
                // Each Column takes name, declared type, a not-null flag and a primary-key
                // position: 1 for the single key column, 0 otherwise. The map capacity 14 equals
                // Tour's column count.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTour = new HashMap<>(14);
                _columnsTour.put("ParentId", new android.arch.persistence.room.util.TableInfo.Column("ParentId", "INTEGER", true, 0));
                _columnsTour.put("Title", new android.arch.persistence.room.util.TableInfo.Column("Title", "TEXT", false, 0));
                _columnsTour.put("Number", new android.arch.persistence.room.util.TableInfo.Column("Number", "INTEGER", true, 0));
                _columnsTour.put("TextId", new android.arch.persistence.room.util.TableInfo.Column("TextId", "TEXT", false, 0));
                _columnsTour.put("QuestionsNum", new android.arch.persistence.room.util.TableInfo.Column("QuestionsNum", "INTEGER", true, 0));
                _columnsTour.put("Type", new android.arch.persistence.room.util.TableInfo.Column("Type", "TEXT", false, 0));
                _columnsTour.put("LastUpdated", new android.arch.persistence.room.util.TableInfo.Column("LastUpdated", "INTEGER", false, 0));
                _columnsTour.put("CreatedAt", new android.arch.persistence.room.util.TableInfo.Column("CreatedAt", "INTEGER", false, 0));
                _columnsTour.put("ChildrenNum", new android.arch.persistence.room.util.TableInfo.Column("ChildrenNum", "INTEGER", true, 0));
                _columnsTour.put("PlayedAt", new android.arch.persistence.room.util.TableInfo.Column("PlayedAt", "INTEGER", false, 0));
                _columnsTour.put("LocalCreatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalCreatedAt", "INTEGER", false, 0));
                _columnsTour.put("LocalUpdatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalUpdatedAt", "INTEGER", false, 0));
                _columnsTour.put("LocalChildrenUpdatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalChildrenUpdatedAt", "INTEGER", false, 0));
                // Id is the only column with position 1, matching PRIMARY KEY(`Id`) in
                // createAllTables.
                _columnsTour.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                // Empty foreign-key and index sets mean the existing table must also have none, or
                // the equality check below fails.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTour = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTour = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoTour = new android.arch.persistence.room.util.TableInfo("Tour", _columnsTour, _foreignKeysTour, _indicesTour);
                // Reads the columns, foreign keys and indices the Tour table actually has in db.
                final android.arch.persistence.room.util.TableInfo _existingTour = android.arch.persistence.room.util.TableInfo.read(db, "Tour");
                // On any difference the open is aborted with both descriptions in the message. For
                // example, a Title column declared NOT NULL in the file would not equal the
                // expected notNull false.
                if (!_infoTour.equals(_existingTour)) {
                    throw new IllegalStateException("Migration didn't properly handle Tour(ru.brararen.chgk.db.room.entity.TourEntity).\n Expected:\n" + _infoTour + "\n Found:\n" + _existingTour);
                }
                // Question's expected shape; ParentId is notNull false here, unlike in Tour.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsQuestion = new HashMap<>(14);
                _columnsQuestion.put("ParentId", new android.arch.persistence.room.util.TableInfo.Column("ParentId", "INTEGER", false, 0));
                _columnsQuestion.put("Type", new android.arch.persistence.room.util.TableInfo.Column("Type", "TEXT", false, 0));
                _columnsQuestion.put("Text", new android.arch.persistence.room.util.TableInfo.Column("Text", "TEXT", false, 0));
                _columnsQuestion.put("Answer", new android.arch.persistence.room.util.TableInfo.Column("Answer", "TEXT", false, 0));
                _columnsQuestion.put("PassCriteria", new android.arch.persistence.room.util.TableInfo.Column("PassCriteria", "TEXT", false, 0));
                _columnsQuestion.put("Authors", new android.arch.persistence.room.util.TableInfo.Column("Authors", "TEXT", false, 0));
                _columnsQuestion.put("Sources", new android.arch.persistence.room.util.TableInfo.Column("Sources", "TEXT", false, 0));
                _columnsQuestion.put("Comments", new android.arch.persistence.room.util.TableInfo.Column("Comments", "TEXT", false, 0));
                _columnsQuestion.put("TournamentTitle", new android.arch.persistence.room.util.TableInfo.Column("TournamentTitle", "TEXT", false, 0));
                _columnsQuestion.put("TourTitle", new android.arch.persistence.room.util.TableInfo.Column("TourTitle", "TEXT", false, 0));
                _columnsQuestion.put("TourPlayedAt", new android.arch.persistence.room.util.TableInfo.Column("TourPlayedAt", "INTEGER", false, 0));
                _columnsQuestion.put("LocalCreatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalCreatedAt", "INTEGER", false, 0));
                _columnsQuestion.put("LocalUpdatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalUpdatedAt", "INTEGER", false, 0));
                // The primary key is again Id alone, at position 1.
                _columnsQuestion.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesQuestion = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoQuestion = new android.arch.persistence.room.util.TableInfo("Question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
                // Reads Question's real schema for comparison.
                final android.arch.persistence.room.util.TableInfo _existingQuestion = android.arch.persistence.room.util.TableInfo.read(db, "Question");
                // A mismatch aborts the open, as it does for Tour.
                if (!_infoQuestion.equals(_existingQuestion)) {
                    throw new IllegalStateException("Migration didn't properly handle Question(ru.brararen.chgk.db.room.entity.QuestionEntity).\n Expected:\n" + _infoQuestion + "\n Found:\n" + _existingQuestion);
                }
                // Entries go into a HashMap keyed by name, so the order in which columns are put
                // does not matter for the comparison.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsRandomPackItem = new HashMap<>(3);
                _columnsRandomPackItem.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsRandomPackItem.put("QuestionId", new android.arch.persistence.room.util.TableInfo.Column("QuestionId", "INTEGER", false, 0));
                _columnsRandomPackItem.put("LocalCreatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalCreatedAt", "INTEGER", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysRandomPackItem = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesRandomPackItem = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoRandomPackItem = new android.arch.persistence.room.util.TableInfo("RandomPackItem", _columnsRandomPackItem, _foreignKeysRandomPackItem, _indicesRandomPackItem);
                // Reads RandomPackItem's current schema from the open database.
                final android.arch.persistence.room.util.TableInfo _existingRandomPackItem = android.arch.persistence.room.util.TableInfo.read(db, "RandomPackItem");
                if (!_infoRandomPackItem.equals(_existingRandomPackItem)) {
                    throw new IllegalStateException("Migration didn't properly handle RandomPackItem(ru.brararen.chgk.db.room.entity.RandomPackItemEntity).\n Expected:\n" + _infoRandomPackItem + "\n Found:\n" + _existingRandomPackItem);
                }
                // All ten columns are expected with notNull true, mirroring the NOT NULL
                // constraints in its CREATE statement. Changing one side alone makes this check
                // fail.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsRandomPackFilter = new HashMap<>(10);
                _columnsRandomPackFilter.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsRandomPackFilter.put("QuestionTypes", new android.arch.persistence.room.util.TableInfo.Column("QuestionTypes", "TEXT", true, 0));
                _columnsRandomPackFilter.put("UseQuestionTypesFilter", new android.arch.persistence.room.util.TableInfo.Column("UseQuestionTypesFilter", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("ComplexityType", new android.arch.persistence.room.util.TableInfo.Column("ComplexityType", "TEXT", true, 0));
                _columnsRandomPackFilter.put("UseComplexityTypeFilter", new android.arch.persistence.room.util.TableInfo.Column("UseComplexityTypeFilter", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("Count", new android.arch.persistence.room.util.TableInfo.Column("Count", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("UseCountFilter", new android.arch.persistence.room.util.TableInfo.Column("UseCountFilter", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("PeriodFromDate", new android.arch.persistence.room.util.TableInfo.Column("PeriodFromDate", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("PeriodToDate", new android.arch.persistence.room.util.TableInfo.Column("PeriodToDate", "INTEGER", true, 0));
                _columnsRandomPackFilter.put("UsePeriodFilter", new android.arch.persistence.room.util.TableInfo.Column("UsePeriodFilter", "INTEGER", true, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysRandomPackFilter = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesRandomPackFilter = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoRandomPackFilter = new android.arch.persistence.room.util.TableInfo("RandomPackFilter", _columnsRandomPackFilter, _foreignKeysRandomPackFilter, _indicesRandomPackFilter);
                // Reads RandomPackFilter's current schema for comparison.
                final android.arch.persistence.room.util.TableInfo _existingRandomPackFilter = android.arch.persistence.room.util.TableInfo.read(db, "RandomPackFilter");
                if (!_infoRandomPackFilter.equals(_existingRandomPackFilter)) {
                    throw new IllegalStateException("Migration didn't properly handle RandomPackFilter(ru.brararen.chgk.db.room.entity.RandomPackFilterEntity).\n Expected:\n" + _infoRandomPackFilter + "\n Found:\n" + _existingRandomPackFilter);
                }
                // Fourteen expected columns, all notNull true, with Id the only key column.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSearchQuestionsFilter = new HashMap<>(14);
                _columnsSearchQuestionsFilter.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsSearchQuestionsFilter.put("Text", new android.arch.persistence.room.util.TableInfo.Column("Text", "TEXT", true, 0));
                _columnsSearchQuestionsFilter.put("UseTextFilter", new android.arch.persistence.room.util.TableInfo.Column("UseTextFilter", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("QuestionTypes", new android.arch.persistence.room.util.TableInfo.Column("QuestionTypes", "TEXT", true, 0));
                _columnsSearchQuestionsFilter.put("UseQuestionTypesFilter", new android.arch.persistence.room.util.TableInfo.Column("UseQuestionTypesFilter", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("FieldTypes", new android.arch.persistence.room.util.TableInfo.Column("FieldTypes", "TEXT", true, 0));
                _columnsSearchQuestionsFilter.put("UseFieldTypesFilter", new android.arch.persistence.room.util.TableInfo.Column("UseFieldTypesFilter", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("Count", new android.arch.persistence.room.util.TableInfo.Column("Count", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("UseCountFilter", new android.arch.persistence.room.util.TableInfo.Column("UseCountFilter", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("OrderType", new android.arch.persistence.room.util.TableInfo.Column("OrderType", "TEXT", true, 0));
                _columnsSearchQuestionsFilter.put("SearchType", new android.arch.persistence.room.util.TableInfo.Column("SearchType", "TEXT", true, 0));
                _columnsSearchQuestionsFilter.put("PeriodFromDate", new android.arch.persistence.room.util.TableInfo.Column("PeriodFromDate", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("PeriodToDate", new android.arch.persistence.room.util.TableInfo.Column("PeriodToDate", "INTEGER", true, 0));
                _columnsSearchQuestionsFilter.put("UsePeriodFilter", new android.arch.persistence.room.util.TableInfo.Column("UsePeriodFilter", "INTEGER", true, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSearchQuestionsFilter = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSearchQuestionsFilter = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoSearchQuestionsFilter = new android.arch.persistence.room.util.TableInfo("SearchQuestionsFilter", _columnsSearchQuestionsFilter, _foreignKeysSearchQuestionsFilter, _indicesSearchQuestionsFilter);
                // Reads SearchQuestionsFilter's current schema for comparison.
                final android.arch.persistence.room.util.TableInfo _existingSearchQuestionsFilter = android.arch.persistence.room.util.TableInfo.read(db, "SearchQuestionsFilter");
                if (!_infoSearchQuestionsFilter.equals(_existingSearchQuestionsFilter)) {
                    throw new IllegalStateException("Migration didn't properly handle SearchQuestionsFilter(ru.brararen.chgk.db.room.entity.SearchQuestionsFilterEntity).\n Expected:\n" + _infoSearchQuestionsFilter + "\n Found:\n" + _existingSearchQuestionsFilter);
                }
                // Same three-column expectation as RandomPackItem.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsSearchQuestionsItem = new HashMap<>(3);
                _columnsSearchQuestionsItem.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsSearchQuestionsItem.put("QuestionId", new android.arch.persistence.room.util.TableInfo.Column("QuestionId", "INTEGER", false, 0));
                _columnsSearchQuestionsItem.put("LocalCreatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalCreatedAt", "INTEGER", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysSearchQuestionsItem = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesSearchQuestionsItem = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoSearchQuestionsItem = new android.arch.persistence.room.util.TableInfo("SearchQuestionsItem", _columnsSearchQuestionsItem, _foreignKeysSearchQuestionsItem, _indicesSearchQuestionsItem);
                // Reads SearchQuestionsItem's current schema for comparison.
                final android.arch.persistence.room.util.TableInfo _existingSearchQuestionsItem = android.arch.persistence.room.util.TableInfo.read(db, "SearchQuestionsItem");
                if (!_infoSearchQuestionsItem.equals(_existingSearchQuestionsItem)) {
                    throw new IllegalStateException("Migration didn't properly handle SearchQuestionsItem(ru.brararen.chgk.db.room.entity.SearchQuestionsItemEntity).\n Expected:\n" + _infoSearchQuestionsItem + "\n Found:\n" + _existingSearchQuestionsItem);
                }
                // OrderNumber is the one not-null column besides Id, matching its DDL.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsFavoriteItem = new HashMap<>(4);
                _columnsFavoriteItem.put("Id", new android.arch.persistence.room.util.TableInfo.Column("Id", "INTEGER", true, 1));
                _columnsFavoriteItem.put("QuestionId", new android.arch.persistence.room.util.TableInfo.Column("QuestionId", "INTEGER", false, 0));
                _columnsFavoriteItem.put("OrderNumber", new android.arch.persistence.room.util.TableInfo.Column("OrderNumber", "INTEGER", true, 0));
                _columnsFavoriteItem.put("LocalCreatedAt", new android.arch.persistence.room.util.TableInfo.Column("LocalCreatedAt", "INTEGER", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysFavoriteItem = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesFavoriteItem = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoFavoriteItem = new android.arch.persistence.room.util.TableInfo("FavoriteItem", _columnsFavoriteItem, _foreignKeysFavoriteItem, _indicesFavoriteItem);
                // Reads FavoriteItem's current schema for comparison.
                final android.arch.persistence.room.util.TableInfo _existingFavoriteItem = android.arch.persistence.room.util.TableInfo.read(db, "FavoriteItem");
                if (!_infoFavoriteItem.equals(_existingFavoriteItem)) {
                    throw new IllegalStateException("Migration didn't properly handle FavoriteItem(ru.brararen.chgk.db.room.entity.FavoriteItemEntity).\n Expected:\n" + _infoFavoriteItem + "\n Found:\n" + _existingFavoriteItem);
                }
                // The text column Key is the primary key here, at position 1, rather than an
                // integer Id.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsAppProperty = new HashMap<>(2);
                _columnsAppProperty.put("Key", new android.arch.persistence.room.util.TableInfo.Column("Key", "TEXT", true, 1));
                _columnsAppProperty.put("Value", new android.arch.persistence.room.util.TableInfo.Column("Value", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysAppProperty = new HashSet<>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesAppProperty = new HashSet<>(0);
                final android.arch.persistence.room.util.TableInfo _infoAppProperty = new android.arch.persistence.room.util.TableInfo("AppProperty", _columnsAppProperty, _foreignKeysAppProperty, _indicesAppProperty);
                final android.arch.persistence.room.util.TableInfo _existingAppProperty = android.arch.persistence.room.util.TableInfo.read(db, "AppProperty");
                // This is the last check; reaching the end of the method means all eight tables
                // matched.
                if (!_infoAppProperty.equals(_existingAppProperty)) {
                    throw new IllegalStateException("Migration didn't properly handle AppProperty(ru.brararen.chgk.db.room.entity.AppPropertyEntity).\n Expected:\n" + _infoAppProperty + "\n Found:\n" + _existingAppProperty);
                }
            }
        }, "7725393fa4c4780e356e69d7cb35c085");
        // Passes the database context and name through, and installs _openHelper as the callback
        // so SQLite lifecycle events reach the delegate above.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        // The factory comes from the configuration, so the SQLite implementation behind the
        // returned helper is chosen by whoever built the database, not here.
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Room asks for the tracker once; it records which tables invalidation observers can watch.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the table names created above. A table missing from this list
        // would never notify observers of changes.
        return new InvalidationTracker(this, "Tour", "Question", "RandomPackItem", "RandomPackFilter", "SearchQuestionsFilter", "SearchQuestionsItem", "FavoriteItem", "AppProperty");
    }

    /**
     * Empties the eight Room tables in one transaction. FtsQuestion is not a Room table and stays.
     */
    @Override
    public void clearAllTables() {
        // The writable handle is fetched before the transaction starts; the deletes below run on
        // it.
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every delete back.
            super.beginTransaction();
            // DELETE without WHERE removes every row but keeps the table. SQLite's AUTOINCREMENT
            // counters are not reset by it, so new item and filter Ids continue past the old
            // highest value.
            _db.execSQL("DELETE FROM `Tour`");
            _db.execSQL("DELETE FROM `Question`");
            _db.execSQL("DELETE FROM `RandomPackItem`");
            _db.execSQL("DELETE FROM `RandomPackFilter`");
            _db.execSQL("DELETE FROM `SearchQuestionsFilter`");
            _db.execSQL("DELETE FROM `SearchQuestionsItem`");
            _db.execSQL("DELETE FROM `FavoriteItem`");
            _db.execSQL("DELETE FROM `AppProperty`");
            // Marks the transaction to commit; only reached when all eight statements succeeded.
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure, committing or rolling back depending on whether the
            // transaction was marked successful.
            super.endTransaction();
        }
    }

    // Each DAO is created lazily, once, with double-checked locking.
    @Override
    public LocalDateDao getTourDao() {
        // getTourDao fills tourDao with a TourDaoImpl and returns it as a LocalDateDao. Each
        // getter must keep its own field; if two getters shared one, the second would return the
        // first one's object.
        if (tourDao != null) {
            // Fast path: once created, the DAO is returned without taking the lock.
            return tourDao;
        } else {
            // The lock is this database object, shared by all eight getters, so building one DAO
            // briefly blocks the others' slow paths.
            synchronized (this) {
                // Re-checked under the lock because another thread may have created the DAO
                // between the first check and acquiring the monitor. Without it, two TourDaoImpl
                // objects could be built.
                if(tourDao == null) {
                    // The constructor receives this database, so the DAO works against the same
                    // instance that caches it.
                    tourDao = new TourDaoImpl(this);
                }
                // Returning inside the block hands back the value seen under the lock, whichever
                // thread created it.
                return tourDao;
            }
        }
    }

    @Override
    public QuestionDao getQuestionDao() {
        // getQuestionDao fills questionDao with a QuestionDaoImpl and returns it as a QuestionDao.
        if (questionDao != null) {
            // Later calls on the same database object return the identical QuestionDaoImpl;
            // nothing in this class clears the field.
            return questionDao;
        } else {
            // Same monitor and double check as getTourDao.
            synchronized (this) {
                if(questionDao == null) {
                    // Built with this database and stored before the lock is released.
                    questionDao = new QuestionDaoImpl(this);
                }
                return questionDao;
            }
        }
    }

    @Override
    public FavoriteDao getRandomPackFilterDao() {
        // getRandomPackFilterDao fills randomPackFilterDao with a RandomPackFilterDao and returns it as
        // a FavoriteDao.
        if (randomPackFilterDao != null) {
            // Unlocked read of the volatile field.
            return randomPackFilterDao;
        } else {
            // Only the first concurrent caller constructs; the rest find it set.
            synchronized (this) {
                if(randomPackFilterDao == null) {
                    // The class constructed is RandomPackFilterDao itself, with no Impl suffix,
                    // and it is given this database.
                    randomPackFilterDao = new RandomPackFilterDao(this);
                }
                return randomPackFilterDao;
            }
        }
    }

    @Override
    public SearchDao getSearchQuestionsFilterDao() {
        // getSearchQuestionsFilterDao fills searchQuestionsFilterDao with a SearchQuestionsFilterDaoImpl and returns
        // it as a SearchDao.
        if (searchQuestionsFilterDao != null) {
            // Unlocked read of the volatile field.
            return searchQuestionsFilterDao;
        } else {
            synchronized (this) {
                if(searchQuestionsFilterDao == null) {
                    // This getter builds SearchQuestionsFilterDaoImpl and
                    // getSearchQuestionsItemDao builds SearchDaoImpl, each in its own field, so
                    // the two never return the same object.
                    searchQuestionsFilterDao = new SearchQuestionsFilterDaoImpl(this);
                }
                // Returns the cached instance as a SearchDao.
                return searchQuestionsFilterDao;
            }
        }
    }

    @Override
    public RandomPackDao getRandomPackItemDao() {
        // getRandomPackItemDao fills randomPackItemDao with a RandomPackItemDaoImpl and returns
        // it as a RandomPackDao.
        if (randomPackItemDao != null) {
            // Unlocked read of the volatile field.
            return randomPackItemDao;
        } else {
            // Shares the single database-wide monitor with the other getters.
            synchronized (this) {
                if(randomPackItemDao == null) {
                    // RandomPackItemDaoImpl receives this database, like every DAO here.
                    randomPackItemDao = new RandomPackItemDaoImpl(this);
                }
                return randomPackItemDao;
            }
        }
    }

    @Override
    public StatsDao getSearchQuestionsItemDao() {
        // getSearchQuestionsItemDao fills searchQuestionsItemDao with a SearchDaoImpl and returns it as a
        // StatsDao.
        if (searchQuestionsItemDao != null) {
            // Unlocked read of the volatile field.
            return searchQuestionsItemDao;
        } else {
            synchronized (this) {
                if(searchQuestionsItemDao == null) {
                    // SearchDaoImpl is stored as a StatsDao, so callers see only the StatsDao
                    // methods.
                    searchQuestionsItemDao = new SearchDaoImpl(this);
                }
                // Returns the same SearchDaoImpl on every later call.
                return searchQuestionsItemDao;
            }
        }
    }

    @Override
    public ChampionshipDao getFavoriteItemDao() {
        // getFavoriteItemDao fills favoriteItemDao with a FavoriteItemDao and returns it as a
        // ChampionshipDao.
        if (favoriteItemDao != null) {
            // Unlocked read of the volatile field.
            return favoriteItemDao;
        } else {
            synchronized (this) {
                if(favoriteItemDao == null) {
                    // FavoriteItemDao is constructed directly with this database.
                    favoriteItemDao = new FavoriteItemDao(this);
                }
                // Returns the cached instance as a ChampionshipDao.
                return favoriteItemDao;
            }
        }
    }

    @Override
    public TourDao getAppPropertyDao() {
        // getAppPropertyDao fills appPropertyDao with an AppPropertyDao and returns it as a TourDao.
        if (appPropertyDao != null) {
            // Unlocked read of the volatile field.
            return appPropertyDao;
        } else {
            // Same lock and re-check pattern as the other seven getters.
            synchronized (this) {
                if(appPropertyDao == null) {
                    // AppPropertyDao is constructed with this database and kept for all later
                    // calls.
                    appPropertyDao = new AppPropertyDao(this);
                }
                return appPropertyDao;
            }
        }
    }
}
