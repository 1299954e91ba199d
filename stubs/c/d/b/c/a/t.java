package c.d.b.c.a;

import java.util.List;

/**
 * Stand-in for the mobile ads SDK (not served here), under the names the app calls: there is no ad server.
 * The request configuration: content ratings and the test devices.
 */
public final class t {

    public final int childDirected;
    public final int underAgeOfConsent;
    public final String maxContentRating;
    public final List<String> testDeviceIds;

    public t(int childDirected, int underAgeOfConsent, String maxContentRating, List<String> testDeviceIds) {
        this.childDirected = childDirected;
        this.underAgeOfConsent = underAgeOfConsent;
        this.maxContentRating = maxContentRating;
        this.testDeviceIds = testDeviceIds;
    }
}
