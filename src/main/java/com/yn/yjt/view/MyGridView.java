/*
 * A GridView that always measures with an effectively unbounded AT_MOST height, so it sizes itself
 * to all its rows.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，用于ScrollView中
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部内容计算，不再自身滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Unlike MyGoodsGridView, the limit replaces the height spec whatever mode the parent
        // gives.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
