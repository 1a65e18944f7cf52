// Stand-in for the calendar module's DPDecor (com.wsg.mysign.mydatepicker), which can't be had:
// the app's hook that DatePicker2 calls to draw the background of each day listed in
// DPCManager.setDecorBG. rect is the day's cell; the day number is drawn on top afterwards.
package com.wsg.mysign.mydatepicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DPDecor {

    public abstract void drawDecorBG(Canvas canvas, Rect rect, Paint paint);
}
