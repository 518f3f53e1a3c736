/*
 * Drives the share screen end to end. Each test opens it through openShareScreen, which takes two
 * pictures. It then clicks the screen's buttons and checks the preview, the started intents, the
 * toasts or the activity result. The GIF is made off the UI thread, so waitFor alternates real
 * sleeps with main-looper idling until the started activity or the finish shows up. Written GIFs
 * are read back through javax.imageio to check frame count, size, colours, delay and the looping
 * extension. Preview timing is measured in looper time by nextFrameAfter.
 */
package com.brireza.flashgif.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.brireza.flashgif.FlashGifApplicationTest;
import com.brireza.flashgif.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareFragmentTest extends Screens
{
    /**
     * Starts the app, takes a red and then a blue picture (48x64 once turned upright) and opens
     * the share screen.
     */
    private ShareFragment openShareScreen(Intent intent)
    {
        // Passing true registers TestCamera's cameras, so the two capture clicks below each take a
        // picture.
        CameraFragment camera = start(intent, true);
        camera.ibCapture.performClick();
        camera.ibCapture.performClick();
        camera.ibNext.performClick();
        // Runs the queued work from the next click, so the share fragment is attached before it is
        // looked up by tag.
        idle();
        return (ShareFragment) controller.get().getSupportFragmentManager()
            .findFragmentByTag("ShareFragment");
    }

    /**
     * Runs the main looper until the GIF made off the UI thread has been handed on.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // At most 400 rounds of 25 ms, so a GIF that never arrives fails the test after about ten
        // seconds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
        {
            // The sleep gives the background thread time to work; idle then runs whatever that
            // thread posted to the main looper.
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent sharedIntent(ShareFragment fragment, int button) throws InterruptedException
    {
        fragment.getView().findViewById(button).performClick();
        // peek leaves the started intent queued, and the next line removes it.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static ImageReader readGif(Uri uri) throws Exception
    {
        // Opens the Uri's path as a local file, so this reads only Uris whose path names a file on
        // this file system.
        ImageInputStream input = ImageIO.createImageInputStream(new File(uri.getPath()));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(input);
        return reader;
    }

    /**
     * The first child named name of the frame's GIF metadata.
     */
    private static Element gifMetadata(ImageReader reader, int frame, String name) throws Exception
    {
        // javax_imageio_gif_image_1.0 is the JDK's native per-frame GIF metadata tree, which holds
        // children such as GraphicControlExtension and ApplicationExtension.
        return (Element) ((Element) reader.getImageMetadata(frame).getAsTree("javax_imageio_gif_image_1.0"))
            .getElementsByTagName(name).item(0);
    }

    private static String latestToast(int text)
    {
        // Only looks up the resource's text; callers compare it with ShadowToast's latest toast.
        return RuntimeEnvironment.getApplication().getString(text);
    }

    private static int shownColor(ShareFragment fragment)
    {
        Bitmap bitmap = ((BitmapDrawable) fragment.ivPreview.getDrawable()).getBitmap();
        // The centre pixel is enough to tell the red picture from the blue one.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Milliseconds until ivPreview shows another picture.
     */
    private static int nextFrameAfter(ShareFragment fragment)
    {
        int color = shownColor(fragment);
        int waited = 0;
        // Steps the looper clock 1 ms at a time. The cap of 1000 ends the loop if the picture
        // never changes, and that value then fails the caller's assertion.
        while (shownColor(fragment) == color && waited < 1000)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            waited++;
        }
        return waited;
    }

    @Test
    public void previewPlaysThePicturesInALoopEachForTheDelay()
    {
        ShareFragment fragment = openShareScreen(null);
        int first = shownColor(fragment);

        // The frame already waiting keeps the delay it was posted with; those after it take 50 + 300.
        fragment.sbDelay.setProgress(300);
        // Result ignored: this only waits out the frame that was posted before the delay changed.
        nextFrameAfter(fragment);
        assertEquals(350, nextFrameAfter(fragment));
        // Two changes after the start, with two pictures, the preview is back on the first one,
        // which shows it loops.
        assertEquals(first, shownColor(fragment));
        assertEquals(350, nextFrameAfter(fragment));
    }

    @Test
    public void shareWritesEveryPictureAtTheDelayLoopingAndOffersItToAChooser() throws Exception
    {
        ShareFragment fragment = openShareScreen(null);

        Intent chooser = sharedIntent(fragment, R.id.activity_share_btn_share);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        ImageReader gif = readGif((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(2, gif.getNumImages(true));
        BufferedImage first = gif.read(0);
        assertEquals(48, first.getWidth());
        assertEquals(64, first.getHeight());
        assertTrue(((first.getRGB(24, 32) >> 16) & 0xff) > 200);
        assertTrue((gif.read(1).getRGB(24, 32) & 0xff) > 200);
        // GIF delayTime counts hundredths of a second, so 20 means 200 ms per frame.
        assertEquals("20", gifMetadata(gif, 1, "GraphicControlExtension").getAttribute("delayTime"));
        // The NETSCAPE application extension is the block GIF viewers read the loop count from.
        assertEquals("NETSCAPE",
            gifMetadata(gif, 0, "ApplicationExtension").getAttribute("applicationID"));
    }

    @Test
    public void filterTurnsThePreviewAndTheGifGreyAndBack() throws Exception
    {
        ShareFragment fragment = openShareScreen(null);

        fragment.btnFilter.performClick();
        assertNotNull(fragment.ivPreview.getColorFilter());
        Intent send = sharedIntent(fragment, R.id.activity_share_btn_share)
            .getParcelableExtra(Intent.EXTRA_INTENT);
        int rgb = readGif((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).read(0).getRGB(24, 32);
        // Grey means red, green and blue are equal: red against blue here, and green against blue
        // below.
        assertEquals((rgb >> 16) & 0xff, rgb & 0xff);
        assertEquals((rgb >> 8) & 0xff, rgb & 0xff);

        fragment.btnFilter.performClick();
        assertNull(fragment.ivPreview.getColorFilter());
    }

    @Test
    public void messengerGetsTheGifWhereInstalledElseAMessageSaysSo() throws Exception
    {
        ShareFragment fragment = openShareScreen(null);

        fragment.btnShareGifOnMessenger.performClick();
        assertEquals(latestToast(R.string.share_gif_no_messenger_error), ShadowToast.getTextOfLatestToast());
        // With no matching app, the fragment only shows the toast and starts nothing.
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());

        ComponentName messenger = new ComponentName("com.facebook.orca", "com.facebook.orca.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/gif");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity in that package with an ACTION_SEND image/gif filter, so a
        // package-manager query for it now finds a match.
        shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(controller.get().getPackageManager()).addIntentFilterForActivity(messenger, filter);
        Intent send = sharedIntent(fragment, R.id.activity_share_btn_share_gif_on_messenger);
        assertEquals("com.facebook.orca", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void smsGetsTheGifInTheDefaultSmsAppElseAMessageSaysSo() throws Exception
    {
        ShareFragment fragment = openShareScreen(null);

        fragment.btnShareGifSms.performClick();
        assertEquals(latestToast(R.string.share_gif_no_sms_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());

        // Once ShadowSms reports a default SMS package, the same button targets that package
        // instead of showing the toast.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        Intent send = sharedIntent(fragment, R.id.activity_share_btn_share_sms);
        assertEquals("com.example.sms", send.getPackage());
        assertEquals("image/gif", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pickModeHandsTheGifBackAsTheResult() throws Exception
    {
        ShareFragment fragment = openShareScreen(new Intent(Intent.ACTION_PICK));

        fragment.btnShareGif.performClick();
        // In pick mode the GIF goes back as the activity result, so the test waits for the finish
        // rather than for a started activity.
        waitFor(() -> controller.get().isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(2, readGif(shadowOf(controller.get()).getResultIntent().getData()).getNumImages(true));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void shareScreenIsTrackedOnTheApplicationsTracker() throws Exception
    {
        openShareScreen(null);

        // The tracker's "&cd" entry holds the share screen's class name once the screen has
        // opened.
        assertEquals(ShareFragment.class.getCanonicalName(), FlashGifApplicationTest.tracker().get("&cd"));
    }
}
