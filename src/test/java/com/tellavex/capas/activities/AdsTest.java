/*
 * Covers the ad paths of the screens. One path is an interstitial delivered during the splash. The
 * other is the banner that each of the main, bookmarks and viewer screens keeps in its own
 * container. The interstitial test puts its own ad in the static nextAd field and counts calls to
 * show in the shown field. It then checks that the splash moves on to the main screen exactly once
 * after a pause and resume. assertOneBanner runs a screen's loader a second time to check that
 * loading again leaves a single banner.
 */
package com.tellavex.capas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import app.settings.SettingsHolder;
import app.ui.handlers.BookmarksAdLoader;
import app.ui.handlers.MainAdLoader;
import app.ui.handlers.ViewerAdLoader;

import c.d.b.c.a.e0.a_2;

import com.google.android.gms.ads.AdView;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.persistence.models.Cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Counts calls to show on the ad set up below. As an instance field it starts at zero in each
     * test.
     */
    int shown;

    @Test
    public void aDeliveredInterstitialIsShownOnceThenTheSplashGoesOnOnce() throws Exception {
        // Set before the splash is built. The wait below then needs exactly one call to show.
        a_2.nextAd = new a_2() {
            @Override
            public void show(Activity activity) {
                shown++;
            }
        };
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSite.waitFor(() -> shown == 1);
        // Once the ad has shown, the time of the last interstitial must have been written to
        // preferences, since the default of 0 would fail this check.
        assertTrue(SettingsHolder.instance.prefs.getLong("last_interstitial_ad_show", 0) > 0);
        // While the ad is up, the splash must not start the main screen yet.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // The resume is what must let the splash go on to the main screen.
        splash.pause().resume();
        // With a condition that already holds, waitFor skips its loop and idles the main looper
        // once, so work posted by the resume runs.
        TestSite.waitFor(() -> true);
        final Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A second read giving null proves that only one activity was started. The count still at
        // one proves the resume did not show the ad again.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
        assertEquals(1, shown);
    }

    /**
     * First waits for the screen's own banner, then runs the loader again on top of it. The
     * container must still hold one AdView with the screen's unit id and a positive width, and
     * that AdView must not have been destroyed.
     */
    static void assertOneBanner(FrameLayout container, String unitId, Runnable loader) throws Exception {
        TestSite.waitFor(() -> container.getChildCount() == 1);
        loader.run();
        assertEquals(1, container.getChildCount());
        final AdView banner = (AdView) container.getChildAt(0);
        assertEquals(unitId, banner.adUnitId);
        assertTrue(banner.adSize.width > 0);
        assertFalse(banner.a.destroyed);
    }

    @Test
    public void eachScreenHoldsOneBannerOfItsOwn() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOneBanner(main.adContainer, "banner-main", new MainAdLoader(main));

        final BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        assertOneBanner(bookmarks.adContainer, "banner-bookmarks", new BookmarksAdLoader(bookmarks));

        // The viewer needs a cover in its intent. An image URL the site does not serve is enough,
        // because only the banner is checked here.
        final Cover cover = new Cover();
        cover.setUrl("http://localhost:18089/img/none.png");
        final Intent intent = new Intent(main, CoverViewerActivity.class).putExtra("key_cover", cover);
        final CoverViewerActivity viewer = Robolectric.buildActivity(CoverViewerActivity.class, intent).setup().get();
        assertOneBanner(viewer.adContainer, "banner-viewer", new ViewerAdLoader(viewer));
    }
}
