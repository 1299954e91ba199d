package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the app-events analytics SDK (not served here): there is no analytics server, so
 * activating the app only records that it was done.
 */
public final class AppEventsLogger {

    public static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
    }
}
