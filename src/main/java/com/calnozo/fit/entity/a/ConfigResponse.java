/*
 * Gson deserialization target for a config reply: a status, success flag and message at the top,
 * with the payload under datas. ConfigData holds two blocks, each extending AbtestFilter so it
 * also carries filter_id and abtest_id, and each holding a cfgs list of per-entry settings.
 * Callers walk getData(), then getMonitorInfo() or getFunctionInfo(), then getCfgs() to reach
 * single entries.
 */
package com.calnozo.fit.entity.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the payload has a getter; Gson fills status, success and message, but this class exposes no
 * way to read them.
 */
public class ConfigResponse {
    @SerializedName("status")
    private int mStatus;

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("message")
    private String mMessage;

    /**
     * Stays null when the reply has no datas key, so callers of getData() must check before going
     * deeper.
     */
    @SerializedName("datas")
    private ConfigData mData;

    public ConfigData getData() {
        return mData;
    }

    /**
     * Mind the key numbers: getMonitorInfo() returns the block under infos_479, and
     * getFunctionInfo() returns the block under infos_497.
     */
    public static class ConfigData {
        @SerializedName("infos_479")
        private MonitorInfo mInfo479;

        @SerializedName("infos_497")
        private FunctionConfigInfo mInfo497;

        public MonitorInfo getMonitorInfo() {
            return mInfo479;
        }

        public FunctionConfigInfo getFunctionInfo() {
            return mInfo497;
        }

        /**
         * Gives each info block the filter_id and abtest_id values; missing keys leave them at 0.
         */
        public static class AbtestFilter {
            @SerializedName("filter_id")
            private int mFilterId;

            @SerializedName("abtest_id")
            private int mAbtestId;

            public int getFilterId() {
                return mFilterId;
            }

            public int getAbtestId() {
                return mAbtestId;
            }
        }

        public static class MonitorInfo extends AbtestFilter {
            @SerializedName("cfgs")
            private List<MonitorCfg> mCfgs;

            /**
             * Returns the list Gson built, or null if cfgs was absent; an empty JSON array gives
             * an empty list.
             */
            public List<MonitorCfg> getCfgs() {
                return mCfgs;
            }

            /**
             * One monitor entry; unlike FunctionCfg, its switch is read as a String, so it must be
             * compared as text, not as a number.
             */
            public static class MonitorCfg {
                @SerializedName("cfg_tb_id")
                private int mCfgTbId;

                @SerializedName("cfg_id")
                private int mCfgId;

                @SerializedName("bodybuilding_ad_position")
                private String mAdPosition;

                @SerializedName("switch")
                private String mAdSwitch;

                /**
                 * The counts and times here are plain ints copied from the JSON with no unit
                 * conversion; absent keys read as 0.
                 */
                @SerializedName("most_open_times")
                private int mAdMostOpenTimes;

                @SerializedName("split_time")
                private int mAdTimeSplit;

                @SerializedName("first_check_time")
                private int mAdFirstMonitorTime;

                @SerializedName("block_tatio")
                private int mBlockRatio;

                public String getAdPosition() {
                    return mAdPosition;
                }

                public String getAdSwitch() {
                    return mAdSwitch;
                }

                public int getMostOpenTimes() {
                    return mAdMostOpenTimes;
                }

                public int getSplitTime() {
                    return mAdTimeSplit;
                }

                public int getFirstCheckTime() {
                    return mAdFirstMonitorTime;
                }
            }
        }

        public static class ClickAreaInfo extends AbtestFilter {
            @SerializedName("cfgs")
            private List<ClickAreaCfg> mCfgs;

            public static class ClickAreaCfg {
                @SerializedName("cfg_tb_id")
                private int mCfgTbId;

                @SerializedName("cfg_id")
                private int mCfgId;

                @SerializedName("ad_position")
                private String mAdPosition;

                @SerializedName("click_area")
                private String mClickArea;

                @SerializedName("crowd_dilution")
                private String mCrowdDilution;

                public String getClickArea() {
                    return mClickArea;
                }

                public String getCrowdDilution() {
                    return mCrowdDilution;
                }
            }

        }

        public static class CloseChanceInfo extends AbtestFilter {
            @SerializedName("cfgs")
            private List<CloseChanceCfg> mCfgs;

            public static class CloseChanceCfg {
                @SerializedName("cfg_tb_id")
                private int mCfgTbId;

                @SerializedName("cfg_id")
                private int mCfgId;

                @SerializedName("ad_position")
                private String mAdPosition;

                @SerializedName("allow_close_chance")
                private int mAllowCloseChance;

                public int getAllowCloseChance() {
                    return mAllowCloseChance;
                }
            }

        }

        /**
         * Reached through getFunctionInfo(); carries the same AbtestFilter ids plus a cfgs list of
         * FunctionCfg entries.
         */
        public static class FunctionConfigInfo extends AbtestFilter {
            @SerializedName("cfgs")
            private List<FunctionCfg> mCfgs;

            public List<FunctionCfg> getCfgs() {
                return mCfgs;
            }

            public static class FunctionCfg {
                @SerializedName("cfg_tb_id")
                private int mCfgTbId;

                @SerializedName("cfg_id")
                private int mCfgId;

                @SerializedName("function")
                private String mFunction;

                /**
                 * Read as an int, unlike the String switch in MonitorCfg; getSwitch() returns 0
                 * when the key is absent.
                 */
                @SerializedName("switch")
                private int mSwitch;

                @SerializedName("style")
                private int mStyle;

                public int getSwitch() {
                    return mSwitch;
                }

            }
        }
    }
}
