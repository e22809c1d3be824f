/*
 * Image carousel: callers collect pages with addViews or clearViews, then initUI creates the
 * ViewPager once and installs a new adapter backed by the shared views list. Changes made to the
 * list after initUI are shown by calling initUI again, which replaces the adapter.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播：addViews 加入图片，initUI 显示
 */
public class SlideShowView extends FrameLayout {

	private List<View> views = new ArrayList<View>();
	private ViewPager viewPager;

	public SlideShowView(Context context) {
		super(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addViews(View view) {
		views.add(view);
	}

	public void clearViews() {
		views.clear();
	}

	public void initUI(Context context) {
		// The pager is created and added only on the first call; later calls reuse it.
		if (viewPager == null) {
			viewPager = new ViewPager(context);
			addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key is the view itself, as instantiateItem returns it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				// A page view can still sit in a container from an earlier adapter, and adding a
				// view that has a parent throws IllegalStateException, so it is detached first.
				if (v.getParent() != null) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
