package com.tellavex.capas.persistence.core;

import android.content.Context;

import b.u.l;
import b.u.p;
import b.u.r;
import b.u.s;
import b.u.x.e_2;
import b.u.x.f_2;

import app.persistence.cover.CoverDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated schema and DAO wiring for AppDatabase at schema version 2.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile CoverDao _coverDao;

    @Override
    public b.w.a.c_2 e(b.u.c_2 config) {
        // Version 2 must match the version MIGRATION_1_2 upgrades to; the two hashes identify the
        // schema and are checked against room_master_table.
        r _openCallback = new r(config, new r.a_2(2) {
            public void a(b.w.a.b_2 _db) {
                // Column set must equal the one validated in g below, otherwise opening fails with
                // the Expected/Found message.
                _db.d("CREATE TABLE IF NOT EXISTS `Cover` (`id` INTEGER NOT NULL, `date` TEXT, `url` TEXT, `bookmarked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.d("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash so a later open can detect schema changes.
                _db.d("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2bacce4a761320cd47a19e83088a58')");
            }

            public void b(b.w.a.b_2 _db) {
                // Destructive recreate path: drops the only table so the create step can rebuild
                // it.
                _db.d("DROP TABLE IF EXISTS `Cover`");
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((p.b_2) AppDatabase_Impl.this.g.get(_i)).getClass();
                    }
                }
            }

            public void c(b.w.a.b_2 _db) {
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((p.b_2) AppDatabase_Impl.this.g.get(_i)).getClass();
                    }
                }
            }

            public void d(b.w.a.b_2 _db) {
                // Keeps the opened handle before the callbacks run, so they see a live database.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.k(_db);
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            public void e(b.w.a.b_2 _db) {
            }

            public void f(b.w.a.b_2 _db) {
                // Runs after migrations; the call is passed the open database.
                b.u.x.a_2.a(_db);
            }

            public s g(b.w.a.b_2 _db) {
                HashMap<String, b.u.x.b_2> _columnsCover = new HashMap<>(4);
                // Arguments: name, type, not-null, primary-key position, default, origin; id is
                // the sole key column at position 1.
                _columnsCover.put("id", new b.u.x.b_2("id", "INTEGER", true, 1, (String) null, 1));
                _columnsCover.put("date", new b.u.x.b_2("date", "TEXT", false, 0, (String) null, 1));
                _columnsCover.put("url", new b.u.x.b_2("url", "TEXT", false, 0, (String) null, 1));
                _columnsCover.put("bookmarked", new b.u.x.b_2("bookmarked", "INTEGER", true, 0, (String) null, 1));
                HashSet<b.u.x.c_2> _foreignKeysCover = new HashSet<>(0);
                HashSet<e_2> _indicesCover = new HashSet<>(0);
                f_2 _infoCover = new f_2("Cover", _columnsCover, _foreignKeysCover, _indicesCover);
                f_2 _existingCover = f_2.a(_db, "Cover");
                // Any mismatch in columns, keys or indices with the real table fails validation
                // instead of opening.
                if (!_infoCover.equals(_existingCover)) {
                    return new s(false, "Cover(com.tellavex.capas.persistence.models.Cover).\n Expected:\n" + _infoCover + "\n" + " Found:\n" + _existingCover);
                }
                return new s(true, (String) null);
            }
        }, "5d2bacce4a761320cd47a19e83088a58", "da807eb35dd8029bc1b6fb880d6b1ffa");
        Context context = config.b;
        String name = config.c;
        if (context != null) {
            // false is passed through to the helper as given; a null context is rejected below.
            return new b.w.a.g.f_2(context, name, _openCallback, false);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public l d() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // "Cover" is the only table tracked for change notifications.
        return new l(this, _shadowTablesMap, _viewTables, "Cover");
    }

    @Override
    public CoverDao getCoverDao() {
        CoverDao _coverDao;
        // Double-checked lazy init; the volatile field makes the fast path safe to read without
        // the lock.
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
    public Map<Class<?>, List<Class<?>>> g() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CoverDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }
}
