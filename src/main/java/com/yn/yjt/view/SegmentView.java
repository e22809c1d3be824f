/*
 * Two-button toggle built in code: init adds one equal-width TextView per entry in TEXTS and
 * starts with index 0 selected. Each click recolors the buttons, then reports the index to the
 * optional listener.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两段切换按钮：0 已出账单，1 未出账单
 */
public class SegmentView extends LinearLayout {
	private static final String[] TEXTS = {"已出账单", "未出账单"};
	/**
	 * Sized from TEXTS, so each label in that array gets its own button slot.
	 */
	private TextView[] items = new TextView[TEXTS.length];
	private onSegmentViewClickListener listener;

	public SegmentView(Context context) {
		super(context);
		init();
	}

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TEXTS.length; i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setText(TEXTS[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection changes before the listener runs, so the listener already sees
					// the new state.
					select(position);
					if (listener != null) {
						listener.onSegmentViewClick(v, position);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly among the buttons.
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			items[i] = tv;
		}
		select(0);
	}

	/**
	 * Only the item at position is marked selected and gets the highlight colors; every other item
	 * gets a white background and dark text.
	 */
	private void select(int position) {
		for (int i = 0; i < items.length; i++) {
			items[i].setSelected(i == position);
			items[i].setBackgroundColor(i == position ? Color.parseColor("#32CD32") : Color.WHITE);
			items[i].setTextColor(i == position ? Color.WHITE : Color.parseColor("#333333"));
		}
	}

	public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
		this.listener = listener;
	}

	public interface onSegmentViewClickListener {
		void onSegmentViewClick(View v, int position);
	}
}
