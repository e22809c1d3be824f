/*
 * Login screen. It fills in the phone number from the cache, and the password too when the
 * remember flag is set, and lets the user toggle that flag. It sends the credentials through
 * appAction.login. On success it stores the password (or an empty one), saves the remember and
 * login flags, broadcasts the login, registers a push alias with the returned user id, sets a
 * result and closes. On failure it only shows the message.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "LoginActivity";
	@InjectView(R.id.tv_zhuce)
	private TextView tvZhuce;
	@InjectView(R.id.tv_forgetpasswd)
	private TextView tvForgetPasswd;
	@InjectView(R.id.et_input_phone_num)
	private EditText tel;
	@InjectView(R.id.et_input_password)
	private EditText passwd;

	@InjectView(R.id.ll_remember_pwd)
	private LinearLayout llRemeberPwd;

	@InjectView(R.id.iv_remember_pwd)
	private ImageView rememberPwd;

	@InjectView(R.id.bt_login_system)
	private Button mLoginSystem;// 登录

	/**
	 * Read once in init; checked1 is the live toggle that decides what gets stored after a
	 * successful login.
	 */
	private boolean rememberPwdStr;

	private boolean checked1 = false;

	String pwdStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		initEvent();
	}

	private void init() {
		// The progress dialog is created only once and reused on later logins.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		checked1 = false;
		tvZhuce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rememberPwdStr = ApiCache.isRememberPwd(mCache);
		// Image login_mima marks the box as checked and login_mima1 as unchecked; checked1 must
		// stay in step with the image shown.
		if (rememberPwdStr) {
			passwd.setText(ApiCache.getLoginPassword(mCache));
			rememberPwd.setBackgroundResource(R.mipmap.login_mima);
			checked1 = true;
		} else {
			passwd.setText("");
			rememberPwd.setBackgroundResource(R.mipmap.login_mima1);
			checked1 = false;
		}
	}

	private void initEvent() {
		mLoginSystem.setOnClickListener(this);
		tvForgetPasswd.setOnClickListener(this);
		tvZhuce.setOnClickListener(this);
		llRemeberPwd.setOnClickListener(this);
	}

	private void initView() {
		// The phone field is filled from the "user_name" cache key, or left empty when it is
		// absent.
		tel.setText(mCache.getAsString("user_name", ""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_remember_pwd:
			// Toggling only flips the flag and image; nothing is saved until a login succeeds.
			if (checked1 == true) {
				checked1 = false;
				rememberPwd.setBackgroundResource(R.mipmap.login_mima1);
			} else {
				checked1 = true;
				rememberPwd.setBackgroundResource(R.mipmap.login_mima);
			}
			break;
		case R.id.tv_forgetpasswd:
			forgetPasswd();
			break;
		case R.id.bt_login_system:
			loginSystem();
			break;
		case R.id.tv_zhuce:
			registerUser();
			break;
		default:
			break;
		}
	}

	private void registerUser() {
		Intent intent = new Intent(context, RegisterActivity.class);
		startActivity(intent);
	}

	private void forgetPasswd() {
		Intent intent = new Intent(context, WjmmActivity.class);
		startActivity(intent);
	}

	private void loginSystem() {
		pDialog.show();
		// Final so the callback stores exactly the password that was sent, even if the field
		// changes while the request runs.
		final String strPwd = passwd.getText().toString();
		appAction.login(tel.getText().toString(), strPwd,
				new ActionCallbackListener<String>() {
					@Override
					public void onSuccess(String data) {
						pDialog.hide();
						String userId = StringUtils.getString(data, "");
						// An unchecked box stores an empty string, so an earlier remembered
						// password is overwritten.
						ApiCache.setLoginPassword(mCache, checked1 ? strPwd : "");
						mCache.put("rememberPwd", checked1);
						mCache.put("login_status", "1");
						Intent intent = new Intent();
						// Sends a broadcast with action "broadcast_login" so any receiver
						// registered for it can react to the login.
						intent.setAction("broadcast_login");
						context.sendBroadcast(intent);
						setMessageListener(userId);
						Toast.makeText(LoginActivity.this, "登录成功",
								Toast.LENGTH_SHORT).show();
						ApiCache.setLoginStatus(mCache, true);
						Intent _intent = new Intent();
						// The caller gets result code 20001 with an empty intent before the screen
						// closes.
						setResult(20001, _intent);
						finish();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						// Failure leaves the fields, flags and cache unchanged.
						pDialog.hide();
						Toast.makeText(LoginActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void setMessageListener(String userId) {
		// The alias is the trimmed user id. The callback only logs the response code, so a failed
		// alias does not undo the login.
		JPushInterface.setAlias(this, userId.trim(),
				new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias,
							Set<String> tags) {
						Log.i(TAG, "alias = " + alias + "设置别名是否成功："
								+ responseCode);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

}
