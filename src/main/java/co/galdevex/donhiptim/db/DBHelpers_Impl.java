/*
 * Opens a Room database with three tables, History, Latest and Month, at schema version 4, and
 * hands out one lazily created DAO per table. On a new file, createAllTables builds the tables and
 * stores an identity hash. On later opens, RoomOpenHelper checks that hash, runs any migrations
 * and then calls validateMigration, which rejects any table whose actual shape differs from the
 * expected one. onOpen records the database and starts invalidation tracking so observers learn of
 * changes. clearAllTables empties every table in one transaction and then compacts the file.
 */
package co.galdevex.donhiptim.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class DBHelpers_Impl extends DBHelpers {
  // These cached DAO instances are written only under the lock in the getters below, and are
  // volatile so an unlocked reader that sees a non-null value also sees a fully built object.
  private volatile DAOHistory _dAOHistory;

  private volatile DAOLatest _dAOLatest;

  private volatile DAOMonth _dAOMonth;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version, and the two hash strings at the end let RoomOpenHelper reject a
    // file whose stored identity hash does not match this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Here and in Latest, note and chart are the only columns that may be NULL, and
        // validateMigration below expects exactly these NOT NULL flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `bpm` INTEGER NOT NULL, `note` TEXT, `chart` TEXT, `active` INTEGER NOT NULL, `feeling` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Latest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `bpm` INTEGER NOT NULL, `note` TEXT, `chart` TEXT)");
        // Month is keyed by timestamp alone, so it holds at most one row per timestamp value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Month` (`timestamp` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper reads this hash in row 42 back on later opens, and INSERT OR REPLACE
        // keeps it a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d31e3246266ea52037d990ec2f57c223\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        _db.execSQL("DROP TABLE IF EXISTS `Latest`");
        _db.execSQL("DROP TABLE IF EXISTS `Month`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Builder callbacks may be absent, hence the null check; they are told of creation only
        // after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and change tracking is installed before any registered onOpen
        // callback runs, so those callbacks already see tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, NOT NULL flag and primary key position, where 0 means
        // not a key; for example, id is INTEGER, NOT NULL, key position 1.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsHistory.put("bpm", new TableInfo.Column("bpm", "INTEGER", true, 0));
        _columnsHistory.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsHistory.put("chart", new TableInfo.Column("chart", "TEXT", false, 0));
        _columnsHistory.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsHistory.put("feeling", new TableInfo.Column("feeling", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        // TableInfo.read inspects the live table, and any difference in columns, types,
        // nullability, keys or indices aborts the open with both descriptions in the message.
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle History(co.galdevex.donhiptim.history.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsLatest = new HashMap<String, TableInfo.Column>(5);
        _columnsLatest.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLatest.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsLatest.put("bpm", new TableInfo.Column("bpm", "INTEGER", true, 0));
        _columnsLatest.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsLatest.put("chart", new TableInfo.Column("chart", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLatest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLatest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLatest = new TableInfo("Latest", _columnsLatest, _foreignKeysLatest, _indicesLatest);
        final TableInfo _existingLatest = TableInfo.read(_db, "Latest");
        if (! _infoLatest.equals(_existingLatest)) {
          throw new IllegalStateException("Migration didn't properly handle Latest(co.galdevex.donhiptim.latest.Latest).\n"
                  + " Expected:\n" + _infoLatest + "\n"
                  + " Found:\n" + _existingLatest);
        }
        final HashMap<String, TableInfo.Column> _columnsMonth = new HashMap<String, TableInfo.Column>(1);
        _columnsMonth.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonth = new TableInfo("Month", _columnsMonth, _foreignKeysMonth, _indicesMonth);
        final TableInfo _existingMonth = TableInfo.read(_db, "Month");
        if (! _infoMonth.equals(_existingMonth)) {
          throw new IllegalStateException("Migration didn't properly handle Month(co.galdevex.donhiptim.history.Month).\n"
                  + " Expected:\n" + _infoMonth + "\n"
                  + " Found:\n" + _existingMonth);
        }
      }
    }, "d31e3246266ea52037d990ec2f57c223", "02d5eaf285685ac0e0c86fe77db31f00");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables above so that writes to them notify observers.
    return new InvalidationTracker(this, "History","Latest","Month");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `Latest`");
      _db.execSQL("DELETE FROM `Month`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages back into the main file, then VACUUM shrinks it;
      // SQLite refuses VACUUM inside a transaction, hence the check for an outer one still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DAOHistory daoHistory() {
    // With double-checked locking, the unlocked read is the fast path, and the second check under
    // the lock keeps two racing threads from creating two instances.
    if (_dAOHistory != null) {
      return _dAOHistory;
    } else {
      synchronized(this) {
        if(_dAOHistory == null) {
          _dAOHistory = new DAOHistory_Impl(this);
        }
        return _dAOHistory;
      }
    }
  }

  @Override
  public DAOLatest daoLatest() {
    // This follows the same single-instance pattern as daoHistory.
    if (_dAOLatest != null) {
      return _dAOLatest;
    } else {
      synchronized(this) {
        if(_dAOLatest == null) {
          _dAOLatest = new DAOLatest_Impl(this);
        }
        return _dAOLatest;
      }
    }
  }

  @Override
  public DAOMonth daoMonth() {
    // This follows the same single-instance pattern as daoHistory.
    if (_dAOMonth != null) {
      return _dAOMonth;
    } else {
      synchronized(this) {
        if(_dAOMonth == null) {
          _dAOMonth = new DAOMonth_Impl(this);
        }
        return _dAOMonth;
      }
    }
  }
}
