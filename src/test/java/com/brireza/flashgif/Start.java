package com.brireza.flashgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brireza.flashgif.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: gives the phone a back and a front camera, starts the launcher
 * MainActivity (Robolectric first creates the application, with the manifest's permissions granted:
 * InstalledApplication) and saves the screen to target/screenshot.png.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        TestCamera.addCameras();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
            Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
