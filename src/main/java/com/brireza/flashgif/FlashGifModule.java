/*
 * Guice module that binds the AnalyticsManager interface to AnalyticsManagerImpl. The Application
 * passed to the constructor is accepted but not stored.
 */
package com.brireza.flashgif;

import android.app.Application;

import com.brireza.flashgif.manager.analytics.AnalyticsManager;
import com.brireza.flashgif.manager.analytics.AnalyticsManagerImpl;
import com.google.inject.Binder;

public class FlashGifModule implements com.google.inject.Module
{
    public FlashGifModule(Application application)
    {

    }

    public void configure(Binder binder)
    {
        binder.bind(AnalyticsManager.class).to(AnalyticsManagerImpl.class);
    }
}
