/*
 * Lays out the header label, the child T and the footer label in a vertical LinearLayout, and
 * moves them with scrollTo rather than changing their positions. onInterceptTouchEvent watches the
 * child's gesture and takes the rest of it once checkDragStart sees a pull that the subclass
 * allows through isReadyForPullStart or isReadyForPullEnd. onTouchEvent then feeds each move to
 * pullTo and calls setState on release. setState is the single place that changes mState, picks
 * the label for mCurrentMode, notifies the listeners and scrolls back. Subclasses supply the child
 * and the two ready checks.
 */
package com.valneria.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container around a scrollable view T with a label above and below it, both kept just
 * outside the visible area. When T is at its top and the finger pulls down (or at its end and the
 * finger pulls up), the container scrolls the label into view. Released past the label's height,
 * the pull becomes a refresh: OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh is
 * called. The screens show their own loading dialog and GoodsListActivity leaves
 * onPullDownToRefresh empty (it never completes a pull-down), so the label is hidden again as soon
 * as the listener returns; onRefreshComplete() is then already done. Every change of State during
 * a pull, up to REFRESHING, is reported to the OnPullEventListener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Direction of a pull: from the start (down at the top) or from the end (up at the bottom). */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum State {
        /**
         * RESET hides both labels. PULL_TO_REFRESH is a pull shorter than one label height,
         * RELEASE_TO_REFRESH one at or past it, and REFRESHING the state that a release past it
         * enters.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        /**
         * Called for every state set except RESET, with the mode of the current pull.
         */
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    // The content moves half as far as the finger.
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderLabel;
    private TextView mFooterLabel;
    /**
     * 56 dp in pixels, e.g. 112 at density 2. A pull of this size arms the refresh, and a pull is
     * capped at twice this size.
     */
    private int mLabelHeight;
    /**
     * Smallest finger travel, in pixels, that the platform treats as a scroll.
     */
    private int mTouchSlop;
    /**
     * Where the gesture began; the y value is moved to the point where a pull starts.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    private State mState = State.RESET;
    /**
     * Chooses which label and which scroll direction setState and pullTo use; set only when a pull
     * starts.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLabelHeight = (int) (56 * getResources().getDisplayMetrics().density);

        mHeaderLabel = createLabel(context);
        addView(mHeaderLabel, new LayoutParams(LayoutParams.MATCH_PARENT, mLabelHeight));
        // Called while this constructor runs, before a subclass's own field initialisers, so an
        // override must not rely on its fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the child all the height left after the labels; with the
        // negative padding, that is exactly this view's own height.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        mFooterLabel = createLabel(context);
        addView(mFooterLabel, new LayoutParams(LayoutParams.MATCH_PARENT, mLabelHeight));
        // Negative padding lays the two labels just above and just below the visible area.
        setPadding(0, -mLabelHeight, 0, -mLabelHeight);
    }

    /** Creates the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at the top (or shows nothing). */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row at the bottom (or shows nothing). */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** Ends a refresh: the label is hidden again (nothing to do once the listener has returned). */
    public void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(14);
        // Labels stay invisible until setState shows the one in use.
        label.setVisibility(View.INVISIBLE);
        return label;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so multi-touch actions compare equal to the plain ones.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The gesture ends here; the child keeps handling it if it was never taken.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            return false;
        }
        // Once the gesture is taken, the platform sends the rest straight to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = event.getX();
            mInitialMotionY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkDragStart(event);
        }
        // Returning true takes the gesture from the child, which then receives a cancel.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. the list is empty or hidden.
                if (mState != State.REFRESHING && (isReadyForPullStart() || isReadyForPullEnd())) {
                    mInitialMotionX = event.getX();
                    mInitialMotionY = event.getY();
                    mIsBeingDragged = false;
                    // Claiming the down is needed to receive the moves that follow.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // For a gesture that started here, drag detection runs in this method.
                if (!mIsBeingDragged) {
                    checkDragStart(event);
                }
                if (mIsBeingDragged) {
                    pullTo(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a real lift past the threshold refreshes; a cancel or a short pull just
                    // resets.
                    if (mState == State.RELEASE_TO_REFRESH
                            && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** A move far enough along y, in a direction the view is ready for, starts a pull. */
    private void checkDragStart(MotionEvent event) {
        // No new pull starts while a refresh is in progress.
        if (mState == State.REFRESHING) {
            return;
        }
        float dy = event.getY() - mInitialMotionY;
        float dx = event.getX() - mInitialMotionX;
        // The move must pass the slop and be more vertical than horizontal: dy 30 and dx 10 with
        // slop 16 qualifies, while dy 30 and dx 40 does not.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            // dy > 0 is a finger moving down, which can only pull from the start; the opposite
            // direction can only pull from the end.
            if (dy > 0 && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mIsBeingDragged = true;
            } else if (dy < 0 && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mIsBeingDragged = true;
            }
            if (mIsBeingDragged) {
                // The pull is measured from here.
                mInitialMotionY = event.getY();
            }
        }
    }

    private void pullTo(float y) {
        // A finger 150 px past the start gives a distance of 75.
        float distance = (y - mInitialMotionY) / FRICTION;
        int pull;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // Clamped to 0..2*mLabelHeight. With a 112 px label, 75 stays PULL_TO_REFRESH, 130
            // arms the refresh and 300 is held at 224. Moving back past the start clamps to 0 and
            // keeps the mode.
            pull = Math.round(Math.max(0, Math.min(distance, 2 * mLabelHeight)));
            // A negative scroll brings the header, laid out above the top, into view.
            scrollTo(0, -pull);
        } else {
            pull = Math.round(Math.max(0, Math.min(-distance, 2 * mLabelHeight)));
            // A positive scroll brings the footer, laid out below the bottom, into view.
            scrollTo(0, pull);
        }
        State state = pull >= mLabelHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        // Only changes reach setState, so listeners get one event per change rather than one per
        // move.
        if (state != mState) {
            setState(state);
        }
    }

    private void setState(State state) {
        // Set first, so the check after the refresh listener sees an onRefreshComplete made inside
        // it.
        mState = state;
        TextView label = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLabel : mFooterLabel;
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        switch (state) {
            case RESET:
                // RESET returns before the label and listener steps, so it is never reported.
                scrollTo(0, 0);
                mHeaderLabel.setVisibility(View.INVISIBLE);
                mFooterLabel.setVisibility(View.INVISIBLE);
                return;
            case PULL_TO_REFRESH:
                label.setText(start ? "下拉刷新" : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                label.setText(start ? "松开刷新" : "松开加载更多");
                break;
            case REFRESHING:
                label.setText(start ? "正在刷新..." : "正在加载...");
                // Holds the view exactly one label height out, whatever the pull was at release.
                scrollTo(0, start ? -mLabelHeight : mLabelHeight);
                break;
        }
        label.setVisibility(View.VISIBLE);

        // The pull event for REFRESHING comes before the refresh callback.
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
        }
        if (state == State.REFRESHING) {
            if (mOnRefreshListener2 != null) {
                if (start) {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                }
            }
            // If the listener already called onRefreshComplete, mState is RESET and this is
            // skipped; otherwise the reset happens here, so REFRESHING never outlasts this call.
            if (mState == State.REFRESHING) {
                setState(State.RESET);
            }
        }
    }
}
