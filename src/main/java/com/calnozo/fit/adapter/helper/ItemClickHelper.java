/*
 * Sets one click listener on each holder's item view and turns a click into onItemClick with the
 * list, the clicked view, the holder's current adapter position and the adapter's item id for that
 * position. The listener may be set or changed at any time, because it is read at click time.
 */
package com.calnozo.fit.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click support for a list. The adapter attaches it to each holder it creates.
 */
public class ItemClickHelper {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private OnItemClickListener onItemClickListener;

    public ItemClickHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position is read at click time, so a recycled holder reports the item it shows now.
     */
    public void attach(final RecyclerView.ViewHolder holder) {
        // This replaces any click listener already set on the item view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, for example while it is
                // being removed; such clicks, and clicks with no listener set, are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(recyclerView, view, position,
                            adapter.getItemId(position));
                }
            }
        });
    }
}
