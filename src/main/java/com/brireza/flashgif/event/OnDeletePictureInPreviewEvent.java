/*
 * Event that carries the list position of a picture deleted from the preview.
 */
package com.brireza.flashgif.event;

public class OnDeletePictureInPreviewEvent
{
    public int position;

    public OnDeletePictureInPreviewEvent(int position)
    {
        this.position = position;
    }
}
