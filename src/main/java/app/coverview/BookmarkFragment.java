package app.coverview;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellavex.capas.activities.BaseActivity;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.receivers.CoverChangedReceiver;
import com.tellavex.capas.valoreconomico.R;

import app.covers.task.ImageDownloadTask;
import app.shared.util.common.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link BaseCoverFragment} extension for displaying a bookmarkable {@link Cover}.
 *
 */
public class BookmarkFragment extends BaseCoverFragment implements ImageDownloadTask.DownloadListener, CoverChangedReceiver.CoverChangedListener {

    // region Inflated views

    /** {@link CardView} for the fragment root. */
    public CardView cardView;
    /** {@link TextView} containing the displayed date. */
    public TextView titleView;
    /** {@link ImageView} containing the cover's bookmark state; click for state change. */
    public ImageView bookmarkView;
    /** {@link ProgressBar} displayed while image loads. */
    public ProgressBar progressBar;
    /** {@link ImageView} containing the actual cover; click for opening detail view. */
    public ImageView coverView;
    /** {@link Button} click for opening the system sharing dialog for the displayed {@link Cover}. */
    public Button shareButton;
    /** {@link TextView} containing a failure message; displayed only if cover retrieve fails. */
    public TextView failureView;

    // endregion

    // region Internals

    /** Receiver notified when a cover changes; registered while the fragment lives. */
    public CoverChangedReceiver changeReceiver;
    /** Current {@link Cover} displayed, can be modified if bookmarked state changes. */
    public Cover cover;

    // endregion

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cover, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retrieve views
        this.cardView = view.findViewById(R.id.cardView);
        this.titleView = view.findViewById(R.id.fraCover_tvTitle);
        this.bookmarkView = view.findViewById(R.id.fraCover_imBookmark);
        this.progressBar = view.findViewById(R.id.fraCover_progressBar);
        this.coverView = view.findViewById(R.id.fraCover_imCover);
        this.shareButton = view.findViewById(R.id.fraCover_btShare);
        this.failureView = view.findViewById(R.id.fraCover_tvFailure);

        // Prepare initial view states
        this.progressBar.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        this.bookmarkView.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
        this.failureView.setVisibility(View.GONE);
        // Max elevation must cover the highest value the scale effect sets, which is 8 times the
        // base.
        this.cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);

        // Load cover and cover values into layout elements
        Bundle params = getArguments();
        if (params != null) {
            // Kept in a field so toggleBookmark and the save task work on this same object.
            this.cover = (Cover) params.getSerializable(CoverFragment.KEY_COVER);
            if (cover != null) {
                bindCover(cover);
            } else {
                hideContent();
            }
        }

        // Set notification when cover bookmark state changes
        if (this.changeReceiver == null
                && getActivity() != null
                && !getActivity().isFinishing()) {
            this.changeReceiver = new CoverChangedReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_cover_changed");
            getActivity().registerReceiver(changeReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (this.changeReceiver != null
                && getActivity() != null) {
            getActivity().unregisterReceiver(this.changeReceiver);
            this.changeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Binds a {@link Cover} to the {@link Fragment}.
     *
     * @param cover {@link Cover} to bind; can be null.
     */
    public void bindCover(Cover cover) {
        // Binding needs an attached, live host; otherwise the cover field is left unchanged.
        if (getActivity() == null
                || getActivity().isFinishing()
                || !isAdded()) return;
        this.cover = cover;
        // A null cover clears the page to the failure state.
        if (cover == null) {
            hideContent();
            return;
        }
        this.titleView.setText(cover.getDate());
        this.titleView.setVisibility(View.VISIBLE);

        if (cover.isBookmarked())
            this.bookmarkView.setImageResource(R.drawable.ic_bookmark_24);
        else
            this.bookmarkView.setImageResource(R.drawable.ic_bookmark_border_24);
        // The click listener toggles in place instead of removing the page.
        this.bookmarkView.setOnClickListener(new BookmarkClickListener(this));
        this.bookmarkView.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(cover.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        hideContent();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Reads the field at load time, so it reflects any later rebind.
                        Cover coverObj = cover;
                        BookmarkFragment frag = BookmarkFragment.this;
                        frag.shareButton.setVisibility(View.VISIBLE);
                        frag.progressBar.setVisibility(View.GONE);
                        frag.coverView.setOnClickListener(new ViewerOpenFragmentListener(frag, coverObj));
                        frag.shareButton.setOnClickListener(new ShareFragmentClickListener(frag, coverObj));
                        return false;
                    }
                })
                .into(this.coverView);
    }

    /** Hides the content, displaying a failure message. */
    public final void hideContent() {
        this.failureView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.bookmarkView.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);
    }

    /** Toggles the bookmark state for the current {@link Cover} displayed. */
    public final void toggleBookmark() {
        // Assumes a bound cover; calling it on an empty page throws.
        cover.setBookmarked(!cover.isBookmarked());
        if (cover.isBookmarked())
            this.bookmarkView.setImageResource(R.drawable.ic_bookmark_24);
        else
            this.bookmarkView.setImageResource(R.drawable.ic_bookmark_border_24);

        // Each toggle starts a new single-thread executor to write the cover off the main thread,
        // shut down once the write is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BookmarkSaveTask(this));
        executor.shutdown();
    }

    // region BaseCoverFragment implementation

    @Override
    public CardView getCardView() {
        return cardView;
    }

    // endregion

    // region DownloadListener implementation

    @Override
    public void onImageDownloaded(@Nullable Uri uri) {
        // The download may finish after the fragment has left its activity; then nothing is done,
        // including hiding the loading overlay.
        if (getActivity() != null
                && !getActivity().isFinishing()
                && isAdded()) {

            if (uri != null) {
                String shareMessage = getString(R.string.share_message,
                        this.titleView.getText(),
                        getString(R.string.official_name),
                        getString(R.string.app_name),
                        "com.tellavex.capas.valoreconomico");
                CommonUtils.shareImage(getActivity(),
                        getString(R.string.app_name),
                        shareMessage, null, uri);
            }

            // Hides the overlay shown by the share click even when the download failed.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideLoading();
            }
        }
    }

    // endregion

}
