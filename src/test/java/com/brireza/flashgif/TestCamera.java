package com.brireza.flashgif;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Robolectric's camera, whose takePicture hands over an empty byte array, handing over instead a
 * 64x48 JPEG of red, then blue, then red again..., or the bytes of nextPicture where a test sets
 * them.
 */
@Implements(Camera.class)
public class TestCamera extends ShadowCamera
{
    public static final int[] COLORS = {Color.RED, Color.BLUE};
    public static byte[] nextPicture;
    private static int taken;

    @RealObject
    private Camera camera;

    /**
     * A back camera (id 0) and a front camera (id 1), mounted as most phones have them.
     */
    public static void addCameras()
    {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        addCameraInfo(1, front);
        nextPicture = null;
        taken = 0;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
        Camera.PictureCallback jpeg)
    {
        byte[] data = nextPicture;
        if (data == null)
        {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[taken++ % COLORS.length]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            data = out.toByteArray();
        }
        jpeg.onPictureTaken(data, camera);
    }
}
