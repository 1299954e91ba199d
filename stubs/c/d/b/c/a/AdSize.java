package c.d.b.c.a;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * A banner's size in dp.
 */
public final class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive size for the width: the standard banner height. */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
