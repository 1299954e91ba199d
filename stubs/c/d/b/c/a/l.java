package c.d.b.c.a;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * Why a load ended without an ad.
 */
public final class l {

    public final int code;
    public final String message;

    public l(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
