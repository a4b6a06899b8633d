// Plain stand-in for the info-flow SDK: a row of the info list; it is its view's tag.
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdViewHolder extends RecyclerView.ViewHolder {
    private Object data;

    public AdViewHolder(FrameLayout itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public Object getData() {
        return data;
    }

    void bind(Object data, View content) {
        this.data = data;
        FrameLayout row = (FrameLayout) itemView;
        row.removeAllViews();
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        row.addView(content);
    }
}
