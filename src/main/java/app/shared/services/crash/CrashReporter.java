package app.shared.services.crash;

import android.util.Log;

/**
 * Crash reporter: keeps breadcrumbs and non-fatal exceptions in the device log.
 */
public final class CrashReporter {

    /**
     * Tests find reported messages by this tag's text, so renaming it breaks them.
     */
    public static final String TAG = "CrashReporter";

    /**
     * One instance built at class load, so every caller logs under the same tag.
     */
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }
}
