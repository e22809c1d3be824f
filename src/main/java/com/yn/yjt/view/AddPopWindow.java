/*
 * A dropdown menu attached to a parent view that opens one of seven screens. The constructor
 * inflates the menu layout, routes clicks on its seven entries to this window's onClick, and sizes
 * the popup to its content. showPopupWindow toggles visibility, and onClick maps the clicked view
 * id to an activity class, closes the popup, then starts that activity from the held Activity.
 */
package com.yn.yjt.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yn.yjt.R;
import com.yn.yjt.ui.ShjfActivity;
import com.yn.yjt.ui.mywallet.FeedbackActivity;
import com.yn.yjt.ui.mywallet.LoanActivity;
import com.yn.yjt.ui.mywallet.ModifyPayPwdActivityFirst;
import com.yn.yjt.ui.mywallet.RedPacketsActivity;
import com.yn.yjt.ui.mywallet.ResetPayPwdActivity;
import com.yn.yjt.ui.mywallet.WhiteBarActivity;

/**
 * 钱包首页右上角“+”菜单
 */
public class AddPopWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * The Activity used both to inflate the menu and to start the chosen screen.
	 */
	private Activity context;

	public AddPopWindow(Activity context) {
		super(context);
		this.context = context;
		View content = LayoutInflater.from(context).inflate(R.layout.view_add_pop, null);
		content.findViewById(R.id.tv_pop_modify_pwd).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_reset_pwd).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_white_bar).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_loan).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_red_packets).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_life).setOnClickListener(this);
		content.findViewById(R.id.tv_pop_feedback).setOnClickListener(this);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with outside touches enabled, so a touch outside the popup or Back closes it;
		// a non-null transparent background is set along with these.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 在 parent 下方弹出，已弹出时关闭
	 */
	public void showPopupWindow(View parent) {
		// Calling again while open closes the window instead of showing it a second time.
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for an id not listed below, in which case the popup only closes.
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.tv_pop_modify_pwd:
			target = ModifyPayPwdActivityFirst.class;
			break;
		case R.id.tv_pop_reset_pwd:
			target = ResetPayPwdActivity.class;
			break;
		case R.id.tv_pop_white_bar:
			target = WhiteBarActivity.class;
			break;
		case R.id.tv_pop_loan:
			target = LoanActivity.class;
			break;
		case R.id.tv_pop_red_packets:
			target = RedPacketsActivity.class;
			break;
		case R.id.tv_pop_life:
			target = ShjfActivity.class;
			break;
		case R.id.tv_pop_feedback:
			target = FeedbackActivity.class;
			break;
		}
		// Dismiss runs on every click, before any navigation.
		dismiss();
		if (target != null) {
			context.startActivity(new Intent(context, target));
		}
	}
}
