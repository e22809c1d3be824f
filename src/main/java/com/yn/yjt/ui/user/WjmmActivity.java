/*
 * Resets a login password through SMS verification. Getting a code first checks the phone locally
 * and with the server, asks the user to confirm, then locks the code button for a 60-second
 * countdown and requests the SMS code, storing the returned code and phone. Resetting validates
 * the fields, checks the typed code and current phone against that stored pair, then calls
 * resetPasswd and closes on success. The countdown runs on a shared Handler whose pending
 * callbacks are cleared in onDestroy.
 */
package com.yn.yjt.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

public class WjmmActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.et_phone)
	private EditText etPhone;
	@InjectView(R.id.et_yanzm)
	private EditText etVerifyCode;
	@InjectView(R.id.et_setpwd)
	private EditText etSetPw;
	@InjectView(R.id.et_resetpwd)
	private EditText etResetPw;
	@InjectView(R.id.tv_hqyzm)
	private Button btGetSmsCode;
	@InjectView(R.id.bt_resetPwd)
	private Button btRegister;
	private String verifyCode; // 保存验证码
	/**
	 * Stays null until a code request succeeds; phone.equals(null) is false, so a reset is refused
	 * until a code has been fetched.
	 */
	private String verifyPhone;
	/**
	 * Seconds left before the code button unlocks; counts down from RETRY_INTERVAL and is reset to
	 * it when it reaches zero.
	 */
	private int time; // 验证码等待时间
	private static final String TAG = "WjmmActivity";
	/**
	 * Created with the activity on the main thread, so posted countdown steps run on the UI thread
	 * and may update the button.
	 */
	private final Handler handler = new Handler();
	protected static final int RETRY_INTERVAL = 60;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEvent();
	}

	/**
	 * 初始化页面事件
	 */
	private void initEvent() {
		verifyCode = "";
		time = RETRY_INTERVAL;
		btGetSmsCode.setOnClickListener(this);
		btRegister.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void getVerifyCode(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} else if (phone.length() != 11) {
			Toast.makeText(context, "手机号必须为11位数字", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} else {
			appAction.validateTel(phone, new ActionCallbackListener<Boolean>() {
				@Override
				public void onSuccess(Boolean data) {
					// true moves on to the confirmation dialog; false tells the user the number
					// does not exist. Failures are only logged.
					if (data) {
						showGetVerifyCodeDialog(phone);
					} else {
						Toast.makeText(WjmmActivity.this.context,
								"此手机号不存在,请重新输入！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Log.w(TAG, message);
				}
			});
		}
	}

	// 是否确认获取验证码
	protected void showGetVerifyCodeDialog(final String phone) {
		ConformDialog.setSystemDialog(context, "发生短信验证码", "确认发生短信验证码到手机号"
				+ phone + "吗？", new DialogCallbackListener<Void>() {
			@Override
			public void onConform(Void data) {
				// Ignores a second confirmation while a countdown is still running, so only one
				// request and one countdown chain start.
				if (!btGetSmsCode.isEnabled()) {
					return;
				}
				btGetSmsCode.setEnabled(false);
				// The lock starts before the request returns, so the button stays disabled for the
				// whole interval even if sending fails.
				countDown();
				appAction.getMessageVeifyCode(phone,
						new ActionCallbackListener<String>() {
							@Override
							public void onSuccess(String data) {
								// Stores the code with the phone it was sent to, so register can
								// reject a code used with a different number.
								verifyCode = data;
								verifyPhone = phone;
								Toast.makeText(WjmmActivity.this.context,
										"获取验证码成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								Toast.makeText(WjmmActivity.this.context,
										"获取验证码失败", Toast.LENGTH_SHORT).show();
								Log.w(TAG, message);
							}
						});
			}
		});
	}

	// 验证码重复发送，延时操作
	protected void countDown() {
		// Each step reschedules itself one second later. With time at 60, the first step shows 59
		// and the 60th step reaches 0, re-enables the button and restores 60 for the next request.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				time--;
				if (time == 0) {
					btGetSmsCode.setText(Html.fromHtml("未接收到验证码？"));
					btGetSmsCode.setEnabled(true);
					time = RETRY_INTERVAL;
				} else {
					btGetSmsCode.setText(Html.fromHtml("等待 " + time + " 秒"));
					btGetSmsCode.setEnabled(false);
					countDown();
				}
			}
		}, 1000);
	}

	/**
	 * 重置登陆密码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void register(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} else if (etVerifyCode.getText().length() == 0) {
			Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
			etVerifyCode.requestFocus();
		} else if (etSetPw.getText().length() == 0
				|| etResetPw.getText().length() == 0) {
			Toast.makeText(context, "请先设置密码!", Toast.LENGTH_SHORT).show();
			etSetPw.requestFocus();
		} else {
			// The earlier check uses the untrimmed length, so input made only of spaces passes it
			// and is caught by this trimmed check.
			final String verificationCode = etVerifyCode.getText().toString()
					.trim();
			if (TextUtils.isEmpty(verificationCode)) {
				Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
			} else if (!verifyCode.equals(verificationCode) || !phone.equals(verifyPhone)) {
				Toast.makeText(context, "提交的验证码不正确!", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A new dialog is assigned here, and both callbacks below hide it.
				pDialog = new CustomProgressDialog(context, "加载中...");
				appAction.resetPasswd(phone, etSetPw.getText().toString(),
						etResetPw.getText().toString(),
						new ActionCallbackListener<String>() {
							@Override
							public void onSuccess(String data) {
								pDialog.hide();
								Toast.makeText(WjmmActivity.this.context,
										"重置成功", Toast.LENGTH_SHORT).show();
								finish();
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								pDialog.hide();
								// Code 0 shows the server's message to the user; every failure is
								// logged.
								if (errorEvent == 0) {
									Toast.makeText(WjmmActivity.this.context,
											message, Toast.LENGTH_SHORT).show();
								}
								Log.w(TAG, message);
							}
						});
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Read untrimmed and shared by both buttons, so the phone that gets the code must be typed
		// exactly the same way for the reset.
		String phone = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.tv_hqyzm:
			getVerifyCode(phone);
			break;
		case R.id.bt_resetPwd:
			register(phone);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown step so it cannot touch the button after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wjmm;
	}
}
