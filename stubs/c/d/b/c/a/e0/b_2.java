package c.d.b.c.a.e0;

import c.d.b.c.a.l;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The callback of an interstitial load.
 */
public abstract class b_2 {

    /** The load ended without an ad. */
    public void a(l error) {
    }

    /** The ad arrived. */
    public void b(Object ad) {
    }
}
