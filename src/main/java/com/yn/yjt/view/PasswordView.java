/*
 * Vertical LinearLayout whose whole content is inflated from R.layout.view_password and attached
 * to itself, so both constructors produce the same panel.
 */
package com.yn.yjt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yn.yjt.R;

/**
 * 支付密码输入面板（InputPasswdPopupWindow 的内容），含关闭图标 img_cancel 与密码区 linear_pass
 */
public class PasswordView extends LinearLayout {

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_password, this, true);
	}
}
