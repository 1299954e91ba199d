/*
 * Application subclass that publishes itself as a static singleton. It lazily builds the Room
 * database file "main" with the 1→2 migration, installs MultiDex as soon as the base context is
 * attached, and activates app-event logging in onCreate. Cover and CoverLoadReceiver reach it
 * through getInstance() for resources and broadcasts.
 */
package com.tellavex.capas.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.facebook.appevents.AppEventsLogger;
import com.tellavex.capas.persistence.core.AppDatabase;

public class App extends Application {

    public AppDatabase database;

    public App() {
        // The framework constructs the Application, so the static instance is set here, before
        // onCreate runs.
        instance = this;
    }

    public static App instance;
    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public static String getAppString(int resId) {
        return getInstance().getResources().getString(resId);
    }

    /**
     * The database is built on the first call and cached. MIGRATION_1_2 lets an existing version-1
     * file open at version 2 instead of failing.
     */
    public AppDatabase getDatabase() {
        if (database == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "main");
            builder.addMigrations(AppDatabase.MIGRATION_1_2);
            database = builder.build();
        }
        return database;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate and before any other
        // code in the process runs.
        MultiDex.install(this);
    }
    @Override public void onCreate() {
        super.onCreate();

        AppEventsLogger.activateApp(this);
    }
}
