/*
 * Maps TourEntity objects to and from rows of the Tour table through Room. The constructor builds
 * insert, delete and update adapters on one RoomDatabase, and insert and update each wrap a single
 * adapter call in a transaction that commits only if the call returns normally. getAllByTour and
 * getById run select * queries and copy each cursor row into a new TourEntity field by field. They
 * use the same column-to-accessor pairing that the adapters use when binding, so a tour that is
 * written and then read back keeps all its values. Because accessor names differ from column
 * names, the SQL column lists, the bind positions and the getColumnIndexOrThrow strings must
 * change together.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.brararen.chgk.db.room.entity.TourEntity;

public class TourDaoImpl implements LocalDateDao {
    /**
     * The database behind every adapter and query here; the transactions in insert and update
     * begin and end on it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTourEntity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTourEntity;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTourEntity;

    public TourDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert adapter binds 14 values, one for each column listed in createQuery, in the
        // same order.
        this.__insertionAdapterOfTourEntity = new EntityInsertionAdapter<TourEntity>(__db) {
            @Override
            public String createQuery() {
                // Unlike the SearchQuestionsItem insert, Id is bound as given without nullif, so
                // an entity with Id 0 is stored with Id 0 rather than getting a fresh id;
                // getAllByTour then leaves such a row out. OR FAIL makes a constraint violation
                // throw.
                return "INSERT OR FAIL INTO `Tour`(`ParentId`,`Title`,`Number`,`TextId`,`QuestionsNum`,`Type`,`LastUpdated`,`CreatedAt`,`ChildrenNum`,`PlayedAt`,`LocalCreatedAt`,`LocalUpdatedAt`,`LocalChildrenUpdatedAt`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TourEntity value) {
                // getRowId is bound without a null check and fills the ParentId column, which is
                // the column getAllByTour filters on.
                stmt.bindLong(1, value.getRowId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                // int values are widened to long for binding; getYear fills Number, getTeamCount
                // fills QuestionsNum and, further down, getRoundCount fills ChildrenNum.
                stmt.bindLong(3, (long)value.getYear());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
                }

                stmt.bindLong(5, (long)value.getTeamCount());
                if (value.getOrganizer() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOrganizer());
                }

                // Each nullable field is checked before binding, so a null becomes SQL NULL
                // instead of throwing during unboxing.
                if (value.getLeagueId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getLeagueId());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getOwnerId());
                }

                stmt.bindLong(9, (long)value.getRoundCount());
                // getLevel goes into PlayedAt and is cast to long only when it is non-null;
                // getAllByTour and getById read it back with getInt, so values outside int range
                // would not survive.
                if (value.getLevel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (long)value.getLevel());
                }

                if (value.getSeriesId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getSeriesId());
                }

                if (value.getStageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getStageId());
                }

                // getParentId fills LocalChildrenUpdatedAt, not the ParentId column; ParentId
                // holds getRowId.
                if (value.getParentId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getParentId());
                }

                // Id is bound last because it is the last column in the insert list.
                stmt.bindLong(14, (long)value.getId());
            }
        };
        this.__deletionAdapterOfTourEntity = new EntityDeletionOrUpdateAdapter<TourEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletes by Id only; the other fields of the entity are ignored.
                return "DELETE FROM `Tour` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TourEntity value) {
                stmt.bindLong(1, (long)value.getId());
            }
        };
        // The update adapter binds the same 14 values as the insert adapter, plus a 15th for the
        // WHERE clause.
        this.__updateAdapterOfTourEntity = new EntityDeletionOrUpdateAdapter<TourEntity>(__db) {
            @Override
            public String createQuery() {
                // All 14 columns are rewritten, including Id, and the row is found by Id in the
                // WHERE clause.
                return "UPDATE OR FAIL `Tour` SET `ParentId` = ?,`Title` = ?,`Number` = ?,`TextId` = ?,`QuestionsNum` = ?,`Type` = ?,`LastUpdated` = ?,`CreatedAt` = ?,`ChildrenNum` = ?,`PlayedAt` = ?,`LocalCreatedAt` = ?,`LocalUpdatedAt` = ?,`LocalChildrenUpdatedAt` = ?,`Id` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TourEntity value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                stmt.bindLong(3, (long)value.getYear());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
                }

                stmt.bindLong(5, (long)value.getTeamCount());
                if (value.getOrganizer() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOrganizer());
                }

                if (value.getLeagueId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getLeagueId());
                }

                if (value.getOwnerId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getOwnerId());
                }

                stmt.bindLong(9, (long)value.getRoundCount());
                if (value.getLevel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, (long)value.getLevel());
                }

                if (value.getSeriesId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getSeriesId());
                }

                if (value.getStageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getStageId());
                }

                if (value.getParentId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getParentId());
                }

                stmt.bindLong(14, (long)value.getId());
                // Positions 14 and 15 both take getId, one as the new value and one as the WHERE
                // key, so an update never moves a row to another Id. An entity whose Id has no row
                // changes nothing.
                stmt.bindLong(15, (long)value.getId());
            }
        };
    }

    /**
     * Returns the value that insertAndReturnId reports for the new row. If the insert throws,
     * endTransaction rolls back without setTransactionSuccessful and the exception reaches the
     * caller.
     */
    public long insert(TourEntity tour) {
        this.__db.beginTransaction();

        long _result;
        try {
            _result = this.__insertionAdapterOfTourEntity.insertAndReturnId(tour);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _result;
    }

    /**
     * Rewrites every column of the row with the entity's Id inside one transaction; a failure
     * rolls it back and propagates.
     */
    public void update(TourEntity tour) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfTourEntity.handle(tour);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public List<TourEntity> getAllByTour(long parentId) {
        // Rows with Id 0 are left out even when their ParentId matches; for example, parentId 5
        // returns every Tour whose ParentId is 5 except a row with Id 0. With no ORDER BY, the
        // order of the rows is not guaranteed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Tour where ParentId = ? and Id <> 0", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        Cursor _cursor = this.__db.query(_statement);

        ArrayList _result;
        try {
            // Each column index is looked up by name once before the loop; ParentId goes to
            // setRowId and LocalChildrenUpdatedAt to setParentId, mirroring the bind positions. A
            // missing column throws IllegalArgumentException.
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ParentId");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Title");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("Number");
            int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("TextId");
            int _cursorIndexOfTeamCount = _cursor.getColumnIndexOrThrow("QuestionsNum");
            int _cursorIndexOfOrganizer = _cursor.getColumnIndexOrThrow("Type");
            int _cursorIndexOfLeagueId = _cursor.getColumnIndexOrThrow("LastUpdated");
            int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("CreatedAt");
            int _cursorIndexOfRoundCount = _cursor.getColumnIndexOrThrow("ChildrenNum");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("PlayedAt");
            int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int _cursorIndexOfStageId = _cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("LocalChildrenUpdatedAt");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            // The list is presized from the row count, so no match gives an empty list rather than
            // null.
            _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                TourEntity _item = new TourEntity();
                // Columns stored from primitive getters are read straight with getLong or getInt,
                // while nullable ones below check isNull so that SQL NULL comes back as a null
                // wrapper rather than 0.
                _item.setRowId(_cursor.getLong(_cursorIndexOfRowId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setYear(_cursor.getInt(_cursorIndexOfYear));
                _item.setCity(_cursor.getString(_cursorIndexOfCity));
                _item.setTeamCount(_cursor.getInt(_cursorIndexOfTeamCount));
                _item.setOrganizer(_cursor.getString(_cursorIndexOfOrganizer));
                Long _tmpLeagueId = _cursor.isNull(_cursorIndexOfLeagueId) ? null : _cursor.getLong(_cursorIndexOfLeagueId);
                _item.setLeagueId(_tmpLeagueId);
                Long _tmpOwnerId = _cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getLong(_cursorIndexOfOwnerId);
                _item.setOwnerId(_tmpOwnerId);
                _item.setRoundCount(_cursor.getInt(_cursorIndexOfRoundCount));
                Integer _tmpLevel = _cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getInt(_cursorIndexOfLevel);
                _item.setLevel(_tmpLevel);
                Long _tmpSeriesId = _cursor.isNull(_cursorIndexOfSeriesId) ? null : _cursor.getLong(_cursorIndexOfSeriesId);
                _item.setSeriesId(_tmpSeriesId);
                Long _tmpStageId = _cursor.isNull(_cursorIndexOfStageId) ? null : _cursor.getLong(_cursorIndexOfStageId);
                _item.setStageId(_tmpStageId);
                Long _tmpParentId = _cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getLong(_cursorIndexOfParentId);
                _item.setParentId(_tmpParentId);
                // Id is read without a null check, matching the way insert always binds it as a
                // number.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
        } finally {
            // The cursor is closed and the pooled query released even if building an entity
            // throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public TourEntity getById(long id) {
        // Looks up a single tour by Id; unlike getAllByTour, Id 0 is not excluded, so getById(0)
        // can return a row with Id 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Tour where Id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        Cursor _cursor = this.__db.query(_statement);

        TourEntity _result;
        try {
            // The same name-to-setter mapping as in getAllByTour; keep the two in step with the
            // bind positions in the adapters.
            int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ParentId");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Title");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("Number");
            int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("TextId");
            int _cursorIndexOfTeamCount = _cursor.getColumnIndexOrThrow("QuestionsNum");
            int _cursorIndexOfOrganizer = _cursor.getColumnIndexOrThrow("Type");
            int _cursorIndexOfLeagueId = _cursor.getColumnIndexOrThrow("LastUpdated");
            int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("CreatedAt");
            int _cursorIndexOfRoundCount = _cursor.getColumnIndexOrThrow("ChildrenNum");
            int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("PlayedAt");
            int _cursorIndexOfSeriesId = _cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int _cursorIndexOfStageId = _cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("LocalChildrenUpdatedAt");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            // Only the first row is mapped, so if several rows share the Id, the rest are ignored.
            if (_cursor.moveToFirst()) {
                _result = new TourEntity();
                _result.setRowId(_cursor.getLong(_cursorIndexOfRowId));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setYear(_cursor.getInt(_cursorIndexOfYear));
                _result.setCity(_cursor.getString(_cursorIndexOfCity));
                _result.setTeamCount(_cursor.getInt(_cursorIndexOfTeamCount));
                _result.setOrganizer(_cursor.getString(_cursorIndexOfOrganizer));
                Long _tmpLeagueId = _cursor.isNull(_cursorIndexOfLeagueId) ? null : _cursor.getLong(_cursorIndexOfLeagueId);
                _result.setLeagueId(_tmpLeagueId);
                Long _tmpOwnerId = _cursor.isNull(_cursorIndexOfOwnerId) ? null : _cursor.getLong(_cursorIndexOfOwnerId);
                _result.setOwnerId(_tmpOwnerId);
                _result.setRoundCount(_cursor.getInt(_cursorIndexOfRoundCount));
                Integer _tmpLevel = _cursor.isNull(_cursorIndexOfLevel) ? null : _cursor.getInt(_cursorIndexOfLevel);
                _result.setLevel(_tmpLevel);
                Long _tmpSeriesId = _cursor.isNull(_cursorIndexOfSeriesId) ? null : _cursor.getLong(_cursorIndexOfSeriesId);
                _result.setSeriesId(_tmpSeriesId);
                Long _tmpStageId = _cursor.isNull(_cursorIndexOfStageId) ? null : _cursor.getLong(_cursorIndexOfStageId);
                _result.setStageId(_tmpStageId);
                Long _tmpParentId = _cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getLong(_cursorIndexOfParentId);
                _result.setParentId(_tmpParentId);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                // No matching row gives null, so callers must handle a null result.
                _result = null;
            }
        } finally {
            // Cleanup runs on both the found and the not-found paths, and also when an exception
            // is thrown.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
