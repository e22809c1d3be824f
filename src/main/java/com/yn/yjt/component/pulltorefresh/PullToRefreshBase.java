/*
 * LinearLayout that wraps one child view built by the subclass and turns vertical drags past that
 * view's top or bottom edge into pull-to-refresh gestures. Touch handling records the start Y,
 * fixes a pull direction once movement passes the touch slop and the subclass reports the child at
 * that edge, and reports progress through showPullState. A release at or past the threshold marks
 * the view as refreshing and calls the matching listener method. No new pull starts until
 * onRefreshComplete resets that state.
 */
package com.yn.yjt.component.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新/上拉加载的容器：内部视图到顶后下拉、到底后上拉，松开时超过阈值即回调监听器，
 * 数据加载完后调用 onRefreshComplete 复位
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拉动阻尼 */
    private static final float FRICTION = 2.0f;

    /** 触发刷新的拉动距离(dp) */
    private static final int REFRESH_DISTANCE_DP = 60;

    /** 可用的拉动方向 */
    public static enum Mode {
        /** 不可拉动 */
        DISABLED,
        /** 只可下拉 */
        PULL_FROM_START,
        /** 只可上拉 */
        PULL_FROM_END,
        /** 上下都可拉 */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** 下拉、上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        /** 下拉刷新 */
        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** 上拉加载 */
        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    /**
     * Defaults to pull-down only; setMode changes it.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * Minimum finger travel, in pixels, before a move counts as a drag.
     */
    private int mTouchSlop;
    /**
     * REFRESH_DISTANCE_DP converted to pixels with rounding; for example, density 3.0 gives (int)
     * 180.5 = 180 px.
     */
    private int mRefreshDistance;
    /**
     * Y position of the latest ACTION_DOWN; every pull distance is measured from it.
     */
    private float mInitialY;
    /** 0 未拉动, 1 下拉中, -1 上拉中 */
    private int mPulling = 0;
    /**
     * Set on a release past the threshold and cleared only by onRefreshComplete; while it is true,
     * pullDirection returns 0.
     */
    private boolean mRefreshing = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // This call runs from the base constructor, before the subclass's own field initializers;
        // an initializer on a field set inside createRefreshableView would overwrite that value.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 创建内部可刷新的视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内部视图是否已到顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 内部视图是否已到底部 */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 显示拉动状态
     *
     * @param fromStart 是否下拉
     * @param distance  拉动距离，0 为收起
     * @param state     0 拉动中未到阈值, 1 已到阈值, 2 刷新中
     */
    protected abstract void showPullState(boolean fromStart, int distance, int state);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新完成，收起提示 */
    public final void onRefreshComplete() {
        // Both indicators are hidden, so the caller need not say which direction finished.
        mRefreshing = false;
        mPulling = 0;
        showPullState(true, 0, 0);
        showPullState(false, 0, 0);
    }

    /** 判断从 dy 方向是否可以开始拉动 */
    private int pullDirection(float dy) {
        // Returns 1 for a pull down, -1 for a pull up and 0 otherwise; for example, with a slop of
        // 24, dy=30 with the child at its top gives 1, and dy=-10 gives 0.
        if (mRefreshing) {
            return 0;
        }
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            return 1;
        }
        if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The start point is recorded here as well, because when the child consumes the down
            // event this view's onTouchEvent never sees it.
            mInitialY = event.getY();
            mPulling = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPulling == 0) {
                // The direction is fixed once per gesture, so later moves keep it even if the
                // finger turns back.
                mPulling = pullDirection(event.getY() - mInitialY);
            }
            break;
        default:
            break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL, while later events go to onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 内部视图不处理时由本视图接收后续事件
            mInitialY = event.getY();
            mPulling = 0;
            // The gesture is claimed only when a pull could start; returning false passes the down
            // event back up to the parent.
            return !mRefreshing && mMode != Mode.DISABLED;
        case MotionEvent.ACTION_MOVE:
            if (mPulling == 0) {
                mPulling = pullDirection(event.getY() - mInitialY);
            }
            if (mPulling != 0) {
                int distance = pullDistance(event.getY());
                // Reports state 1 once the damped distance reaches the threshold, and 0 before
                // that.
                showPullState(mPulling > 0, distance, distance >= mRefreshDistance ? 1 : 0);
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling != 0) {
                boolean fromStart = mPulling > 0;
                // Only an up event that has travelled far enough starts a refresh; a cancel, or a
                // short release, just collapses the indicator.
                if (event.getAction() == MotionEvent.ACTION_UP && pullDistance(event.getY()) >= mRefreshDistance) {
                    mRefreshing = true;
                    // While refreshing, the indicator stays at the threshold distance until
                    // onRefreshComplete.
                    showPullState(fromStart, mRefreshDistance, 2);
                    if (mOnRefreshListener2 != null) {
                        if (fromStart) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    showPullState(fromStart, 0, 0);
                }
                // Cleared so the next gesture picks its direction afresh.
                mPulling = 0;
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    /** 按拉动方向计算的距离(已计阻尼) */
    private int pullDistance(float y) {
        // Multiplying by the direction makes travel in the pull direction positive, and movement
        // back past the start gives 0. For example, a 200 px pull down gives 100 with friction 2,
        // so a 180 px threshold needs 360 px of finger travel.
        float dy = (y - mInitialY) * mPulling;
        return dy > 0 ? (int) (dy / FRICTION) : 0;
    }
}
