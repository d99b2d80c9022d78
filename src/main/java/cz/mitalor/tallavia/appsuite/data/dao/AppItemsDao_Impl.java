/*
 * Reads and writes AppItemModel rows in the app_items table through Room. insert writes a whole
 * list in one transaction, clear empties the table, and getAll returns a LiveData that reads every
 * row again whenever the table changes. The insert and delete statements are built once in the
 * constructor and reused on every call. The select query is held by the LiveData's callable and
 * released only when that callable is finalized. All three methods work on the one RoomDatabase
 * passed to the constructor.
 */
package cz.mitalor.tallavia.appsuite.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.mitalor.tallavia.appsuite.data.model.AppItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `app_items` table. isInstalled is stored as 1, 0 or NULL.
 */
@SuppressWarnings("unchecked")
public final class AppItemsDao_Impl implements AppItemsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppItemModel> __insertionAdapterOfAppItemModel;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public AppItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppItemModel = new EntityInsertionAdapter<AppItemModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a packageName that is already stored, or one repeated in the same
        // list, fail the statement with a constraint error.
        return "INSERT OR ABORT INTO `app_items` (`packageName`,`imageUrl`,`name`,`isInstalled`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppItemModel value) {
        // Bind indexes start at 1 and follow the column order in the query above. A null string is
        // bound as SQL NULL, which the table's NOT NULL columns reject.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final Integer _tmp;
        // true is bound as 1 and false as 0, and null stays NULL; getAll reads any nonzero value
        // back as true.
        _tmp = value.isInstalled() == null ? null : (value.isInstalled() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_items";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<AppItemModel> allItems) {
    // This is Room's check that the blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, setTransactionSuccessful is skipped and endTransaction rolls back the
      // whole list. For example, with three items whose second is a duplicate, none of the three
      // is stored.
      __insertionAdapterOfAppItemModel.insert(allItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally only after
    // the transaction has ended, so the next clear can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AppItemModel>> getAll() {
    final String _sql = "SELECT * FROM app_items";
    // The query has no placeholders, so it takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again on Room's query executor whenever `app_items` changes, while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"app_items"}, false, new Callable<List<AppItemModel>>() {
      @Override
      public List<AppItemModel> call() throws Exception {
        // false means the cursor is read directly instead of being copied first; null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, not once per row; a missing column
          // throws.
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInstalled");
          // The list is sized to the row count, so an empty table gives an empty list, not null.
          final List<AppItemModel> _result = new ArrayList<AppItemModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppItemModel _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Boolean _tmpIsInstalled;
            final Integer _tmp;
            // isNull is checked before getInt because a NULL column could otherwise come back as 0
            // and be read as false.
            if (_cursor.isNull(_cursorIndexOfIsInstalled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsInstalled);
            }
            _tmpIsInstalled = _tmp == null ? null : _tmp != 0;
            _item = new AppItemModel(_tmpPackageName,_tmpImageUrl,_tmpName,_tmpIsInstalled);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to Room's pool only when the callable is collected, because the
        // LiveData may run it again at any time while it lives.
        _statement.release();
      }
    });
  }
}
