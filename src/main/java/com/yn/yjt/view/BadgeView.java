/*
 * A TextView subclass that adds nothing beyond the two standard constructors, so it can be
 * declared in layouts.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标（购物车数量）
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
