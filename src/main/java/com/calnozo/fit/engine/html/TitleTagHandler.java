/*
 * Html.TagHandler that adds size, color and bold spans to text inside <title> tags while
 * Html.fromHtml parses. The opening tag records the current output length, and the closing tag
 * styles everything from that mark to the new end; other tags are ignored.
 */
package com.calnozo.fit.engine.html;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.calnozo.fit.utils.DensityUtils;

import org.xml.sax.XMLReader;

/**
 * Styles the text inside &lt;title&gt; tags with the given size, color and bold.
 */
public class TitleTagHandler implements Html.TagHandler {

    /**
     * titleSize is held in pixels, converted once from the dp value passed to the constructor.
     */
    private int titleSize, titleColor;
    /**
     * Only one start offset is kept, so each closing tag spans from the most recent opening tag.
     */
    private int titleStart = 0;

    public TitleTagHandler(int titleTextSize, int titleTextColor) {
        this.titleSize = DensityUtils.dpToPx(titleTextSize);
        this.titleColor = titleTextColor;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // Lower-casing first means <TITLE> and <Title> are handled the same way.
        switch (tag.toLowerCase()) {
            case "title":
                if (opening) {
                    titleStart = output.length();
                } else {
                    int len = output.length();
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added later at either edge from taking
                    // on the title style.
                    output.setSpan(new AbsoluteSizeSpan(titleSize), titleStart, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new ForegroundColorSpan(titleColor), titleStart, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new StyleSpan(Typeface.BOLD), titleStart, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
        }
    }
}
