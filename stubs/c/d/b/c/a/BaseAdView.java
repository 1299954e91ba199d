package c.d.b.c.a;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.zzbdq;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * A banner: with no ad server every load ends without an ad, so it shows nothing.
 */
public class BaseAdView extends FrameLayout {

    public final Controller a = new Controller();
    public String adUnitId;
    public AdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads, pauses, resumes and destroys the banner. */
    public static final class Controller {

        public zzbdq request;
        public boolean paused;
        public boolean destroyed;

        /** Loads an ad: there is none to be had (no fill). */
        public void zzg(zzbdq request) {
            this.request = request;
        }

        public void zzh() {
            paused = true;
        }

        public void zzj() {
            paused = false;
        }

        public void zza() {
            destroyed = true;
        }
    }
}
