/*
 * Clips an ImageView to a circle in one draw pass. The clearing Paint and the Path are built once
 * and reused by every onDraw, so each draw allocates only the offscreen layer.
 */
package com.valneria.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the ImageView draws its image as usual into a layer, then everything outside
 * the largest circle that fits the content area is cleared.
 */
public class CircularImage extends ImageView {

    private Paint clearPaint;
    private Path outside = new Path();

    public CircularImage(Context context) {
        // Chains to the two-argument constructor, so the clearing paint is set up whichever
        // constructor is used.
        this(context, null);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR sets every pixel it covers to zero. It only yields transparency because it is
        // drawn onto the layer rather than onto what lies behind the view.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size yet, the early return skips super.onDraw as well, so the
        // image itself is not drawn.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // The radius comes from the smaller content side: content of 100 by 80 gives 40. The
        // circle is centred on the area inside the padding, so padding is respected.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // Without this layer, the CLEAR paint would also wipe whatever is drawn behind the view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        outside.reset();
        outside.addCircle(cx, cy, radius, Path.Direction.CW);
        // Inverse fill: the path covers everything except the circle.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, clearPaint);
        // Restoring the layer composites the clipped image onto the canvas.
        canvas.restoreToCount(layer);
    }
}
