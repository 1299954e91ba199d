/*
 * Checks the about screen as a user reaches it from the main menu: the version and HTML message it
 * shows, and what tapping the email text starts. openAbout replays the menu click and builds
 * AboutActivity from the intent the main screen started, so each test also covers that the menu
 * item leads there.
 */
package com.tellavex.capas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellavex.capas.valoreconomico.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Opens the about screen from the main menu, as a user does. */
    static AboutActivity openAbout() {
        // setup runs the whole start sequence up to a visible activity, so the options menu exists
        // before it is clicked.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        final Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVersionAndTheRenderedMessage() {
        final AboutActivity about = openAbout();
        assertEquals("Version 1.0", about.versionText.getText().toString());
        final String message = about.messageText.getText().toString();
        assertTrue(message, message.startsWith("Newspaper Covers shows the covers published at http://localhost:18089/."));
        // With no angle bracket left, the message must have gone through HTML rendering and was
        // not set as raw markup.
        assertFalse(message.contains("<"));
    }

    @Test
    public void tappingTheEmailOffersAMailtoWithTheSubject() {
        final AboutActivity about = openAbout();
        about.emailText.performClick();
        final Intent chooser = shadowOf(about).getNextStartedActivity();
        // The started intent is a chooser, and the mail intent itself sits in its EXTRA_INTENT.
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Address and subject are percent-encoded inside the mailto URI, so a space becomes %20
        // and the at sign becomes %40.
        assertEquals("mailto:contact%40example.com?subject=About%20Newspaper%20Covers", email.getDataString());
    }

    @Test
    public void withNoAppForTheEmailAToastSaysSo() {
        final AboutActivity about = openAbout();
        // With checkActivities(true), starting an activity that no app resolves throws, as it does
        // on a device without a mail app. The screen must answer that with the toast instead of
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.emailText.performClick();
        assertEquals(about.getString(R.string.no_apps_to_send_email), ShadowToast.getTextOfLatestToast());
    }
}
