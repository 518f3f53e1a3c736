/*
 * Stand-in for the SwipeLayout of com.daimajia.swipe:library, which no registry here serves. It has
 * only what the app calls: a FrameLayout whose last child, the surface, is dragged from the set edge
 * to show its first child, the bottom view (LayDown: the bottom view stays in place under the
 * surface; PullOut: it follows the surface in from the edge).
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout
{
    public enum ShowMode
    {
        LayDown, PullOut
    }

    public enum DragEdge
    {
        Left, Right, Top, Bottom
    }

    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downOffset;

    public SwipeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode)
    {
        this.showMode = showMode;
    }

    public void setDragEdge(DragEdge dragEdge)
    {
        this.dragEdge = dragEdge;
    }

    private boolean isVertical()
    {
        return dragEdge == DragEdge.Top || dragEdge == DragEdge.Bottom;
    }

    /**
     * +1 when the surface moves right or down to open, -1 when it moves left or up.
     */
    private int direction()
    {
        return dragEdge == DragEdge.Left || dragEdge == DragEdge.Top ? 1 : -1;
    }

    private View surface()
    {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomSize()
    {
        View bottom = getChildAt(0);
        return isVertical() ? bottom.getHeight() : bottom.getWidth();
    }

    private float offset()
    {
        return isVertical() ? surface().getTranslationY() : surface().getTranslationX();
    }

    /**
     * Moves the surface by offset along the drag axis, kept between closed and fully open.
     */
    private void setOffset(float offset)
    {
        int size = bottomSize();
        offset = direction() * Math.max(0, Math.min(size, direction() * offset));
        float bottomOffset = showMode == ShowMode.PullOut ? offset - direction() * size : 0;
        if (isVertical())
        {
            surface().setTranslationY(offset);
            getChildAt(0).setTranslationY(bottomOffset);
        }
        else
        {
            surface().setTranslationX(offset);
            getChildAt(0).setTranslationX(bottomOffset);
        }
    }

    private void startDrag(MotionEvent event)
    {
        downX = event.getX();
        downY = event.getY();
        downOffset = offset();
    }

    private float along(MotionEvent event)
    {
        return isVertical() ? event.getY() - downY : event.getX() - downX;
    }

    private float across(MotionEvent event)
    {
        return isVertical() ? event.getX() - downX : event.getY() - downY;
    }

    /**
     * While closed, the surface takes every touch, so nothing under it can be tapped. While open,
     * the touches are taken over once they move along the drag axis more than across it, so a tap
     * still reaches the bottom view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            startDrag(event);
            return offset() == 0;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
            && Math.abs(along(event)) > touchSlop && Math.abs(along(event)) > Math.abs(across(event)))
        {
            getParent().requestDisallowInterceptTouchEvent(true);
            setOffset(downOffset + along(event));
            return true;
        }
        return false;
    }

    /**
     * The surface follows the finger; on release it opens fully past half the bottom view's size
     * and closes otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already started the drag.
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(downOffset + along(event));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOffset(Math.abs(offset()) * 2 > bottomSize() ? direction() * bottomSize() : 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
