/*
 * Draws equal sectors around the centre of a square view and turns them by re-posting one Runnable
 * about every 16 ms. luckyStart fixes the target index and starts that loop. luckEnd, called later
 * while the wheel spins, plans a slowdown from the current angle to the angle that puts the target
 * sector's middle under the top pointer. The Runnable writes mStartAngle from elapsed time, and
 * onDraw lays every sector out from it. Detaching stops the loop, and attaching starts it again
 * while isStart holds.
 */
package com.valneria.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Prize wheel. luckyStart(index) sets it spinning at a constant speed; luckEnd() makes it slow
 * down and stop with the sector of that index under the pointer at the top.
 * isStart() is true from luckyStart until the wheel has stopped, isShouldEnd() from luckEnd until
 * the wheel has stopped.
 */
public class Drawroll2 extends View {

    /**
     * Sector labels, drawn clockwise from mStartAngle. The length sets the sector count, e.g. 6
     * gives 60-degree sectors. luckyStart takes an int remainder by this length, so it must not be
     * empty.
     */
    private String[] mStrs = new String[]{"一等奖", "谢谢参与", "二等奖", "谢谢参与", "三等奖", "谢谢参与"};
    /**
     * Fill colours used in turn: sector i takes index i modulo the length.
     */
    private int[] mColors = new int[]{0xFFFFC300, 0xFFF17E01};
    // Degrees per millisecond while spinning (about 100 turns a minute).
    private static final float SPEED = 0.6f;

    private boolean isStart;
    private boolean isShouldEnd;
    private int mLuckyIndex;
    // Angle of the first sector's start, clockwise from 3 o'clock as Canvas counts.
    private float mStartAngle = 0;
    /**
     * Time of the last spin step. The turn per frame comes from elapsed time, so late frames do
     * not slow the wheel.
     */
    private long lastFrame;
    /**
     * stopFrom, stopDistance, stopBegin and stopDuration are set together by luckEnd and read only
     * by the frame Runnable while isShouldEnd holds.
     */
    private float stopFrom;
    private float stopDistance;
    private long stopBegin;
    private float stopDuration;

    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRange = new RectF();
    private Path mPointer = new Path();

    private Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (isShouldEnd) {
                // Fraction of the stop time gone, counting up from 0; at 1 the wheel rests.
                float t = (now - stopBegin) / stopDuration;
                if (t >= 1) {
                    // Sets the exact end angle rather than the last eased one, wrapped back into 0
                    // to 360.
                    mStartAngle = (stopFrom + stopDistance) % 360;
                    isStart = false;
                    isShouldEnd = false;
                    invalidate();
                    return;
                }
                // Decelerates evenly from SPEED to 0 over stopDuration.
                mStartAngle = stopFrom + stopDistance * (1 - (1 - t) * (1 - t));
            } else {
                // At 16 ms between frames this adds 9.6 degrees; the remainder keeps the angle
                // small.
                mStartAngle = (mStartAngle + SPEED * (now - lastFrame)) % 360;
            }
            lastFrame = now;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public Drawroll2(Context context) {
        this(context, null);
    }

    public Drawroll2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPointerPaint.setColor(0xFFC62828);
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isShouldEnd() {
        return isShouldEnd;
    }

    /**
     * Starts spinning; the wheel will stop on the sector with this index.
     */
    public void luckyStart(int index) {
        // Wraps any int into range: with 6 sectors, -1 becomes 5 and 8 becomes 2.
        mLuckyIndex = ((index % mStrs.length) + mStrs.length) % mStrs.length;
        isStart = true;
        isShouldEnd = false;
        lastFrame = SystemClock.uptimeMillis();
        // Removes a pending frame first, so a second call never runs two loops at once (which
        // would double the speed).
        removeCallbacks(frame);
        post(frame);
    }

    /**
     * Lets the wheel slow down and stop on the index given to luckyStart.
     */
    public void luckEnd() {
        // Ignored unless the wheel is spinning and not already stopping, so the stop plan is made
        // only once.
        if (!isStart || isShouldEnd) {
            return;
        }
        float sweep = 360f / mStrs.length;
        // The pointer is at 270 degrees; the middle of the chosen sector has to end there.
        float target = 270 - (mLuckyIndex + 0.5f) * sweep;
        stopFrom = mStartAngle;
        // Forward distance to the target, wrapped into 0 to 360, plus two whole turns; from 300 to
        // 120 that is 180 + 720 = 900 degrees.
        stopDistance = (((target - stopFrom) % 360) + 360) % 360 + 2 * 360;
        // Even deceleration from SPEED: distance = SPEED * duration / 2.
        stopDuration = 2 * stopDistance / SPEED;
        stopBegin = SystemClock.uptimeMillis();
        isShouldEnd = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStart) {
            // Restarts the time base so the time spent detached does not turn a spinning wheel in
            // one jump; a stop already planned still follows stopBegin.
            lastFrame = SystemClock.uptimeMillis();
            post(frame);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side for both dimensions, so the wheel is round and fills the
        // view.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        // Nothing to draw before layout, or when the padding uses up the space.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mRange.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sweep = 360f / mStrs.length;
        for (int i = 0; i < mStrs.length; i++) {
            float angle = mStartAngle + i * sweep;
            mArcPaint.setColor(mColors[i % mColors.length]);
            canvas.drawArc(mRange, angle, sweep, true, mArcPaint);

            // Turn the canvas so that "up" points at the middle of this sector.
            canvas.save();
            // Text drawn straight above the centre sits at 270 degrees; turning by the sector
            // middle plus 90 moves it to that middle (270 + mid + 90 = mid + 360).
            canvas.rotate(angle + sweep / 2 + 90, cx, cy);
            canvas.drawText(mStrs[i], cx, cy - radius * 0.65f, mTextPaint);
            canvas.restore();
        }

        // Pointer at the top, pointing into the wheel.
        float half = radius * 0.08f;
        mPointer.reset();
        mPointer.moveTo(cx - half, cy - radius);
        mPointer.lineTo(cx + half, cy - radius);
        // Triangle with its base on the rim and its tip 2.5 * half inside; with radius 200, half
        // is 16, giving a 32 px base and a 40 px depth.
        mPointer.lineTo(cx, cy - radius + half * 2.5f);
        mPointer.close();
        canvas.drawPath(mPointer, mPointerPaint);
    }
}
