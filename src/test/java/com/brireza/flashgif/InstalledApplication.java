package com.brireza.flashgif;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * FlashGifApplication as a phone starts it once installed: an app that targets SDK 22 holds the
 * manifest's permissions from its installation on, so they are granted before it starts. Named in
 * robolectric.properties.
 */
public class InstalledApplication extends FlashGifApplication
{
    @Override
    public void onCreate()
    {
        shadowOf(this).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onCreate();
    }
}
