package com.tellavex.capas.app;

import android.app.Application;
import android.content.Context;

import b.s.f_2;
import b.u.o;
import b.u.p;

import com.facebook.appevents.AppEventsLogger;
import com.tellavex.capas.persistence.core.AppDatabase;

/**
 * Application class holding a static reference to itself and a lazily built database.
 */
public class App extends Application {

    public AppDatabase database;

    public App() {
        // The framework constructs this class, so the static instance is set before any component
        // runs.
        instance = this;
    }

    public static App instance;
    public static synchronized App getInstance() {
        // Only reached if called before the framework created the Application; a bare instance
        // then has no base context.
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public static String getAppString(int resId) {
        return getInstance().getResources().getString(resId);
    }

    public AppDatabase getDatabase() {
        if (database == null) {
            // Database file name "main"; the 1→2 migration keeps existing rows when the schema
            // version rises.
            p.a_2 builder = o.n(getApplicationContext(), AppDatabase.class, "main");
            builder.a(AppDatabase.MIGRATION_1_2);
            database = (AppDatabase) builder.b();
        }
        return database;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        f_2.e(this);
    }
    @Override public void onCreate() {
        super.onCreate();

        AppEventsLogger.activateApp(this);
    }
}
