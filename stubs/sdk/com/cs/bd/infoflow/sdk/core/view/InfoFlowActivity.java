// Plain stand-in for the info-flow SDK: the feed page, a list of placeholder news made on the machine (no news
// server) into which InfoFlowAdAdapter inserts the feed ads.
package com.cs.bd.infoflow.sdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cs.bd.infoflow.sdk.core.InfoPage;
import com.cs.bd.infoflow.sdk.core.view.ad.InfoFlowAdAdapter;

public class InfoFlowActivity extends Activity {
    private static final int NEWS_COUNT = 12;

    private InfoFlowAdAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InfoFlowPageView pageView = new InfoFlowPageView(this, null);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pageView.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(pageView);

        mAdapter = new InfoFlowAdAdapter(this, new InfoPage(), 0, null);
        mAdapter.attachScrollListener(pageView, recyclerView);
        Object[] news = new Object[NEWS_COUNT];
        for (int i = 0; i < NEWS_COUNT; i++) {
            news[i] = "Placeholder news " + (i + 1);
        }
        mAdapter.addItems(news);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mAdapter.onFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }
}
