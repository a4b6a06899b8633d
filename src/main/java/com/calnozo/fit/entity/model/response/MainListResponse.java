/*
 * Gson target whose "mainListModules" array becomes the module list; when that key is missing from
 * the body, the getter returns null rather than an empty list.
 */
package com.calnozo.fit.entity.model.response;

import com.calnozo.fit.entity.model.MainListModule;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of GET mainlist.
 */
public class MainListResponse {

    @SerializedName("mainListModules")
    private List<MainListModule> mMainListModules;

    public List<MainListModule> getMainListModules() {
        return mMainListModules;
    }
}
