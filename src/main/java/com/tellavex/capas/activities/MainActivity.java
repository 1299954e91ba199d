/*
 * Shows a swipeable pager of cover cards, loads more covers on demand, and prompts to restart
 * after an in-app update. setupContent builds one BookmarkPagerAdapter and shares it with the
 * pager, the card scale transformer and a CoverLoadReceiver registered for two cover actions. It
 * then resets CoverSearchTask's static search state and starts the first search. The update
 * manager is queried during setup and again on each resume, and install-state changes come back
 * through onStateUpdate. onDestroy unregisters the receiver and the update listener.
 */
package com.tellavex.capas.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import app.pageradapter.BookmarkPagerAdapter;
import app.cardeffect.CardScaleListener;
import app.ui.handlers.MainActivityBinder;
import app.ui.handlers.MainAdLoader;
import app.ui.handlers.UpdateClickListener;
import app.ui.handlers.UpdateFailureListener;
import app.ui.handlers.UpdateSuccessHandler;
import app.ui.handlers.UpdateSuccessListener;
import app.covers.task.CoverLookupTask;
import app.covers.task.CoverSearchTask;
import app.coverview.BaseCoverFragment;
import app.coverview.DatePickerFragment;
import app.shared.util.common.CommonUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.tellavex.capas.receivers.CoverLoadReceiver;
import com.tellavex.capas.valoreconomico.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;

public class MainActivity extends BaseActivity implements InstallStateUpdatedListener, CoverLookupTask.CoverLookupHost {

    public final static int defaultFlags = 0;

    public FrameLayout    adContainer;
    public TextView       messageView;
    public ViewPager      pager;
    public AdView         adView;

    /**
     * Registered in setupContent and cleared in onDestroy after it is unregistered.
     */
    public CoverLoadReceiver coverReceiver;
	/**
	 * Created on the first setupContent call and reused by later calls.
	 */
	public AppUpdateManager updateManager;
	/**
	 * Read only in onStateUpdate, where it must equal AppUpdateType.FLEXIBLE for the restart
	 * snackbar to show.
	 */
	public int updateState;
    public ViewGroup rootLayout;

    @Override
    public void initViews() {
        rootLayout = findViewById(R.id.actMain_rootLayout);
        messageView = findViewById(R.id.actMain_tvMessage);
        pager = findViewById(R.id.actMain_viewPager);
        adContainer = findViewById(R.id.actMain_viewAdContainer);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            final DatePickerFragment newFragment = new DatePickerFragment();
            // The picker's listener field is set to a MainActivityBinder wrapping this activity
            // before the picker is shown.
            newFragment.listener = new MainActivityBinder(this);
            newFragment.showDatePicker(this.getSupportFragmentManager());
            return true;
        } else if (item.getItemId() == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarksActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setupContent() {
        // first, setup card scaler
        // listener on the view pager
        // to handle cards' interaction
        pager.setVisibility(View.VISIBLE);
        // One adapter instance is shared by the pager, the scale listener and the cover receiver.
        final BookmarkPagerAdapter adapter = new BookmarkPagerAdapter(getSupportFragmentManager());
        final CardScaleListener listener = new CardScaleListener(pager, adapter);
        listener.setScaleEnabled(true);

        // register cover receiver to
        // receive cover(s)
        if (coverReceiver == null) {
            // The null check stops a repeat setupContent from registering a second receiver. The
            // first receiver keeps the adapter it was built with.
            coverReceiver = new CoverLoadReceiver(adapter);

            final IntentFilter filter = new IntentFilter();
            filter.addAction("action_cover_of_date_loaded");
            filter.addAction("action_no_more_covers_found");
            registerReceiver(coverReceiver, filter);
        }

        // apply data adapter that
        // will serve us our cards
        pager.setAdapter(adapter);

        // apply card scaler
        // to the pager
        pager.setPageTransformer(false, listener);
        // Keeps up to five pages on each side of the current one alive.
        pager.setOffscreenPageLimit(5);

        // set listener to load more covers
        // on demand when we get close to
        // the end of the adapter data
        final ViewPager.OnPageChangeListener loadMoreListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Once noMoreCovers is set, paging adds no more placeholders until setupContent
                // clears the flag.
                if (CoverSearchTask.noMoreCovers) return;
                // Loading starts only when the selected page is exactly five from the end. With 20
                // cards, selecting index 15 adds 20 placeholders, making 40, and starts one
                // CoverSearchTask; the next trigger is then index 35. Jumping past that exact
                // index does not trigger a load.
                if (position == adapter.getCount() - 5) {
                    // add placeholders for the covers to come
                    for (int index = 0; index < 20; index++) {
                        adapter.cardFragments.add(new BaseCoverFragment());
                    }
                    // The list was changed directly, so notifyDataSetChanged is needed for the
                    // pager to see the new count.
                    adapter.notifyDataSetChanged();
                    final CoverSearchTask task = new CoverSearchTask();
                    task.execute();
                }
            }
        };
        pager.addOnPageChangeListener(loadMoreListener);

        // bind data to views
        final String message = getString(R.string.cover_message, getString(R.string.official_page_address), getString(R.string.official_name));
        CommonUtils.setHtmlText(messageView, message);

        adContainer.post(new MainAdLoader(this));

		// check for app update
		if (updateManager == null) updateManager = AppUpdateManagerFactory.create(this);

		// get result of update's check
		final Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
		final UpdateSuccessHandler successHandler = new UpdateSuccessHandler(this);
		final Executor executor = TaskExecutors.MAIN_THREAD;
		// Both callbacks run on the main thread: success goes to an UpdateSuccessHandler for this
		// activity, and failure goes to the shared UpdateFailureListener instance.
		appUpdateInfoTask.addOnSuccessListener(executor, successHandler);
		appUpdateInfoTask.addOnFailureListener(executor, UpdateFailureListener.INSTANCE);

		// register listener to watch update status changes.
		updateManager.registerListener(this);

		// last, enqueue a cover
        // load search request
        CoverSearchTask.currentDate = new Date();
        // CoverSearchTask keeps its progress in static fields, so each setup restarts the search
        // from the current date with zero counts and clears noMoreCovers before the first task
        // runs.
        CoverSearchTask.foundCount = 0;
        CoverSearchTask.targetCount = 0;
        CoverSearchTask.noMoreCovers = false;
        final CoverSearchTask task = new CoverSearchTask();
        task.execute();
    }

    @Override
    public void onStateUpdate(InstallState installState) {
    	// 11: the update has been downloaded
    	if (updateState == AppUpdateType.FLEXIBLE && installState.installStatus() == InstallStatus.DOWNLOADED) {
    		// Any other combination of updateState and install status is ignored.
    		showUpdateSnackbar();
		}
	}

    /**
     * Shows an indefinite snackbar with a white restart action. The parent is found by walking up
     * from rootLayout: the walk stops at the first CoordinatorLayout or at the FrameLayout with id
     * android.R.id.content. If it finds neither, it uses the outermost FrameLayout it passed.
     */
    public final void showUpdateSnackbar() {
		// get dynamic update message
		final String updateMessage = getString(R.string.update_has_just_been_downloaded, getString(R.string.app_name));

		// find a suitable parent for the snackbar
		View view = rootLayout;
		ViewGroup parentGroup = null;
		// A do-while tests rootLayout itself first. If rootLayout is null, the walk ends at once
		// with no parent, which leads to the exception below.
		do {
			if (view instanceof CoordinatorLayout) {
				parentGroup = (ViewGroup) view;
				break;
			}
			if (view instanceof FrameLayout) {
				if (view.getId() == android.R.id.content) {
					parentGroup = (ViewGroup) view;
					break;
				}
				// A plain FrameLayout is kept but the walk goes on, so a CoordinatorLayout, the
				// content frame or a higher FrameLayout replaces it.
				parentGroup = (ViewGroup) view;
			}
			if (view != null) {
				final ViewParent parent = view.getParent();
				if (parent instanceof View) {
					view = (View) parent;
				} else {
					view = null;
				}
			}
		} while (view != null);
		// Reached only when rootLayout is null, or when no CoordinatorLayout or FrameLayout lies
		// on the path up from it.
		if (parentGroup == null) {
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}

		// build the snackbar with the update message
		final Context context = parentGroup.getContext();
		// An indefinite duration keeps the restart prompt until acted on.
		final Snackbar updateSnackbar = Snackbar.make(parentGroup, updateMessage, Snackbar.LENGTH_INDEFINITE);

		// set restart action button
		updateSnackbar.setActionTextColor(Color.WHITE);
		final UpdateClickListener restartListener = new UpdateClickListener(this);
		final CharSequence actionText = context.getText(R.string.bt_restart);
		updateSnackbar.setAction(actionText, restartListener);

		// show update snackbar.
		updateSnackbar.show();
	}

    @Override
    public void onResume() {
        super.onResume();
		if (adView != null) adView.a.zzj();

		if (updateManager != null) {
			// Each resume queries update info again, this time handled by an
			// UpdateSuccessListener. The check is skipped before setupContent has created the
			// manager and after onDestroy has cleared it.
			updateManager.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateSuccessListener(this));
		}
    }

    @Override
    public void onPause() {
        if (adView != null) adView.a.zzh();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (coverReceiver != null) {
            // Unregistering before super.onDestroy pairs with the single registerReceiver in
            // setupContent. Clearing the field lets a later setupContent register a new receiver.
            unregisterReceiver(coverReceiver);
            coverReceiver = null;
        }

        if (adView != null) adView.a.zza();

        // Removes this listener, then drops the manager so onResume stops checking.
        if (updateManager != null) {
        	updateManager.unregisterListener(this);
        	updateManager = null;
		}

        super.onDestroy();
    }
}
