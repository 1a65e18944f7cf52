/*
 * Draws the prize picture and text on white and covers them with an offscreen coating bitmap.
 * Touches punch transparent strokes into that bitmap, and onDraw lays it over the prize.
 * onSizeChanged creates the coating and drawCoating fills it; reLoad calls drawCoating as well.
 * Each finger lift counts the fully transparent pixels. At the threshold it sets isComplete, which
 * hides the coating and refuses touches until reLoad.
 */
package com.valneria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card. The prize (text set with setmText, picture set with setBitmap) lies under a grey
 * coating; while the view is clickable a finger wipes the coating away. When at least 60 % of it
 * is gone the coating is removed and OnCompleteListener.complete() is called, once per round.
 * reLoad() puts the coating back for the next round.
 */
public class XCGuaguakaView extends View {

    public interface OnCompleteListener {
        void complete();
    }

    private static final int COATING_COLOR = 0xFFC0C0C0;
    /**
     * Threshold in percent of all coating pixels, compared in checkComplete without division.
     */
    private static final int COMPLETE_PERCENT = 60;

    private String mText = "";
    /**
     * Volatile because setBitmap may run on another thread while onDraw reads the field on the UI
     * thread.
     */
    private volatile Bitmap mBitmap;
    /**
     * Sized to the view and null until the first non-empty size; every guard on mCoatingCanvas
     * relies on that.
     */
    private Bitmap mCoating;
    private Canvas mCoatingCanvas;
    /**
     * Holds one finger stroke and is reset on down and on up, so each move redraws only the
     * current stroke.
     */
    private Path mPath = new Path();
    private Paint mWipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Rect mTextBounds = new Rect();
    private RectF mBitmapRect = new RectF();
    private boolean isComplete;
    private OnCompleteListener mOnCompleteListener;

    public XCGuaguakaView(Context context) {
        this(context, null);
    }

    public XCGuaguakaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        float density = getResources().getDisplayMetrics().density;
        mWipePaint.setStyle(Paint.Style.STROKE);
        mWipePaint.setStrokeJoin(Paint.Join.ROUND);
        mWipePaint.setStrokeCap(Paint.Cap.ROUND);
        mWipePaint.setStrokeWidth(24 * density);
        // CLEAR sets every pixel the stroke covers to fully transparent, which is exactly what
        // checkComplete counts.
        mWipePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTextPaint.setColor(0xFFE53935);
        mTextPaint.setTextSize(24 * scaled);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHintPaint.setColor(0xFF757575);
        mHintPaint.setTextSize(18 * scaled);
        mHintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    /**
     * Prize text under the coating; null counts as no text.
     */
    public void setmText(String text) {
        mText = text == null ? "" : text;
        postInvalidate();
    }

    public String getmText() {
        return mText;
    }

    /**
     * Prize picture under the coating. May be called from any thread.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        postInvalidate();
    }

    /**
     * Puts the whole coating back for a new round.
     */
    public void reLoad() {
        isComplete = false;
        mPath.reset();
        // Before the first layout there is no canvas, so this does nothing; onSizeChanged paints
        // the coating later.
        drawCoating();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A size change discards the old coating, with all its scratches, and starts fully covered
        // again.
        mCoating = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCoatingCanvas = new Canvas(mCoating);
        drawCoating();
    }

    private void drawCoating() {
        if (mCoatingCanvas == null) {
            return;
        }
        // SRC mode also overwrites alpha, so wiped holes become opaque again instead of staying
        // transparent under a blend.
        mCoatingCanvas.drawColor(COATING_COLOR, PorterDuff.Mode.SRC);
        String hint = "刮开涂层";
        mHintPaint.getTextBounds(hint, 0, hint.length(), mTextBounds);
        // The hint's pixels are opaque and never count as wiped. Adding half the text height to y
        // centres the baseline vertically.
        mCoatingCanvas.drawText(hint, mCoating.getWidth() / 2f,
                mCoating.getHeight() / 2f + mTextBounds.height() / 2f, mHintPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFFFFFFF);
        float textY;
        // Read once so that a concurrent setBitmap cannot swap the bitmap in the middle of a draw.
        Bitmap bitmap = mBitmap;
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Picture in the upper part, scaled to fit and centred; text below it.
            float boxHeight = height * 0.6f;
            float top = height * 0.08f;
            // The picture fits inside 90% of the width and 60% of the height. For a 400x500 view
            // and a 200x100 picture, min(1.8, 3.0) gives 1.8, so it is drawn at 360x180.
            float scale = Math.min(width * 0.9f / bitmap.getWidth(), boxHeight / bitmap.getHeight());
            float bw = bitmap.getWidth() * scale;
            float bh = bitmap.getHeight() * scale;
            mBitmapRect.set((width - bw) / 2, top + (boxHeight - bh) / 2,
                    (width + bw) / 2, top + (boxHeight + bh) / 2);
            canvas.drawBitmap(bitmap, null, mBitmapRect, mBitmapPaint);
            // The text is centred in the band below the picture box. With a height of 500 the box
            // ends at 340, so the band's centre is at 420.
            textY = top + boxHeight + (height - top - boxHeight) / 2 + mTextBounds.height() / 2f;
        } else {
            textY = height / 2f + mTextBounds.height() / 2f;
        }
        canvas.drawText(mText, width / 2f, textY, mTextPaint);

        // Once the round is complete the coating is skipped entirely, so any part not yet wiped
        // vanishes at once.
        if (!isComplete && mCoating != null) {
            canvas.drawBitmap(mCoating, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || isComplete || mCoatingCanvas == null) {
            // Returning false lets a card that is not clickable, or is finished, pass touches on
            // to its parent.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Scratching must not scroll a scrolling parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mPath.reset();
                mPath.moveTo(x, y);
                // A tap alone wipes a dot.
                mPath.lineTo(x + 0.1f, y);
                mCoatingCanvas.drawPath(mPath, mWipePaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                // The whole stroke so far is drawn again each time; clearing pixels that are
                // already cleared changes nothing, so repeats cost time but do not change the
                // result.
                mCoatingCanvas.drawPath(mPath, mWipePaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPath.reset();
                // The coverage check runs only when a stroke ends, not during moves.
                checkComplete();
                return true;
        }
        return true;
    }

    private void checkComplete() {
        int w = mCoating.getWidth();
        int h = mCoating.getHeight();
        // Copies the full ARGB coating, so a 1080x1920 view allocates about 2 million ints on
        // every check.
        int[] pixels = new int[w * h];
        mCoating.getPixels(pixels, 0, w, 0, 0, w, h);
        int wiped = 0;
        for (int pixel : pixels) {
            if ((pixel >>> 24) == 0) {
                wiped++;
            }
        }
        // Long arithmetic keeps the product from overflowing int on large bitmaps; a 1000x1000
        // coating needs 600,000 transparent pixels.
        if (wiped * 100L >= (long) COMPLETE_PERCENT * pixels.length) {
            isComplete = true;
            invalidate();
            if (mOnCompleteListener != null) {
                // isComplete is already true, so later touches are refused and this fires once per
                // round.
                mOnCompleteListener.complete();
            }
        }
    }
}
