/*
 * Shows a given password view in a full-width, focusable popup with a translucent background. Both
 * a cancel icon and a tap above the password area close it.
 */
package com.yn.yjt.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yn.yjt.R;

/**
 * 弹出popwindow
 */
public class InputPasswdPopupWindow extends PopupWindow {
	private ImageView img_cancel;

	public InputPasswdPopupWindow(final Activity context,
			final PasswordView passwdView) {
		super(context);
		// The cancel icon is looked up inside passwdView, so that layout must contain img_cancel.
		img_cancel = (ImageView) passwdView.findViewById(R.id.img_cancel);
		img_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputPasswdPopupWindow.this.dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(passwdView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AppBaseTheme);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 点击密码区域上方时关闭弹出窗体
		passwdView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is compared with the top edge of linear_pass. A finger lifted above it
				// closes the popup, and returning true consumes every touch on the view.
				int height = passwdView.findViewById(R.id.linear_pass).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						InputPasswdPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});

	}
}
