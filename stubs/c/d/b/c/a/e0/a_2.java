package c.d.b.c.a.e0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.c.a.f_2;
import c.d.b.c.a.l;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * An interstitial ad: a load answers "no fill" on the main thread, as the SDK does when it has no
 * ad, unless a test has handed in the ad the next load delivers.
 */
public abstract class a_2 {

    /** The ad that the next load delivers; only a test sets it. */
    public static a_2 nextAd;

    public static void a(Context context, String adUnitId, f_2 request, final b_2 callback) {
        final a_2 ad = nextAd;
        nextAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) callback.b(ad);
                else callback.a(new l(3, "No fill."));
            }
        });
    }

    public abstract void show(Activity activity);
}
