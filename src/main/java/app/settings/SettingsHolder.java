/*
 * Holds the app's private SharedPreferences, opened under the name from the app_name string
 * resource each time an instance is built.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

public class SettingsHolder
{

	public static SettingsHolder instance;
	public SharedPreferences prefs;

	public SettingsHolder()
	{
		prefs = App.getInstance ()
				   .getSharedPreferences (App.getAppString (R.string.app_name),
										  Context.MODE_PRIVATE);
	}
}
