/*
 * Event that carries captured bitmaps. MainActivity receives it and opens the share screen with
 * that list.
 */
package com.brireza.flashgif.event;

import android.graphics.Bitmap;

import java.util.List;

public class OnOpenShareFragmentEvent
{
    public List<Bitmap> bitmapList;

    public OnOpenShareFragmentEvent(List<Bitmap> bitmapList)
    {
        this.bitmapList = bitmapList;
    }
}
