/*
 * Collects a payment password through the MFKeyboardUtil keyboard and, for some types, an SMS
 * verification code, and returns them to the calling activity as a result. onCreate reads the type
 * extra. For "4" or "1", sendCodeToUser compares the amount with smsLimit, and only a larger
 * amount shows the phone and code rows and requests a code; any other type hides those rows. init
 * wires the clicks and sends taps on the amount field to the secure keyboard. Ensure returns the
 * encrypted password, the typed code and type "1"; the back arrow and back key return empty values
 * and type "0".
 */
package com.yn.yjt.ui.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.TreeMap;

public class PayWhiteActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.bt_ensure)
	private Button btEnsure;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	@InjectView(R.id.et_amount)
	private EditText etAmount;
	@InjectView(R.id.et_input_phone_num)
	private EditText etPhone;
	@InjectView(R.id.et_input_verify_code)
	private EditText etVerifyCode;
	@InjectView(R.id.ll_verify_code)
	private LinearLayout ll_verify_code;
	@InjectView(R.id.bt_get_verify_code)
	private Button btGetVerifyCode;

	/**
	 * Holds the encrypted keyboard output; it is overwritten by the complete key and again by
	 * ensure, and only the value set by ensure reaches the result.
	 */
	private String strPassword;

	private String verifyCode;
	private String type;

	private MFKeyboardUtil keyBoard;

	/**
	 * Seconds put back into time once a countdown reaches zero; init starts time at the same 60.
	 */
	protected static final int RETRY_INTERVAL = 60;
	protected static final String TAG = PayWhiteActivity.class.getSimpleName();
	/**
	 * Seconds left in the current countdown, shared by every tick scheduled by countDown.
	 */
	private int time;
	private String amount;
	String limitSms;
	private String smsLimit;
	/**
	 * Set by sendCodeToUser to whether the amount exceeded smsLimit.
	 */
	private Boolean is_limitSms =false;
	/**
	 * Created during construction on the UI thread, so the countdown ticks run there and may
	 * update the button.
	 */
	private final Handler countDownHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");

		//type为4或1时，需要短信验证
		if(type.equals("4") || type.equals("1")){
			//接收传过来的贷款金额；
			amount = getIntent().getStringExtra("amount");

			// A missing or empty amount becomes "0", so parseDouble gets a number and the later
			// test passes only when smsLimit is negative.
			if(amount==null || amount.equals("")){
				amount = "0";
			}
			smsLimit = getIntent().getStringExtra("smsLimit");

			// Runs before init, so it only touches views and sends a request; the keyboard does
			// not exist yet.
			sendCodeToUser();
		}else{
			//其他type值，不需要短信验证
			etPhone.setVisibility(View.GONE);
			ll_verify_code.setVisibility(View.GONE);
			// With the phone and code rows hidden, the amount field gets a 15 px top margin;
			// sendCodeToUser uses 2 px when they are shown.
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) etAmount.getLayoutParams();
			lp.setMargins(0,15,0,0);
			etAmount.setLayoutParams(lp);
		}
		init();
	}

	private void init() {
		ivLeft.setOnClickListener(this);
		btEnsure.setOnClickListener(this);
		btGetVerifyCode.setOnClickListener(this);
		keyBoard = new MFKeyboardUtil(context);

		keyBoard.setEncryptionMode(1);
		verifyCode = "";
		time = 60;

		keyBoard.setOnHomePressedListener(new MFKeyboardUtil.OnKeyboardPressedListener() {

			@Override
			public void onVisibleChange() {

			}

			@Override
			public void onSwitchToUpperCase() {

			}

			@Override
			public void onSwitchToLowerCase() {

			}

			@Override
			public void onSwitchNumberView() {

			}

			@Override
			public void onSwitchABCView() {

			}

			@Override
			public void onKeyBoardModelChange() {

			}


			@Override
			public void onClickDeleteBtn() {
				// The keyboard puts only masking stars into etAmount, so removing the star before
				// the cursor keeps the field in step with the input; at cursor 0 nothing is
				// removed.
				Editable editable = etAmount.getText();
				int start = etAmount.getSelectionStart();
				// 删除光标的前一位
				if (start > 0) {
					editable.delete(start - 1, start);
				}
			}

			@Override
			public void onClickDataKey() {
				Editable editable = etAmount.getText();
				int start = etAmount.getSelectionStart();
				// Each data key adds one star at the cursor; the real characters stay inside
				// keyBoard.
				editable.insert(start, "*");
			}

			// The complete key encrypts the current input with the fixed key string; ensure does
			// this again, so the result does not depend on this key being pressed.
			@Override
			public void onClickCompleteBtn() {
				// 用公钥加密密码
				strPassword  = keyBoard.getEncryptionData("MIGfMA0GCSgXCVc3ROJANXCOL0BUVRDXwHVCeQDfrNeXg6tQa+Ap5TDpqOdf3/zu/98HM6K4FaJZsGHABTaVSj64jp/5m76QqcXUeASJTB3/mITZau0i8cwTRLo+u1X5wemYWb3ghLeNKOXQZq6/Ya8uM0NhzjyCO5zrRo5ZNPoEIYml5TD6jdTKuHHB+oCZSWuNUYGJYoOP53T/3QKLPKWQ");

			}

			@Override
			public void onClickCancelBtn() {
			}


		});

		// 开始监听
		keyBoard.startWatch();

		// Touching the code or phone field hides the secure keyboard and returns false, so normal
		// touch handling still opens the system keyboard.
		etVerifyCode.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 关闭密码键盘
				keyBoard.setVisible(false);

				return false;
			}
		});
		etPhone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 关闭密码键盘
				keyBoard.setVisible(false);

				return false;
			}
		});
		etAmount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// 隐藏系统软键盘
				InputMethodManager imm = (InputMethodManager) PayWhiteActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// Every touch clears the keyboard's held input, so tapping the field again
				// restarts entry.
				keyBoard.clearPassword();
				int inputback = etAmount.getInputType();
				// TYPE_NULL during the forwarded touch lets the cursor move without opening the
				// system keyboard; the saved type is restored right after, and returning true
				// consumes the event.
				etAmount.setInputType(InputType.TYPE_NULL);

				// 弹出密码键盘
				keyBoard.setVisible(true);

				etAmount.onTouchEvent(event);
				etAmount.setInputType(inputback);
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束监听
		keyBoard.stopWatch();
		// Drops any pending tick, so no countdown runs after the screen is destroyed.
		countDownHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_pay_white;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			Intent mIntent0 = getIntent();
			// Empty password and code with type "0" tell the caller that nothing was confirmed;
			// the result code is still RESULT_OK, so the caller has to check type.
			mIntent0.putExtra("password","");
			mIntent0.putExtra("verifyCode","");
			mIntent0.putExtra("type","0");
			// 设置结果，并进行传送
			setResult(RESULT_OK, mIntent0);
			finish();
			break;
		case R.id.bt_get_verify_code:

			getVerifyCode(etPhone.getText().toString());



			break;
		case R.id.bt_ensure:

			// 用公钥加密密码
			strPassword  = keyBoard.getEncryptionData("MIGfMA0GCSgXCVc3ROJANXCOL0BUVRDXwHVCeQDfrNeXg6tQa+Ap5TDpqOdf3/zu/98HM6K4FaJZsGHABTaVSj64jp/5m76QqcXUeASJTB3/mITZau0i8cwTRLo+u1X5wemYWb3ghLeNKOXQZq6/Ya8uM0NhzjyCO5zrRo5ZNPoEIYml5TD6jdTKuHHB+oCZSWuNUYGJYoOP53T/3QKLPKWQ");


			Intent mIntent = getIntent();
			mIntent.putExtra("password",strPassword);
			mIntent.putExtra("verifyCode",etVerifyCode.getText().toString());
			// Type "1" marks a confirmed entry; the code is whatever was typed, and is empty when
			// the code row was hidden.
			mIntent.putExtra("type","1");
			// 设置结果，并进行传送
			setResult(RESULT_OK, mIntent);
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Checks that the number is present and exactly 11 characters long, asks the server whether it
	 * is registered, and only then shows the dialog that sends the code; request failures are only
	 * logged.
	 */
	private void getVerifyCode(String phone) {
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} else if (phone.length() != 11) {
			Toast.makeText(context, "手机号必须为11位数字", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		}
		else {
			/** 验证手机号是否存在开始 */
			appAction.validateTel(phone, new ActionCallbackListener<Boolean>() {

				public void onSuccess(Boolean isExistTel) {
					if (!isExistTel) {
						Toast.makeText(context, "此手机号不存在，请先注册", Toast.LENGTH_SHORT).show();
						etPhone.requestFocus();
					} else {
						// 发送短信
						showGetVerifyCodeDialog(phone);
					}
				}

				public void onFailure(int errorEvent, String message) {
					Log.w(TAG, message);
				}
			});
			/** 验证手机号是否存在结束 */
		}
	}
	//发短信
	private void sendCodeToUser() {

		// Example: amount "5000" with smsLimit "3000" shows the code row and sends a code, while
		// "3000" against "3000" does not, because the test is strictly greater.
		Double d_limitSms = Double.parseDouble(smsLimit);
		Double d_strthisloan = Double.parseDouble(amount);
		//当贷款金额  大于 设限金额时，需要发短信到用户手机号
		if (d_strthisloan > d_limitSms) {
			is_limitSms = true;

			etPhone.setVisibility(View.VISIBLE);
			ll_verify_code.setVisibility(View.VISIBLE);
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) etAmount.getLayoutParams();
			lp.setMargins(0,2,0,0);
			etAmount.setLayoutParams(lp);

			// TreeMap keeps the keys sorted, so MfPasswordUtils.client gets them in a fixed order;
			// type "6" matches the request in showGetVerifyCodeDialog.
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
			params.put("sysId", "app_yn");
			// Takes the phone field's text as it is at this moment, before init has run.
			params.put("phone", etPhone.getText().toString());


			params.put("type", "6");

			try {
				appAction.getSmsCode(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data) {

						Log.w(TAG, "贷款金额大于设限金额，已经发送短信给用户手机号。");
					}

					@Override
					public void onFailure(int errorEvent, String message) {

						Log.w(TAG, message);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			is_limitSms = false;

			etPhone.setVisibility(View.GONE);
			ll_verify_code.setVisibility(View.GONE);
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) etAmount.getLayoutParams();
			lp.setMargins(0,15,0,0);
			etAmount.setLayoutParams(lp);
		}
	}

	protected void showGetVerifyCodeDialog(final String phone) {
		// The countdown starts as soon as the user confirms, before any reply, so the button is
		// locked even when sending fails.
		ConformDialog.setSystemDialog(context, "发送短信验证码", "确认发生短信验证码到手机号" + phone + "吗？", new DialogCallbackListener<Void>() {
			@Override
			public void onConform(Void data) {

				// 倒计时
				countDown();

				TreeMap<String, Object> params = new TreeMap<String, Object>();
				ApiCache.getMemberNo(mCache);
				params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
				params.put("sysId", "app_yn");

				params.put("phone", phone);

				params.put("type", "6");

				try {
					appAction.getSmsCode(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {
							if (data) {
								Toast.makeText(context, "验证码发送成功，请注意查收。", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Log.w(TAG, message);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	protected void countDown() {
		// Clearing first leaves only one pending tick, so confirming again mid-countdown does not
		// make the countdown run twice as fast.
		countDownHandler.removeCallbacksAndMessages(null);
		// Each tick runs a second later and reschedules itself. Starting from 60, the button shows
		// a wait of 59 down to 1 seconds; at 0 it is re-enabled with the retry text and time goes
		// back to RETRY_INTERVAL.
		countDownHandler.postDelayed(new Runnable() {
			public void run() {
				time--;
				if (time == 0) {
					btGetVerifyCode.setText(Html.fromHtml("未接收到验证码？"));
					btGetVerifyCode.setEnabled(true);
					time = RETRY_INTERVAL;
				} else {
					btGetVerifyCode.setText(Html.fromHtml("等待 " + time + " 秒"));
					btGetVerifyCode.setEnabled(false);
					countDown();
				}
			};
		}, 1000);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key closes the screen with the same cancelled result as the back
		// arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = getIntent();
			mIntent.putExtra("password","");
			mIntent.putExtra("verifyCode","");
			mIntent.putExtra("type","0");
			// 设置结果，并进行传送
			setResult(RESULT_OK, mIntent);
			finish();
		}

		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
