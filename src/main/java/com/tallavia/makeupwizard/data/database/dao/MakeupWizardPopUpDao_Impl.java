/*
 * Implements the popup DAO with Room against the popup table: one method saves a single
 * MakeupWizardPopUpEntity, one removes every row, and one returns all rows as a list. Each of the
 * five string columns maps straight to an entity field with no converter, and nulls are written
 * and read as SQL NULL. The save and the delete each run in their own transaction, which is ended
 * in finally. All three methods assert they are not called inside a suspending transaction. The
 * read returns an empty list when nothing is stored, for example after the delete.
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

import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MakeupWizardPopUpDao_Impl implements MakeupWizardPopUpDao {
  private final RoomDatabase __db;

  /**
   * Reused for every save. Because the statement is INSERT OR REPLACE, a save whose key clashes
   * with a stored row overwrites that row.
   */
  private final EntityInsertionAdapter<MakeupWizardPopUpEntity> __insertionAdapterOfMakeupWizardPopUpEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMakeupWizardPopup;

  public MakeupWizardPopUpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMakeupWizardPopUpEntity = new EntityInsertionAdapter<MakeupWizardPopUpEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `popup` (`productCode`,`definition`,`image`,`instructions`,`headline`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MakeupWizardPopUpEntity value) {
        // Indexes 1 to 5 must stay in the order of the INSERT column list. A null field is bound
        // as NULL because bindString does not take null.
        if (value.getProductCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductCode());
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
        if (value.getInstructions() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstructions());
        }
        if (value.getHeadline() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadline());
        }
      }
    };
    this.__preparedStmtOfDeleteMakeupWizardPopup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM popup";
        return _query;
      }
    };
  }

  @Override
  public void saveMakeupWizardPopup(final MakeupWizardPopUpEntity popup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfMakeupWizardPopUpEntity.insert(popup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMakeupWizardPopup() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it, so the shared statement is
    // returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMakeupWizardPopup.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so every row in popup is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMakeupWizardPopup.release(_stmt);
    }
  }

  @Override
  public List<MakeupWizardPopUpEntity> getMakeupWizardPopup() {
    final String _sql = "SELECT * FROM popup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly rather than copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once, before iterating. If the table lacks one of
      // these five columns, this throws before any row is read.
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
      final int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      // Presized to the number of rows. With no rows the loop never runs and an empty list is
      // returned.
      final List<MakeupWizardPopUpEntity> _result = new ArrayList<MakeupWizardPopUpEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpDefinition;
        _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final String _tmpInstructions;
        _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
        final String _tmpHeadline;
        _tmpHeadline = _cursor.getString(_cursorIndexOfHeadline);
        // Arguments must follow the constructor order: product code, definition, image,
        // instructions, headline.
        _result.add(new MakeupWizardPopUpEntity(_tmpProductCode,_tmpDefinition,_tmpImage,_tmpInstructions,_tmpHeadline));
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
