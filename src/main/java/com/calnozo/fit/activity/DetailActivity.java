/*
 * Base class for item detail screens: it decides whether to show cached content or fetch fresh
 * data, and downloads an item's resource package into the cache directory. Subclasses call
 * loadItem, which picks between the abstract showCachedData and loadRemoteData and may record
 * resourceUrl and resourceSize. showDownloadDialog later uses those two fields when the user
 * confirms. Event bus registration is tied to onCreate and onDestroy.
 */
package com.calnozo.fit.activity;

import android.os.Bundle;
import android.view.View;

import com.calnozo.fit.engine.cache.VideoCacheManager;
import com.calnozo.fit.entity.model.MainItem;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.ToastUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * T is bounded by MainItem so that loadItem can query the item's hash, resource state and package
 * URL and size.
 */
public abstract class DetailActivity<T extends MainItem> extends BaseActivity {

    /**
     * Set by loadItem only when a downloaded package exists but is not ready; otherwise they stay
     * null and 0 unless a subclass sets them.
     */
    protected String resourceUrl;
    protected int resourceSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * useCache comes from two independent checks. For example, an item with a null new hash and
     * supportCache true uses the cache even when its package is ready, while an existing package
     * that is not ready forces the cache regardless of supportCache.
     */
    protected void loadItem(T item, boolean supportCache) {
        boolean useCache = false;

        // A null new hash string allows the cache only when the caller passes supportCache true.
        if (item.getNewHashString() == null && supportCache) {
            useCache = true;
        }

        if (item.isAnyVersionResourceExist()) {
            Logger.debug("load-data", "已下载");

            // When the package is ready, useCache keeps whatever the hash check set.
            if (item.isResourceReady()) {
                Logger.debug("load-data", "资源包相同");
            } else {
                Logger.debug("load-data", "资源包不同");
                useCache = true;

                // Stored for showDownloadDialog, which passes them to checkNetworkAndDownload on
                // confirm.
                resourceUrl = item.getResourcePackageUrl();
                resourceSize = item.getResourcePackageSize();
            }
        } else {
            Logger.debug("load-data", "未下载");
        }

        if (useCache) {
            Logger.debug("load-data", "使用缓存");
            showCachedData();
        } else {
            Logger.debug("load-data", "刷新数据");
            loadRemoteData();
        }
    }

    protected void showDownloadDialog() {
        DialogUtils.showDownloadConfirmDialog(this, new DialogUtils.DialogListener() {
            @Override
            public void onDialogCancel() {
                onCancelDownload();
            }

            @Override
            public void onDialogConfirm(View v) {
                // Remote data is loaded first, then the package download is checked separately. If
                // loadItem never set the fields, url is null and size is 0 here.
                loadRemoteData();

                checkNetworkAndDownload(resourceUrl, resourceSize);
            }

            @Override
            public void onDialogClose() {}
        });
    }

    private void downloadResource(String url) {
        // The target path is the app cache directory joined with the subclass-supplied file name;
        // for example, a name "v1.mp4" gives cacheDir + "/v1.mp4".
        VideoCacheManager.getInstance().download(url, getCacheDir() + "/" + getCacheFileName());
    }

    protected void checkNetworkAndDownload(final String url, int size) {
        // With no connection, only a toast is shown and nothing is downloaded.
        if (!AppStateUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.showToast(getString(R.string.check_network));
        } else if (!AppStateUtils.isNetworkMetered(getApplicationContext())) {
            downloadResource(url);
        } else {
            // On a metered connection, the size dialog is shown and the download starts only on
            // confirm.
            DialogUtils.showDownloadSizeDialog(this, size, new DialogUtils.DialogListener() {
                @Override
                public void onDialogClose() {}

                @Override
                public void onDialogConfirm(View v) {
                    downloadResource(url);
                }

                @Override
                public void onDialogCancel() {}
            });
        }
    }

    /**
     * The four hooks are package-private, so implementing subclasses must be in this package.
     */
    abstract void showCachedData();

    abstract void loadRemoteData();

    abstract String getCacheFileName();

    abstract void onCancelDownload();
}
