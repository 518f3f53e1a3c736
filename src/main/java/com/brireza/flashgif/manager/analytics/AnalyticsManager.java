/*
 * Analytics contract. The implementation needs init to run before any method that tracks screen
 * views of activities or fragments, or events with an optional label and value.
 */
package com.brireza.flashgif.manager.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public interface AnalyticsManager
{
    void init(Context context);

    void trackActivity(Activity activity);

    void trackFragment(Fragment fragment);

    void trackEvent(String category, String action);

    void trackEvent(String category, String action, String label);

    void trackEvent(String category, String action, String label, long value);
}
