/*
 * Sets badge defaults in the constructor one attribute at a time. hasAttr checks whether the
 * layout gave an android: value of that name, and only the missing ones get a default.
 */
package com.valneria.utills;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small count badge on the cart icon. The count is shown with setText.
 * Looks that the layout does not set itself (background, text colour and size, gravity,
 * padding) get the badge defaults: white text on a red rounded shape.
 */
public class BadgeView extends TextView {

    /**
     * Namespace of the android: attributes, used to look them up by name.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp sizes below: at density 2 the corner is 18 px, the minimum size 36 px
        // and the side padding 8 px.
        float density = getResources().getDisplayMetrics().density;
        if (!hasAttr(attrs, "background")) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // A 9 dp radius is half the 18 dp minimum height, so a one-digit badge has round ends.
            background.setCornerRadius(9 * density);
            background.setColor(0xFFE53935);
            setBackground(background);
        }
        if (!hasAttr(attrs, "textColor")) {
            setTextColor(Color.WHITE);
        }
        if (!hasAttr(attrs, "textSize")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        if (!hasAttr(attrs, "gravity")) {
            setGravity(Gravity.CENTER);
        }
        if (!hasAttr(attrs, "minWidth")) {
            setMinWidth((int) (18 * density));
        }
        if (!hasAttr(attrs, "minHeight")) {
            setMinHeight((int) (18 * density));
        }
        // Any of the three padding attributes keeps the layout's padding whole; the default pads
        // only the sides, with top and bottom at 0.
        if (!hasAttr(attrs, "padding") && !hasAttr(attrs, "paddingLeft") && !hasAttr(attrs, "paddingRight")) {
            setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        }
    }

    private static boolean hasAttr(AttributeSet attrs, String name) {
        // A badge built without attributes (attrs null) gets every default.
        return attrs != null && attrs.getAttributeValue(ANDROID_NS, name) != null;
    }
}
