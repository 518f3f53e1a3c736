/*
 * Robolectric tests of the capture screen, run on the CameraFragment that Screens starts. They
 * cover preview and camera choice, capture into the strip, deletion by dragging a cell, restart,
 * toggle, and opening the share screen. They also cover CameraUtils' rotation maths and the size
 * CameraPreview picks. Pictures come from TestCamera, which hands over 64x48 JPEGs alternating red
 * and blue unless nextPicture is set. The helpers read the strip through its adapter and view
 * holders.
 */
package com.brireza.flashgif.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.brireza.flashgif.R;
import com.brireza.flashgif.TestCamera;
import com.brireza.flashgif.utils.CameraUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraFragmentTest extends Screens
{
    private static PicturesAdapter.ViewHolder cell(CameraFragment fragment, int position)
    {
        // Lets pending work run so the RecyclerView lays out; a position that is not laid out has
        // no holder.
        idle();
        return (PicturesAdapter.ViewHolder) fragment.rvPictures
            .findViewHolderForAdapterPosition(position);
    }

    private static int pictures(CameraFragment fragment)
    {
        return fragment.rvPictures.getAdapter().getItemCount();
    }

    private static void assertStrip(CameraFragment fragment, int count)
    {
        assertEquals(count, pictures(fragment));
        // The placeholder must be visible exactly when the strip is empty.
        assertEquals(count == 0 ? View.VISIBLE : View.GONE,
            fragment.llPlaceholderContainer.getVisibility());
    }

    @Test
    public void previewShowsTheBackCameraUpright()
    {
        CameraFragment fragment = start(null, true);

        assertTrue(fragment.flPreview.getChildAt(0) instanceof CameraPreview);
        // Id 0 is the back camera added by TestCamera.addCameras.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        idle();
        // The preview's height is 4/3 of its container's width, the portrait height of a 4:3 size.
        assertEquals(fragment.flPreview.getWidth() * 4 / 3,
            fragment.flPreview.getChildAt(0).getMeasuredHeight());
    }

    @Test
    public void noCameraShowsTheErrorAndCaptureDoesNothing()
    {
        CameraFragment fragment = start(null, false);

        assertEquals(RuntimeEnvironment.getApplication()
            .getString(R.string.camera_activity_no_camera_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, fragment.flPreview.getChildCount());
        // With camera null, capture returns at once.
        fragment.ibCapture.performClick();
        assertStrip(fragment, 0);
    }

    @Test
    public void captureAddsTheUprightPictureAtTheEndOfTheStrip()
    {
        CameraFragment fragment = start(null, true);
        assertStrip(fragment, 0);

        fragment.ibCapture.performClick();
        // TestCamera hands over red first, then blue, so position 1 holds the blue picture.
        fragment.ibCapture.performClick();

        assertStrip(fragment, 2);
        // The 64x48 picture of the back camera, turned by 90 degrees and shown at half size.
        Bitmap shown = ((BitmapDrawable) cell(fragment, 1).ivPicture.getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(32, shown.getHeight());
        // Checks the centre of the 24x32 bitmap; a bound of 200 rather than 255 allows for JPEG
        // loss.
        assertTrue(Color.blue(shown.getPixel(12, 16)) > 200);
    }

    @Test
    public void dataThatDoesNotDecodeAddsNothing()
    {
        CameraFragment fragment = start(null, true);
        // Three bytes are no image, so decodePicture returns null before anything is added.
        TestCamera.nextPicture = new byte[]{1, 2, 3};

        fragment.ibCapture.performClick();

        assertStrip(fragment, 0);
    }

    @Test
    public void draggingACellUpShowsDeleteWhichRemovesThePicture()
    {
        CameraFragment fragment = start(null, true);
        fragment.ibCapture.performClick();
        PicturesAdapter.ViewHolder cell = cell(fragment, 0);
        int height = cell.slContainer.getHeight();
        int deleteHeight = cell.ibDelete.getHeight();

        long time = SystemClock.uptimeMillis();
        // The touch starts 5 px above the cell's bottom and moves up 35 px before release.
        cell.slContainer.dispatchTouchEvent(
            MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, height - 5, 0));
        cell.slContainer.dispatchTouchEvent(
            MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, height - 40, 0));
        cell.slContainer.dispatchTouchEvent(
            MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, height - 40, 0));

        // The picture must end raised by exactly the delete button's height.
        assertEquals(-deleteHeight, cell.ivPicture.getTranslationY(), 0);
        cell.ibDelete.performClick();
        assertStrip(fragment, 0);
    }

    @Test
    public void restartRemovesEveryPicture()
    {
        CameraFragment fragment = start(null, true);
        fragment.ibCapture.performClick();
        fragment.ibCapture.performClick();

        fragment.ibRestart.performClick();

        assertStrip(fragment, 0);
    }

    @Test
    public void toggleSwitchesBetweenTheCamerasWithANewPreview()
    {
        CameraFragment fragment = start(null, true);
        View backPreview = fragment.flPreview.getChildAt(0);

        fragment.ibToggleCamera.performClick();
        // Id 1 is the front camera.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, fragment.flPreview.getChildCount());
        // The old preview is removed and a new one added, so the container still has one child.
        assertNotSame(backPreview, fragment.flPreview.getChildAt(0));

        fragment.ibToggleCamera.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void nextOpensTheShareScreenOnlyWithPicturesAndBackKeepsThem()
    {
        CameraFragment fragment = start(null, true);
        fragment.ibNext.performClick();
        idle();
        // With an empty strip, Next does nothing.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ShareFragment"));

        fragment.ibCapture.performClick();
        fragment.ibNext.performClick();
        idle();
        assertTrue(controller.get().getSupportFragmentManager()
            .findFragmentById(R.id.activity_main_fl_container) instanceof ShareFragment);

        // Back returns to the camera screen, whose list outlived its view, so the one picture is
        // still in the strip.
        controller.get().onBackPressed();
        idle();
        assertStrip(fragment, 1);
    }

    @Test
    public void cameraUtilsTurnsPreviewAndPictureByTheCameraLessTheScreenRotation()
    {
        Activity activity = start(null, true).getActivity();
        // Gives setCameraDisplayOrientation an open front camera.
        Camera camera = Camera.open(1);

        // The back camera is mounted at 90 degrees, the front one at 270 and mirrored.
        assertEquals(90, CameraUtils.getPictureRotation(activity, CAMERA_FACING_BACK));
        // Front with the screen at rotation 0: (270 + 0) % 360 = 270.
        assertEquals(270, CameraUtils.getPictureRotation(activity, CAMERA_FACING_FRONT));
        CameraUtils.setCameraDisplayOrientation(activity, CAMERA_FACING_FRONT, camera);
        // The mirrored front camera's preview turn is (360 - 270) % 360 = 90.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        // Robolectric's setDisplayOrientation also overwrites the camera's own orientation.
        TestCamera.addCameras();
        // Rotation 90 adds 90 degrees: back gives (90 - 90 + 360) % 360 = 0, front gives (270 +
        // 90) % 360 = 0.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(0, CameraUtils.getPictureRotation(activity, CAMERA_FACING_BACK));
        assertEquals(0, CameraUtils.getPictureRotation(activity, CAMERA_FACING_FRONT));
    }

    @Test
    public void cameraPreviewTakesTheLargestSizeThatFitsAndAPortraitHeight()
    {
        CameraFragment fragment = start(null, true);
        CameraPreview preview = new CameraPreview(fragment.getActivity(), Camera.open(0),
            CAMERA_FACING_BACK);

        // 640x480 fits; the height is the width times 640 / 480.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // 1080 × 640 / 480 = 1440.
        assertEquals(1440, preview.getMeasuredHeight());

        // Only 320x240 fits, which gives the same ratio.
        preview.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // 400 × 640 / 480 = 533.3, truncated to 533.
        assertEquals(533, preview.getMeasuredHeight());

        // Nothing fits: the smallest size, 320x240, is taken.
        preview.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 100 × 640 / 480 = 133.3, truncated to 133.
        assertEquals(133, preview.getMeasuredHeight());
    }
}
