/*
 * Static helpers for ad bookkeeping: an id exclusion check, pixel areas for two ad slot sizes, and
 * lookups that turn numeric indexes into printable labels.
 */
package com.calnozo.fit.entity;

import com.calnozo.fit.utils.DensityUtils;

public final class AdConstants {

    public static final int[] EMPTY_INTS = new int[0];
    private static final int[] EXCLUDED_IDS = new int[] {};

    /**
     * Linear scan that stops at the first match; returns false when no entry equals id.
     */
    public static boolean isExcludedId(int id) {
        boolean exclude = false;
        for (int excluded : EXCLUDED_IDS) {
            if (id == excluded) {
                exclude = true;
                break;
            }
        }
        return exclude;
    }

    /**
     * Each side becomes whole pixels through dpToPx before the multiply, and the product is fixed
     * once, at class initialization.
     */
    public static final int MREC_PIXEL_AREA = DensityUtils.dpToPx(300.0F) * DensityUtils.dpToPx(250.0F);
    public static final int BANNER_PIXEL_AREA = DensityUtils.dpToPx(320.0F) * DensityUtils.dpToPx(50.0F);

    /** Label for showing ad source */
    public static final String[] AD_SOURCE_LABELS = new String[]{
            " 0.Default ",
            " 1.FB Native ",
            " 2.FB Interstitial ",
            " 3.MoPub Native ",
            " 4.MoPub Banner ",
            " 5.MoPub Banner 300*250 ",
            " 6.MoPub Interstitial ",
            " 7.AdMob Native ",
            " 8.AdMob Banner ",
            " 9.AdMob Banner 300*250 ",
            " 10.AdMob Interstitial ",
            " 11.Offline Applovin ",
            " 12.Offline CS ",
            " 13.Intowow Card Ad "
    };

    /**
     * Valid indexes are 0 to 13; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String getAdLabel(int index) {
        return AD_SOURCE_LABELS[index];
    }

    public static int stripOffset(int value) {
        return value - 0x1000;
    }

    public static final String[] ACTION_LABELS = new String[] {
            "Default", "准备", "暂停", "解锁", "进入列表", "训练完成", "主页面", "退出应用", "Home键"
    };

    /**
     * Anything below 0x1000 gives Default; otherwise 0x1000 is removed, so 0x1002 reads
     * ACTION_LABELS[2], and values above 0x1008 throw.
     */
    public static String getActionName(int index) {
        return index < 0x1000 ? "Default" : ACTION_LABELS[stripOffset(index)];
    }
}
