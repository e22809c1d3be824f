/*
 * A single-line TextView that scrolls its text as an endless marquee.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行自动滚动（跑马灯）文字
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	/** 不获得焦点也滚动 */
	@Override
	public boolean isFocused() {
		// The marquee runs only for views that report focus, so always returning true keeps the
		// text scrolling even when another view holds focus.
		return true;
	}
}
