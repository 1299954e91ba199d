/*
 * Opens an email composer addressed to the contact address, with a subject formatted from the
 * app's name. A mailto URI is built with both parts encoded, then wrapped in a chooser. If
 * starting it throws, a long toast reports that no app can send email.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tellavex.capas.activities.AboutActivity;
import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

public final class ContactEmailClickListener
implements View.OnClickListener {
	public final AboutActivity activity;
	
	public ContactEmailClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		final Activity host = activity;
		final String subject = host.getString(R.string.contact_subject, host.getString(R.string.app_name));
		final String address = host.getString(R.string.contact_email);
		
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		// Encoding keeps characters such as spaces or ampersands in the subject from breaking the
		// query part of the URI.
		final String uri = "mailto:" + Uri.encode(address) + "?subject=" + Uri.encode(subject);
		emailIntent.setData(Uri.parse(uri));
		
		try {
			activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_email_with)));
		}catch (Exception e) {
			// The application context is used for the toast, so it does not depend on the
			// activity.
			Toast.makeText(App.getInstance().getApplicationContext(), R.string.no_apps_to_send_email, Toast.LENGTH_LONG).show();
		}
	}
}
