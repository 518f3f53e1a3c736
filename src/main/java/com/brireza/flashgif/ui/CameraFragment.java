/*
 * Runs the capture screen: it shows a live camera preview, decodes each shot into a small upright
 * bitmap, appends it to a horizontal strip, and hands the collected pictures to the share screen
 * over the event bus. One camera is held at a time. It is opened in onResume and released in
 * onPause, and the toggle releases the current camera before opening the other facing. bitmapList
 * is the shared state: the strip's adapter is built over it, the placeholder shows only while it
 * is empty, and Next posts the list itself rather than a copy.
 */
package com.brireza.flashgif.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brireza.flashgif.R;
import com.brireza.flashgif.event.OnDeletePictureInPreviewEvent;
import com.brireza.flashgif.event.OnOpenShareFragmentEvent;
import com.brireza.flashgif.utils.CameraUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class CameraFragment extends RoboFragment
{
    /**
     * Pictures are decoded at no more than this many pixels on their long side, so that several fit
     * in memory and the GIF stays quick to make.
     */
    private static final int PICTURE_MAX_SIZE = 480;

    @InjectView(R.id.activity_camera_btn_capture)
    ImageButton ibCapture;

    @InjectView(R.id.activity_camera_ib_restart)
    ImageButton ibRestart;

    @InjectView(R.id.activity_camera_fl_preview)
    FrameLayout flPreview;

    @InjectView(R.id.activity_camera_ll_main_container)
    LinearLayout flMainContainer;

    @InjectView(R.id.activity_camera_ib_next)
    ImageButton ibNext;

    @InjectView(R.id.activity_camera_ll_placeholder_container)
    LinearLayout llPlaceholderContainer;

    @InjectView(R.id.activity_camera_toolbar_rv_pictures)
    RecyclerView rvPictures;

    @InjectView(R.id.activity_camera_ib_toggle_camera)
    ImageButton ibToggleCamera;

    // Kept by the fragment, so the pictures outlive its view while the share screen is shown.
    private final List<Bitmap> bitmapList = new ArrayList<>();
    private PicturesAdapter picturesAdapter;
    /**
     * Null whenever no camera is open; takePicture checks it, so capture is inert then.
     */
    private Camera camera;
    /**
     * Starts at the back camera; the toggle button flips it before reopening.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static CameraFragment newInstance()
    {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.activity_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Built after super.onViewCreated, where RoboFragment fills the @InjectView fields. The
        // adapter is given bitmapList, so a view rebuilt after the share screen shows the pictures
        // already taken.
        picturesAdapter = new PicturesAdapter(getActivity(), bitmapList);
        rvPictures.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvPictures.setAdapter(picturesAdapter);
        // The list may already hold pictures when the view is rebuilt, so the placeholder is set
        // from it rather than assumed visible.
        updatePlaceholder();

        ibCapture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                takePicture();
            }
        });
        ibRestart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                picturesAdapter.removeAllItems();
            }
        });
        ibToggleCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Releasing first keeps only one camera held and removes the old preview before
                // openCamera adds the new one. If the other facing has no camera, the error shows
                // and capture stays inert.
                releaseCamera();
                cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
            }
        });
        ibNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The share screen needs at least one picture: it cycles frames modulo the list
                // size and reads the first picture for the GIF size.
                if (!bitmapList.isEmpty())
                {
                    EventBus.getDefault().post(new OnOpenShareFragmentEvent(bitmapList));
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so onEvent is delivered only while resumed.
        EventBus.getDefault().register(this);
        // Reopened on every resume because onPause releases the camera for other apps.
        openCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EventBus.getDefault().unregister(this);
        releaseCamera();
    }

    public void onEvent(OnDeletePictureInPreviewEvent event)
    {
        // Refreshes the placeholder after a picture is deleted from the strip, so it reappears
        // when the last one goes.
        updatePlaceholder();
    }

    private void updatePlaceholder()
    {
        llPlaceholderContainer.setVisibility(bitmapList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the first camera of the current facing and shows its preview; where there is none, or
     * it can't be opened, an error is shown and capture does nothing.
     */
    private void openCamera()
    {
        int cameraId = CameraUtils.findCameraId(cameraFacing);
        try
        {
            // A negative id means no camera of this facing. Camera.open throws a RuntimeException
            // when the camera is in use or cannot be connected. Both cases leave camera null and
            // show the error.
            camera = cameraId < 0 ? null : Camera.open(cameraId);
        }
        catch (RuntimeException e)
        {
            camera = null;
        }

        if (camera == null)
        {
            Toast.makeText(getActivity(), R.string.camera_activity_no_camera_error, Toast.LENGTH_LONG)
                .show();
            return;
        }
        // The preview is flPreview's only child; releaseCamera removes it, so a resume or toggle
        // adds its new preview to an empty container.
        flPreview.addView(new CameraPreview(getActivity(), camera, cameraFacing));
    }

    private void releaseCamera()
    {
        flPreview.removeAllViews();
        if (camera != null)
        {
            camera.release();
            // Nulled so capture is ignored until a camera is opened again.
            camera = null;
        }
    }

    private void takePicture()
    {
        if (camera == null)
        {
            return;
        }

        // Only the JPEG callback is passed; shutter and raw are null.
        camera.takePicture(null, null, new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                Bitmap bitmap = decodePicture(data);
                if (bitmap != null)
                {
                    // Appends at the end; scrolling to size() - 1 then brings the newest picture
                    // into view.
                    picturesAdapter.addItem(bitmapList.size(), bitmap);
                    rvPictures.scrollToPosition(bitmapList.size() - 1);
                    updatePlaceholder();
                }
                // The camera stops its preview to take a picture, so it is restarted here even
                // when decoding failed, or the preview would stay frozen.
                camera.startPreview();
            }
        });
    }

    /**
     * Decodes the JPEG at no more than PICTURE_MAX_SIZE on its long side, turned and, for the front
     * camera, mirrored as the preview shows it. Returns null for data that does not decode.
     */
    private Bitmap decodePicture(byte[] data)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Data that is not an image leaves the size non-positive, as with the three bytes in the
        // tests, so nothing is added.
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return null;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For 1920x1080: 1920 > 480, then 960 >
        // 480 at 2, then 480 at 4, which stops, so it decodes at 480x270. A 64x48 picture keeps a
        // size of 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > PICTURE_MAX_SIZE)
        {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null)
        {
            return null;
        }

        Matrix matrix = new Matrix();
        // Rotation comes first, then the mirror, so a front picture matches the mirrored preview.
        // With the back camera at 90 degrees and the screen unturned, 64x48 becomes 48x64.
        matrix.postRotate(CameraUtils.getPictureRotation(getActivity(), cameraFacing));
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            matrix.postScale(-1, 1);
        }
        // Filtering smooths the turned pixels; the result is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
