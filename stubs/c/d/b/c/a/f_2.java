package c.d.b.c.a;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * An interstitial's ad request and its builder.
 */
public final class f_2 {

    public f_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
