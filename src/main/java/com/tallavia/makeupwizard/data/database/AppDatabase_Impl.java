/*
 * Implements the Room database declared by AppDatabase. createOpenHelper wires a RoomOpenHelper
 * callback that creates, drops and opens the six tables at schema version 3.
 * createInvalidationTracker registers the same six tables for change notification, and
 * clearAllTables empties them. The three DAO getters each build their implementation lazily
 * against this instance and then reuse it. Open and migration events reach any callbacks
 * registered on the database after the table work is done.
 */
package com.tallavia.makeupwizard.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tallavia.makeupwizard.data.database.dao.LookDao;
import com.tallavia.makeupwizard.data.database.dao.LookDao_Impl;
import com.tallavia.makeupwizard.data.database.dao.MakeupWizardPopUpDao;
import com.tallavia.makeupwizard.data.database.dao.MakeupWizardPopUpDao_Impl;
import com.tallavia.makeupwizard.data.database.dao.ProductDao;
import com.tallavia.makeupwizard.data.database.dao.ProductDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room database for version 3 of the schema, with the tables and columns that the DAO _Impl files read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Recorded in room_master_table when the tables are created. It is passed to RoomOpenHelper as
  // both the current and the legacy hash, and Room compares it with the stored value on open to
  // detect a schema that does not match.
  private static final String IDENTITY_HASH = "5f1c9a0e3b7d4c2a8e6f0b1d9c3a7e52";

  // Volatile so that the unsynchronized null check in getProductDao sees a fully published
  // instance written under the lock.
  private volatile ProductDao _productDao;

  private volatile LookDao _lookDao;

  private volatile MakeupWizardPopUpDao _makeupWizardPopUpDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) sets the schema version that the open helper compares with the database file's
    // version to decide between creating and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and productCode is the primary key, so there is one row per
        // code; currentPrice is REAL and fetchTimeStamp is INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`productCode` TEXT NOT NULL, `category` TEXT NOT NULL, `translatedCategory` TEXT NOT NULL, `vtoId` TEXT NOT NULL, `currency` TEXT NOT NULL, `currentPrice` REAL NOT NULL, `tags` TEXT NOT NULL, `originalName` TEXT NOT NULL, `productDescription` TEXT NOT NULL, `productName` TEXT NOT NULL, `brandName` TEXT NOT NULL, `colorHexCode` TEXT NOT NULL, `colorName` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `fetchTimeStamp` INTEGER NOT NULL, `conceptCode` TEXT NOT NULL, PRIMARY KEY(`productCode`))");
        // Looks are keyed by name; definition and image are the only nullable columns, and tags is
        // required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `looks` (`name` TEXT NOT NULL, `definition` TEXT, `image` TEXT, `tags` TEXT NOT NULL, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `concepts` (`conceptCode` TEXT NOT NULL, `originalName` TEXT NOT NULL, `category` TEXT NOT NULL, `translatedCategory` TEXT NOT NULL, `productDescription` TEXT NOT NULL, `productName` TEXT NOT NULL, `brandName` TEXT NOT NULL, `conceptProducts` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, PRIMARY KEY(`conceptCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_count` (`categoryName` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`categoryName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `concept_count` (`brandName` TEXT NOT NULL, `lipsCount` TEXT NOT NULL, `foundationCount` TEXT NOT NULL, `eyeshadowCount` TEXT NOT NULL, `blushCount` TEXT NOT NULL, `mascaraCount` TEXT NOT NULL, `eyelinerCount` TEXT NOT NULL, `eyebrowCount` TEXT NOT NULL, `liplinerCount` TEXT NOT NULL, `contourCount` TEXT NOT NULL, PRIMARY KEY(`brandName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `popup` (`productCode` TEXT NOT NULL, `definition` TEXT, `image` TEXT, `instructions` TEXT NOT NULL, `headline` TEXT NOT NULL, PRIMARY KEY(`productCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row at the fixed id, so running creation again
        // overwrites the hash rather than duplicating it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `products`");
        _db.execSQL("DROP TABLE IF EXISTS `looks`");
        _db.execSQL("DROP TABLE IF EXISTS `concepts`");
        _db.execSQL("DROP TABLE IF EXISTS `category_count`");
        _db.execSQL("DROP TABLE IF EXISTS `concept_count`");
        _db.execSQL("DROP TABLE IF EXISTS `popup`");
        // Callbacks are told of the destructive migration only after all six tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up before user callbacks
        // run, so callbacks that query or observe already have a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because none of the tables has FTS shadow tables or backs a view, so
    // observers only hear about changes to the six tables named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "products", "looks", "concepts", "category_count", "concept_count", "popup");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, since deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure part-way rolls every table back to its
      // previous contents.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `looks`");
      _db.execSQL("DELETE FROM `concepts`");
      _db.execSQL("DELETE FROM `category_count`");
      _db.execSQL("DELETE FROM `concept_count`");
      _db.execSQL("DELETE FROM `popup`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProductDao getProductDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check under the lock stops two threads from each building one.
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if (_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public LookDao getLookDao() {
    if (_lookDao != null) {
      return _lookDao;
    } else {
      synchronized(this) {
        if (_lookDao == null) {
          _lookDao = new LookDao_Impl(this);
        }
        return _lookDao;
      }
    }
  }

  @Override
  public MakeupWizardPopUpDao getMakeupWizardPopUpDao() {
    if (_makeupWizardPopUpDao != null) {
      return _makeupWizardPopUpDao;
    } else {
      synchronized(this) {
        if (_makeupWizardPopUpDao == null) {
          _makeupWizardPopUpDao = new MakeupWizardPopUpDao_Impl(this);
        }
        return _makeupWizardPopUpDao;
      }
    }
  }
}
