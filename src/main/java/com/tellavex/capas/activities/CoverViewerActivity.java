/*
 * Shows one cover image in a zoomable PhotoView, with a banner ad and a share action. The cover
 * arrives as an intent extra set by launch and is read in setContentLayout, before BaseActivity
 * calls initViews and setupContent. setupContent shows an error and reports it when the cover is
 * missing. Otherwise it titles the screen with the cover date and has Glide load the cover URL
 * into the PhotoView while a progress bar shows. Sharing shows the loading dialog, runs an
 * ImageDownloadTask on the cover URL and gets the result back in onImageDownloaded.
 */
package com.tellavex.capas.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.shared.services.crash.CrashReporter;
import app.shared.util.common.CommonUtils;
import app.ui.handlers.ViewerAdLoader;
import app.covers.task.ImageDownloadTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;
import com.tellavex.capas.persistence.models.Cover;
import com.tellavex.capas.valoreconomico.R;

public class CoverViewerActivity extends BaseActivity implements ImageDownloadTask.DownloadListener {

    public final static int defaultFlags = 0;

    public AdView        adView;
    public PhotoView     photoView;
    public ProgressBar   progressBar;
    public FrameLayout   adContainer;
    public Cover cover;

    /**
     * The cover goes under the key_cover extra and is read back with getSerializableExtra under
     * that same key in setContentLayout.
     */
    public static void launch(final Context context, final Cover cover) {
        final Intent intent = new Intent(context, CoverViewerActivity.class);
        intent.putExtra("key_cover", cover);
        context.startActivity(intent);
    }

    @Override
    public void onImageDownloaded(Uri uri) {
        // A result that arrives once the activity is finishing is dropped, together with the
        // hideLoading call. A null uri skips sharing but still hides the loading dialog.
        if (!isFinishing()) {
            if (uri != null) {
                // The share text is formatted from the cover date, the official name, the app name
                // and the package name string, in that order.
                final String shareMessage = getString(R.string.share_message, cover.getDate(),
                        getString(R.string.official_name),
                        getString(R.string.app_name),
						"com.tellavex.capas.valoreconomico");

                CommonUtils.shareImage(this, getString(R.string.app_name), shareMessage, null, uri);
            }

            hideLoading();
        }
    }

    @Override
    public void initViews() {
        photoView = findViewById(R.id.actCoverViewer_viewPhoto);
        progressBar = findViewById(R.id.actCoverViewer_progressBar);
        adContainer = findViewById(R.id.actCoverViewer_viewAdContainer);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cover_viewer);
        // The cover is read here, not in setupContent, because this hook runs first; setupContent
        // then finds it set, or null if the extra was absent.
        cover = (Cover) getIntent().getSerializableExtra("key_cover");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.cover_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            showLoading();
            // The task gets this activity, which implements ImageDownloadTask.DownloadListener,
            // and the cover URL. onImageDownloaded is where the loading dialog shown above is
            // hidden again.
            new ImageDownloadTask(this, cover.getUrl()).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupContent() {
        // Without a cover, a message is shown, the problem is logged and recorded as an exception,
        // and the rest of setup is skipped, so no title, ad or image load happens.
        if (cover == null) {
            CommonUtils.showMessage(this, getString(R.string.message_load_cover_failed), true);

            // report the missing cover
            CrashReporter.getInstance().log("cover is null");
            CrashReporter.getInstance().recordException(new IllegalArgumentException("cover is null"));
            return;
        }

        enableHomeButton();
        setTitle(getString(R.string.title_cover_viewer, cover.getDate()));
        adContainer.post(new ViewerAdLoader(this));

        // download and show image
        progressBar.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(cover.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false from either callback lets Glide carry on with its
                        // default handling: it sets the image, or the error state, on the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.showMessage(CoverViewerActivity.this, getString(R.string.message_load_cover_from_date_failed, cover.getDate()), true);
                        return false;
                    }
                })
                .into(photoView);
    }

    @Override
    public void onResume() {
        super.onResume();
		// adView is used only after it has been set; until then each of these lifecycle calls
		// skips it.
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
