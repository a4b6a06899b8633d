/*
 * Inflates a layout or takes a ready item view, runs initViews once inside the constructor, and
 * offers findView and getContext over itemView; bindData receives each item with its position.
 */
package com.calnozo.fit.adapter.viewholder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base holder. The views are looked up in initViews, which runs inside the constructor.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated with the parent for its layout params but not attached to it, because
        // RecyclerView attaches rows itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Subclass field initializers run after this constructor returns, so a subclass field with
        // an initializer would overwrite a view assigned to it in initViews.
        initViews();
    }

    protected void initViews() {
    }

    public abstract void bindData(T data, int position);

    protected View findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
