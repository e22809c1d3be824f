/*
 * Registers a personal or company account with a phone number and password, after an SMS code
 * check. Getting a code runs validateTel, then a confirmation dialog, then getMessageVeifyCode.
 * Meanwhile a 60-second countdown keeps the code button disabled. The returned code and the phone
 * it was sent to are kept in verifyCode and verifyPhone. register checks the typed code and phone
 * against them locally, then calls appAction.register with the type set by the radio group.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener 
{

	@InjectView(R.id.rg_regist)
	private RadioGroup rgRegister;
	@InjectView(R.id.rbPerson)	
	private RadioButton rbPer; 
	@InjectView(R.id.rbCompany)
	private RadioButton rbCom;
	@InjectView(R.id.et_phone)
	private EditText etPhone;
	@InjectView(R.id.et_setpw)
	private EditText etSetPw;
	@InjectView(R.id.et_resetpw)
	private EditText etResetPw;
	@InjectView(R.id.et_yanzm)
	private EditText etVerifyCode;
	@InjectView(R.id.tv_hqyzm)
	private Button btGetSmsCode;
	@InjectView(R.id.bt_zc)
	private Button btRegister;
	/**
	 * Seconds before a code can be requested again.
	 */
	protected static final int RETRY_INTERVAL = 60;

	protected static final String TAG = "RegisterActivity";
	private boolean bRegister;
	private boolean bModPhone;
	private int type = 0;
	private String pageType;
	private int time;
	private String verifyCode;
	private final Handler countDownHandler = new Handler();
	private String verifyPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) //创建
	{
		super.onCreate(savedInstanceState);

		init(); //数据初始化

		initView(); //开始点击事件
	}

	private void init()
	{
		// Empty until a code arrives. register only reaches the comparison with a non-empty
		// trimmed code, so nothing matches before then.
		verifyCode = "";
		time = RETRY_INTERVAL;
		rbPer.setChecked(true);
	}

	private void initView() //开始点击事件
	{
		rgRegister.setOnCheckedChangeListener(this);
		btGetSmsCode.setOnClickListener(this);
		btRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) //点击事件
	{
		String phone = etPhone.getText().toString();

		switch (v.getId())
		{
		    case R.id.tv_hqyzm:
			    getVerifyCode(phone); //获取验证码
			    break;

		    case R.id.bt_zc:
		        register(phone); //注册
			    break;
			default:
				break;
		}
	}

	
	// 获取验证码
	private void getVerifyCode(final String phone) 
	{
		if (TextUtils.isEmpty(phone)) 
		{
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} 
		
		else if(phone.length() != 11)
		{
			Toast.makeText(context, "手机号必须为11位数字", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		}
		else 
		{
			appAction.validateTel(phone, new ActionCallbackListener<Boolean>() 
			{
				@Override  //成功
				public void onSuccess(Boolean data) 
				{
					showGetVerifyCodeDialog(phone); // 显示获取验证码的对话框
				}

				@Override //失败
				public void onFailure(int errorEvent, String message) 
				{
					// A failed phone check is only logged. The dialog never opens and the user
					// gets no message.
					Log.w(TAG, message);
				}
			});
		}
	}

	// 显示获取验证码的对话框
	protected void showGetVerifyCodeDialog(final String phone)
	{
		ConformDialog.setSystemDialog(context, "发送短信验证码", "确认发送短信验证码到手机号" + phone + "吗？",
				new DialogCallbackListener<Void>() {

					@Override
					public void onConform(Void data)
					{
						// The button stays disabled for the whole countdown, so confirming again
						// during it sends no second request.
						if (!btGetSmsCode.isEnabled()) {
							return;
						}
						btGetSmsCode.setEnabled(false);
						countDown(); //倒计时
						appAction.getMessageVeifyCode(phone, new ActionCallbackListener<String>() {

							@Override //成功
							public void onSuccess(String data) 
							{
								verifyCode = data;
								verifyPhone = phone;
								Toast.makeText(context, "获取验证码成功", Toast.LENGTH_SHORT).show();
							}

							@Override //失败
							public void onFailure(int errorEvent, String message)
							{
								Log.w(TAG, message);
							}
						});
					}
				});
	}

	// 倒计时，可重发短信验证码
	protected void countDown()
	{
		countDownHandler.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				// Each tick runs one second after the previous tick posted it. Example: starting
				// at 60, the first tick shows 59. The sixtieth tick reaches 0, re-enables the
				// button and resets time to 60 for the next request.
				time--; //每次进来指定时间-1
				if (time == 0) 
				{
					btGetSmsCode.setText(Html.fromHtml("未接收到验证码？"));
					btGetSmsCode.setEnabled(true);
					time = RETRY_INTERVAL;
				} else {
					btGetSmsCode.setText(Html.fromHtml("等待 " + time + " 秒"));
					btGetSmsCode.setEnabled(false);
					countDown();
				}
			}

		}, 1000); // 1秒钟倒计时
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the countdown stops touching the button once the screen is
		// destroyed.
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 注册
	private void register(String phone)
	{
		if (TextUtils.isEmpty(phone))
		{
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
			etPhone.requestFocus();
		} 
		else if(etVerifyCode.getText().length()==0){
			Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
			etVerifyCode.requestFocus();
		}
		else if(etSetPw.getText().length()==0){
			Toast.makeText(context, "请先设置密码!", Toast.LENGTH_SHORT).show();
			etSetPw.requestFocus();
		}
		else if (!etSetPw.getText().toString()
				.equals(etResetPw.getText().toString())) {
			Toast.makeText(context, "两次密码不一致，请重新输入!", Toast.LENGTH_SHORT)
					.show();
			etSetPw.requestFocus();
		}
		else
		{
			String verificationCode =etVerifyCode.getText().toString().trim();
			if(TextUtils.isEmpty(verificationCode)){
				Toast.makeText(context, "请先输入验证码!", Toast.LENGTH_SHORT).show();
				return;
			}
			// The code must come from the last SMS request and be for the same phone. Changing the
			// number after requesting a code makes this check fail.
			if (!verifyCode.equals(verificationCode) || !phone.equals(verifyPhone)) {
				Toast.makeText(context, "提交的验证码不正确!", Toast.LENGTH_SHORT).show();
				return;
			}
			pDialog = new CustomProgressDialog(context, "加载中...");

			appAction.register(type, phone, etSetPw.getText().toString(), new ActionCallbackListener<String>() 
			{
				@Override
				public void onSuccess(String data)
				{
					pDialog.hide();
					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				}

				@Override
				public void onFailure(int errorEvent, String message) 
				{
					pDialog.hide();
					// Only errorEvent 0 shows its message to the user. Every failure is logged.
					if (errorEvent == 0)
					{
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
					Log.w(TAG, message);
				}
			});
		}
	}

	@Override
	public int getLayoutId() //获取布局
	{
		return R.layout.activity_register;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) //选择
	{
		// type is 0 for personal and 1 for company. It stays 0 until the user changes the
		// selection.
		if (rbPer.getId() == checkedId)
		{
			type = 0;
		} else if(rbCom.getId() == checkedId)
		{
			type = 1;
		}
	}
}
