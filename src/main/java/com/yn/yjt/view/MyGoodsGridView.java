/*
 * A GridView that shows all its rows inside a parent of unbounded height and, after each touch
 * that lifts while its first item sits fully at the top, calls a registered listener. onMeasure
 * swaps an unspecified height for a very large AT_MOST limit; onTouchEvent lets the grid handle
 * the event first and then checks the position.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 商品GridView：在ScrollView中显示全部行；自身滚动时，回到顶部后通知监听器
 */
public class MyGoodsGridView extends GridView {

    /**
     * Null until set; with no listener the top check is skipped.
     */
    private OnGridScroll2TopListener onGridScroll2TopListener;

    public MyGoodsGridView(Context context) {
        super(context);
    }

    public MyGoodsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGoodsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 父容器不限高度（ScrollView）时展开全部行
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 still fits in a measure spec's size bits and is large enough
            // that all rows are measured.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        // Checked only on ACTION_UP, after super has applied the event, so the position seen is
        // the one after this touch.
        if (ev.getAction() == MotionEvent.ACTION_UP && onGridScroll2TopListener != null && isOnTop()) {
            onGridScroll2TopListener.scroll2Top();
        }
        return result;
    }

    /** 第一项完整可见 */
    private boolean isOnTop() {
        // An empty grid counts as on top; otherwise the first child must not start above the top
        // padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    public void setOnGridScroll2TopListener(OnGridScroll2TopListener listener) {
        this.onGridScroll2TopListener = listener;
    }

    /** 滚动到顶部监听 */
    public interface OnGridScroll2TopListener {
        public void scroll2Top();
    }
}
