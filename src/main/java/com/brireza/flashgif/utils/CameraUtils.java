package com.brireza.flashgif.utils;

import android.app.Activity;
import android.hardware.Camera;

public class CameraUtils
{
    /**
     * Returns the id of the first camera of that facing, or -1 if there is none.
     */
    public static int findCameraId(int cameraFacing)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Degrees to turn a picture of the camera of that facing clockwise so that it stands upright on
     * the screen as it is rotated now: the camera's own orientation less the screen's rotation,
     * added instead for the front camera, whose picture is also mirrored.
     */
    public static int getPictureRotation(Activity activity, int cameraFacing)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findCameraId(cameraFacing), info);
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;

        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Turns the preview upright; the front camera's preview is mirrored, so its turn is reversed.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraFacing, Camera camera)
    {
        int result = getPictureRotation(activity, cameraFacing);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            result = (360 - result) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
