/*
 * Stores and reads ViewSettings rows in the RandomPackFilter SQLite table through Room's support
 * API. The constructor builds prepared-statement adapters that bind an entity's getters to ten
 * columns in a fixed order. insert and update run those adapters inside a transaction. getById
 * runs a one-shot select and maps the first row back through the setters. observeById wraps the
 * same read in an RxRoom Flowable that re-runs the query whenever Room reports the table as
 * changed.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import ru.brararen.chgk.db.room.entity.ViewSettings;

import java.util.concurrent.Callable;

public class RandomPackFilterDao implements FavoriteDao {
    /**
     * Shared by every adapter and query below; all transactions and cursors go through this one
     * database.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by each insert call, so the INSERT text and its
     * bind order are fixed for the life of this object.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;



    /**
     * Only builds the adapter objects and stores the database; nothing here touches the table.
     */
    public RandomPackFilterDao(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ViewSettings>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0
                // is inserted with a NULL Id rather than a literal 0. OR FAIL makes a constraint
                // clash throw instead of replacing the row.
                return "INSERT OR FAIL INTO `RandomPackFilter`(`Id`,`QuestionTypes`,`UseQuestionTypesFilter`,`ComplexityType`,`UseComplexityTypeFilter`,`Count`,`UseCountFilter`,`PeriodFromDate`,`PeriodToDate`,`UsePeriodFilter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViewSettings entity) {
                // Placeholders follow the column list above: label goes to QuestionTypes, color to
                // ComplexityType, sortOrder to Count, rows to PeriodFromDate and columns to
                // PeriodToDate. getById reads them back in the same pairing.
                stmt.bindLong(1, entity.getId());
                // A null label is bound as SQL NULL, and getString later returns null for it, so
                // null survives a round trip.
                if(entity.getLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLabel());
                }

                // Booleans are stored as integers: true binds 1 and false binds 0.
                stmt.bindLong(3, entity.getEnabled()?1:0);
                if(entity.getColor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getColor());
                }

                stmt.bindLong(5, entity.getVisible()?1:0);
                stmt.bindLong(6, entity.getSortOrder());
                stmt.bindLong(7, entity.getPinned()?1:0);
                stmt.bindLong(8, entity.getRows());
                stmt.bindLong(9, entity.getColumns());
                stmt.bindLong(10, entity.getArchived()?1:0);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ViewSettings>(__db) {
            @Override
            public String createQuery() {
                // Only the Id column is bound, so a delete matches on the key alone and ignores
                // every other field.
                return "DELETE FROM `RandomPackFilter` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViewSettings entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ViewSettings>(__db) {
            @Override
            public String createQuery() {
                // Id is both set and matched, so the statement takes eleven placeholders against
                // the insert's ten.
                return "UPDATE OR FAIL `RandomPackFilter` SET `Id` = ?,`QuestionTypes` = ?,`UseQuestionTypesFilter` = ?,`ComplexityType` = ?,`UseComplexityTypeFilter` = ?,`Count` = ?,`UseCountFilter` = ?,`PeriodFromDate` = ?,`PeriodToDate` = ?,`UsePeriodFilter` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ViewSettings entity) {
                stmt.bindLong(1, entity.getId());
                if(entity.getLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getLabel());
                }

                stmt.bindLong(3, entity.getEnabled()?1:0);
                if(entity.getColor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getColor());
                }

                stmt.bindLong(5, entity.getVisible()?1:0);
                stmt.bindLong(6, entity.getSortOrder());
                stmt.bindLong(7, entity.getPinned()?1:0);
                stmt.bindLong(8, entity.getRows());
                stmt.bindLong(9, entity.getColumns());
                stmt.bindLong(10, entity.getArchived()?1:0);
                // The same id goes to SET Id and WHERE Id, so an update rewrites the other nine
                // columns and leaves the key as it was.
                stmt.bindLong(11, entity.getId());
            }
        };
    }

    /**
     * Returns the row id that the insert produced, which is the new key when the entity came in
     * with id 0.
     */
    public long insert(ViewSettings entity) {
        this.database.beginTransaction();

        long id;
        try {
            id = this.insertionAdapter.insertAndReturnId(entity);
            // This is only reached if the insert did not throw. Otherwise endTransaction runs
            // without success being marked, and the transaction is rolled back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    public void update(ViewSettings entity) {
        this.database.beginTransaction();

        try {
            // The affected-row count from handle is discarded, so updating an id that has no row
            // changes nothing and reports nothing.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public ViewSettings getById(long id) {
        // The query comes from Room's pool and must be released once the cursor is done with it,
        // as the finally block below does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from RandomPackFilter where Id = ?", 1);
        query.bindLong(1, id);
        Cursor cursor = this.database.query(query);

        ViewSettings settings;
        try {
            // Column indexes are looked up before checking for a row, so a missing column throws
            // even when no row matches the id.
            int idIndex = cursor.getColumnIndexOrThrow("Id");
            int questionTypesIndex = cursor.getColumnIndexOrThrow("QuestionTypes");
            int useQuestionTypesFilterIndex = cursor.getColumnIndexOrThrow("UseQuestionTypesFilter");
            int complexityTypeIndex = cursor.getColumnIndexOrThrow("ComplexityType");
            int useComplexityTypeFilterIndex = cursor.getColumnIndexOrThrow("UseComplexityTypeFilter");
            int countIndex = cursor.getColumnIndexOrThrow("Count");
            int useCountFilterIndex = cursor.getColumnIndexOrThrow("UseCountFilter");
            int periodFromDateIndex = cursor.getColumnIndexOrThrow("PeriodFromDate");
            int periodToDateIndex = cursor.getColumnIndexOrThrow("PeriodToDate");
            int usePeriodFilterIndex = cursor.getColumnIndexOrThrow("UsePeriodFilter");
            // Only the first row is mapped. When no row has this id, the method returns null
            // rather than throwing.
            if(cursor.moveToFirst()) {
                settings = new ViewSettings();
                settings.setId(Long.valueOf(cursor.getLong(idIndex)).longValue());
                settings.setLabel(cursor.getString(questionTypesIndex));
                // Any nonzero stored value reads as true, so a stored 1 or 2 both give enabled =
                // true, and only 0 gives false.
                settings.setEnabled(cursor.getInt(useQuestionTypesFilterIndex) != 0);
                settings.setColor(cursor.getString(complexityTypeIndex));
                settings.setVisible(cursor.getInt(useComplexityTypeFilterIndex) != 0);
                settings.setSortOrder(cursor.getInt(countIndex));
                settings.setPinned(cursor.getInt(useCountFilterIndex) != 0);
                settings.setRows(cursor.getInt(periodFromDateIndex));
                settings.setColumns(cursor.getInt(periodToDateIndex));
                settings.setArchived(cursor.getInt(usePeriodFilterIndex) != 0);
            } else {
                settings = null;
            }
        } finally {
            // The cursor is closed and the query released on both the success and the exception
            // paths.
            cursor.close();
            query.release();
        }

        return settings;
    }

    @Override
    public Flowable<ViewSettings> observeById(long id) {
        // Acquired and bound once per observeById call, then reused by every re-run of the
        // callable below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from RandomPackFilter where Id = ?", 1);
        query.bindLong(1, id);
        // Room re-invokes the callable each time the RandomPackFilter table is invalidated, so
        // subscribers get a fresh read after each change.
        return RxRoom.createFlowable(this.database, new String[]{"RandomPackFilter"}, new Callable() {
            @Override
            public Object call() {
                return loadSettings();
            }

            public ViewSettings loadSettings() {
                // Unlike getById, only the cursor is closed here. The query must stay bound for
                // the next emission.
                Cursor cursor = RandomPackFilterDao.this.database.query(query);

                ViewSettings settings;
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("Id");
                    int questionTypesIndex = cursor.getColumnIndexOrThrow("QuestionTypes");
                    int useQuestionTypesFilterIndex = cursor.getColumnIndexOrThrow("UseQuestionTypesFilter");
                    int complexityTypeIndex = cursor.getColumnIndexOrThrow("ComplexityType");
                    int useComplexityTypeFilterIndex = cursor.getColumnIndexOrThrow("UseComplexityTypeFilter");
                    int countIndex = cursor.getColumnIndexOrThrow("Count");
                    int useCountFilterIndex = cursor.getColumnIndexOrThrow("UseCountFilter");
                    int periodFromDateIndex = cursor.getColumnIndexOrThrow("PeriodFromDate");
                    int periodToDateIndex = cursor.getColumnIndexOrThrow("PeriodToDate");
                    int usePeriodFilterIndex = cursor.getColumnIndexOrThrow("UsePeriodFilter");
                    // As in getById, an id with no row yields null, and only the first row is
                    // read.
                    if(cursor.moveToFirst()) {
                        settings = new ViewSettings();
                        settings.setId(Long.valueOf(cursor.getLong(idIndex)).longValue());
                        settings.setLabel(cursor.getString(questionTypesIndex));
                        settings.setEnabled(cursor.getInt(useQuestionTypesFilterIndex) != 0);
                        settings.setColor(cursor.getString(complexityTypeIndex));
                        settings.setVisible(cursor.getInt(useComplexityTypeFilterIndex) != 0);
                        settings.setSortOrder(cursor.getInt(countIndex));
                        settings.setPinned(cursor.getInt(useCountFilterIndex) != 0);
                        settings.setRows(cursor.getInt(periodFromDateIndex));
                        settings.setColumns(cursor.getInt(periodToDateIndex));
                        settings.setArchived(cursor.getInt(usePeriodFilterIndex) != 0);
                    } else {
                        settings = null;
                    }
                } finally {
                    cursor.close();
                }

                return settings;
            }

            // The query is shared by every emission, so it is released only when the callable is collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
