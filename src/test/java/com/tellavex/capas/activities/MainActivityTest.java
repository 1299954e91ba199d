/*
 * Checks the home screen's cover search against a local site. The tests cover which days become
 * cards, in what order, what is stored, when the search stops for good and when it loads more. The
 * tests poll the static flag CoverSearchTask.noMoreCovers together with the adapter's count and
 * coverMap, so home waits until the search has ended and every found cover has a page. Each test
 * seeds the site with chosen days back from today. Pages put with TestSite.page replace the site's
 * own page for their day.
 */
package com.tellavex.capas.activities;

import static com.tellavex.capas.TestSite.day;
import static com.tellavex.capas.TestSite.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.LinkMovementMethod;
import android.view.View;

import app.coverview.BookmarkFragment;
import app.covers.task.CoverSearchTask;
import app.pageradapter.BookmarkPagerAdapter;
import app.persistence.cover.CoverDao;

import com.sun.net.httpserver.HttpServer;
import com.tellavex.capas.TestSite;
import com.tellavex.capas.app.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    HttpServer site;

    @After
    public void stopSite() {
        site.stop(0);
    }

    /** Starts the home screen and waits until the search has reached its end. */
    static BookmarkPagerAdapter home() throws Exception {
        final MainActivity main = TestSite.home();
        final BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) main.pager.getAdapter();
        // noMoreCovers alone is not enough. The count must also match coverMap's size, so that
        // each found cover has its page.
        TestSite.waitFor(() -> CoverSearchTask.noMoreCovers && adapter.getCount() == adapter.coverMap.size());
        return adapter;
    }

    static List<String> dates(BookmarkPagerAdapter adapter) {
        final List<String> dates = new ArrayList<>();
        // Reads coverMap by index from 0 upward, so the list follows the adapter's positions.
        for (int i = 0; i < adapter.coverMap.size(); i++) dates.add(adapter.coverMap.get(i).getDate());
        return dates;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCardsShowTheCoversOfTheLastDaysNewestFirstAndStoreThem() throws Exception {
        // Days 3, 5 and 6 have no cover, so the expected five dates show that gaps are skipped and
        // the order stays newest first.
        site = TestSite.start(0, 1, 2, 4, 7);
        final BookmarkPagerAdapter adapter = home();
        assertEquals(List.of(day(0, "dd/MM/yyyy"), day(1, "dd/MM/yyyy"), day(2, "dd/MM/yyyy"),
                day(4, "dd/MM/yyyy"), day(7, "dd/MM/yyyy")), dates(adapter));
        final BookmarkFragment first = (BookmarkFragment) adapter.cardFragments.get(0);
        TestSite.waitFor(() -> first.shareButton.getVisibility() == View.VISIBLE);
        assertEquals(day(0, "dd/MM/yyyy"), first.titleView.getText().toString());
        // With the fixed 360 by 640 dp screen, the first card, as scaled, must fit whole inside
        // the pager.
        assertTrue(TestSite.insidePager(first.cardView));
        // The message view must use LinkMovementMethod, as setHtmlText sets, so that links in its
        // HTML can be tapped.
        assertTrue(((MainActivity) first.getActivity()).messageView.getMovementMethod() instanceof LinkMovementMethod);

        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        // The day-7 cover is stored with the site's image URL for that day.
        assertEquals("http://localhost:18089/img/" + day(7, "yyyyMMdd") + ".png",
                offMain(() -> dao.findByDate(day(7, "dd/MM/yyyy"))).getUrl());
    }

    @Test
    public void aHomeScreenStartedAgainSearchesFromTodayOnceMore() throws Exception {
        site = TestSite.start(0, 2);
        // The first screen is destroyed after its search has ended. home() then builds a second
        // screen, which must find the same two dates, so an ended search does not carry over to a
        // new screen.
        final ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        final BookmarkPagerAdapter old = (BookmarkPagerAdapter) first.get().pager.getAdapter();
        TestSite.waitFor(() -> CoverSearchTask.noMoreCovers && old.coverMap.size() == 2);
        first.pause().stop().destroy();
        assertEquals(List.of(day(0, "dd/MM/yyyy"), day(2, "dd/MM/yyyy")), dates(home()));
    }

    @Test
    public void tenMissingDaysEndTheSearchForGood() throws Exception {
        // Day 11 lies past the ten empty days 1 to 10, so the search stops before it and finds
        // only today.
        site = TestSite.start(0, 11);
        final BookmarkPagerAdapter adapter = home();
        assertEquals(1, adapter.getCount());

        // Running the task again after the search has ended for good must add nothing.
        new CoverSearchTask().execute().get();
        // Idles the main looper once, so the task's result is delivered before the counts are
        // read.
        TestSite.waitFor(() -> true);
        assertEquals(1, adapter.getCount());
        assertEquals(1, adapter.coverMap.size());
    }

    @Test
    public void aFailedFetchEndsTheRunButNotTheSearch() throws Exception {
        // No site is running yet, so the fetch made by this run fails.
        final MainActivity main = TestSite.home();
        final BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) main.pager.getAdapter();
        new CoverSearchTask().execute().get();
        // A failed fetch must leave noMoreCovers false, so that the search can still go on later.
        assertFalse(CoverSearchTask.noMoreCovers);

        site = TestSite.start(0);
        // With the site now up, the page change is what starts the next run, which finds today and
        // then ends.
        main.pager.setCurrentItem(15);
        TestSite.waitFor(() -> CoverSearchTask.noMoreCovers && adapter.getCount() == 1);
        assertEquals(List.of(day(0, "dd/MM/yyyy")), dates(adapter));
    }

    @Test
    public void landingFiveBeforeTheEndLoadsTwentyMore() throws Exception {
        // Twenty-five consecutive days, more than the first load takes.
        final int[] days = new int[25];
        for (int i = 0; i < days.length; i++) days[i] = i;
        site = TestSite.start(days);
        final MainActivity main = TestSite.home();
        final BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) main.pager.getAdapter();
        // The first load stops at 20 covers even though the site has more.
        TestSite.waitFor(() -> adapter.coverMap.size() == 20);
        assertEquals(20, adapter.getCount());

        // Page 15 lies five before the end of 20, which must load the next batch. Only five covers
        // are left, so the search ends at 25.
        main.pager.setCurrentItem(15);
        TestSite.waitFor(() -> CoverSearchTask.noMoreCovers && adapter.getCount() == 25);
        assertEquals(day(24, "dd/MM/yyyy"), adapter.coverMap.get(24).getDate());
    }

    @Test
    public void pagesWithoutAFullCoverAreMissesAndABrokenImageShowsTheFailure() throws Exception {
        site = TestSite.start(0, 5);
        // Day 1's cover div points to another host and the local image lies outside the div, so
        // the day counts as a miss.
        TestSite.page(1, "<div class=\"cover\"><img src=\"http://elsewhere/img/1.png\"></div>"
                + "<img src=\"http://localhost:18089/img/1.png\">");
        // Day 2's image URL in the cover div has no file name, which is also a miss.
        TestSite.page(2, "<div class=\"cover\"><img src=\"http://localhost:18089/img/\"></div>");
        // Day 4 names an image the site does not have. It still counts as found and is stored, but
        // its card shows the failure.
        TestSite.page(4, "<div class=\"cover\"><img src=\"http://localhost:18089/img/none.png\"></div>");
        final BookmarkPagerAdapter adapter = home();

        assertEquals(List.of(day(0, "dd/MM/yyyy"), day(4, "dd/MM/yyyy"), day(5, "dd/MM/yyyy")), dates(adapter));
        final CoverDao dao = App.getInstance().getDatabase().coverDao();
        // Days 1 to 3 must leave no row. Day 3 has neither an image nor a page.
        for (int back = 1; back <= 3; back++) {
            final String date = day(back, "dd/MM/yyyy");
            assertNull(offMain(() -> dao.findByDate(date)));
        }
        assertNotNull(offMain(() -> dao.findByDate(day(4, "dd/MM/yyyy"))));
        // The miss on day 3 is logged through CrashReporter with the page URL wrapped in > and <.
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").stream()
                .anyMatch(log -> log.msg.equals("url >http://localhost:18089/paper/" + day(3, "yyyyMMdd") + "<")));

        // Position 1 holds day 4, since days 1 to 3 were skipped.
        final BookmarkFragment broken = (BookmarkFragment) adapter.cardFragments.get(1);
        TestSite.waitFor(() -> broken.failureView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, broken.shareButton.getVisibility());
    }
}
