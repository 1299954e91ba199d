/*
 * Room implementation of AppDatabase for schema version 2, with the single table Cover.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the schema, then passes it to the configured SQLite helper factory. The invalidation tracker
 * watches Cover, clearAllTables empties it in a transaction, and coverDao hands out one lazily
 * created DAO per database instance. The identity hash written into room_master_table is the one
 * also passed to RoomOpenHelper for comparison on later opens.
 */
package com.tellavex.capas.persistence.core;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.persistence.cover.CoverDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile, so the unlocked first read in coverDao sees a DAO fully published by another
     * thread.
     */
    public volatile CoverDao _coverDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version. Opening an older file runs the registered migrations, and the
        // schema is then checked by onValidateSchema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column set must equal the one validated in onValidateSchema below, otherwise opening fails with
                // the Expected/Found message.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Cover` (`id` INTEGER NOT NULL, `date` TEXT, `url` TEXT, `bookmarked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table stores the identity hash that later opens compare with the
                // expected one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2bacce4a761320cd47a19e83088a58')");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only Cover is dropped. Registered callbacks are then told that a destructive
                // migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `Cover`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the tracker is initialised, because the
                // tracker and later queries use it.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears any full-text-search sync triggers before migrations alter tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected schema is built column by column. The integer after the not-null
                // flag is the primary-key position, so only id has position 1.
                HashMap<String, TableInfo.Column> _columnsCover = new HashMap<>(4);
                _columnsCover.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCover.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCover.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCover.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> _foreignKeysCover = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCover = new HashSet<>(0);
                TableInfo _infoCover = new TableInfo("Cover", _columnsCover, _foreignKeysCover, _indicesCover);
                TableInfo _existingCover = TableInfo.read(_db, "Cover");
                // A difference in columns, types, nullability, key positions, foreign keys or
                // indices fails validation, and the message lists both schemas.
                if (!_infoCover.equals(_existingCover)) {
                    return new RoomOpenHelper.ValidationResult(false, "Cover(com.tellavex.capas.persistence.models.Cover).\n Expected:\n" + _infoCover + "\n" + " Found:\n" + _existingCover);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d2bacce4a761320cd47a19e83088a58", "da807eb35dd8029bc1b6fb880d6b1ffa");
        Context context = config.context;
        String name = config.name;
        if (context != null) {
            // A null context is rejected below.
            return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Cover is the only observed table, so observers are notified only for writes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Cover");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM below run
        // synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Cover`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint runs even if the delete threw. VACUUM runs only outside a
            // transaction, because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CoverDao coverDao() {
        CoverDao _coverDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the
        // re-check inside the lock stops two threads from each creating one.
        if (this._coverDao != null) {
            return this._coverDao;
        }
        synchronized (this) {
            if (this._coverDao == null) {
                this._coverDao = new CoverDao(this);
            }
            _coverDao = this._coverDao;
        }
        return _coverDao;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // CoverDao needs no type converters, so its entry is an empty list.
        _typeConvertersMap.put(CoverDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
