package com.tellavex.capas.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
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

import b.s.e_2;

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
import app.covers.core.ui.CoverPlaceholder;
import app.coverview.DatePickerFragment;

import c.d.b.d.s.n;
import c.d.b.d.s.w;
import c.d.b.d.s.y;
import c.d.b.d.s.z;
import c.d.b.e.a.a.b_2;
import c.d.b.e.a.a.d_2;
import c.d.b.e.a.a.r;
import c.d.b.e.a.e.p;
import c.d.b.e.a.j.m;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.tellavex.capas.receivers.CoverLoadReceiver;
import com.tellavex.capas.valoreconomico.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Home screen: a paged card list of covers, the menu entries, the ad and in-app update handling.
 */
public class MainActivity extends BaseActivity implements c.d.b.e.a.f.a_2, CoverLookupTask.Listener {

    public final static int defaultFlags = 0;

    public FrameLayout    adContainer;
    public TextView       messageView;
    public ViewPager      pager;
    public AdView         adView;

    public CoverLoadReceiver coverReceiver;
	public b_2 updateManager;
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
        final BookmarkPagerAdapter adapter = new BookmarkPagerAdapter(getSupportFragmentManager());
        final CardScaleListener listener = new CardScaleListener(pager, adapter);
        listener.setScaleEnabled(true);

        // register cover receiver to
        // receive cover(s)
        if (coverReceiver == null) {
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
        pager.w(false, listener);
        // Keeps five pages on each side alive so scaled neighbouring cards stay rendered.
        pager.setOffscreenPageLimit(5);

        // set listener to load more covers
        // on demand when we get close to
        // the end of the adapter data
        final ViewPager.g_2 loadMoreListener = new ViewPager.g_2() {

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
            }

            @Override
            public void c(int position) {
                // Once the search reports no more covers, no further placeholders or searches are
                // added.
                if (CoverSearchTask.noMoreCovers) return;
                // Fires when the user lands exactly five pages before the end, for example page 15
                // of 20, then adds 20 placeholders and starts one search.
                if (position == adapter.getCount() - 5) {
                    // add placeholders for the covers to come
                    for (int index = 0; index < 20; index++) {
                        adapter.items.add(new CoverPlaceholder());
                    }
                    // Tells the adapter its data changed so the placeholders show up before the
                    // search fills them.
                    adapter.g();
                    final CoverSearchTask task = new CoverSearchTask();
                    task.execute();
                }
            }
        };
        // The page-change listener list is created lazily, so it may still be null here.
        if (pager.a0 == null) {
            pager.a0 = new ArrayList<>();
        }
        pager.a0.add(loadMoreListener);

        // bind data to views
        final String message = getString(R.string.cover_message, getString(R.string.official_page_address), getString(R.string.official_name));
        c.d.b.d.a_2.l0(messageView, message);

        adContainer.post(new MainAdLoader(this));

		// check for app update
		final r updateCheckerComponent;
		// Lazily builds one shared update component under a class lock, so concurrent callers get
		// the same instance.
		synchronized (c.d.b.d.a_2.class) {
			if (c.d.b.d.a_2.a == null) {
				final Context applicationContext = getApplicationContext();
				// Prefers the application context so the component does not hold this activity;
				// falls back to this when it is null.
				final d_2 contextModule = new d_2(applicationContext == null ? this : applicationContext);
				e_2.h(contextModule, d_2.class);
				c.d.b.d.a_2.a = new r(contextModule);
			}
			updateCheckerComponent = c.d.b.d.a_2.a;
		}
		updateManager = updateCheckerComponent.f.a();

		// get result of update's check
		final m appUpdateInfoTask = updateManager.a();
		final UpdateSuccessHandler successHandler = new UpdateSuccessHandler(this);
		final Executor executor = c.d.b.e.a.j.c_2.a;
		appUpdateInfoTask.c(executor, successHandler);
		appUpdateInfoTask.b(executor, UpdateFailureListener.INSTANCE);

		// register listener to watch update status changes.
		synchronized (updateManager) {
			final c.d.b.e.a.f.c_2 listenerRegistry = updateManager.b;
			synchronized (listenerRegistry) {
				listenerRegistry.a.b(4, "registerListener", new Object[0]);
				p.d(this, "Registered Play Core listener should not be null.");
				listenerRegistry.d.add(this);
				listenerRegistry.b();
			}
		}

		// last, enqueue a cover
        // load search request
        final CoverSearchTask task = new CoverSearchTask();
        // Starts the first cover search after the receiver is registered, so its broadcast is not
        // missed.
        task.execute();
    }

    /**
     * Install status callback; it only reacts when updateState is still 0, so the snackbar is not
     * offered again once the state changes.
     */
    @Override
    public void c(Object update) {
    	final com.google.android.play.core.install.a_2 installState = (com.google.android.play.core.install.a_2) update;
    	// 11: the update has been downloaded
    	if (updateState == 0 && installState.a == 11) {
    		showUpdateSnackbar();
		}
	}

    public final void showUpdateSnackbar() {
		// get dynamic update message
		final String updateMessage = getString(R.string.update_has_just_been_downloaded, getString(R.string.app_name));

		// find a suitable parent for the snackbar
		View view = rootLayout;
		// Walks up from the root layout: a CoordinatorLayout wins, otherwise the content frame,
		// otherwise the outermost FrameLayout seen.
		ViewGroup parentGroup = null;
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
		// Without any usable parent the snackbar cannot be attached, so this throws instead of
		// failing quietly.
		if (parentGroup == null) {
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}

		// build the snackbar with the update message
		final Context context = parentGroup.getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		final TypedArray attributes = context.obtainStyledAttributes(Snackbar.s);
		final int firstResourceId = attributes.getResourceId(0, -1);
		final int secondResourceId = attributes.getResourceId(1, -1);
		attributes.recycle();
		// The material layout is used only when both theme attributes resolve; -1 means missing.
		final boolean useMaterialLayout = firstResourceId != -1 && secondResourceId != -1;
		final SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(useMaterialLayout
				? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parentGroup, false);
		final Snackbar updateSnackbar = new Snackbar(context, parentGroup, contentLayout, contentLayout);
		((SnackbarContentLayout) updateSnackbar.g.getChildAt(0)).getMessageView().setText(updateMessage);
		// -2 is an indefinite duration, so the restart prompt stays until acted on.
		int duration = -2;
		updateSnackbar.i = -2;

		// set restart action button
		((SnackbarContentLayout) updateSnackbar.g.getChildAt(0)).getActionView().setTextColor(-1);
		final UpdateClickListener restartListener = new UpdateClickListener(this);
		final CharSequence actionText = context.getText(R.string.bt_restart);
		final TextView actionView = ((SnackbarContentLayout) updateSnackbar.g.getChildAt(0)).getActionView();
		// An empty action text hides the button and clears its listener, so no stray tap target
		// stays behind.
		if (!TextUtils.isEmpty(actionText)) {
			updateSnackbar.u = true;
			actionView.setVisibility(View.VISIBLE);
			actionView.setText(actionText);
			actionView.setOnClickListener(new w(updateSnackbar, restartListener));
		} else {
			actionView.setVisibility(View.GONE);
			actionView.setOnClickListener(null);
			updateSnackbar.u = false;
		}

		// show update snackbar.
		final z snackbarManager = z.b();
		final int requestedDuration = updateSnackbar.i;
		// Since the duration is -2, this branch is skipped and the indefinite duration is kept.
		if (requestedDuration != -2) {
			if (Build.VERSION.SDK_INT >= 29) {
				final int actionFlag = updateSnackbar.u ? 4 : 0;
				duration = updateSnackbar.t.getRecommendedTimeoutMillis(requestedDuration, 1 | actionFlag | 2);
			} else if (!updateSnackbar.u || !updateSnackbar.t.isTouchExplorationEnabled()) {
				duration = requestedDuration;
			}
		}
		final n managerCallback = updateSnackbar.r;
		synchronized (snackbarManager.b) {
			// If this snackbar is already shown its timeout is reset; otherwise it is queued as
			// next and shown once the current one can be dismissed.
			if (snackbarManager.c(managerCallback)) {
				final y current = snackbarManager.d;
				current.b = duration;
				snackbarManager.c.removeCallbacksAndMessages(current);
				snackbarManager.g(snackbarManager.d);
			} else {
				if (snackbarManager.d(managerCallback)) {
					snackbarManager.e.b = duration;
				} else {
					snackbarManager.e = new y(duration, managerCallback);
				}
				final y current = snackbarManager.d;
				if (current == null || !snackbarManager.a(current, 4)) {
					snackbarManager.d = null;
					snackbarManager.h();
				}
			}
		}
	}

    @Override
    public void onResume() {
        super.onResume();
		if (adView != null) adView.a.zzj();

		// Re-checks update state on each resume, since a download may have completed while the app
		// was in the background.
		if (updateManager != null) {
			updateManager.a().c(c.d.b.e.a.j.c_2.a, new UpdateSuccessListener(this));
		}
    }

    @Override
    public void onPause() {
        if (adView != null) adView.a.zzh();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Mirrors the single registration in setupContent; nulled so a repeat call does not
        // unregister twice.
        if (coverReceiver != null) {
            unregisterReceiver(coverReceiver);
            coverReceiver = null;
        }

        if (adView != null) adView.a.zza();

        // Removes this listener under the same lock order as registration, then drops the manager
        // so onResume stops checking.
        if (updateManager != null) {
        	synchronized (updateManager) {
        		final c.d.b.e.a.f.c_2 listenerRegistry = updateManager.b;
        		synchronized (listenerRegistry) {
        			listenerRegistry.a.b(4, "unregisterListener", new Object[0]);
        			p.d(this, "Unregistered Play Core listener should not be null.");
        			listenerRegistry.d.remove(this);
        			listenerRegistry.b();
        		}
        	}
        	updateManager = null;
		}

        super.onDestroy();
    }
}
