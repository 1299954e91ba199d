/*
 * Drives a cold start the way the launcher does. The splash screen runs against a local covers
 * site that holds covers for today, yesterday and three days back, then hands off to the main
 * screen through the intent it started. The test reads the card titles that have become visible
 * and prints them. The titles helper is how the test sees what a user sees: it counts only cards
 * whose title view exists and is shown.
 */
package com.tellavex.capas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.coverview.BaseCoverFragment;
import app.coverview.BookmarkFragment;
import app.pageradapter.BookmarkPagerAdapter;

import com.sun.net.httpserver.HttpServer;
import com.tellavex.capas.activities.MainActivity;
import com.tellavex.capas.activities.SplashActivity;
import com.tellavex.capas.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the app as the launcher does, against the covers-site stand-in, and prints the covers found. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheCoversOfTheLastDays() throws Exception {
        // Fails early unless Robolectric built the app's own App class from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Days 0, 1 and 3 leave day 2 with no cover, so the expected three titles show that a
        // missing day gets no card at all.
        final HttpServer site = TestSite.start(0, 1, 3);
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // waitFor pumps the main looper between polls so that the splash's posted work can
            // run; reading the next started activity before the splash finishes could give null.
            TestSite.waitFor(splash::isFinishing);
            final Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            // The main screen is built from the very intent the splash started, so whatever the
            // splash put in it arrives as well.
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            final BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) main.pager.getAdapter();
            // Both counts are needed because the adapter can hold three cards before their titles
            // are bound and shown, and titles skips any card whose title is not yet visible.
            TestSite.waitFor(() -> adapter.getCount() == 3 && titles(adapter).size() == 3);

            final List<String> dates = titles(adapter);
            for (String date : dates) System.out.println("cover: " + date);
            assertEquals(Arrays.asList(TestSite.day(0, "dd/MM/yyyy"), TestSite.day(1, "dd/MM/yyyy"),
                    TestSite.day(3, "dd/MM/yyyy")), dates);
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the site's port bound for
            // the next test.
            site.stop(0);
        }
    }

    /**
     * Walks cardFragments in order and keeps the text of each BookmarkFragment whose titleView is
     * non-null and VISIBLE. Other fragment kinds, unbound cards and hidden titles are skipped, so
     * the list can be shorter than the adapter's count.
     */
    static List<String> titles(BookmarkPagerAdapter adapter) {
        final List<String> titles = new ArrayList<>();
        for (BaseCoverFragment card : adapter.cardFragments) {
            if (card instanceof BookmarkFragment && ((BookmarkFragment) card).titleView != null
                    && ((BookmarkFragment) card).titleView.getVisibility() == View.VISIBLE) {
                titles.add(((BookmarkFragment) card).titleView.getText().toString());
            }
        }
        return titles;
    }
}
