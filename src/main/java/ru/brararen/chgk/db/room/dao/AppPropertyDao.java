/*
 * Stores string key/value pairs in the AppProperty table of a RoomDatabase. Each write runs in its
 * own transaction on the shared database: it begins, calls one prepared adapter, marks success and
 * ends in a finally block. Each read acquires a pooled RoomSQLiteQuery, runs it and turns the
 * Cursor into Java values. It closes the cursor and releases the query in finally, so an exception
 * still frees both.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import ru.brararen.chgk.db.room.entity.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class AppPropertyDao implements TourDao {
  private final RoomDatabase __db;
  /**
   * INSERT OR FAIL means a constraint violation stops the statement with an error instead of
   * replacing the existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfKeyValue;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfKeyValue;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfKeyValue;

  public AppPropertyDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyValue = new EntityInsertionAdapter<KeyValue>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR FAIL INTO `AppProperty`(`Key`,`Value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValue value) {
        // A null key or value is bound as SQL NULL. Parameter 1 is Key and 2 is Value, matching
        // the column order in createQuery.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfKeyValue = new EntityDeletionOrUpdateAdapter<KeyValue>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppProperty` WHERE `Key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValue value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfKeyValue = new EntityDeletionOrUpdateAdapter<KeyValue>(__db) {
      @Override
      public String createQuery() {
        // The key is both the new Key and the WHERE match, so this update rewrites Value but never
        // changes a key. A pair whose key has no row changes nothing.
        return "UPDATE OR FAIL `AppProperty` SET `Key` = ?,`Value` = ? WHERE `Key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyValue value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        // Parameter 3 repeats the key for the WHERE clause. With a null key the clause is `Key =
        // NULL`, which matches no row, so nothing is updated.
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
      }
    };
  }

  @Override
  public long insert(KeyValue keyValue) {
    long _result;
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row's id. If it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      _result = __insertionAdapterOfKeyValue.insertAndReturnId(keyValue);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(KeyValue keyValue) {
    __db.beginTransaction();
    try {
      __updateAdapterOfKeyValue.handle(keyValue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KeyValue> getAll() {
    final String _sql = "select * from AppProperty";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, and getColumnIndexOrThrow throws if the result lacks Key or
      // Value.
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("Key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("Value");
      // The list is sized to the row count. Rows become KeyValue objects in cursor order, and an
      // empty table gives an empty list.
      final List<KeyValue> _result = new ArrayList<KeyValue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyValue _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item = new KeyValue(_tmpKey,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByKey(String key) {
    // The query always returns one row holding 1 or 0. A null key binds NULL, and `[Key] = NULL`
    // is never true, so the result is false.
    final String _sql = "select exists (select 1 from AppProperty where [Key] = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // A cursor with no row is treated as "not found", so this never throws on an empty result.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
