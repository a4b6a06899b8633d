/*
 * The shared part of courses and training camps. It holds server fields read by Gson, a transient
 * hash of a newer version, and a marker file on disk that records which package version was
 * unpacked. The marker is named from the id plus the new hash when one is set, else the stored
 * hash. Setting a new hash therefore makes isResourceReady false until createResourceFile runs for
 * that version. Parcel writing and reading continue the BaseSportItem layout in matching order.
 */
package com.calnozo.fit.entity.model;

import android.os.Parcel;

import com.calnozo.fit.utils.PathUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;

/**
 * A course or training camp of the main list, with its resource package. An unpacked package is
 * marked by the file "<id>_<hash>.ready" in the resource dir.
 */
public abstract class MainItem extends BaseSportItem {

    @SerializedName("banner")
    private String mBannerUrl;
    private String mModuleName;
    @SerializedName("hash")
    private String mHashString;
    @SerializedName("resourcePackageUrl")
    private String mResourcePackageUrl;
    @SerializedName("resourcePackageSize")
    private int mResourcePackageSize;
    /**
     * Hash of a newer server version; null when the stored copy is current.
     */
    private transient String mNewHashString;

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        mBannerUrl = bannerUrl;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public String getHashString() {
        return mHashString;
    }

    public void setHashString(String hashString) {
        mHashString = hashString;
    }

    public String getResourcePackageUrl() {
        return mResourcePackageUrl;
    }

    public void setResourcePackageUrl(String resourcePackageUrl) {
        mResourcePackageUrl = resourcePackageUrl;
    }

    public int getResourcePackageSize() {
        return mResourcePackageSize;
    }

    public void setResourcePackageSize(int resourcePackageSize) {
        mResourcePackageSize = resourcePackageSize;
    }

    public String getNewHashString() {
        return mNewHashString;
    }

    public void setNewHashString(String newHashString) {
        mNewHashString = newHashString;
    }

    /**
     * True when a package of any version of this item has been unpacked.
     */
    public boolean isAnyVersionResourceExist() {
        // list() returns null when the directory is missing or unreadable, and that case gives
        // false.
        String[] names = new File(PathUtils.getResourceDir()).list();
        if (names != null) {
            for (String name : names) {
                // The "_" after the id keeps id 12 from matching the files of id 120, such as
                // "120_x.ready".
                if (name.startsWith(mId + "_") && name.endsWith(".ready")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the package of the current version (the new hash, if any) has been unpacked.
     */
    public boolean isResourceReady() {
        return getResourceFile().exists();
    }

    /**
     * Marks the package of the current version as unpacked.
     */
    public void createResourceFile() {
        File file = getResourceFile();
        // Creates the resource directory first, because createNewFile throws an IOException when
        // the parent is missing.
        file.getParentFile().mkdirs();
        try {
            // Returns false without error when the marker already exists. An IOException is only
            // printed, so the marker can stay absent.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getResourceFile() {
        // With id 7, hash "a1" and new hash "b2", the name is "7_b2.ready"; with both hashes null
        // it becomes "7_null.ready".
        String hash = mNewHashString != null ? mNewHashString : mHashString;
        return new File(PathUtils.getResourceDir(), mId + "_" + hash + ".ready");
    }

    public MainItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mBannerUrl);
        dest.writeString(mModuleName);
        dest.writeString(mHashString);
        dest.writeString(mResourcePackageUrl);
        dest.writeInt(mResourcePackageSize);
        dest.writeString(mNewHashString);
    }

    protected MainItem(Parcel in) {
        super(in);
        mBannerUrl = in.readString();
        mModuleName = in.readString();
        mHashString = in.readString();
        mResourcePackageUrl = in.readString();
        mResourcePackageSize = in.readInt();
        mNewHashString = in.readString();
    }
}
