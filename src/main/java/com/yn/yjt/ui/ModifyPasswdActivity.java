/*
 * Lets the user whose name is cached as user_name change the password. Tapping OK runs
 * modifyPasswd, which checks the three fields and sends the user name, old password and new
 * password through appAction.modifyPasswd, showing a progress dialog while it waits. Success
 * closes the screen; failure clears and focuses fields according to the error code. The back bar
 * is wired in initView, and the OK button goes through the activity's own onClick.
 */
package com.yn.yjt.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswdActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ModifyPasswdActivity";
	@InjectView(R.id.et_confirm_password)
	private EditText confirmPwd;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivBack;
	@InjectView(R.id.bt_mod_passwd_ok)
	private Button modifyPwd;
	@InjectView(R.id.et_new_password)
	private EditText newPwd;
	@InjectView(R.id.et_old_password)
	private EditText oldPwd;

	@InjectView(R.id.id_left_center)
	private TextView tvTopTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		this.setListener();
	}

	private void setListener() {
		modifyPwd.setOnClickListener(this);
	}

	private void initView() {
		tvTopTitle.setText("修改密码");
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back bar is handled by the listener set in initView, because only modifyPwd is
		// registered with this listener.
		case R.id.id_left_top_left:
			this.finish();
			break;
		case R.id.bt_mod_passwd_ok:
			modifyPasswd();
			break;
		default:
			break;
		}

	}

	private void modifyPasswd() {

		// Falls back to an empty user name when none is cached.
		String userName = mCache.getAsString("user_name", "");

		final String oldPassword = oldPwd.getText().toString();
		final String newPassword = newPwd.getText().toString();
		String confirmPassword = confirmPwd.getText().toString();

		// The checks run in order: old length 6 to 16 inclusive, then new length 6 to 16, then
		// new letters/digits only, then confirmation equal to new. Only the first failing check
		// is reported.
		if (oldPassword.length() >= 6 && oldPassword.length() <= 16) {
			if (newPassword.length() >= 6 && newPassword.length() <= 16) {

				// The watcher only checks later edits of the new-password field. The value already
				// read above is checked below. Each valid tap registers one more watcher.
				newPwd.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 新密码只允许数字或字母
						Pattern p = Pattern.compile("[0-9a-zA-Z]*");
						Matcher m = p.matcher(s);
						if (!m.matches()) {
							Toast.makeText(ModifyPasswdActivity.this,
									"密码格式不正确,必须是数字或者字母!", Toast.LENGTH_SHORT)
									.show();
							newPwd.setText("");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// Same pattern as the watcher. The * would also accept an empty string, but the
				// length check above already rules that out.
				if (!newPassword.matches("[0-9a-zA-Z]*")) {
					Toast.makeText(this, "密码格式不正确,必须是数字或者字母!",
							Toast.LENGTH_SHORT).show();
					newPwd.setText("");
					newPwd.requestFocus();
					return;
				}

				if (newPassword.equals(confirmPassword)) {
					// A new dialog is created for each request, replacing whatever pDialog held
					// before.
					pDialog = new CustomProgressDialog(context, "加载中...");
					pDialog.show();
					appAction.modifyPasswd(userName, oldPassword, newPassword,
							new ActionCallbackListener<String>() {

								@Override
								public void onSuccess(String data) {
									pDialog.hide();
									Toast.makeText(ModifyPasswdActivity.this,
											"密码修改成功!", Toast.LENGTH_SHORT).show();
									// The screen closes only after the server confirms the change.
									finish();

								}

								@Override
								public void onFailure(int errorEvent,
										String message) {
									pDialog.hide();
									// Error codes decide what is cleared: 0 clears and focuses the
									// old password and shows the message, 3 clears the new
									// password, 1 clears new and confirmation, and 20 only shows
									// the message. Any other code is only logged.
									if (errorEvent == 0) {
										oldPwd.setText("");
										oldPwd.requestFocus();
										Toast.makeText(
												ModifyPasswdActivity.this,
												message, Toast.LENGTH_SHORT).show();
									}
									if (errorEvent == 3) {
										newPwd.setText("");
										newPwd.requestFocus();
									}
									if (errorEvent == 1) {
										newPwd.setText("");
										confirmPwd.setText("");
										newPwd.requestFocus();
									}
									if (errorEvent == 20) {
										Toast.makeText(ModifyPasswdActivity.this, message, Toast.LENGTH_SHORT).show();
									}
									Log.w(TAG, message);

								}
							});
				} else {
					// A mismatch clears both new-password fields so they are typed again together.
					newPwd.setText("");
					confirmPwd.setText("");
					newPwd.requestFocus();
					Toast.makeText(this, "两次密码不一致，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "新密码长度必须是6-16位,请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "旧密码长度为6-16位，请重新输入",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_passwd;
	}

}
