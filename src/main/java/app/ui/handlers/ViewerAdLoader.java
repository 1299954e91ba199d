/*
 * Builds an adaptive banner ad for the cover viewer screen unless the activity is finishing,
 * replacing the container's contents with a fresh view stored on the activity. The width comes
 * from the container, or from the screen before layout, converted from pixels to
 * density-independent units. The view then receives a request built from zzbdp and zzbdq.
 */
package app.ui.handlers;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.zzbdp;
import com.google.android.gms.internal.ads.zzbdq;
import com.tellavex.capas.activities.CoverViewerActivity;
import com.tellavex.capas.valoreconomico.R;
import c.d.b.c.a.AdSize;
import c.d.b.c.a.BaseAdView;

public final class ViewerAdLoader
implements Runnable {
	public final CoverViewerActivity activity;
	
	public ViewerAdLoader(CoverViewerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final CoverViewerActivity host = activity;
		if (host.isFinishing())
			return;
		
		host.adView = new AdView(host);
		host.adView.setAdUnitId(host.getString(R.string.ad_id_banner_viewer));
		
		host.adContainer.removeAllViews();
		// Removing previous children first means repeated runs never stack ad views.
		host.adContainer.addView(host.adView);
		
		Display display = host.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		float density = outMetrics.density;
		float adWidthPixels = host.adContainer.getWidth();
		// An unmeasured container reports 0, so the display width is used.
		if (adWidthPixels == 0)
			adWidthPixels = outMetrics.widthPixels;
		// For example 1440 px at density 3.5 gives 411.4, truncated to 411.
		int adWidth = (int) (adWidthPixels / density);
		
		AdSize adSize = AdSize.a(host, adWidth);
		host.adView.setAdSize(adSize);
		
		BaseAdView adView = host.adView;
		zzbdp requestBuilder = new zzbdp();
		requestBuilder.zze("B3EEABB8EE11C2BE770B684D95219ECB");
		zzbdq adRequest = new zzbdq(requestBuilder, null);
		adView.a.zzg(adRequest);
	}
}
