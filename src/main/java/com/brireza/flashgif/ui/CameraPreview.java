/*
 * A SurfaceView that shows a live camera preview, sized to the view's width. The constructor sets
 * the display orientation, caches the supported preview sizes and registers the view as its own
 * surface callback. onMeasure picks a preview size and derives the view height from that size's
 * aspect ratio. surfaceChanged then stops the camera, applies that size, attaches the surface and
 * restarts the preview, so it depends on onMeasure having set mPreviewSize first.
 */
package com.brireza.flashgif.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brireza.flashgif.utils.CameraUtils;

import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    private static final String TAG = "CameraPreview";

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private List<Camera.Size> mSupportedPreviewSizes;
    /**
     * Written only in onMeasure and read in both onMeasure and surfaceChanged.
     */
    private Camera.Size mPreviewSize;


    public CameraPreview(Activity activity, Camera camera, int cameraFacing)
    {
        super(activity);
        mCamera = camera;

        CameraUtils.setCameraDisplayOrientation(activity, cameraFacing, mCamera);

        mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        // With no surface yet there is nothing to attach the camera to, so the restart is skipped.
        if (mHolder.getSurface() == null)
            return;

        try
        {
            // stopPreview can throw when no preview has run yet. The exception is swallowed so the
            // restart below still happens.
            mCamera.stopPreview();
        }
        catch (Exception e)
        {
        }

        try
        {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        }
        catch (Exception e)
        {
            // Only logged at debug level, so a failed restart leaves the preview stopped with no
            // error raised to callers.
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // When the camera reports no sizes, the size chosen on an earlier measure is kept.
        if (mSupportedPreviewSizes != null)
        {
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
        }

        float previewRatio;
        // The ratio is always long side over short side, so it is at least 1 and the view comes
        // out taller than wide whatever the sensor orientation. For example, 640x480 gives 1.333,
        // and a width of 1080 becomes a height of 1439 after the int cast.
        if (mPreviewSize.height >= mPreviewSize.width)
        {
            previewRatio = (float) mPreviewSize.height / (float) mPreviewSize.width;
        }
        else
        {
            previewRatio = (float) mPreviewSize.width / (float) mPreviewSize.height;
        }

        // The height comes only from the width and the ratio, ignoring heightMeasureSpec, so it
        // can be larger than the parent allows.
        setMeasuredDimension(width, (int) (width * previewRatio));
    }

    /**
     * Picks the largest-area size that fits within w by h, e.g. 640x480 over 320x240 inside
     * 1080x1920. If nothing fits, the smallest size is taken; null only if the list is empty. On
     * equal area the earlier size wins.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h)
    {
        Camera.Size optimalSize = null;
        Camera.Size smallestSize = null;

        for (Camera.Size size : sizes)
        {
            if (size.width <= w && size.height <= h)
            {
                if (optimalSize == null
                    || size.width * size.height > optimalSize.width * optimalSize.height)
                {
                    optimalSize = size;
                }
            }
            if (smallestSize == null
                || size.width * size.height < smallestSize.width * smallestSize.height)
            {
                smallestSize = size;
            }
        }

        return optimalSize != null ? optimalSize : smallestSize;
    }
}
