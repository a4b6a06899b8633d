/*
 * Compound title bar inflated from a layout. Four child views send clicks to onClick, which maps
 * them to numeric action ids for a single listener. Callers set texts and styles through setters
 * and reach the icon views through getters to show or hide them. The drawer icon's visibility also
 * decides whether a tap on the title counts as back.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * Title bar: drawer menu icon with red point, back icon, title and a right-hand text.
 */
public class BaseTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Action ids: 1 drawer menu (left), 2 back, 3 right text.
     */
    public interface OnTitleClickListener {
        void onTitleAction(int actionId);
    }

    private ImageView drawerMenuIv;
    private ImageView redPointIv;
    private ImageView leftBackIv;
    private TextView titleText;
    private TextView rightText;

    /**
     * Null until setClickListener is called. While it is null, every click is ignored.
     */
    private OnTitleClickListener clickListener;

    public BaseTitleView(Context context) {
        this(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, and the returned
        // view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_base_title_view, this);
        drawerMenuIv = view.findViewById(R.id.iv_drawer_menu);
        redPointIv = view.findViewById(R.id.iv_red_point);
        leftBackIv = view.findViewById(R.id.iv_left_back);
        titleText = view.findViewById(R.id.tv_title);
        rightText = view.findViewById(R.id.tv_right);
        // redPointIv gets no listener, so taps on it produce no action.
        drawerMenuIv.setOnClickListener(this);
        leftBackIv.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    public void setClickListener(OnTitleClickListener listener) {
        this.clickListener = listener;
    }

    public void setTitleContent(int resId) {
        titleText.setText(resId);
    }

    public void setTitleContent(String title) {
        titleText.setText(title);
    }

    /**
     * Background drawable resource; 0 removes the background.
     */
    public void setBackground(int resId) {
        // This overloads View.setBackground(Drawable) with an int. A call passing a Drawable still
        // goes to the platform method.
        setBackgroundResource(resId);
    }

    public void setTitleTextAppearance(int style) {
        // The Context-taking setTextAppearance is the form available before API 23. It is
        // deprecated on newer APIs but still applies the style.
        titleText.setTextAppearance(getContext(), style);
    }

    public void setRightContent(int resId) {
        rightText.setText(resId);
    }

    public void setRightTextAppearance(int style) {
        rightText.setTextAppearance(getContext(), style);
    }

    /**
     * Exposing the icons lets callers change their visibility. Hiding drawerMenuIv also turns a
     * title tap into action 2.
     */
    public ImageView getDrawerMenuIv() {
        return drawerMenuIv;
    }

    public ImageView getRedPointIv() {
        return redPointIv;
    }

    public ImageView getLeftBackIv() {
        return leftBackIv;
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }
        // These are identity checks against the exact child views bound in the constructor.
        if (v == drawerMenuIv) {
            clickListener.onTitleAction(1);
        } else if (v == leftBackIv) {
            clickListener.onTitleAction(2);
        } else if (v == titleText) {
            // The title acts as back (e.g. "cancel" in an edit mode), except beside the drawer menu.
            if (drawerMenuIv.getVisibility() != VISIBLE) {
                // Example: with the drawer icon GONE, a title tap sends 2. With the drawer icon
                // VISIBLE, a title tap sends nothing.
                clickListener.onTitleAction(2);
            }
        } else if (v == rightText) {
            clickListener.onTitleAction(3);
        }
    }
}
