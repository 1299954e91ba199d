/*
 * Receives cover-changed broadcasts. When the broadcast cover has the same id as the cover its
 * listener shows, it tells that listener to toggle its bookmark. The listener is cast to
 * BookmarkFragment, so passing anything else throws ClassCastException on a matching broadcast.
 */
package com.tellavex.capas.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.coverview.BookmarkFragment;

import com.tellavex.capas.persistence.models.Cover;

public class CoverChangedReceiver extends BroadcastReceiver {

    //Listener
    public interface CoverChangedListener {

    }

    public CoverChangedListener listener;

    public CoverChangedReceiver(CoverChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener, intent or action is ignored instead of failing.
        if (listener != null && intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("action_cover_changed")) {
                Cover cover = (Cover) intent.getSerializableExtra("key_cover");

                if (cover == null)
                    return;

                BookmarkFragment fragment = (BookmarkFragment) listener;

                if (fragment.cover == null)
                    return;

                // Matching is by id alone. A broadcast for another cover, one without a cover
                // extra, or a fragment with no cover leaves the fragment untouched.
                if (cover.getId() == fragment.cover.getId())
                    fragment.toggleBookmark();
            }
        }
    }


}
