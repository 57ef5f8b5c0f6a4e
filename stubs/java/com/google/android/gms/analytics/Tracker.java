/* Stand-in for Google Analytics (an analytics service, not rebuilt here): hits are built and dropped. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
