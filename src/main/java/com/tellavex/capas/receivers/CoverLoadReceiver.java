/*
 * Carries cover-load results to a bookmark pager. broadcastCoverLoaded sends a cover together with
 * its position. onReceive stores the cover in the adapter's coverMap and binds it to the fragment
 * at that position if one exists. A "no more covers" broadcast trims the fragment list at the
 * given position and refreshes the pager. Both branches cast the listener to BookmarkPagerAdapter,
 * so it must be one.
 */
package com.tellavex.capas.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.coverview.BaseCoverFragment;
import app.coverview.BookmarkFragment;
import app.pageradapter.BookmarkPagerAdapter;

import com.tellavex.capas.app.App;
import com.tellavex.capas.persistence.models.Cover;

public class CoverLoadReceiver extends BroadcastReceiver {

    //Listener
    public interface CoverLoadListener {

    }

    public CoverLoadListener listener;

    public CoverLoadReceiver(CoverLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Sent app-wide through the App context, so every receiver registered for this action gets it.
     * The position travels as key_count_cover.
     */
    public static void broadcastCoverLoaded(int countCover, Cover cover) {
        Intent intent = new Intent("action_cover_of_date_loaded");
        intent.putExtra("key_count_cover", countCover);
        intent.putExtra("key_cover", cover);
        App.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (listener != null && intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("action_cover_of_date_loaded")) {
                // -1 is the fallback when the extra is missing, and negative values are dropped
                // because they cannot index the list.
                int count = intent.getIntExtra("key_count_cover", -1);
                if (count < 0)
                    return;
                Cover cover = (Cover) intent.getSerializableExtra("key_cover");

                BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) listener;
                // The map gets the entry before the bounds check, even when no fragment exists yet
                // at that position.
                adapter.coverMap.put(count, cover);
                if (count >= adapter.cardFragments.size())
                    return;
                BaseCoverFragment cardFragment = adapter.cardFragments.get(count);
                // Only BookmarkFragment pages are bound; other BaseCoverFragment types at that
                // position are left alone.
                if (cardFragment instanceof BookmarkFragment)
                    ((BookmarkFragment) cardFragment).bindCover(cover);

            }
            else if (intent.getAction().equals("action_no_more_covers_found")) {
                int count = intent.getIntExtra("key_count_cover", -1);
                if (count < 0)
                    return;

                BookmarkPagerAdapter adapter = (BookmarkPagerAdapter) listener;
                // Example: with 5 fragments and count 3, subList(3, 5).clear() removes positions 3
                // and 4, leaving 3. With a count of 5 or more, nothing is removed.
                if (adapter.cardFragments.size() > count)
                    adapter.cardFragments.subList(count, adapter.cardFragments.size()).clear();
                // Called even when nothing was removed, so the pager always refreshes on this
                // action.
                adapter.notifyDataSetChanged();

            }
        }
    }


}
