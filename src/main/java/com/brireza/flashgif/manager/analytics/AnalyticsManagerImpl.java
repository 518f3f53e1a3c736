/*
 * Analytics backed by Google Analytics. init creates a single Tracker from the global_tracker XML
 * config and turns on advertising-ID collection, and every track method then sends a hit through
 * that tracker. Calling a track method before init throws a NullPointerException. Screen views
 * first set the tracker's screen name, which stays set for later hits. The event overloads add
 * label, then value, to the same builder.
 */
package com.brireza.flashgif.manager.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.brireza.flashgif.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Singleton;

/**
 * One shared instance, so the tracker created during the application's init is the same one every
 * injected user sends through.
 */
@Singleton
public class AnalyticsManagerImpl implements AnalyticsManager
{
    private Tracker tracker;

    @Override
    public void init(Context context)
    {
        tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        tracker.enableAdvertisingIdCollection(true);
    }

    @Override
    public void trackActivity(Activity activity)
    {
        // getCanonicalName returns null for anonymous and local classes, so such screens are
        // reported without a name.
        tracker.setScreenName(activity.getClass().getCanonicalName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void trackFragment(Fragment fragment)
    {
        tracker.setScreenName(fragment.getClass().getCanonicalName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void trackEvent(String category, String action)
    {
        tracker.send(new HitBuilders.EventBuilder(category, action).build());
    }

    @Override
    public void trackEvent(String category, String action, String label)
    {
        tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }

    @Override
    public void trackEvent(String category, String action, String label, long value)
    {
        tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label)
            .setValue(value).build());
    }
}
