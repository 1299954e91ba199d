/*
 * Holds app-wide constants, set when the class loads: the app name from resources and whether the
 * installed app is flagged debuggable.
 */
package app.common;

import android.content.pm.ApplicationInfo;

import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

public abstract class AppConfig {

    public static final String  APP_NAME    = App.getAppString(R.string.app_name);
    public static final boolean isDebuggable = (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
}
