package c.d.b.c.a.c0;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The listener told when initialization completes.
 */
public interface b_2 {
}
