/*
 * Base for the screen tests. start can first register TestCamera's cameras, then creates
 * MainActivity with the given intent, runs it through setup and returns the CameraFragment it
 * shows, looked up by tag. After every test, finish pauses, stops and destroys that same activity.
 * idle runs the main looper's queued work.
 */
package com.brireza.flashgif.ui;

import android.content.Intent;
import android.os.Looper;

import com.brireza.flashgif.TestCamera;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the manifest does, on TestCamera's cameras, and ends it after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestCamera.class)
public abstract class Screens
{
    protected ActivityController<MainActivity> controller;

    protected CameraFragment start(Intent intent, boolean withCameras)
    {
        if (withCameras)
        {
            TestCamera.addCameras();
        }
        // The intent may be null. Tests that open the share screen pass null for the normal launch
        // and an ACTION_PICK intent for pick mode.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return (CameraFragment) controller.get().getSupportFragmentManager()
            .findFragmentByTag("CameraFragment");
    }

    @After
    public void finish()
    {
        // controller is set only by start, so every test in a subclass must call start before it
        // ends.
        controller.pause().stop().destroy();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
