/*
 * A ListView that calls a registered listener whenever an over-scroll is requested upward past the
 * top while the first item is visible, then lets the list handle the over-scroll as usual.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉到顶部时回调的列表
 */
public class MyListView extends ListView {

	/**
	 * Null until set; with no listener nothing is called.
	 */
	private OnScroll2TopListener onScroll2TopListener;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScroll2TopListener(OnScroll2TopListener listener) {
		this.onScroll2TopListener = listener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 已在顶部仍向下拉
		if (deltaY < 0 && getFirstVisiblePosition() == 0 && onScroll2TopListener != null) {
			onScroll2TopListener.scroll2Top();
		}
		// The listener runs before the default over-scroll handling, whose result is returned
		// unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	public interface OnScroll2TopListener {
		void scroll2Top();
	}
}
