/*
 * Fills the about screen with the installed version name, an HTML about message, and a contact
 * email that gets a ContactEmailClickListener for taps. BaseActivity's onCreate calls
 * setContentLayout, then initViews, then setupContent, so the three TextViews are already found
 * when setupContent writes to them.
 */
package com.tellavex.capas.activities;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.shared.util.common.CommonUtils;
import app.ui.handlers.ContactEmailClickListener;

import com.tellavex.capas.app.App;
import com.tellavex.capas.valoreconomico.R;

public class AboutActivity extends BaseActivity {

    public TextView versionText, messageText, emailText;

    @Override
    public void initViews() {
        versionText = findViewById(R.id.actAbout_tvVersion);
        messageText = findViewById(R.id.actAbout_tvMessage);
        emailText = findViewById(R.id.actAbout_tvContactEmail);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setupContent() {
        enableHomeButton();

        // display app version
        final Application application = App.getInstance();
        String versionName;
        try {
            // Looks up this app's own package; flags 0 asks for no extra package data. If the
            // package manager cannot find it, the localized unknown string replaces the version
            // name, so the format below still gets an argument.
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = App.getAppString(R.string.unknown);
        }
        final String versionStr = getString(R.string.format_version, versionName);
        versionText.setText(versionStr);

        // set about message
        final String message = getString(R.string.about_message,
                getString(R.string.app_name),
                getString(R.string.official_page_address),
                getString(R.string.official_name),
                getString(R.string.official_name),
                getString(R.string.official_name));

        // The about message takes five format arguments: the app name, the official page address,
        // then the official name three times. setHtmlText renders the result as HTML in the view.
        CommonUtils.setHtmlText(messageText, message);
        CommonUtils.setHtmlText(emailText, getString(R.string.contact_email));
        emailText.setOnClickListener(new ContactEmailClickListener(this));
    }
}
