/*
 * Handles a forgotten password in two steps: sending an SMS code and resetting the password. The
 * get-code button runs getVerifyCode, which checks the phone locally and asks the server whether
 * it exists. If it does, a confirmation dialog appears; confirming locks the button, starts a
 * 60-second countdown and requests the code. The code and phone returned there are stored, and
 * register later compares the typed code and phone with them before calling resetPasswd. The
 * countdown runs on countDownHandler, which is cleared in onDestroy.
 */
package com.yn.yjt.ui;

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
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

/**
 * 
* @ClassName: WjmmActivity
* @Description: 忘记密码
* 
 */
public class WjmmActivity extends BaseActivity implements View.OnClickListener {
	// 重试间隔时间
	protected static final int RETRY_INTERVAL = 60;
	private static final String TAG = "WjmmActivity";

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
	/**
	 * Code returned by the server and the phone it was sent to; register needs both to match the
	 * current input.
	 */
	private String verifyCode;
	private String verifyPhone;
	/**
	 * Seconds left before a new code may be requested; reset to RETRY_INTERVAL when it reaches
	 * zero.
	 */
	private int time;
	private final Handler countDownHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown runnables so none update the button after the activity is gone.
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initEvent() {
		verifyCode = "";
		time = RETRY_INTERVAL;
		btGetSmsCode.setOnClickListener(this);
		btRegister.setOnClickListener(this);
	}


	/**
	 * 
	 * @Title: getVerifyCode
	 * @Description: 验证手机号并发送验证码
	 * @param @param phone
	 * @return void
	 * @throws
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
					// True means the server knows the number, so the send dialog follows; on
					// failure the message is only logged.
					if (data) {
						showGetVerifyCodeDialog(phone);
					} else {
						Toast.makeText(context, "此手机号不存在,请重新输入！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Log.w(TAG, message);

				}
			});

		}
	}
	/**
	 * 
	* @Title: showGetVerifyCodeDialog
	* @Description: 确认后发送短信验证码
	* @param phone
	* @return void
	 */
	protected void showGetVerifyCodeDialog(final String phone) {
		ConformDialog.setSystemDialog(context, "发生短信验证码", "确认发生短信验证码到手机号" + phone + "吗？", new DialogCallbackListener<Void>() {

			@Override
			public void onConform(Void data) {
				// While a countdown is running the button is disabled, so confirming again sends
				// no second SMS request.
				if (!btGetSmsCode.isEnabled()) {
					return;
				}
				btGetSmsCode.setEnabled(false);
				// 开始对重新获取验证码进行倒数
				countDown();
				appAction.getMessageVeifyCode(phone, new ActionCallbackListener<String>() {

					@Override
					public void onSuccess(String data) {
						verifyCode = data;
						// Storing the phone the code was sent to makes register reject that code
						// if the phone field is changed later.
						verifyPhone = phone;
						Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						Log.w(TAG, message);
					}

				});
			}
		});
	}

	/**
	 * 验证码倒计时60秒
	 */
	protected void countDown() {
		// Each tick reschedules itself one second later: from 60 the button shows 59 down to 1,
		// and on the 60th tick time hits 0, the button is re-enabled and time returns to 60.
		countDownHandler.postDelayed(new Runnable() {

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
	 * 验证输入的参数并重置密码
	 * 
	 * @param phone
	 */
	private void register(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} else if (etVerifyCode.getText().length() == 0) {
			Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
			etVerifyCode.requestFocus();
		} else if (etSetPw.getText().length() == 0 || etResetPw.getText().length() == 0) {
			Toast.makeText(context, "请先设置密码!", Toast.LENGTH_SHORT).show();
			etSetPw.requestFocus();
		} else {
			String verificationCode = etVerifyCode.getText().toString().trim();
			// The code is trimmed, so input made only of spaces passes the length check above but
			// is caught here.
			if(TextUtils.isEmpty(verificationCode)){
				Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
			}else if(!verifyCode.equals(verificationCode) || !phone.equals(verifyPhone)){
				Toast.makeText(context, "提交的验证码不正确!", Toast.LENGTH_SHORT).show();
			}else{
				// A new dialog is created for each submission and hidden in both callbacks.
				pDialog = new CustomProgressDialog(context, "加载中...");
				pDialog.show();
				appAction.resetPasswd(phone, etSetPw.getText().toString(), etResetPw.getText().toString(), new ActionCallbackListener<String>() {
					
					@Override
					public void onSuccess(String data) {
						pDialog.hide();
						Toast.makeText(context, "重置成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void onFailure(int errorEvent, String message) {
						pDialog.hide();
						// Only error events 0 and 1 show the server's message to the user; all
						// others are only logged.
						if(errorEvent==0 || errorEvent==1){
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
						Log.w(TAG, message);
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Both buttons use the phone text as typed, without trimming.
		String phone = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.tv_hqyzm:
			getVerifyCode(phone);
			break;
		case R.id.bt_resetPwd:
			register(phone);
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wjmm;
	}
}
