// Plain stand-in for the info-flow SDK: the info list adapter; items are shown as text, ads by their ad view.
package com.cs.bd.infoflow.sdk.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.infoflow.sdk.core.InfoPage;
import com.cs.bd.infoflow.sdk.core.ad.AdViewRequester;
import com.cs.bd.infoflow.sdk.core.util.Callback;
import com.cs.bd.infoflow.sdk.core.view.InfoFlowPageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseAdAdapter extends RecyclerView.Adapter<AdViewHolder> {
    protected final List<ListItemTypes.ListItem> itemTypes = new ArrayList<>();
    protected RecyclerView recyclerView;
    private final List<Object> items = new ArrayList<>();
    private final Context context;
    private final InfoPage infoPage;

    public BaseAdAdapter(Context context, InfoPage infoPage, int infoPos, Callback<Void> infoPageReloadCallback) {
        this.context = context;
        this.infoPage = infoPage;
        addItemTypes(itemTypes);
    }

    public BaseAdAdapter attachScrollListener(InfoFlowPageView rootLayout, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    /** Adds the row kinds; the base kind shows any non-ad item as text. */
    protected void addItemTypes(List<ListItemTypes.ListItem> list) {
        list.add(new ListItemTypes.ListItem() {
            @Override
            public boolean accepts(Object data) {
                return !(data instanceof AdViewRequester);
            }

            @Override
            public View makeView(Context context, Object data) {
                TextView textView = new TextView(context);
                textView.setText(String.valueOf(data));
                return textView;
            }
        });
    }

    protected void bindViewData(AdViewHolder holder, int position, Object itemData, int type) {
        holder.bind(itemData, getListItem(type).makeView(context, itemData));
    }

    public ListItemTypes.ListItem getListItem(int type) {
        return itemTypes.get(type);
    }

    public Context getContext() {
        return context;
    }

    public InfoPage getInfoPage() {
        return infoPage;
    }

    protected void beforeDisplayNewList() {
    }

    /** Called once the adapter is attached to its list. */
    protected void onStart() {
    }

    public void onDestroy() {
    }

    public void onFocusChanged(boolean gainFocus) {
    }

    public boolean hasNoContent() {
        for (Object item : items) {
            if (!(item instanceof AdViewRequester)) {
                return false;
            }
        }
        return true;
    }

    public void insertItem(int position, Object item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(Object[] newItems) {
        int start = items.size();
        Collections.addAll(items, newItems);
        notifyItemRangeInserted(start, newItems.length);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i).accepts(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No row kind for " + item);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(row);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        bindViewData(holder, position, items.get(position), holder.getItemViewType());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        onStart();
    }
}
