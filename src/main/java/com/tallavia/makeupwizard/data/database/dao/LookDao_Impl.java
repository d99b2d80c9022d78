/*
 * Implements the look DAO with Room: it stores LookEntity rows in the looks table, reads every row
 * back, and clears the table. Writes use a reusable insertion adapter that binds name, definition,
 * image and tags. Tags go through the shared Converters instance, which turns the list into one
 * string on write and back into a list on read. Each public method first asserts that it is not
 * inside a suspending transaction. Both writes run in a transaction that is ended in a finally
 * block.
 */
package com.tallavia.makeupwizard.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallavia.makeupwizard.data.database.entities.LookEntity;
import com.tallavia.makeupwizard.util.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LookDao_Impl implements LookDao {
  private final RoomDatabase __db;

  /**
   * Binds one LookEntity each time the statement runs. Under INSERT OR REPLACE, a row that clashes
   * with an existing unique or primary key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<LookEntity> __insertionAdapterOfLookEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * bind and getLooks share this instance, so tags are written and read through the same
   * converter.
   */
  private final Converters __converters = new Converters();

  public LookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLookEntity = new EntityInsertionAdapter<LookEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `looks` (`name`,`definition`,`image`,`tags`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LookEntity value) {
        // A null field is bound as SQL NULL, because bindString does not accept null. Parameter
        // indexes 1 to 4 must follow the column order in the INSERT text.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDefinition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDefinition());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        final String _tmp;
        // The whole tags list is stored as one TEXT value in column 4. If the converter returns
        // null, the column is bound as NULL.
        _tmp = __converters.toString(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM looks";
        return _query;
      }
    };
  }

  @Override
  public void insertLooks(final List<LookEntity> looks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entry of the list is inserted in this one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction drops all of them. An empty list
      // inserts nothing.
      __insertionAdapterOfLookEntity.insert(looks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LookEntity> getLooks() {
    final String _sql = "SELECT * FROM looks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place rather than copied first, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<LookEntity> _result = new ArrayList<LookEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDefinition;
        _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // Turns the stored tags string back into a list, using the same converter that bind used
        // to write it.
        _tmpTags = __converters.fromString(_tmp);
        _result.add(new LookEntity(_tmpName,_tmpDefinition,_tmpImage,_tmpTags));
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if a column lookup or the converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
