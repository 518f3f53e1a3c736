/*
 * Hosts the camera screen and replaces it with the share screen when captured bitmaps arrive over
 * EventBus. It records whether it was started with ACTION_PICK and passes that flag to the share
 * fragment. EventBus delivery and app-event logging are active only between onResume and onPause.
 */
package com.brireza.flashgif.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brireza.flashgif.R;
import com.brireza.flashgif.event.OnOpenShareFragmentEvent;
import com.facebook.appevents.AppEventsLogger;

import de.greenrobot.event.EventBus;

import roboguice.activity.RoboActionBarActivity;

public class MainActivity extends RoboActionBarActivity
{

    /**
     * Not saved in instance state; onCreate recomputes it from the launch intent each time.
     */
    private boolean isPicking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Intent.ACTION_PICK.equals(getIntent().getAction()))
        {
            isPicking = true;
        }

        // After recreation, for example on rotation, the fragment manager restores the tagged
        // CameraFragment, so a new one is added only when none is found.
        if (getSupportFragmentManager().findFragmentByTag("CameraFragment") == null)
        {
            getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.activity_main_fl_container, CameraFragment.newInstance(),
                    "CameraFragment")
                .commit();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        AppEventsLogger.activateApp(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        AppEventsLogger.deactivateApp(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by method name and parameter type, only while the activity is
     * registered, that is, resumed. The back stack entry lets Back return to the camera screen,
     * and the last two animations play on that pop.
     */
    public void onEvent(OnOpenShareFragmentEvent event)
    {
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.activity_main_fl_container,
                ShareFragment.newInstance(event.bitmapList, isPicking), "ShareFragment")
            .addToBackStack(null)
            .commit();
    }
}
