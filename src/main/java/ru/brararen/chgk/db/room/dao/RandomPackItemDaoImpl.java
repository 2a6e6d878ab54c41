/*
 * Maps LinkEntity objects to rows of the RandomPackItem table and reads back the Question rows
 * those items point to. The constructor builds one statement adapter per write operation against
 * the given RoomDatabase. insert, update and clear each run their statement inside a transaction
 * on that database, while getAll runs a join query and turns each cursor row into a
 * QuestionEntity. Every statement and cursor obtained in a method is closed or handed back in a
 * finally block, so a thrown exception does not leak them.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import ru.brararen.chgk.db.room.entity.LinkEntity;
import ru.brararen.chgk.db.room.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RandomPackItemDaoImpl implements RandomPackDao {
    /**
     * Shared by every adapter and method here; all transactions and queries go through this one
     * database.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;



    /**
     * Only builds the adapters; no SQL runs until one of the methods below is called.
     */
    public RandomPackItemDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<LinkEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an Id of 0 into NULL, so an entity whose Id is still 0 is
                // inserted without an explicit key, while any other Id is written as given. OR
                // FAIL makes a constraint conflict, such as an Id that already exists, throw
                // instead of replacing the row.
                return "INSERT OR FAIL INTO `RandomPackItem`(`Id`,`QuestionId`,`LocalCreatedAt`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LinkEntity value) {
                // getId() is unboxed with no null check, so a null Id throws NullPointerException
                // before anything is bound; the other two columns are nullable and bind NULL when
                // their getter returns null.
                stmt.bindLong(1, (long) value.getId().longValue());
                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    // Parameter 2 is the QuestionId column, filled from getParentId; parameter 3
                    // is LocalCreatedAt, filled from getOwnerId.
                    stmt.bindLong(2, (long) value.getParentId().longValue());
                }
                if (value.getOwnerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long) value.getOwnerId().longValue());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LinkEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RandomPackItem` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LinkEntity value) {
                stmt.bindLong(1, (long) value.getId().longValue());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LinkEntity>(database) {
            @Override
            public String createQuery() {
                // The row is found by its current Id, so parameter 4 repeats the Id bound at
                // parameter 1; because both come from the same getter, the row keeps its Id and
                // only QuestionId and LocalCreatedAt change. An Id that matches no row updates
                // nothing and does not throw.
                return "UPDATE OR FAIL `RandomPackItem` SET `Id` = ?,`QuestionId` = ?,`LocalCreatedAt` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LinkEntity value) {
                stmt.bindLong(1, (long) value.getId().longValue());
                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long) value.getParentId().longValue());
                }
                if (value.getOwnerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long) value.getOwnerId().longValue());
                }
                stmt.bindLong(4, (long) value.getId().longValue());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it empties the whole table; clear() acquires this shared
                // statement and releases it after use.
                return "delete from RandomPackItem";
            }
        };
    }

    /**
     * beginTransaction runs first and endTransaction runs on every path. setTransactionSuccessful
     * is reached only if the insert returned without throwing.
     */
    public long insert(final LinkEntity item) {
        this.db.beginTransaction();
        try {
            // insertAndReturnId returns the rowid SQLite reports for the new row; on a conflict it
            // throws instead, so no id is returned and the transaction is not marked successful.
            long _result = this.insertAdapter.insertAndReturnId(item);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Same order as insert. setTransactionSuccessful is skipped when the update throws.
     */
    public void update(LinkEntity item) {
        this.db.beginTransaction();
        try {
            // handle binds this one entity and runs the update statement.
            this.updateAdapter.handle(item);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The statement from acquire() is taken before beginTransaction and handed back through
        // release() on every path, after endTransaction.
        SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllAdapter.release(_stmt);
        }
    }

    @Override
    public List<QuestionEntity> getAll() {
        // An inner join, so a question appears once per RandomPackItem row that references it: a
        // question picked twice is listed twice, and items whose QuestionId is NULL or matches no
        // question are dropped. No ORDER BY is given, so the list order is whatever SQLite yields.
        // The 0 is the number of bound parameters.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select Question.* from Question join RandomPackItem on Question.Id = RandomPackItem.QuestionId", 0);
        Cursor _cursor = this.db.query(_statement);
        try {
            // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks any of these names.
            int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("ParentId");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("Text");
            int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Answer");
            int _cursorIndexOfPassCriteria = _cursor.getColumnIndexOrThrow("PassCriteria");
            int _cursorIndexOfAuthors = _cursor.getColumnIndexOrThrow("Authors");
            int _cursorIndexOfSources = _cursor.getColumnIndexOrThrow("Sources");
            int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("Comments");
            int _cursorIndexOfTournamentTitle = _cursor.getColumnIndexOrThrow("TournamentTitle");
            int _cursorIndexOfTourTitle = _cursor.getColumnIndexOrThrow("TourTitle");
            int _cursorIndexOfTourPlayedAt = _cursor.getColumnIndexOrThrow("TourPlayedAt");
            int _cursorIndexOfLocalCreatedAt = _cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int _cursorIndexOfLocalUpdatedAt = _cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            // getCount sizes the list up front; with no matching rows the loop never runs and an
            // empty list, not null, is returned.
            List<QuestionEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                QuestionEntity _item = new QuestionEntity();
                // Nullable numeric columns are tested with isNull first so a NULL reaches the
                // setter as null instead of being read as a number; the string columns need no
                // test because getString yields null for NULL.
                _item.setRoundId(_cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getLong(_cursorIndexOfParentId));
                _item.setText(_cursor.getString(_cursorIndexOfType));
                _item.setAnswer(_cursor.getString(_cursorIndexOfText));
                _item.setPassCriteria(_cursor.getString(_cursorIndexOfAnswer));
                _item.setAuthors(_cursor.getString(_cursorIndexOfPassCriteria));
                _item.setSources(_cursor.getString(_cursorIndexOfAuthors));
                _item.setComments(_cursor.getString(_cursorIndexOfSources));
                _item.setNotes(_cursor.getString(_cursorIndexOfComments));
                _item.setTournament(_cursor.getString(_cursorIndexOfTournamentTitle));
                _item.setCategory(_cursor.getString(_cursorIndexOfTourTitle));
                _item.setDifficulty(_cursor.isNull(_cursorIndexOfTourPlayedAt) ? null : _cursor.getInt(_cursorIndexOfTourPlayedAt));
                _item.setTourId(_cursor.isNull(_cursorIndexOfLocalCreatedAt) ? null : _cursor.getLong(_cursorIndexOfLocalCreatedAt));
                _item.setQuestionNumber(_cursor.isNull(_cursorIndexOfLocalUpdatedAt) ? null : _cursor.getLong(_cursorIndexOfLocalUpdatedAt));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and returning the query to Room's shared pool happen even if a
            // column lookup or a read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
