/*
 * Keeps the FavoriteItem table, whose rows point to a Question row by QuestionId and carry an
 * OrderNumber. Inserts, updates and deletes by QuestionId each run in their own transaction on the
 * shared database. getAll joins FavoriteItem to Question and returns the full question rows,
 * ordered by OrderNumber. countByQuestionId and getMaxOrderNumber are single-value queries over
 * the same table. Reads use a pooled RoomSQLiteQuery and close the cursor and release the query in
 * finally.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import ru.brararen.chgk.db.room.entity.AuxEntity;
import ru.brararen.chgk.db.room.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoriteItemDao implements ChampionshipDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfAuxEntity;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAuxEntity;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAuxEntity;
  /**
   * Compiled once and shared, this statement must be returned with release after every acquire, as
   * deleteByQuestionId does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByQuestionId;

  public FavoriteItemDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuxEntity = new EntityInsertionAdapter<AuxEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an Id of 0 into NULL, so for example an item with Id 0 is stored
        // without a caller-chosen Id. Any non-zero Id is inserted as given. The id the row
        // actually got comes back from insert.
        return "INSERT OR FAIL INTO `FavoriteItem`(`Id`,`QuestionId`,`OrderNumber`,`LocalCreatedAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxEntity value) {
        // Parameters follow the column list: getId fills Id, getParentId fills QuestionId,
        // getFlags fills OrderNumber and getOtherId fills LocalCreatedAt. The two nullable getters
        // become SQL NULL when null.
        stmt.bindLong(1, value.getId());
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getParentId());
        }
        stmt.bindLong(3, value.getFlags());
        if (value.getOtherId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOtherId());
        }
      }
    };
    this.__deletionAdapterOfAuxEntity = new EntityDeletionOrUpdateAdapter<AuxEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FavoriteItem` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAuxEntity = new EntityDeletionOrUpdateAdapter<AuxEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by Id, and parameter 5 repeats it, so Id is rewritten to itself. An
        // item whose Id has no row changes nothing.
        return "UPDATE OR FAIL `FavoriteItem` SET `Id` = ?,`QuestionId` = ?,`OrderNumber` = ?,`LocalCreatedAt` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuxEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getParentId());
        }
        stmt.bindLong(3, value.getFlags());
        if (value.getOtherId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOtherId());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByQuestionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FavoriteItem where QuestionId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(AuxEntity item) {
    long _result;
    __db.beginTransaction();
    try {
      // Returns the new row's id. On an exception, success is never marked and endTransaction
      // rolls back.
      _result = __insertionAdapterOfAuxEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AuxEntity item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAuxEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByQuestionId(long questionId) {
    // Removes every favorite whose QuestionId equals the argument, not a FavoriteItem Id. Zero
    // matching rows is not an error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByQuestionId.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, questionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so the shared statement is given
      // back even when the delete throws.
      __preparedStmtOfDeleteByQuestionId.release(_stmt);
    }
  }

  @Override
  public List<QuestionEntity> getAll() {
    // This is an inner join, so favorites with a NULL QuestionId or no matching Question are left
    // out. A question favorited twice appears twice. Rows come back in ascending OrderNumber, and
    // ties have no defined order.
    final String _sql = "select Question.* from Question join FavoriteItem on Question.Id = FavoriteItem.QuestionId order by OrderNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up by column name and used by the setter paired with it below.
      // getColumnIndexOrThrow throws if the Question table lacks one of these names.
      final int _cursorIndexOfRoundId = _cursor.getColumnIndexOrThrow("ParentId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("Type");
      final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("Text");
      final int _cursorIndexOfPassCriteria = _cursor.getColumnIndexOrThrow("Answer");
      final int _cursorIndexOfAuthors = _cursor.getColumnIndexOrThrow("PassCriteria");
      final int _cursorIndexOfSources = _cursor.getColumnIndexOrThrow("Authors");
      final int _cursorIndexOfComments = _cursor.getColumnIndexOrThrow("Sources");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("Comments");
      final int _cursorIndexOfTournament = _cursor.getColumnIndexOrThrow("TournamentTitle");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("TourTitle");
      final int _cursorIndexOfDifficulty = _cursor.getColumnIndexOrThrow("TourPlayedAt");
      final int _cursorIndexOfTourId = _cursor.getColumnIndexOrThrow("LocalCreatedAt");
      final int _cursorIndexOfQuestionNumber = _cursor.getColumnIndexOrThrow("LocalUpdatedAt");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        _item = new QuestionEntity();
        final Long _tmpRoundId;
        // Nullable numeric columns are checked with isNull so that SQL NULL becomes a Java null
        // rather than 0. String columns need no check because getString gives null for NULL.
        if (_cursor.isNull(_cursorIndexOfRoundId)) {
          _tmpRoundId = null;
        } else {
          _tmpRoundId = _cursor.getLong(_cursorIndexOfRoundId);
        }
        _item.setRoundId(_tmpRoundId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final String _tmpAnswer;
        _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        _item.setAnswer(_tmpAnswer);
        final String _tmpPassCriteria;
        _tmpPassCriteria = _cursor.getString(_cursorIndexOfPassCriteria);
        _item.setPassCriteria(_tmpPassCriteria);
        final String _tmpAuthors;
        _tmpAuthors = _cursor.getString(_cursorIndexOfAuthors);
        _item.setAuthors(_tmpAuthors);
        final String _tmpSources;
        _tmpSources = _cursor.getString(_cursorIndexOfSources);
        _item.setSources(_tmpSources);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item.setComments(_tmpComments);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpTournament;
        _tmpTournament = _cursor.getString(_cursorIndexOfTournament);
        _item.setTournament(_tmpTournament);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Integer _tmpDifficulty;
        if (_cursor.isNull(_cursorIndexOfDifficulty)) {
          _tmpDifficulty = null;
        } else {
          _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        }
        _item.setDifficulty(_tmpDifficulty);
        final Long _tmpTourId;
        if (_cursor.isNull(_cursorIndexOfTourId)) {
          _tmpTourId = null;
        } else {
          _tmpTourId = _cursor.getLong(_cursorIndexOfTourId);
        }
        _item.setTourId(_tmpTourId);
        final Long _tmpQuestionNumber;
        if (_cursor.isNull(_cursorIndexOfQuestionNumber)) {
          _tmpQuestionNumber = null;
        } else {
          _tmpQuestionNumber = _cursor.getLong(_cursorIndexOfQuestionNumber);
        }
        _item.setQuestionNumber(_tmpQuestionNumber);
        final long _tmpId;
        // Id is read as a primitive long with no null check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByQuestionId(long questionId) {
    // Counts favorite rows pointing at this question. For example, 0 means it is not a favorite,
    // and 2 means two rows reference it.
    final String _sql = "select count(*) from FavoriteItem where QuestionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Highest OrderNumber among favorites, 0 when there are none.
  @Override
  public int getMaxOrderNumber() {
    // An aggregate always yields one row. Over an empty table that row holds NULL, and getInt
    // reads it as 0, which is where the 0 comes from.
    final String _sql = "select max(OrderNumber) from FavoriteItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch only covers a cursor with no rows at all and gives the same 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
