/*
 * Reads and writes LabelsModel rows in the labels table through Room. insert stores one model in
 * its own transaction, clear deletes every row, getAll returns a LiveData of all rows, and
 * getFirst returns a LiveData of the row with the largest id. Both LiveData results run their
 * query again whenever the labels table changes. Both reads turn rows into models through one
 * private converter. The insert and delete statements are built once in the constructor and
 * reused.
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

import cz.mitalor.tallavia.appsuite.data.model.LabelsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `labels` table. An id of 0 is bound as NULL, so SQLite assigns the next one.
 */
@SuppressWarnings("unchecked")
public final class LabelsDao_Impl implements LabelsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LabelsModel> __insertionAdapterOfLabelsModel;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LabelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLabelsModel = new EntityInsertionAdapter<LabelsModel>(__db) {
      @Override
      public String createQuery() {
        // A nonzero id is inserted as given. For example, a model with id 7 is stored under 7, and
        // if 7 already exists INSERT OR ABORT fails the insert.
        return "INSERT OR ABORT INTO `labels` (`title`,`download`,`open`,`noApplications`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelsModel value) {
        // Each null text is bound as SQL NULL, which the NOT NULL text columns of labels reject.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDownload() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownload());
        }
        if (value.getOpen() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOpen());
        }
        if (value.getNoApplications() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNoApplications());
        }
        // The id fills the fifth placeholder, the one wrapped in nullif, and it is bound without a
        // null check.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM labels";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LabelsModel labels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed insert skips setTransactionSuccessful, so endTransaction rolls it back.
      __insertionAdapterOfLabelsModel.insert(labels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // As in the other clear methods, the statement is released only after the transaction ends, so
    // the next call can reuse it.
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
  public LiveData<List<LabelsModel>> getAll() {
    final String _sql = "SELECT * FROM labels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"labels"}, false, new Callable<List<LabelsModel>>() {
      @Override
      public List<LabelsModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, not null.
          final List<LabelsModel> _result = new ArrayList<LabelsModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The converter looks up the column indexes again for each row.
            _result.add(__entityCursorConverter_LabelsModel(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LabelsModel> getFirst() {
    // This returns the row with the largest id. With ids 1, 2 and 5 it returns 5, whichever row
    // was written last.
    final String _sql = "SELECT * FROM labels ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // An empty table gives null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"labels"}, false, new Callable<LabelsModel>() {
      @Override
      public LabelsModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final LabelsModel _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_LabelsModel(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to Room's pool only when this callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Shared by getAll and getFirst, it reads the cursor's current row without moving the cursor; a
   * missing column throws.
   */
  private LabelsModel __entityCursorConverter_LabelsModel(Cursor cursor) {
    final LabelsModel _entity;
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(cursor, "download");
    final int _cursorIndexOfOpen = CursorUtil.getColumnIndexOrThrow(cursor, "open");
    final int _cursorIndexOfNoApplications = CursorUtil.getColumnIndexOrThrow(cursor, "noApplications");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final String _tmpTitle;
    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    final String _tmpDownload;
    _tmpDownload = cursor.getString(_cursorIndexOfDownload);
    final String _tmpOpen;
    _tmpOpen = cursor.getString(_cursorIndexOfOpen);
    final String _tmpNoApplications;
    _tmpNoApplications = cursor.getString(_cursorIndexOfNoApplications);
    // id is not a constructor argument, so it is set afterwards with setId.
    _entity = new LabelsModel(_tmpTitle,_tmpDownload,_tmpOpen,_tmpNoApplications);
    final int _tmpId;
    _tmpId = cursor.getInt(_cursorIndexOfId);
    _entity.setId(_tmpId);
    return _entity;
  }
}
