// Plain stand-in for the info-flow SDK: its resource ids, which live in the app's resources.
package com.cs.bd.infoflow.sdk.core;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

public class ResourceIds {

    public static class LayoutRes {
        public static final int cl_infoflow_layout_info_ad_item_container = R.layout.cl_infoflow_layout_info_ad_item_container;
    }

    public static class IdRes {
        public static final int img_container_info_item = R.id.img_container_info_item;
        public static final int cl_infoflow_iv_ad_title = R.id.cl_infoflow_iv_ad_title;
        public static final int cl_infoflow_iv_ad_content = R.id.cl_infoflow_iv_ad_content;
        public static final int cl_infoflow_iv_ad_icon = R.id.cl_infoflow_iv_ad_icon;
        public static final int cl_infoflow_btn_ad_action = R.id.cl_infoflow_btn_ad_action;
    }
}
