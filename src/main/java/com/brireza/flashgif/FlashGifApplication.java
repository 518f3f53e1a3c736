/*
 * On startup, fills the application's own fields through RoboGuice, skipping views, then hands
 * itself to the analytics manager as its context.
 */
package com.brireza.flashgif;

import android.app.Application;

import com.brireza.flashgif.manager.analytics.AnalyticsManager;
import com.google.inject.Inject;

import roboguice.RoboGuice;

public class FlashGifApplication extends Application
{
    @Inject
    AnalyticsManager analyticsManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Injection has to come first, or analyticsManager is still null when init is called on
        // the next line.
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);
        analyticsManager.init(this);
    }
}
