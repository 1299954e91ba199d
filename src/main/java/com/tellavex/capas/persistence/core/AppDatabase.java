/*
 * Room database declaration that exposes the cover DAO and the migration adding the bookmark flag
 * column when upgrading from schema version 1 to 2.
 */
package com.tellavex.capas.persistence.core;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.persistence.cover.CoverDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract CoverDao coverDao();

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL requires a DEFAULT, so rows already in the table get 0, which reads back as
            // not bookmarked.
            database.execSQL("ALTER TABLE Cover  ADD COLUMN bookmarked INTEGER NOT NULL DEFAULT 0");
        }
    };

}
