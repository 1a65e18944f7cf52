// Stand-in for the calendar module's DatePicker2 (com.wsg.mysign.mydatepicker), which can't be
// had: a month view. A title row holds a back button (calls the listener set with
// setBack_listener) and "year年month月"; below are the weekday names and the days in rows of
// seven, Sunday first. A day listed in DPCManager.setDecorBG gets its background drawn by the
// DPDecor set with setDPDecor before its number is drawn. month is 1-12.
package com.wsg.mysign.mydatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class DatePicker2 extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView back;
    private final TextView title;
    private final LinearLayout days;
    private final int cellHeight;
    private final Rect cellRect = new Rect();
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int year;
    private int month;
    private DPDecor decor;
    private DPMode mode;
    private boolean isSelChangeColor;
    private int selColor;
    private boolean holidayDisplay = true;
    private boolean deferredDisplay = true;

    public DatePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        cellHeight = (int) (44 * density);
        int pad = (int) (12 * density);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setBackgroundColor(0xFFEEEEEE);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.BLACK);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setPadding(pad, pad, pad, pad);
        titleRow.addView(back);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // keeps the title centred: as wide as the back button, empty
        View balance = new View(context);
        titleRow.addView(balance, new LayoutParams((int) (64 * density), 1));
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK) {
            TextView cell = new TextView(context);
            cell.setText(name);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.DKGRAY);
            weekRow.addView(cell, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** Shows the given month (1-12) of the given year. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        title.setText(year + "年" + month + "月");
        days.removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < lead + count; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                days.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            View cell = i < lead ? new View(getContext()) : new DayCell(getContext(), i - lead + 1);
            row.addView(cell, new LayoutParams(0, cellHeight, 1));
        }
        if (row != null) {
            for (int i = (lead + count) % 7; i != 0 && i < 7; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, cellHeight, 1));
            }
        }
    }

    /** Kept only: this picker selects no day, so there is no selection colour to apply. */
    public void setIsSelChangeColor(boolean isSelChangeColor, int selColor) {
        this.isSelChangeColor = isSelChangeColor;
        this.selColor = selColor;
    }

    public void setBack_listener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** Kept only: this picker shows no holiday names. */
    public void setHolidayDisplay(boolean display) {
        this.holidayDisplay = display;
    }

    /** Kept only: this picker shows no lunar/solar-term texts. */
    public void setDeferredDisplay(boolean display) {
        this.deferredDisplay = display;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        for (int i = 0; i < days.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) days.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).invalidate();
            }
        }
    }

    /** Kept only: days are shown, not picked. */
    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    /** One day: its number, over the DPDecor background when the day is decorated. */
    private class DayCell extends TextView {

        private final int day;

        DayCell(Context context, int day) {
            super(context);
            this.day = day;
            setText(String.valueOf(day));
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (decor != null && DPCManager.getInstance().hasDecorBG(year, month, day)) {
                cellRect.set(0, 0, getWidth(), getHeight());
                decorPaint.reset();
                decorPaint.setAntiAlias(true);
                decor.drawDecorBG(canvas, cellRect, decorPaint);
            }
            super.onDraw(canvas);
        }
    }
}
