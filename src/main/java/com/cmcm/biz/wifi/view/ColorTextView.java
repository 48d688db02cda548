/*
 * Shows text from layout XML with chosen keywords colored. Two styleable attributes give
 * bar-separated keywords and colors, which are paired by index. Each keyword found in the text is
 * wrapped in a font tag, and the result is parsed as HTML. Coloring runs once, during construction
 * from XML, so text set later is not recolored, and the context-only constructor does no coloring
 * at all.
 */
package com.cmcm.biz.wifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.call2me.R;

public class ColorTextView extends TextView {

    private List<String> keywords = new ArrayList<String>();
    private List<String> colors = new ArrayList<String>();
    /**
     * The number of keyword/color pairs that get applied.
     */
    private int pairCount;
    private String separator = "+";

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ColorTextView(Context context) {
        super(context);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Index 0 is read as the keywords and index 1 as the colors; either may be absent.
        TypedArray typearray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorTextView, 0, 0);
        String stringKeywords = typearray.getString(0);
        String stringColors = typearray.getString(1);
        typearray.recycle();
        parseLists(stringKeywords, stringColors);
        applyColors();
    }

    private void parseLists(String stringKeywords, String stringColors) {
        try {
            if (!TextUtils.isEmpty(stringKeywords)) {
                // Splits on a literal bar; it is escaped because split takes a regular expression.
                String[] strarray = stringKeywords.split("\\|");
                for (int ii = 0; ii < strarray.length; ii++) {
                    keywords.add(strarray[ii]);
                }
            }

            if (!TextUtils.isEmpty(stringColors)) {
                String[] strarray = stringColors.split("\\|");
                for (int ii = 0; ii < strarray.length; ii++) {
                    colors.add(strarray[ii]);
                }
            }
            // Extra entries on either side are dropped: "a|b|c" with "#f00|#0f0" gives 2 pairs, so
            // "c" is never colored.
            pairCount = Math.min(colors.size(), keywords.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applyColors() {
        try {
            // Uses the text set so far, which for the XML constructors is the android:text value
            // applied by TextView.
            String txt = getText().toString();
            if (!TextUtils.isEmpty(txt)) {
                for (int ii = 0; ii < pairCount; ii++) {
                    String color = colors.get(ii);
                    String keyword = keywords.get(ii);
                    // Each keyword is wrapped in a font tag with its color. With keyword "x" and
                    // color "#f00", "1x2" becomes 1<font
                    // color="#f00">x</font>2. Later keywords are matched against text that already
                    // holds earlier markup.
                    txt = txt.replace(keyword, wrapInFont(color, keyword));
                }
            }
            // Empty text is left as it is, and HTML parsing is skipped.
            if (!TextUtils.isEmpty(txt)) {
                setText(Html.fromHtml(txt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the color as given; for example, "#f00" and "x" give a font tag with color #f00
     * around x.
     */
    public String wrapInFont(String color, String txt) {
        return "<font color=\"" + color + "\">" + txt + "</font>";
    }
}
