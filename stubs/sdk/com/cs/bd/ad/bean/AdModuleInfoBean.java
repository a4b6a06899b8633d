// Plain stand-in for the cs ad SDK: a loaded ad; this stand-in only makes placeholder ads on the machine.
package com.cs.bd.ad.bean;

public class AdModuleInfoBean {
    private final int mModuleId;
    private final String mTitle;
    private final String mText;
    private final String mButtonText;

    public AdModuleInfoBean(int moduleId, String title, String text, String buttonText) {
        mModuleId = moduleId;
        mTitle = title;
        mText = text;
        mButtonText = buttonText;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getButtonText() {
        return mButtonText;
    }
}
