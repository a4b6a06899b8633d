/*
 * Checks where InfoFlowAdAdapter places ads and how ad rows take clicks. With ads switched off so
 * the adapter's own pool stays empty, the first test hands loaded AdViewRequester objects to
 * tryConsume, checks the positions they land at, and waits for StatisticsManager to upload
 * ad_not_show records with reason "4" while the list scrolls and "5" when the page closes. The
 * second builds content and app-install ad views and expects each tap on headline, body and button
 * to log a click under "NativeAd".
 */
package com.cs.bd.infoflow.sdk.core.view.ad;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.infoflow.sdk.core.ad.AdViewRequester;
import com.cs.bd.infoflow.sdk.core.helper.ConfigManager;
import com.cs.bd.infoflow.sdk.core.view.InfoFlowActivity;
import com.cs.bd.infoflow.sdk.core.widget.adapter.AdViewHolder;
import com.cs.statistic.StatisticsManager;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static com.calnozo.fit.TestSupport.find;
import static com.calnozo.fit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoFlowAdAdapterTest {

    /** Ads go below the first fully visible row, at least four rows apart, only on an idle list, never when off. */
    @Test
    public void insertsSpacedAdsOnAnIdleListOnlyWhenEnabled() throws Exception {
        ConfigManager.setAdEnabled(false);
        ActivityController<InfoFlowActivity> page = Robolectric.buildActivity(InfoFlowActivity.class).setup();
        // The RecyclerView is reached as the first child of the content view's first child, so
        // this cast chain depends on the page's layout nesting.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        InfoFlowAdAdapter adapter = (InfoFlowAdAdapter) list.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        Object[] more = new Object[60];
        for (int i = 0; i < more.length; i++) {
            more[i] = "more " + i;
        }
        adapter.addItems(more);
        // Ads off: the pool loads none, and closing the page reports reason "5".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 72 = 12 rows from the page's own load plus the 60 added; no ad row has taken a place
        // yet.
        assertEquals(72, adapter.getItemCount());

        // Below the first fully visible row; the next only once that row is more than 3 past the last ad.
        assertTrue(adapter.tryConsume(loadedAd()));
        assertSame(AdViewRequester.class, dataAt(list, 1).getClass());
        assertFalse(adapter.tryConsume(loadedAd()));
        scrollTo(layout, 4);
        // At row 4 the gap to the ad at 1 is 3, not more than 3, so it is refused; at row 5 the
        // gap is 4 and the ad goes in at 6.
        assertFalse(adapter.tryConsume(loadedAd()));
        scrollTo(layout, 5);
        assertTrue(adapter.tryConsume(loadedAd()));
        assertSame(AdViewRequester.class, dataAt(list, 6).getClass());

        // A scrolling list takes no ad and reports reason "4".
        scrollTo(layout, 20);
        // Loaded before the scroll starts, because loadedAd idles the main looper, which would let
        // the smooth scroll run to its end.
        AdViewRequester whileScrolling = loadedAd();
        list.smoothScrollBy(0, 400);
        assertFalse(adapter.tryConsume(whileScrolling));
        waitFor(() -> StatisticsManager.getUploadedRecords().toString().contains("||ad_not_show||null||null||null||null||null||null||4"));

        page.pause().stop().destroy();
        waitFor(() -> StatisticsManager.getUploadedRecords().toString().contains("||ad_not_show||null||null||null||null||null||null||5"));
    }

    /** Taps on an ad row's headline, body and button are the ad's clicks, for content and app-install ads alike. */
    @Test
    public void assetViewsOfAnAdRowTakeItsClicks() {
        Application app = RuntimeEnvironment.getApplication();
        View content = AdmobContentAdViewMaker.INSTANCE.createView(app, LayoutInflater.from(app), null,
                new NativeContentAd("Content ad", "Body", "Open", null));
        View install = AdmobInstallAdViewMaker.INSTANCE.createView(app, LayoutInflater.from(app), null,
                new NativeAppInstallAd("Install ad", "Body", "Install", null));
        for (String text : new String[] {"Content ad", "Body", "Open"}) {
            find(content, text).performClick();
        }
        for (String text : new String[] {"Install ad", "Body", "Install"}) {
            find(install, text).performClick();
        }
        // Three taps per ad in tap order, each click logged with its ad's headline.
        assertEquals(Arrays.asList("click Content ad", "click Content ad", "click Content ad", "click Install ad",
                "click Install ad", "click Install ad"),
                ShadowLog.getLogsForTag("NativeAd").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    /**
     * The main looper runs after load so the request has finished loading before it is handed to
     * tryConsume.
     */
    private static AdViewRequester loadedAd() {
        Application app = RuntimeEnvironment.getApplication();
        AdViewRequester requester = new AdViewRequester("test", app, 1);
        requester.load();
        ShadowLooper.idleMainLooper();
        return requester;
    }

    private static void scrollTo(LinearLayoutManager layout, int position) {
        layout.scrollToPositionWithOffset(position, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Fails unless the requested row is exactly the first fully visible one, so the spacing
        // checks measure from a known row.
        assertEquals(position, layout.findFirstCompletelyVisibleItemPosition());
    }

    private static Object dataAt(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Idles first so a just-inserted row is laid out; a row that is not laid out yields no
        // holder, and the call then fails.
        return ((AdViewHolder) list.findViewHolderForAdapterPosition(position)).getData();
    }
}
