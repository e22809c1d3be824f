/*
 * Uses a ListView as the pullable child, with a hidden TextView in a header and a footer that
 * cannot be selected, serving as the pull indicators. showPullState picks the header for pulls
 * from the top and the footer for pulls from the bottom, sets the hint text by state and grows the
 * indicator with the pull distance. The edge checks compare the first or last visible child with
 * the list's padding. Because of the header, positions passed to the click listener are one more
 * than the data positions.
 */
package com.yn.yjt.component.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载的ListView。提示视图是列表的头和尾，所以点击位置从头部数起(position-1为数据位置)
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mHeaderText;
    private TextView mFooterText;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Gives the list the platform's standard list id, so it can be looked up by that id.
        listView.setId(android.R.id.list);
        mHeaderText = newIndicator(context);
        mFooterText = newIndicator(context);
        // The header and footer are added before any adapter is set, which older Android versions
        // require; passing false for isSelectable keeps them from being clicked.
        listView.addHeaderView(wrap(context, mHeaderText), null, false);
        listView.addFooterView(wrap(context, mFooterText), null, false);
        return listView;
    }

    private TextView newIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private View wrap(Context context, TextView tv) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void showPullState(boolean fromStart, int distance, int state) {
        TextView tv = fromStart ? mHeaderText : mFooterText;
        // A distance of 0 is the base class's signal to collapse the indicator.
        if (distance <= 0) {
            tv.setVisibility(View.GONE);
            return;
        }
        if (state == 2) {
            tv.setText(fromStart ? "正在刷新..." : "正在加载...");
        } else if (state == 1) {
            tv.setText(fromStart ? "松开刷新" : "松开加载更多");
        } else {
            tv.setText(fromStart ? "下拉刷新" : "上拉加载更多");
        }
        // The padding goes above the header text or below the footer text, so the hint stays next
        // to the list content; for example, a 100 px pull gives 50 px of padding and a 50 px
        // minimum height.
        tv.setPadding(0, fromStart ? distance / 2 : 0, 0, fromStart ? 0 : distance / 2);
        tv.setMinHeight(distance / 2);
        tv.setVisibility(View.VISIBLE);
        if (!fromStart) {
            // Jumping to the last position, which is the footer, keeps the growing footer in view.
            getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // With no children, the list counts as being at both edges, so it can still be pulled.
        if (lv.getChildCount() == 0) {
            return true;
        }
        // The list is at its top when the first child is at position 0, the header, and has not
        // scrolled above the top padding.
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getChildCount() == 0) {
            return true;
        }
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // The list is at its bottom when the last position, the footer, is visible and its bottom
        // sits within the bottom padding.
        return lv.getLastVisiblePosition() >= lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Clicked positions include the header, so the data index is position - 1.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
