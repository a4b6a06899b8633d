// Plain stand-in for the AB test centre SDK: answers, on a worker thread, with a config JSON made from the request.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.util.Log;

import com.cpcphone.abtestcenter.exception.ParamException;
import com.cs.utils.net.request.THttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class AbtestCenterService {
    private static final String TAG = "AbtestCenter";

    /** Answer of a request. */
    public interface a {
        void a(String response);

        void a(THttpRequest request, int reason);

        void a(THttpRequest request, String response, int reason);
    }

    /** Set only by tests: the product whose block the answers leave out, as when none of its tests runs. */
    private static int sLeftOutProductId;

    private final Builder mRequest;

    private AbtestCenterService(Builder request) {
        mRequest = request;
    }

    public static void setLeftOutProduct(int productId) {
        sLeftOutProductId = productId;
    }

    /**
     * Sends the request: every product id not left out gets an "infos_&lt;id&gt;" block whose abtest_id is the
     * business id and whose filter_id is this device's group (1 or 2, from the android id); its one
     * config is switched on ("switch" 1) and puts the main list's ad card second.
     */
    public void a(final a listener) throws ParamException {
        if (mRequest.mProductIds == null || mRequest.mProductIds.length == 0 || mRequest.mContext == null) {
            throw new ParamException("product ids and context are required");
        }
        final String response;
        try {
            int group = mRequest.mAndroidId == null ? 1 : (mRequest.mAndroidId.hashCode() & 1) + 1;
            JSONObject datas = new JSONObject();
            for (int productId : mRequest.mProductIds) {
                if (productId == sLeftOutProductId) {
                    continue;
                }
                JSONObject cfg = new JSONObject().put("cfg_tb_id", productId).put("cfg_id", mRequest.mCid)
                        .put("switch", 1).put("bodybuilding_ad_position", "2");
                datas.put("infos_" + productId, new JSONObject()
                        .put("abtest_id", mRequest.mBusinessId)
                        .put("filter_id", group)
                        .put("cfgs", new JSONArray().put(cfg)));
            }
            response = new JSONObject().put("status", 200).put("success", true).put("message", "ok")
                    .put("datas", datas).toString();
        } catch (JSONException e) {
            throw new ParamException(e.getMessage());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.a(response);
            }
        }, "AbtestCenter").start();
    }

    /** Reports the test and group ids the app took part in. */
    public static void a(Context context, int cid, int[] productIds, int[] testIds, int[] groupIds) {
        Log.i(TAG, "report cid=" + cid + " products=" + Arrays.toString(productIds)
                + " tests=" + Arrays.toString(testIds) + " groups=" + Arrays.toString(groupIds));
    }

    public static class Builder {
        public enum Entrance {
            MAIN_PACKAGE
        }

        int[] mProductIds;
        int mBusinessId;
        int mCid;
        int mVersionCode;
        String mCountry;
        Entrance mEntrance;
        int mCDays;
        int mUpgrade;
        String mAndroidId;
        String mUtmSource;
        int mUserFrom;
        Context mContext;

        /** Product ids. */
        public Builder a(int[] productIds) {
            mProductIds = productIds;
            return this;
        }

        /** Business id. */
        public Builder a(int businessId) {
            mBusinessId = businessId;
            return this;
        }

        /** Client id. */
        public Builder b(int cid) {
            mCid = cid;
            return this;
        }

        /** Version code. */
        public Builder c(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        /** Country. */
        public Builder a(String country) {
            mCountry = country;
            return this;
        }

        public Builder a(Entrance entrance) {
            mEntrance = entrance;
            return this;
        }

        /** Days since install. */
        public Builder e(int cdays) {
            mCDays = cdays;
            return this;
        }

        /** 1 upgrade user, 2 other. */
        public Builder f(int upgrade) {
            mUpgrade = upgrade;
            return this;
        }

        /** Android id. */
        public Builder c(String androidId) {
            mAndroidId = androidId;
            return this;
        }

        /** utm_source. */
        public Builder b(String utmSource) {
            mUtmSource = utmSource;
            return this;
        }

        /** user_from. */
        public Builder d(int userFrom) {
            mUserFrom = userFrom;
            return this;
        }

        /** Builds the request. */
        public AbtestCenterService a(Context context) {
            mContext = context;
            return new AbtestCenterService(this);
        }
    }
}
