/*
 * Holds the items in dataList and leaves holder creation to subclasses. onCreateViewHolder wraps
 * onCreateHolder so that an ItemClickHelper, when one is set, is attached to every new holder, and
 * onBindViewHolder goes through onBindHolder, which subclasses may override.
 */
package com.calnozo.fit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calnozo.fit.adapter.helper.ItemClickHelper;
import com.calnozo.fit.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList. Subclasses create the holders; binding passes the item and its
 * position to the holder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> dataList = new ArrayList<>();

    private ItemClickHelper itemClickHelper;

    /**
     * Called once per new holder; viewType is the value getItemViewType returned for the row.
     */
    abstract BaseViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public void onBindHolder(BaseViewHolder holder, int position) {
        holder.bindData(dataList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = onCreateHolder(parent, viewType);
        // Holders that handle their own clicks get no helper unless one is set.
        if (itemClickHelper != null) {
            itemClickHelper.attach(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to it show in the
     * adapter but reach the screen only after a notify call.
     */
    public void setData(List<T> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * index may range from 0 to the current size; notifyItemInserted updates only that row instead
     * of rebinding the whole list.
     */
    public void addItem(int index, T item) {
        dataList.add(index, item);
        notifyItemInserted(index);
    }

    public void removeItem(int index) {
        dataList.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Takes effect for holders created afterwards; holders created earlier keep no click handling.
     */
    public void setItemClickHelper(ItemClickHelper itemClickHelper) {
        this.itemClickHelper = itemClickHelper;
    }
}
