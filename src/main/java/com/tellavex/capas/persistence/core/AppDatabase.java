package com.tellavex.capas.persistence.core;

import b.u.p;

import app.persistence.cover.CoverDao;

public abstract class AppDatabase extends p {

    public abstract CoverDao getCoverDao();

    /**
     * Upgrade from version 1 to 2: existing rows get bookmarked = 0 (false), which matches NOT
     * NULL.
     */
    public static final b.u.w.a_2 MIGRATION_1_2 = new b.u.w.a_2(1, 2) {
        @Override
        public void a(b.w.a.b_2 database) {
            database.d("ALTER TABLE Cover  ADD COLUMN bookmarked INTEGER NOT NULL DEFAULT 0");
        }
    };

}
