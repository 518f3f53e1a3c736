/*
 * Robolectric tests of app start. The first checks that the application gets one injected
 * analytics manager whose tracker carries the expected id. The second checks that the main
 * activity is on the event bus only while resumed and holds a single camera fragment after
 * recreation. tracker() reads the manager's private field by reflection, so renaming that field
 * breaks it.
 */
package com.brireza.flashgif;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brireza.flashgif.manager.analytics.AnalyticsManager;
import com.brireza.flashgif.manager.analytics.AnalyticsManagerImpl;
import com.brireza.flashgif.ui.CameraFragment;
import com.brireza.flashgif.ui.MainActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlashGifApplicationTest
{
    /**
     * The tracker that init made, read from AnalyticsManagerImpl.
     */
    public static Tracker tracker() throws Exception
    {
        FlashGifApplication application = (FlashGifApplication) RuntimeEnvironment.getApplication();
        Field field = AnalyticsManagerImpl.class.getDeclaredField("tracker");
        field.setAccessible(true);
        return (Tracker) field.get(application.analyticsManager);
    }

    @Test
    public void startInjectsOneAnalyticsManagerWhoseTrackerIsMadeFromGlobalTracker() throws Exception
    {
        FlashGifApplication application = (FlashGifApplication) RuntimeEnvironment.getApplication();

        assertTrue(application.analyticsManager instanceof AnalyticsManagerImpl);
        // assertSame shows the injector hands back the very instance stored in the application's
        // field.
        assertSame(application.analyticsManager,
            RoboGuice.getInjector(application).getInstance(AnalyticsManager.class));
        // "&tid" is the tracker's id parameter.
        assertEquals("UA-00000000-1", tracker().get("&tid"));
    }

    @Test
    public void mainScreenShowsOneCameraFragmentAndIsOnTheEventBusOnlyWhileResumed()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
            .setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        assertTrue(FacebookSdk.isInitialized());

        // Recreating must not add a second fragment on top of the restored one.
        controller.recreate();
        FragmentManager fragmentManager = controller.get().getSupportFragmentManager();
        int fragments = 0;
        // getFragments can hold null entries for removed fragments, so only non-null ones are
        // counted.
        for (Fragment fragment : fragmentManager.getFragments())
        {
            fragments += fragment == null ? 0 : 1;
        }
        assertEquals(1, fragments);
        assertTrue(fragmentManager.findFragmentById(R.id.activity_main_fl_container)
            instanceof CameraFragment);

        // After pause the activity must be off the bus.
        controller.pause();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        controller.stop().destroy();
    }
}
