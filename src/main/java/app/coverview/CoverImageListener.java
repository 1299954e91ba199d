/*
 * Glide request callback for a CoverFragment. If the image fails to load, it hides the card
 * content through hideContent. Once the image is ready, it shows the share button, hides the
 * progress bar, and sets the cover click to open the viewer and the share click to download and
 * share the same cover.
 */
package app.coverview;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellavex.capas.persistence.models.Cover;

/**
 * Image load listener for a {@link CoverFragment}; enables the cover actions
 * once the image is ready.
 */
public class CoverImageListener implements RequestListener<Drawable> {
    public CoverImageListener(CoverFragment fragment, Cover cover) {
        this.fragment = fragment;
        this.cover = cover;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
        fragment.hideContent();
        // Returning false lets Glide carry on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                                   Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        CoverFragment frag = fragment;
        Cover coverObj = cover;
        frag.shareButton.setVisibility(View.VISIBLE);
        frag.progressBar.setVisibility(View.GONE);
        // The click actions are set only here, so taps on the cover before the image is ready do
        // nothing.
        frag.coverView.setOnClickListener(new ViewerOpenListener(frag, coverObj));
        frag.shareButton.setOnClickListener(new ShareClickListener(frag, coverObj));
        // Returning false lets Glide still put the drawable into the cover view.
        return false;
    }

    public final CoverFragment fragment;
    public final Cover cover;
}
