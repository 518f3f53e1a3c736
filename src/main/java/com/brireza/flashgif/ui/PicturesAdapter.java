package com.brireza.flashgif.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brireza.flashgif.R;
import com.brireza.flashgif.event.OnDeletePictureInPreviewEvent;
import com.daimajia.swipe.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import roboguice.RoboGuice;

public class PicturesAdapter extends RecyclerView.Adapter<PicturesAdapter.ViewHolder>
{
    // Provide a suitable constructor (depends on the kind of dataset)
    public PicturesAdapter(Context context, List<Bitmap> bitmapList)
    {
        // Keeps the caller's list itself, so removals and inserts here change it too.
        this.bitmapList = bitmapList;
        RoboGuice.getInjector(context).injectMembers(this);
    }

    // Provide a reference to the views for each data items
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public SwipeLayout slContainer;
        public ImageView ivPicture;
        public ImageButton ibDelete;

        public ViewHolder(View view)
        {
            super(view);
            slContainer = (SwipeLayout) view.findViewById(R.id.cell_picture_sl_container);
            ivPicture = (ImageView) view.findViewById(R.id.cell_picture_iv_picture);
            ibDelete = (ImageButton) view.findViewById(R.id.cell_picture_ib_delete);

            // The delete button lies under the picture and is revealed by dragging from the bottom
            // edge.
            slContainer.setShowMode(SwipeLayout.ShowMode.LayDown);
            slContainer.setDragEdge(SwipeLayout.DragEdge.Bottom);
        }
    }

    private List<Bitmap> bitmapList;

    // Create new views (invoked by the layout manager)
    @Override
    public PicturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.cell_picture, parent, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        Bitmap bitmap = bitmapList.get(position);

        // Shows a half-size copy made on every bind, e.g. 1280x720 becomes 640x360; odd sizes
        // round down.
        holder.ivPicture.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
            bitmap.getWidth() / 2, bitmap.getHeight() / 2, false));

        holder.ibDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the holder's position at click time, since the bound position goes stale
                // once earlier items are removed.
                removeItem(holder.getPosition());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        return bitmapList.size();
    }

    // Removing an item by the position value.
    public void removeItem(int position)
    {
        // The list changes before notify and before the event, so the adapter count and
        // subscribers see the shortened list.
        bitmapList.remove(position);
        notifyItemRemoved(position);

        EventBus.getDefault().post(new OnDeletePictureInPreviewEvent(position));
    }

    // Removing all items.
    public void removeAllItems()
    {
        // Always removes index 0, so one event with position 0 is posted per item.
        while (!bitmapList.isEmpty())
        {
            removeItem(0);
        }
    }

    // Adding one item to items at a specific position.
    public void addItem(int position, Bitmap bitmap)
    {
        // position must be between 0 and the current size, else an IndexOutOfBoundsException is
        // thrown.
        bitmapList.add(position, bitmap);
        notifyItemInserted(position);
    }
}
