/*
 * Builds a one-row item view from an inflated layout with left text, middle text and a right-hand
 * icon. Its setters ignore null and shorten long text before showing it.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.util.StringUtils;

/**
 * The three child views are public and are set by init, which both constructors call.
 */
public class InfoItemView extends LinearLayout {
	public TextView item_tv_left, item_tv_middle;
	public ImageView item_iv_right;

	/** 
	 *已添加item
	 *  item_tv_left，item_tv_middle，item_iv_right
	 */
	public InfoItemView(Context context) {
		super(context);
		init();
	}

	/** 
	 * 由xml创建视图
	 */
	public InfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflates with attachToRoot set to true, so the returned view is this layout and the
		// lookups below search its children.
		View item_view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_info_item, this, true);
		item_tv_left = (TextView) item_view.findViewById(R.id.item_tv_left);
		item_tv_middle = (TextView) item_view.findViewById(R.id.item_tv_middle);
		item_iv_right = (ImageView) item_view.findViewById(R.id.item_iv_right);
	}

	//////////////////////left view//////////////////////
	public void setTV_Left(String text) {
		// A null text leaves the current text unchanged. The same holds for the other setters
		// below.
		if (text != null) {
			item_tv_left.setText(text);
		}
	}

	public String getTV_Left() {
		String text = item_tv_left.getText().toString();
		if (text == null) {
			text = "";
		}
		return text;
	}

	//////////////////////middle view//////////////////////
	public void setTV_Middle(String text) {
		if (text != null) {
			int length = 15;
			// Text longer than 15 characters is cut to 15 plus "...", so a 20-character string
			// shows 18 characters in all. The only exception is an exact match of this
			// 18-character pattern, which raises the limit to 18 and so is shown whole.
			if (text.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$")) {
				length = 18;
			}
			if (text.length() > length) {
				text = text.substring(0, length) + "...";
			}
			item_tv_middle.setText(text);
		}
	}
	
	public void set_Middle_Enbled(Boolean enabled){
		item_tv_middle.setEnabled(enabled);
	}

	public void setTV_Middle_Hint(String text) {
		if (text != null) {
			// Hints keep up to 25 characters; longer ones become the first 25 plus "...".
			if (text.length() > 25) {
				text = text.substring(0, 25) + "...";
			}
			item_tv_middle.setHint(text);
		}
	}

	public String getTV_Middle_Text() {
		String text = item_tv_middle.getText().toString();
		if (text == null) {
			text = "";
		}
		return text;
	}

	public void getMiddleRequestFocus() {
		item_tv_middle.requestFocus();
	}

	/**
	 * Blank is decided by StringUtils.isBlank on the displayed middle text.
	 */
	public boolean isMiddleEmpty() {
		return StringUtils.isBlank(item_tv_middle.getText().toString());
	}

	//////////////////////right view//////////////////////
	public void setIV_Right(Drawable drawable) {
		if (drawable != null) {
			item_iv_right.setImageDrawable(drawable);
		}
	}

	public void setIV_RightInVisible() {
		// INVISIBLE hides the icon but keeps its space in the row.
		item_iv_right.setVisibility(INVISIBLE);
	}
}
