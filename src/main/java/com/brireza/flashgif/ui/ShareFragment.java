/*
 * Shows the taken pictures as a looping animation, with a seek bar for the frame delay and a
 * button that toggles a grey filter. It then encodes them into a GIF in the public Pictures folder
 * and sends it. The animation is a Runnable that reschedules itself on a handler from onResume
 * until onPause removes it. Every share button goes through makeGif, which snapshots the filter
 * and delay on the UI thread and writes the file in an AsyncTask. On success it either returns the
 * file as the activity's result, opens a chooser, or sends it to one package.
 */
package com.brireza.flashgif.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.brireza.flashgif.R;
import com.brireza.flashgif.manager.analytics.AnalyticsManager;
import com.google.inject.Inject;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ShareFragment extends RoboFragment
{
    /**
     * Package that btnShareGifOnMessenger sends to; resolveActivity checks it is installed before
     * sharing.
     */
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";
    private static final String GIF_TYPE = "image/gif";

    /**
     * Added to sbDelay's progress, so a frame is never shown for 0 ms.
     */
    private static final int MIN_DELAY_MS = 50;

    @Inject
    AnalyticsManager analyticsManager;

    @InjectView(R.id.activity_share_sb_delay)
    SeekBar sbDelay;

    @InjectView(R.id.activity_share_btn_share_gif_on_messenger)
    Button btnShareGifOnMessenger;

    @InjectView(R.id.activity_share_btn_share)
    Button btnShareGif;

    @InjectView(R.id.activity_share_btn_filter)
    Button btnFilter;

    @InjectView(R.id.activity_share_iv_preview)
    ImageView ivPreview;

    @InjectView(R.id.activity_share_btn_share_sms)
    Button btnShareGifSms;

    /**
     * Must hold at least one picture: showNextFrame indexes it modulo its size, and writeGif reads
     * index 0 for the GIF size.
     */
    private List<Bitmap> bitmapList;
    /**
     * Set only through newInstance. When true, the plain share button returns the GIF as the
     * activity's result instead of opening a chooser.
     */
    private boolean isPicking;
    private boolean isFiltered = false;
    /**
     * Index of the next picture the animation shows, wrapping to 0 after the last.
     */
    private int frame = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; showNextFrame runs there and
     * touches ivPreview.
     */
    private final Handler handler = new Handler();

    private final Runnable showNextFrame = new Runnable()
    {
        @Override
        public void run()
        {
            ivPreview.setImageBitmap(bitmapList.get(frame));
            // With three pictures, frame goes 0, 1, 2, 0 and so on. The delay is read afresh each
            // time, so moving sbDelay changes the next frame's timing.
            frame = (frame + 1) % bitmapList.size();
            handler.postDelayed(this, getDelay());
        }
    };

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public static ShareFragment newInstance(List<Bitmap> bitmapList, boolean isPicking)
    {
        ShareFragment fragment = new ShareFragment();
        fragment.bitmapList = bitmapList;
        fragment.isPicking = isPicking;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.activity_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        btnFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the preview is tinted here; makeGif copies isFiltered, so the GIF gets its
                // grey from writeGif's own conversion.
                isFiltered = !isFiltered;
                ColorMatrix grey = new ColorMatrix();
                // Saturation 0 turns the colour matrix into a greyscale one.
                grey.setSaturation(0);
                ivPreview.setColorFilter(isFiltered ? new ColorMatrixColorFilter(grey) : null);
            }
        });
        btnShareGif.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Labelled Pick when this screen was opened to pick a GIF, Share otherwise.
                analyticsManager.trackEvent("Share", isPicking ? "Pick" : "Share");
                // A null target means the result is returned when picking, or a chooser is opened
                // otherwise.
                makeGif(null);
            }
        });
        btnShareGifOnMessenger.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_SEND).setType(GIF_TYPE)
                    .setPackage(MESSENGER_PACKAGE);
                // resolveActivity is null when no activity in that package takes an image/gif
                // send. The null target then makes shareGifWith show the error.
                boolean installed = intent.resolveActivity(getActivity().getPackageManager()) != null;
                shareGifWith(installed ? MESSENGER_PACKAGE : null,
                    R.string.share_gif_no_messenger_error, "Messenger");
            }
        });
        btnShareGifSms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getDefaultSmsPackage returns null when no default SMS app is set, which
                // shareGifWith reports with the SMS error.
                shareGifWith(Telephony.Sms.getDefaultSmsPackage(getActivity()),
                    R.string.share_gif_no_sms_error, "SMS");
            }
        });
    }

    /**
     * Tracks the share and sends the GIF to targetPackage, or, where that app is missing (null),
     * says so with missingError.
     */
    private void shareGifWith(String targetPackage, int missingError, String action)
    {
        if (targetPackage == null)
        {
            Toast.makeText(getActivity(), missingError, Toast.LENGTH_SHORT).show();
            return;
        }
        analyticsManager.trackEvent("Share", action);
        makeGif(targetPackage);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        analyticsManager.trackFragment(this);
        // Starts the animation at once; onPause removes it, so the runnable stops rescheduling
        // itself while not resumed.
        handler.post(showNextFrame);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        handler.removeCallbacks(showNextFrame);
    }

    private int getDelay()
    {
        // For example, progress 0 gives 50 ms and progress 200 gives 250 ms.
        return MIN_DELAY_MS + sbDelay.getProgress();
    }

    /**
     * Writes the GIF off the UI thread, then sends it to targetPackage, or, when that is null, hands
     * it back as the result when picking and offers it to a share chooser otherwise.
     */
    private void makeGif(final String targetPackage)
    {
        // Indeterminate and not cancelable, so it stays until onPostExecute dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
            getString(R.string.gif_generation), true, false);
        // Read on the UI thread before the task starts, so the background work never touches
        // views. Later taps on the filter or seek bar do not change a GIF in progress.
        final boolean filtered = isFiltered;
        final int delay = getDelay();
        // A millisecond timestamp gives each GIF its own file name.
        final File file = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "flashgif_" + System.currentTimeMillis() + ".gif");

        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                try
                {
                    // The result of mkdirs is ignored. If the folder is still missing,
                    // FileOutputStream throws and the task reports false.
                    file.getParentFile().mkdirs();
                    writeGif(file, filtered, delay);
                    return true;
                }
                catch (IOException e)
                {
                    // A failed write only dismisses the dialog; nothing is shared.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean written)
            {
                progressDialog.dismiss();
                Activity activity = getActivity();
                // getActivity() is null if the fragment was detached while the GIF was being
                // written; nothing is started then.
                if (!written || activity == null)
                {
                    return;
                }

                Uri uri = Uri.fromFile(file);
                // Picking with no target hands the file URI back to the caller and closes the
                // screen.
                if (isPicking && targetPackage == null)
                {
                    activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
                    activity.finish();
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_SEND).setType(GIF_TYPE)
                    .putExtra(Intent.EXTRA_STREAM, uri);
                // With no target, a chooser lets the user pick an app; otherwise the intent goes
                // straight to targetPackage.
                if (targetPackage == null)
                {
                    startActivity(Intent.createChooser(intent, getString(R.string.share_gif_chooser_title)));
                }
                else
                {
                    startActivity(intent.setPackage(targetPackage));
                }
            }
        }.execute();
    }

    /**
     * Every picture in order, at the first one's size, each shown for delay ms, looping forever;
     * filtered pictures are turned to grey by their luminance.
     */
    private void writeGif(File file, boolean filtered, int delay) throws IOException
    {
        // The first picture sets the GIF size. Every picture is scaled to it, so pictures of
        // another shape are stretched.
        int width = bitmapList.get(0).getWidth();
        int height = bitmapList.get(0).getHeight();
        ImageOptions options = new ImageOptions().setDelay(delay, TimeUnit.MILLISECONDS);
        // One pixel buffer, reused for every frame.
        int[] pixels = new int[width * height];

        try (OutputStream outputStream = new FileOutputStream(file))
        {
            GifEncoder gifEncoder = new GifEncoder(outputStream, width, height, 0);
            for (Bitmap bitmap : bitmapList)
            {
                Bitmap.createScaledBitmap(bitmap, width, height, true)
                    .getPixels(pixels, 0, width, 0, 0, width, height);
                // The filtered check sits in the loop condition, so unfiltered frames skip the
                // loop entirely.
                for (int i = 0; filtered && i < pixels.length; i++)
                {
                    // Luminance weights red, green and blue by 299, 587 and 114 per thousand. Pure
                    // red 255 gives 299 × 255 / 1000 = 76, and 76 × 0x010101 = 0x4C4C4C.
                    int grey = (299 * ((pixels[i] >> 16) & 0xff) + 587 * ((pixels[i] >> 8) & 0xff)
                        + 114 * (pixels[i] & 0xff)) / 1000;
                    pixels[i] = grey * 0x010101;
                }
                gifEncoder.addImage(pixels, width, options);
            }
            // Writes the GIF's end; try-with-resources closes the stream afterwards.
            gifEncoder.finishEncoding();
        }
    }
}
