/*
 * Shows bookmarked covers in a pager, with an empty-state text and a banner ad container.
 * setupContent runs a BookmarksLoader on a background thread and posts a BookmarksAdLoader to the
 * ad container, both given this activity. onResume, onPause and onDestroy each call into adView
 * only when it is non-null.
 */
package com.tellavex.capas.activities;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.pageradapter.CoverPagerAdapter;
import app.ui.handlers.BookmarksAdLoader;
import app.ui.handlers.BookmarksLoader;

import com.google.android.gms.ads.AdView;
import com.tellavex.capas.valoreconomico.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookmarksActivity extends BaseActivity {

    public final static int initialPage = 0;

    public CoverPagerAdapter pagerAdapter;
    public ViewPager         viewPager;
    public TextView          emptyView;
    public AdView            adView;
    public FrameLayout       adContainer;

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.actBookmarks_tvEmpty);
        viewPager = findViewById(R.id.actBookmarks_viewPager);
        adContainer = findViewById(R.id.actBookmarks_viewAdContainer);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bookmarks);
    }

    @Override
    public void setupContent() {
        enableHomeButton();

        // A new single-thread executor is created on each setupContent call and shut down once the
        // load is done.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BookmarksLoader(this));
        // Calling shutdown right after execute does not cancel the queued loader. It only refuses
        // new tasks, so the thread ends once the load has finished.
        executor.shutdown();
        // View.post runs the ad loader later on the UI thread, after the container is attached,
        // rather than inside this setup call.
        adContainer.post(new BookmarksAdLoader(this));
    }

    @Override
    public void onResume() {
        super.onResume();
		// The null check skips this call while adView is unset; onPause and onDestroy guard it the
		// same way.
		if (adView != null) adView.a.zzj();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.a.zzh();
        super.onPause();
    }

    @Override
    public void onDestroy() {
		if (adView != null) adView.a.zza();
        super.onDestroy();
    }
}
