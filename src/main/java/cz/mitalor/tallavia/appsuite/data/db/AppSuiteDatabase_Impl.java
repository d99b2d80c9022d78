/*
 * Opens and checks the SQLite file behind the app suite's Room database and hands out its two
 * DAOs. createOpenHelper sets up a RoomOpenHelper delegate that creates, drops and validates both
 * tables. The delegate also records an identity hash, which Room compares when the file is opened
 * to detect a changed schema. createInvalidationTracker names the two tables, so the DAOs'
 * LiveData queries run again after writes to them. Each DAO is created on first request and then
 * reused.
 */
package cz.mitalor.tallavia.appsuite.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cz.mitalor.tallavia.appsuite.data.dao.AppItemsDao;
import cz.mitalor.tallavia.appsuite.data.dao.AppItemsDao_Impl;
import cz.mitalor.tallavia.appsuite.data.dao.LabelsDao;
import cz.mitalor.tallavia.appsuite.data.dao.LabelsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of the app suite, schema version 1: the `labels` and `app_items` tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppSuiteDatabase_Impl extends AppSuiteDatabase {
  // volatile lets the unsynchronized first read in labelsDao see a DAO that another thread has
  // fully built.
  private volatile LabelsDao _labelsDao;

  private volatile AppItemsDao _appItemsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number 1 is the schema version that RoomOpenHelper compares with the version stored in
    // the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after clear deletes every row, so
        // getFirst's ORDER BY id DESC still finds the label inserted last when ids come from
        // SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `labels` (`title` TEXT NOT NULL, `download` TEXT NOT NULL, `open` TEXT NOT NULL, `noApplications` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // isInstalled is the only nullable column, and packageName is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_items` (`packageName` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `isInstalled` INTEGER, PRIMARY KEY(`packageName`))");
        // The master table's row stores the identity hash that is read back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd3c97341afcc43df2420f75c25e6e18')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it discards the data and recreates the tables.
        _db.execSQL("DROP TABLE IF EXISTS `labels`");
        _db.execSQL("DROP TABLE IF EXISTS `app_items`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder and may be null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before any onOpen callback runs.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column records its name, type, NOT NULL flag and position in the primary key, with
        // 0 meaning not part of the key. The expected description must equal what TableInfo.read
        // finds in the file.
        final HashMap<String, TableInfo.Column> _columnsLabels = new HashMap<String, TableInfo.Column>(5);
        _columnsLabels.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabels.put("download", new TableInfo.Column("download", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabels.put("open", new TableInfo.Column("open", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabels.put("noApplications", new TableInfo.Column("noApplications", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabels = new TableInfo("labels", _columnsLabels, _foreignKeysLabels, _indicesLabels);
        final TableInfo _existingLabels = TableInfo.read(_db, "labels");
        // A mismatch returns a failed result whose message shows both the expected and the found
        // description. For example, this happens if the file's title column allowed NULL.
        if (! _infoLabels.equals(_existingLabels)) {
          return new RoomOpenHelper.ValidationResult(false, "labels(cz.mitalor.tallavia.appsuite.data.model.LabelsModel).\n"
                  + " Expected:\n" + _infoLabels + "\n"
                  + " Found:\n" + _existingLabels);
        }
        final HashMap<String, TableInfo.Column> _columnsAppItems = new HashMap<String, TableInfo.Column>(4);
        _columnsAppItems.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppItems.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppItems.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because isInstalled is the one column created without NOT NULL.
        _columnsAppItems.put("isInstalled", new TableInfo.Column("isInstalled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppItems = new TableInfo("app_items", _columnsAppItems, _foreignKeysAppItems, _indicesAppItems);
        final TableInfo _existingAppItems = TableInfo.read(_db, "app_items");
        if (! _infoAppItems.equals(_existingAppItems)) {
          return new RoomOpenHelper.ValidationResult(false, "app_items(cz.mitalor.tallavia.appsuite.data.model.AppItemModel).\n"
                  + " Expected:\n" + _infoAppItems + "\n"
                  + " Found:\n" + _existingAppItems);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cd3c97341afcc43df2420f75c25e6e18", "cd3c97341afcc43df2420f75c25e6e18");
    // The file name comes from the configuration; in Room, a null name means an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names are the tables whose changes re-run the DAOs' LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "labels","app_items");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `labels`");
      _db.execSQL("DELETE FROM `app_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint moves the deletes into the main file. VACUUM
      // then shrinks the file, but only when no outer transaction is still open, because VACUUM
      // cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LabelsDao labelsDao() {
    // The first check runs without the lock. The second check inside synchronized keeps two
    // threads from each creating a DAO.
    if (_labelsDao != null) {
      return _labelsDao;
    } else {
      synchronized(this) {
        if(_labelsDao == null) {
          _labelsDao = new LabelsDao_Impl(this);
        }
        return _labelsDao;
      }
    }
  }

  @Override
  public AppItemsDao appItemsDao() {
    // This uses the same two-step creation as labelsDao.
    if (_appItemsDao != null) {
      return _appItemsDao;
    } else {
      synchronized(this) {
        if(_appItemsDao == null) {
          _appItemsDao = new AppItemsDao_Impl(this);
        }
        return _appItemsDao;
      }
    }
  }
}
