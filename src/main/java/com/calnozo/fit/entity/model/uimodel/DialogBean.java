/*
 * Holds what is needed to show one dialog: the context, the root view, the confirm and cancel
 * views, whether the dialog can be cancelled, and the click callback. It is a plain holder with
 * getters and setters and no logic. Nothing is checked or defaulted, so each view, the context and
 * the callback stay null, and the cancel flag stays false, until a setter is called.
 */
package com.calnozo.fit.entity.model.uimodel;

import android.content.Context;
import android.view.View;

import com.calnozo.fit.utils.DialogUtils;

public class DialogBean {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 根view
     */
    private View mRootView;
    /**
     * 确定按钮
     */
    private View mConfirmBtn;
    /**
     * 取消按钮
     */
    private View mCancelBtn;
    /**
     * 是否可取消
     */
    private boolean mCancelable;
    /**
     * 弹窗按钮点击回调
     */
    private DialogUtils.DialogListener mOnDialogClickListener;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View mRootView) {
        this.mRootView = mRootView;
    }

    public View getConfirmBtn() {
        return mConfirmBtn;
    }

    public void setConfirmBtn(View mConfirmBtn) {
        this.mConfirmBtn = mConfirmBtn;
    }

    public View getCancelBtn() {
        return mCancelBtn;
    }

    public void setCancelBtn(View mCancelBtn) {
        this.mCancelBtn = mCancelBtn;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
    }

    /**
     * The listener is of the type declared in DialogUtils; this holder only stores and returns it
     * and never calls it.
     */
    public DialogUtils.DialogListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    public void setOnDialogClickListener(DialogUtils.DialogListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }
}
