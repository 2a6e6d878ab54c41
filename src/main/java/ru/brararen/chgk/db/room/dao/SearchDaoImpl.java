/*
 * Stores rows of the SearchQuestionsItem table, each pointing at a Question row through
 * QuestionId, and reads the linked questions back through Room. The constructor builds every
 * statement once on the shared RoomDatabase, and insert, update and clear each run one statement
 * inside their own transaction. That transaction commits only if setTransactionSuccessful is
 * reached before endTransaction, so an exception rolls it back. getBetween joins the links to
 * Question to return one page of full QuestionEntity objects, and count gives the total number of
 * link rows, so a caller can use the two together to page through the linked questions.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.brararen.chgk.db.room.entity.QuestionEntity;
import ru.brararen.chgk.db.room.entity.TagLinkEntity;

public class SearchDaoImpl implements StatsDao {
    /**
     * The one database that every adapter, shared statement and query in this class is compiled
     * against, and on which every transaction begins and ends.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTagLinkEntity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTagLinkEntity;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTagLinkEntity;
    /**
     * A reusable statement for clear; each acquire must be matched by a release, which clear does
     * in its finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public SearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // an Id of 0 is turned into NULL so that SQLite assigns a new row id
        this.__insertionAdapterOfTagLinkEntity = new EntityInsertionAdapter<TagLinkEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR FAIL makes a constraint violation throw instead of replacing or
                // skipping the row, so insert propagates the error and its transaction rolls back.
                return "INSERT OR FAIL INTO `SearchQuestionsItem`(`Id`,`QuestionId`,`LocalCreatedAt`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagLinkEntity value) {
                // Bind indexes 1 to 3 follow the column list in createQuery: Id, then getParentId
                // into QuestionId, then getOwnerId into LocalCreatedAt. Reordering either list
                // without the other writes values into the wrong columns.
                stmt.bindLong(1, (long)value.getId());
                // Null wrappers are bound as SQL NULL explicitly, because passing a null Long to
                // bindLong would unbox it and throw a NullPointerException.
                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getParentId());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getOwnerId());
                }

            }
        };
        this.__deletionAdapterOfTagLinkEntity = new EntityDeletionOrUpdateAdapter<TagLinkEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on Id alone, so the other fields of the entity have no effect on which
                // row is deleted.
                return "DELETE FROM `SearchQuestionsItem` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagLinkEntity value) {
                stmt.bindLong(1, (long)value.getId());
            }
        };
        this.__updateAdapterOfTagLinkEntity = new EntityDeletionOrUpdateAdapter<TagLinkEntity>(__db) {
            @Override
            public String createQuery() {
                // Id appears both in SET and in WHERE; bind puts the same getId value into
                // positions 1 and 4, so the row keeps its key and an entity with no matching row
                // changes nothing.
                return "UPDATE OR FAIL `SearchQuestionsItem` SET `Id` = ?,`QuestionId` = ?,`LocalCreatedAt` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagLinkEntity value) {
                stmt.bindLong(1, (long)value.getId());
                if (value.getParentId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getParentId());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getOwnerId());
                }

                // Position 4 is the WHERE key and must equal position 1, or the statement would
                // change a different row's Id.
                stmt.bindLong(4, (long)value.getId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every link row is removed, while the Question rows that they
                // point at are left untouched.
                String _query = "delete from SearchQuestionsItem";
                return _query;
            }
        };
    }

    /**
     * Returns the row id SQLite assigned; an entity whose Id is 0 gets a fresh id through nullif.
     * If the insert throws, endTransaction rolls back and no value is returned.
     */
    public long insert(TagLinkEntity item) {
        this.__db.beginTransaction();

        long _result;
        try {
            _result = this.__insertionAdapterOfTagLinkEntity.insertAndReturnId(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    /**
     * Runs the UPDATE OR FAIL statement for one entity inside its own transaction; a constraint
     * failure throws and rolls the change back.
     */
    public void update(TagLinkEntity item) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfTagLinkEntity.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void clear() {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it goes back to the pool even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }

    }

    @Override
    public List<QuestionEntity> getBetween(long offset, long limit) {
        // limit is bound first and offset second because that is the order of the placeholders;
        // for example offset 20 and limit 10 return at most ten joined rows, starting at the 21st.
        // With no ORDER BY, SQLite does not guarantee the order of the rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select Question.* from Question join SearchQuestionsItem on Question.Id = SearchQuestionsItem.QuestionId limit ? offset ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        ++_argIndex;
        _statement.bindLong(_argIndex, offset);
        Cursor _cursor = this.__db.query(_statement);

        ArrayList _result;
        try {
            // The column name string passed to getColumnIndexOrThrow, not the local variable name,
            // decides which column feeds which setter; a missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("ParentId");
            int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("Type");
            int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Text");
            int _cursorIndexOfPassCriteria = _cursor.getColumnIndexOrThrow("Answer");
            int _cursorIndexOfAuthors = _cursor.getColumnIndexOrThrow("PassCriteria");
            int _cursorIndexOfSources = _cursor.getColumnIndexOrThrow("Authors");
            int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("Sources");
            int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("Comments");
            int _cursorIndexOfTournament = _cursor.getColumnIndexOrThrow("TournamentTitle");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("TourTitle");
            int _cursorIndexOfDifficulty = _cursor.getColumnIndexOrThrow("TourPlayedAt");
            int _cursorIndexOfTourId = _cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int _cursorIndexOfQuestionNumber = _cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            // The list is presized from the cursor's row count, so a page with no rows returns an
            // empty list, never null.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                QuestionEntity _item = new QuestionEntity();
                // Nullable columns are checked with isNull first, so SQL NULL becomes a null
                // wrapper rather than the 0 that getLong or getInt would give.
                Long _tmpRoundId = _cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getLong(_cursorIndexOfParentId);
                _item.setRoundId(_tmpRoundId);
                _item.setText(_cursor.getString(_cursorIndexOfText));
                _item.setAnswer(_cursor.getString(_cursorIndexOfAnswer));
                _item.setPassCriteria(_cursor.getString(_cursorIndexOfPassCriteria));
                _item.setAuthors(_cursor.getString(_cursorIndexOfAuthors));
                _item.setSources(_cursor.getString(_cursorIndexOfSources));
                _item.setComments(_cursor.getString(_cursorIndexOfComments));
                _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
                _item.setTournament(_cursor.getString(_cursorIndexOfTournament));
                _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
                Integer _tmpDifficulty = _cursor.isNull(_cursorIndexOfDifficulty) ? null : _cursor.getInt(_cursorIndexOfDifficulty);
                _item.setDifficulty(_tmpDifficulty);
                Long _tmpTourId = _cursor.isNull(_cursorIndexOfTourId) ? null : _cursor.getLong(_cursorIndexOfTourId);
                _item.setTourId(_tmpTourId);
                Long _tmpQuestionNumber = _cursor.isNull(_cursorIndexOfQuestionNumber) ? null : _cursor.getLong(_cursorIndexOfQuestionNumber);
                _item.setQuestionNumber(_tmpQuestionNumber);
                // Id is read without a null check, so this method expects every joined Question
                // row to have an Id.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public long count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from SearchQuestionsItem", 0);
        Cursor _cursor = this.__db.query(_statement);

        long _result;
        try {
            // count(*) yields exactly one row, so the 0 fallback only covers a cursor that
            // unexpectedly has no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
