/*
 * Places loaded native ads between news items in a RecyclerView feed and switches each placed ad's
 * refresh on or off by visibility and focus. The adapter registers with the shared
 * AdViewPoolManager, which offers ready ads through tryConsume. An ad is taken only when the list
 * is idle and at least four rows past the last one; it is then inserted below the first fully
 * visible row and recorded in ads by position. Scroll, bind and focus events recompute refresh: an
 * ad refreshes only while the page is focused and the ad row's vertical midpoint lies inside the
 * list. On destroy, every stored ad is consumed and one not-shown reason is reported.
 */
package com.cs.bd.infoflow.sdk.core.view.ad;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cs.bd.infoflow.sdk.core.InfoPage;
import com.cs.bd.infoflow.sdk.core.ad.AdFetcherListener;
import com.cs.bd.infoflow.sdk.core.ad.AdOptRegistry;
import com.cs.bd.infoflow.sdk.core.ad.AdViewPoolManager;
import com.cs.bd.infoflow.sdk.core.ad.AdViewRequester;
import com.cs.bd.infoflow.sdk.core.helper.ConfigManager;
import com.cs.bd.infoflow.sdk.core.statistic.AdReporter;
import com.cs.bd.infoflow.sdk.core.util.Callback;
import com.cs.bd.infoflow.sdk.core.util.Logger;
import com.cs.bd.infoflow.sdk.core.view.InfoFlowPageView;
import com.cs.bd.infoflow.sdk.core.widget.adapter.AdPlaceholderItem;
import com.cs.bd.infoflow.sdk.core.widget.adapter.AdViewHolder;
import com.cs.bd.infoflow.sdk.core.widget.adapter.BaseAdAdapter;
import com.cs.bd.infoflow.sdk.core.widget.adapter.ListItemTypes;

import java.util.List;

public class InfoFlowAdAdapter extends BaseAdAdapter implements AdFetcherListener {
    
    /**
     * Keys are the adapter positions recorded when each ad was inserted; values are the inserted
     * requesters.
     */
    private final SparseArrayCompat<AdViewRequester> ads = new SparseArrayCompat<>();
    /**
     * -1 means no ad has been placed in the current list yet, which turns off the spacing check in
     * tryConsume.
     */
    private int lastAdPosition = -1;
    private boolean hasAdInserted = false;
    /**
     * Set as soon as the pool offers any ad, even one that is not inserted; onDestroy uses it to
     * pick the not-shown reason.
     */
    private boolean adLoaded = false;
    private final ScrollListener scrollListener = new ScrollListener();
    private AdPlaceholderItem adPlaceholder;
    /**
     * Starts false, so ads bound before the first onFocusChanged(true) are set not to refresh.
     */
    private boolean focused;
    
    public InfoFlowAdAdapter(Context context, InfoPage infoPage, int infoPos, Callback<Void> infoPageReloadCallback) {
        super(context, infoPage, infoPos, infoPageReloadCallback);
        // Registered here and removed in onDestroy.
        AdViewPoolManager.getInstance(getContext()).addListener(this);
    }
    
    @Override
    public BaseAdAdapter attachScrollListener(InfoFlowPageView rootLayout, RecyclerView recyclerView) {
        // Removing first keeps repeated attach calls from adding the same listener twice.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        return super.attachScrollListener(rootLayout, recyclerView);
    }
    
    @Override
    protected void addItemTypes(List<ListItemTypes.ListItem> list) {
        super.addItemTypes(list);
        // bindViewData checks this exact instance, by identity, to tell ad rows from other rows.
        adPlaceholder = new AdPlaceholderItem();
        itemTypes.add(adPlaceholder);
    }
    
    @Override
    protected void bindViewData(final AdViewHolder holder, int position, Object itemData, int type) {
        super.bindViewData(holder, position, itemData, type);
        ListItemTypes.ListItem listItem = getListItem(type);
        if (adPlaceholder == listItem) {
            final AdViewRequester adRequester = (AdViewRequester) itemData;
            AdReporter.reportAdShow(getContext(), adRequester.getModuleId(), adRequester.getAdId());
            final View itemView = holder.getItemView();
            // Posting defers the measurement until after layout, so getTop and getHeight give the
            // row's real position inside the list.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    int top = itemView.getTop();
                    int height = itemView.getHeight();
                    int containerHeight = recyclerView.getHeight();
                    // Midpoint example: top 900 and height 200 give 1000, which lies inside a
                    // 1920-high list, so the ad refreshes; top -150 and height 200 give -50, so it
                    // does not.
                    int centerLine = top + (height >> 1);
                    
                    Logger.debug("InfoFlowAdAdapter", "bindViewData: 当前绑定到界面上的对象为广告，刷新展示状态: " +
                            "top = " + top + ", height = " + height + "，中位线：" + centerLine + ", 容器高度 = " + containerHeight);
                    if (!focused) {
                        Logger.debug("InfoFlowAdAdapter", "bindViewData: 添加广告" + adRequester + "到界面，此时界面未获取到焦点，设置成不刷新");
                        adRequester.setRefresh(false);
                    } else if (centerLine > 0 && centerLine < containerHeight) {
                        Logger.debug("InfoFlowAdAdapter", "bindViewData: 添加广告" + adRequester + "到界面，设置成可刷新");
                        adRequester.setRefresh(true);
                    } else {
                        Logger.debug("InfoFlowAdAdapter", "bindViewData: 添加广告" + adRequester + "到界面，设置成不刷新");
                        adRequester.setRefresh(false);
                    }
                }
            });
        }
    }
    
    @Override
    protected void beforeDisplayNewList() {
        super.beforeDisplayNewList();
        Logger.debug("InfoFlowAdAdapter", "beforeDisplayNewList: 清空广告数据");
        // Resetting keeps the spacing check from comparing new rows against an ad position from
        // the previous list.
        lastAdPosition = -1; // 恢复广告记录位置
        clearAds(); // 释放和清空广告数据
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The adapter registers as the pool's consumer before the pool starts, so ads it produces
        // reach tryConsume.
        AdViewPoolManager.getInstance(getContext()).registerPoolListener(this);
        AdViewPoolManager.getInstance(getContext()).start();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("InfoFlowAdAdapter", "destroy: 销毁广告数据");
        clearAds(); // 释放和清空广告数据
        AdViewPoolManager.getInstance(getContext()).removeListener(this);
        AdViewPoolManager.getInstance(getContext()).release();
        
        // 统计广告未展示原因
        if (!ConfigManager.getInstance(getContext()).isAdEnabled()) {
            AdReporter.reportAdNotShown(getContext(), "5");
        } else if (hasNoContent()) {
            AdReporter.reportAdNotShown(getContext(), "1");
        } else if (!adLoaded) {
            AdReporter.reportAdNotShown(getContext(), "2");
        } else if (!hasAdInserted) {
            AdReporter.reportAdNotShown(getContext(), "3");
        }
    }
    
    @Override
    public boolean tryConsume(AdViewRequester requester) {
        adLoaded = true;
        // Returning false means this call did not take the ad; once scrolling stops, the scroll
        // listener registers the adapter again and restarts the pool.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // 当前列表的滑动状态不是空闲状态，跳过，等下次展示机会
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 广告加载完成但是此时列表未处于稳定状态，等待下次展示机会");
            AdReporter.reportAdNotShown(getContext(), "4");
            return false;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            // 当前列表的 LayoutManager 为空或者不是支持查询位置的线性 LayoutManager
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 当前列表的 LayoutManager 不是线性列表或者为 null，等待下次展示机会");
            return false;
        }
        // The first fully visible row is the anchor, so a partly scrolled-off top row is never
        // used.
        int firstVisiblePos = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePos == -1) {
            // 当前列表不存在完全可见的 item，就不插入广告，等待下次展示机会
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 当前列表不存在完全可见的 item，等待下次展示机会");
            return false;
        }
        // Spacing example: with the last ad at 5, a first visible row of 8 gives 3 and the ad is
        // skipped; at 9 it goes ahead.
        if (lastAdPosition > -1 && firstVisiblePos - lastAdPosition <= 3) {
            // 与上一个广告的间隔未超过 4 个
            Logger.debug("InfoFlowAdAdapter", "insertAd: 上一个广告位置=" + lastAdPosition + "，而当前第一个完全展示的索引 = " + firstVisiblePos + "，间隔未超过 4 个，等待下次展示机会");
            return false;
        }
        if (!(requester instanceof AdViewRequester)) {
            // 防止脏数据，不符合条件
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 当前广告类型异常，直接消耗");
            requester.consume();
            return true;
        }
        // 检测是否可以实例化成视图布局, 否则不考虑插入
        if (!requester.makeAdView(AdOptRegistry.AD_VIEW_MAKERS)) {
            Logger.debug("InfoFlowAdAdapter", "insertAd: 当前广告无法实例化成视图布局，直接消耗掉此条广告");
            requester.consume();
            return true;
        }
        
        // Placement example: with 20 items and first visible row 4, target 5 is below maxPos 19
        // and the ad is inserted there. With first visible row 18, target 19 is not below 19, so
        // the ad is appended at 20. Lists of one item always append.
        int targetPos = firstVisiblePos + 1;
        // 数据的长度（包括广告）
        int count = getItemCount();
        int maxPos = count - 1;
        if (maxPos > 0 && targetPos < maxPos) {
            insertItem(targetPos, requester);
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 广告植入位置：" + targetPos);
        } else {
            addItems(new Object[]{requester});
            // After an append, the new row's position equals the old item count.
            targetPos = count;
            Logger.debug("InfoFlowAdAdapter", "onAdLoaded: 广告插入到末尾: " + targetPos);
        }
        lastAdPosition = targetPos;
        ads.put(targetPos, requester);
        hasAdInserted = true;
        // 通知池继续工作
        AdViewPoolManager.getInstance(getContext()).start();
        return true;
    }
    
    /**
     * Consumes every stored requester and empties the map; both beforeDisplayNewList and onDestroy
     * rely on this.
     */
    private void clearAds() {
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            AdViewRequester requester = ads.valueAt(i);
            if (requester != null) {
                requester.consume();
            }
        }
        ads.clear();
    }
    
    @Override
    public void onAdFinished(AdViewRequester requester) {
        AdReporter.reportAdFinished(getContext(), requester.getModuleId(), requester.getAdId());
    }
    
    @Override
    public void onFocusChanged(boolean gainFocus) {
        super.onFocusChanged(gainFocus);
        Logger.debug("InfoFlowAdAdapter", "onFocusChanged: " + gainFocus + getInfoPage());
        this.focused = gainFocus;
        // Losing focus turns refresh off for every stored ad; gaining focus recomputes it from
        // each ad row's current position.
        if (!gainFocus) {
            Logger.debug("InfoFlowAdAdapter", "onFocusChanged: 当前界面失去焦点，设定广告不刷新");
            int size = ads.size();
            for (int i = 0; i < size; i++) {
                AdViewRequester requester = ads.valueAt(i);
                if (requester != null) {
                    requester.setRefresh(false);
                }
            }
        } else {
            Logger.debug("InfoFlowAdAdapter", "onFocusChanged: 获取界面焦点，按照广告位置设置刷新装填");
            scrollListener.refreshVisibleAds();
        }
    }
    
    private class ScrollListener extends RecyclerView.OnScrollListener {
        
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the idle state is handled; it gives ads skipped during scrolling another
                // chance to be placed.
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // 列表恢复空闲状态以后，继续请求广告
                    AdViewPoolManager.getInstance(getContext()).registerPoolListener(InfoFlowAdAdapter.this);
                    AdViewPoolManager.getInstance(getContext()).start();
                    break;
                }
            }
        }
        
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refresh states are updated only while scrolling is still in progress; onScrolled
            // calls made while the list is idle change nothing.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleAds();
            }
        }
        
        /**
         * Does nothing when unfocused, or when fewer than two rows are visible (firstPos must be
         * below lastPos). Ads outside the visible range are turned off. Ads inside it refresh only
         * when their row's midpoint lies within the list's height.
         */
        private void refreshVisibleAds() {
            if (focused) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                int lastPos = layoutManager.findLastVisibleItemPosition();
                if (firstPos != -1 && lastPos != -1 && firstPos < lastPos) {
                    int size = ads.size();
                    for (int i = 0; i < size; i++) {
                        int key = ads.keyAt(i);
                        AdViewRequester value = ads.valueAt(i);
                        
                        if (firstPos <= key && key <= lastPos) {
                            View itemView = layoutManager.findViewByPosition(key);
                            AdViewHolder adViewHolder = itemView != null ? (AdViewHolder) itemView.getTag() : null;
                            if (adViewHolder != null) {
                                // The view at this position must still show this same requester;
                                // if it shows other data, the ad's refresh state is left
                                // unchanged.
                                if (adViewHolder.getData() == value) {
                                    int top = itemView.getTop();
                                    // Height is taken from bottom minus top, which is the same
                                    // value bindViewData reads with getHeight.
                                    int height = itemView.getBottom() - top;
                                    int centerLine = top + (height >> 1);
                                    int containerHeight = recyclerView.getHeight();
                                    
                                    if (centerLine > 0 && centerLine < containerHeight) {
                                        // 中位线还是可见的，应该刷新
                                        value.setRefresh(true);
                                    } else {
                                        value.setRefresh(false);
                                    }
                                }
                            }
                        } else {
                            value.setRefresh(false);
                        }
                    }
                }
            }
        }
    }
}
