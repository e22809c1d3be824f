/*
 * Horizontal tab strip that builds one TextView per title in a row, can stack an indicator bar
 * under that row, and keeps both in step with a ViewPager. setViewPager fills the row, stores the
 * colors and sizes, and highlights the pager's current page. It also registers a page-change
 * listener that re-runs select and forwards every event to the optional OnNaPageChangeListener.
 * Clicking a title moves the pager, and the pager's onPageSelected then calls select. setNavLine
 * can run before or after setViewPager, because select places the bar only when titles exist.
 */
package com.yn.yjt.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的分类导航条，与 ViewPager 联动
 */
public class NavitationScrollLayout extends HorizontalScrollView {

	/**
	 * Vertical wrapper that is the scroll view's only child: the title row first, then the
	 * indicator bar appended under it.
	 */
	private LinearLayout container;
	private LinearLayout titleLayout;
	private View navLine;
	/**
	 * Starts empty, so select only loops over titles once setViewPager has filled this array.
	 */
	private TextView[] textViews = new TextView[0];
	private ViewPager viewPager;
	private OnNaPageChangeListener onNaPageChangeListener;
	/**
	 * Holds a resolved color value, not a resource id; it is set from the resource id passed to
	 * setViewPager.
	 */
	private int unselectColor;
	private int selectColor;
	private int textSize;
	private int selectTextSize;

	public NavitationScrollLayout(Context context) {
		this(context, null);
	}

	public NavitationScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param titles 标题
	 * @param unselectColor 未选中文字颜色（资源）
	 * @param selectColor 选中文字颜色（资源）
	 * @param textSize 未选中字号 sp
	 * @param selectTextSize 选中字号 sp
	 * @param textPadding 标题左右间距 dp
	 * @param showSplitLine 是否显示分隔线
	 * @param splitLineColor 分隔线颜色（资源）
	 * @param splitLineWidth 分隔线宽 dp
	 * @param splitLineTop 分隔线上边距 dp
	 * @param splitLineBottom 分隔线下边距 dp
	 * @param itemWidth 每个标题的宽 dp
	 */
	public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectColor,
			int selectColor, int textSize, int selectTextSize, int textPadding, boolean showSplitLine,
			int splitLineColor, int splitLineWidth, int splitLineTop, int splitLineBottom, int itemWidth) {
		this.viewPager = viewPager;
		// The color arguments are resource ids and are resolved once here, so select can apply the
		// values directly.
		this.unselectColor = getResources().getColor(unselectColor);
		this.selectColor = getResources().getColor(selectColor);
		this.textSize = textSize;
		this.selectTextSize = selectTextSize;
		// Clearing first lets a repeated call rebuild the row instead of appending to the old
		// titles.
		titleLayout.removeAllViews();
		textViews = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			// A divider goes before every title except the first, so n titles get n-1 dividers
			// when dividers are enabled and the width is positive.
			if (i > 0 && showSplitLine && splitLineWidth > 0) {
				View line = new View(context);
				line.setBackgroundColor(getResources().getColor(splitLineColor));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(splitLineWidth),
						LinearLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = dp(splitLineTop);
				lp.bottomMargin = dp(splitLineBottom);
				titleLayout.addView(line, lp);
			}
			TextView tv = new TextView(context);
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			// Vertical padding is a fixed 8dp; textPadding applies only to the left and right.
			tv.setPadding(dp(textPadding), dp(8), dp(textPadding), dp(8));
			// Copied into a final local so each click listener keeps its own index.
			final int position = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavitationScrollLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Every title gets the same fixed width, and select uses this layout width to size the
			// bar and compute its offset.
			titleLayout.addView(tv, new LinearLayout.LayoutParams(dp(itemWidth),
					LinearLayout.LayoutParams.WRAP_CONTENT));
			textViews[i] = tv;
		}
		// Highlights the page that is already showing, before any page event arrives.
		select(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onNaPageChangeListener != null) {
					onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (onNaPageChangeListener != null) {
					onNaPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onNaPageChangeListener != null) {
					onNaPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** 选中标题下的指示线 */
	public void setNavLine(Activity activity, int height, int color) {
		// The bar is created and attached once; later calls only restyle it.
		if (navLine == null) {
			navLine = new View(activity);
			container.addView(navLine);
		}
		navLine.setBackgroundColor(activity.getResources().getColor(color));
		// Width 0 is replaced in select with the width of a title.
		navLine.setLayoutParams(new LinearLayout.LayoutParams(0, dp(height)));
		select(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
		this.onNaPageChangeListener = listener;
	}

	/**
	 * Colors and sizes each title by whether its index equals position. If the bar exists and
	 * position is in range, select gives the bar the title's width and a left margin of position
	 * times that width. For example, with a title width of 200px, position 3 gives a margin of
	 * 600, and the strip scrolls to 400 so one title to the left stays visible. At position 0,
	 * Math.max clamps the scroll to 0.
	 */
	private void select(int position) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(i == position ? selectColor : unselectColor);
			textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectTextSize : textSize);
		}
		if (navLine != null && position < textViews.length) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) navLine.getLayoutParams();
			lp.width = textViews[position].getLayoutParams().width;
			lp.leftMargin = position * lp.width;
			navLine.setLayoutParams(lp);
			smoothScrollTo(Math.max(0, lp.leftMargin - lp.width), 0);
		}
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result toward zero.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * Mirrors ViewPager.OnPageChangeListener, so callers can watch page events without registering
	 * their own listener on the pager.
	 */
	public interface OnNaPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
