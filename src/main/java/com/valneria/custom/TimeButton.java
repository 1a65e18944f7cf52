/*
 * Runs a countdown keyed to SystemClock.elapsedRealtime(). onClick or onCreate calls
 * startCountdown, which sets endTime, disables the button and runs tick; tick then re-posts itself
 * on the handler until endTime passes. Detaching cancels the ticks and, if time is left, stores
 * endTime in Dapplacation.map, and onCreate removes it and resumes. Attaching again redraws from
 * the same endTime, so time spent detached still counts.
 */
package com.valneria.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import btob.gogo.com.myapplication.Dapplacation;

import java.util.HashMap;

/**
 * Button for requesting an SMS code. A click runs the listener set with setOnClickListener and
 * starts a countdown: the button is disabled and shows the remaining seconds followed by the
 * "after" text, then shows the "before" text again and is enabled.
 * A countdown still running when the button leaves its window is kept in Dapplacation.map (under
 * the screen's class name) and taken up again by onCreate(Bundle) of the next instance.
 */
public class TimeButton extends Button implements View.OnClickListener {

    /**
     * Default 60 000 ms, so 60 is the first number shown.
     */
    private long lenght = 60 * 1000;
    private String textBefore = "点击获取验证码";
    private String textAfter = "秒后重新获取";
    // No initializer: View's constructor may already call setOnClickListener (android:onClick).
    private OnClickListener mOnclickListener;
    // SystemClock.elapsedRealtime() at which the countdown ends; 0 while not counting.
    private long endTime;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                endTime = 0;
                setEnabled(true);
                setText(textBefore);
                return;
            }
            // Rounds up so the last partial second shows 1: with 59 400 ms left it shows 60, and
            // the next run comes 400 ms later, when 59 000 is left and 59 shows.
            long seconds = (left + 999) / 1000;
            setText(seconds + textAfter);
            // Next update when the shown number of seconds changes.
            handler.postDelayed(this, left - (seconds - 1) * 1000);
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself through super, bypassing the override below, which would otherwise
        // store it as the outer listener.
        super.setOnClickListener(this);
    }

    /**
     * Takes up a countdown that an earlier instance on the same screen left running.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Dapplacation.map == null) {
            return;
        }
        // Uses remove rather than get, so a saved end is taken up only once.
        Long saved = Dapplacation.map.remove(getKey());
        // An end already in the past is dropped, and the button stays in its normal state.
        if (saved != null && saved > SystemClock.elapsedRealtime()) {
            startCountdown(saved);
        }
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // During a countdown tick writes the text, so only an idle button shows the new text at
        // once.
        if (endTime == 0) {
            setText(textBefore);
        }
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /**
     * Length of the countdown in milliseconds.
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the button itself reaches View; any other listener, null included, is kept and
        // called from onClick before the countdown starts.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        // The countdown starts after the listener returns, whether or not a listener is set.
        startCountdown(SystemClock.elapsedRealtime() + lenght);
    }

    private void startCountdown(long end) {
        endTime = end;
        setEnabled(false);
        // Drops a pending tick, so a restart never leaves two chains running.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattached during a countdown: tick shows the right second, or ends the countdown if the
        // time ran out while away.
        if (endTime != 0) {
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        // Only an unfinished countdown is stored; it replaces any earlier entry under the same
        // key.
        if (endTime > SystemClock.elapsedRealtime()) {
            if (Dapplacation.map == null) {
                Dapplacation.map = new HashMap<String, Long>();
            }
            Dapplacation.map.put(getKey(), endTime);
        }
    }

    private String getKey() {
        // The context's class name, so all TimeButtons whose context has the same class share one
        // saved entry.
        return getContext().getClass().getName();
    }
}
