/*
 * Stores and loads LayoutEntity objects as rows of the SearchQuestionsFilter table, one column per
 * entity property. The constructor prepares insert, delete and update adapters whose bind methods
 * fill the same 14 columns in the same fixed order, with booleans written as 1 or 0 and null
 * strings as NULL. insert and update wrap their adapter in a transaction on the shared database.
 * getById reads one row once, and observeById wraps the same read in an RxJava Flowable that Room
 * re-runs when the table changes. Reads turn the stored integers back into booleans by testing for
 * non-zero.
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

import ru.brararen.chgk.db.room.entity.LayoutEntity;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class SearchQuestionsFilterDaoImpl implements SearchDao {
    /**
     * Used by the adapters, the transactions and both reads; the callable in observeById reaches
     * it through the enclosing instance.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;



    public SearchQuestionsFilterDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<LayoutEntity>(database) {
            @Override
            public String createQuery() {
                // Fourteen columns and fourteen placeholders, in the order bind() fills them.
                // nullif(?, 0) sends an Id of 0 as NULL so the row goes in without an explicit
                // key, and OR FAIL makes a conflict on an existing Id throw rather than overwrite.
                return "INSERT OR FAIL INTO `SearchQuestionsFilter`(`Id`,`Text`,`UseTextFilter`,`QuestionTypes`,`UseQuestionTypesFilter`,`FieldTypes`,`UseFieldTypesFilter`,`Count`,`UseCountFilter`,`OrderType`,`SearchType`,`PeriodFromDate`,`PeriodToDate`,`UsePeriodFilter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LayoutEntity value) {
                // _tmp and _tmp2 hold the 1/0 form of two booleans; the other booleans are
                // converted inline by the same rule, so true is always stored as 1 and false as 0.
                int _tmp;
                int _tmp2;
                // getId() is unboxed without a null check: a null Id throws NullPointerException
                // before any column is bound.
                stmt.bindLong(1, (long) value.getId().longValue());
                // Each nullable String column binds NULL explicitly when its getter returns null
                // and calls bindString only with a value.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getEnabled()) {
                    _tmp = 1;
                } else {
                    _tmp = 0;
                }
                stmt.bindLong(3, (long) _tmp);
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getVisible()) {
                    _tmp2 = 1;
                } else {
                    _tmp2 = 0;
                }
                stmt.bindLong(5, (long) _tmp2);
                if (value.getCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCode());
                }
                stmt.bindLong(7, (long) (value.getPinned() ? 1 : 0));
                // getRank, getRows and getColumns are bound with no null branch, so Count,
                // PeriodFromDate and PeriodToDate always receive a number.
                stmt.bindLong(8, (long) value.getRank());
                stmt.bindLong(9, (long) (value.getArchived() ? 1 : 0));
                if (value.getSubtitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSubtitle());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNote());
                }
                stmt.bindLong(12, (long) value.getRows());
                stmt.bindLong(13, (long) value.getColumns());
                stmt.bindLong(14, (long) (value.getHidden() ? 1 : 0));
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LayoutEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SearchQuestionsFilter` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LayoutEntity value) {
                stmt.bindLong(1, (long) value.getId().longValue());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LayoutEntity>(database) {
            @Override
            public String createQuery() {
                // Same column order as the insert plus a fifteenth parameter for the WHERE clause;
                // because parameters 1 and 15 both come from getId, the row is matched and
                // rewritten under its own Id. An Id that matches no row changes nothing and does
                // not throw.
                return "UPDATE OR FAIL `SearchQuestionsFilter` SET `Id` = ?,`Text` = ?,`UseTextFilter` = ?,`QuestionTypes` = ?,`UseQuestionTypesFilter` = ?,`FieldTypes` = ?,`UseFieldTypesFilter` = ?,`Count` = ?,`UseCountFilter` = ?,`OrderType` = ?,`SearchType` = ?,`PeriodFromDate` = ?,`PeriodToDate` = ?,`UsePeriodFilter` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LayoutEntity value) {
                int _tmp;
                int _tmp2;
                stmt.bindLong(1, (long) value.getId().longValue());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getEnabled()) {
                    _tmp = 1;
                } else {
                    _tmp = 0;
                }
                stmt.bindLong(3, (long) _tmp);
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getVisible()) {
                    _tmp2 = 1;
                } else {
                    _tmp2 = 0;
                }
                stmt.bindLong(5, (long) _tmp2);
                if (value.getCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCode());
                }
                stmt.bindLong(7, (long) (value.getPinned() ? 1 : 0));
                stmt.bindLong(8, (long) value.getRank());
                stmt.bindLong(9, (long) (value.getArchived() ? 1 : 0));
                if (value.getSubtitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSubtitle());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNote());
                }
                stmt.bindLong(12, (long) value.getRows());
                stmt.bindLong(13, (long) value.getColumns());
                stmt.bindLong(14, (long) (value.getHidden() ? 1 : 0));
                // Parameter 15 selects which row the SET clause rewrites.
                stmt.bindLong(15, (long) value.getId().longValue());
            }
        };
    }

    /**
     * beginTransaction runs before the insert and endTransaction runs on every path.
     * setTransactionSuccessful is only reached if the insert did not throw.
     */
    public long insert(LayoutEntity filter) {
        this.db.beginTransaction();
        try {
            // Returns the rowid SQLite reports for the new row; a conflict throws here, so
            // setTransactionSuccessful is skipped and nothing is committed.
            long _result = this.insertAdapter.insertAndReturnId(filter);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Same order as insert. setTransactionSuccessful is skipped when the update throws.
     */
    public void update(LayoutEntity filter) {
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(filter);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LayoutEntity getById(long id) {
        // One parameter is bound; the query comes from Room's shared pool and goes back to it in
        // the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SearchQuestionsFilter where Id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.db.query(_statement);
        try {
            // Each index is looked up by column name, so the read does not depend on the table's
            // column order; a missing column throws IllegalArgumentException.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Text");
            int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("UseTextFilter");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("QuestionTypes");
            int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("UseQuestionTypesFilter");
            int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("FieldTypes");
            int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("UseFieldTypesFilter");
            int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Count");
            int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("UseCountFilter");
            int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("OrderType");
            int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("SearchType");
            int _cursorIndexOfRows = _cursor.getColumnIndexOrThrow("PeriodFromDate");
            int _cursorIndexOfColumns = _cursor.getColumnIndexOrThrow("PeriodToDate");
            int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("UsePeriodFilter");
            // Stays null when no row has this Id, so callers get null rather than an exception;
            // only the first row of the cursor is read.
            LayoutEntity _result = null;
            if (_cursor.moveToFirst()) {
                LayoutEntity _item = new LayoutEntity();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                // Boolean columns are read as int and any non-zero value counts as true, the
                // reverse of the 1/0 the adapters write.
                _item.setEnabled(_cursor.getInt(_cursorIndexOfEnabled) != 0);
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setVisible(_cursor.getInt(_cursorIndexOfVisible) != 0);
                _item.setCode(_cursor.getString(_cursorIndexOfCode));
                _item.setPinned(_cursor.getInt(_cursorIndexOfPinned) != 0);
                // Count and the two period columns are read with getInt and no isNull test,
                // mirroring how they are bound.
                _item.setRank(_cursor.getInt(_cursorIndexOfRank));
                _item.setArchived(_cursor.getInt(_cursorIndexOfArchived) != 0);
                _item.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
                _item.setNote(_cursor.getString(_cursorIndexOfNote));
                _item.setRows(_cursor.getInt(_cursorIndexOfRows));
                _item.setColumns(_cursor.getInt(_cursorIndexOfColumns));
                _item.setHidden(_cursor.getInt(_cursorIndexOfHidden) != 0);
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<LayoutEntity> observeById(long id) {
        // Unlike getById, the query is acquired and bound once here and reused by every re-run of
        // the callable, so it cannot be released when a single read finishes; the finalizer below
        // releases it instead.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from SearchQuestionsFilter where Id = ?", 1);
        _statement.bindLong(1, id);
        // RxRoom runs the callable when the Flowable is subscribed and again each time Room
        // reports the SearchQuestionsFilter table as changed, so an insert or update of this table
        // leads to a fresh read of the row.
        return RxRoom.createFlowable(this.db, new String[]{"SearchQuestionsFilter"}, new Callable() {
            @Override
            public Object call() {
                return loadLayout();
            }

            // Repeats the getById mapping step for step; each call reads the row as it is now and
            // returns null once no row has this Id.
            public LayoutEntity loadLayout() {
                // Only the cursor is closed in this read; the statement has to outlive the call
                // because the next table change runs it again.
                Cursor _cursor = SearchQuestionsFilterDaoImpl.this.db.query(_statement);
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
                    int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("Text");
                    int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("UseTextFilter");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("QuestionTypes");
                    int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("UseQuestionTypesFilter");
                    int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("FieldTypes");
                    int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("UseFieldTypesFilter");
                    int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Count");
                    int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("UseCountFilter");
                    int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("OrderType");
                    int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("SearchType");
                    int _cursorIndexOfRows = _cursor.getColumnIndexOrThrow("PeriodFromDate");
                    int _cursorIndexOfColumns = _cursor.getColumnIndexOrThrow("PeriodToDate");
                    int _cursorIndexOfHidden = _cursor.getColumnIndexOrThrow("UsePeriodFilter");
                    LayoutEntity _result = null;
                    if (_cursor.moveToFirst()) {
                        LayoutEntity _item = new LayoutEntity();
                        _item.setId(_cursor.getLong(_cursorIndexOfId));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setEnabled(_cursor.getInt(_cursorIndexOfEnabled) != 0);
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setVisible(_cursor.getInt(_cursorIndexOfVisible) != 0);
                        _item.setCode(_cursor.getString(_cursorIndexOfCode));
                        _item.setPinned(_cursor.getInt(_cursorIndexOfPinned) != 0);
                        _item.setRank(_cursor.getInt(_cursorIndexOfRank));
                        _item.setArchived(_cursor.getInt(_cursorIndexOfArchived) != 0);
                        _item.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
                        _item.setNote(_cursor.getString(_cursorIndexOfNote));
                        _item.setRows(_cursor.getInt(_cursorIndexOfRows));
                        _item.setColumns(_cursor.getInt(_cursorIndexOfColumns));
                        _item.setHidden(_cursor.getInt(_cursorIndexOfHidden) != 0);
                        _result = _item;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query is released only once the callable itself is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
