/*
 * Collects a payment password twice through a third-party keyboard that encrypts what is typed
 * with a public key. The edit fields show only asterisks, and the real keys stay inside
 * MFKeyboardUtil. The shared flag records which field the keyboard is feeding, and the encrypted
 * buffer must be copied out before it is cleared for the other field. On the next button, both
 * encrypted strings are decrypted with RSA.decrypt and compared. When they match, the encrypted
 * first entry is returned to the caller as the "password" extra.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.tech.module.http.security.RSA;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SetPwdActivity";

	@InjectView(R.id.iv_back)
	private LinearLayout llBack;

	@InjectView(R.id.id_center)
	private TextView tvCenter;

	@InjectView(R.id.id_right)
	private TextView tvRight;

	@InjectView(R.id.bt_resetpwd_next)
	private Button btSetPwd;

	@InjectView(R.id.et_pwd_again)
	private EditText etPwdAgain;

	@InjectView(R.id.et_pwd)
	private EditText etPwd;

	/**
	 * Holds 0 until either field is touched, then 1 while etPwd receives keys and 2 while
	 * etPwdAgain does; every keyboard callback and capture step branches on it.
	 */
	private int flag;

	/**
	 * newPwdStr and confirmPwdStr hold the keyboard's encrypted output for each field, not the
	 * visible text; password is set only once the two decrypt to equal values.
	 */
	private String password, newPwdStr, confirmPwdStr;

	private MFKeyboardUtil keyBoard; // 键盘工具类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		tvCenter.setText("设置支付密码");
		llBack.setOnClickListener(this);
		tvRight.setVisibility(View.GONE);

		btSetPwd.setOnClickListener(this);

		// 加密
		keyBoard = new MFKeyboardUtil(context);
		// Mode 1 makes getEncryptionData return the typed keys in encrypted form, which onClick
		// later reverses with RSA.decrypt.
		keyBoard.setEncryptionMode(1); // 设置开启公钥加密。

		keyBoard.setOnHomePressedListener(new MFKeyboardUtil.OnKeyboardPressedListener() {

			@Override
			public void onSwitchNumberView() {

			}

			@Override
			public void onKeyBoardModelChange() {

			}

			@Override
			public void onSwitchToLowerCase() {

			}

			@Override
			public void onSwitchABCView() {

			}

			@Override
			public void onSwitchToUpperCase() {

			}

			// Each data key adds one "*" at the active field's cursor, so the field length tracks
			// the number of keys typed; valiInfo's emptiness check relies on this.
			@Override
			public void onClickDataKey() {
				// 输入框中只显示掩码字符
				if (flag == 1) {
					Editable editable = etPwd.getText();
					int start = etPwd.getSelectionStart();
					editable.insert(start, "*");
				}
				if (flag == 2) {
					Editable editable = etPwdAgain.getText();
					int start = etPwdAgain.getSelectionStart();
					editable.insert(start, "*");
				}
			}

			@Override
			public void onClickCompleteBtn() {
				// Copies the keyboard's encrypted buffer into the active field's slot, since the
				// next field switch calls clearPassword and discards it.
				if (flag == 1) {
					newPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
				}

				if (flag == 2) {// 公钥加密
					confirmPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
				}
			}

			@Override
			public void onClickCancelBtn() {

			}

			@Override
			public void onVisibleChange() {

			}

			// Removes the character before the cursor in the active field; the start > 0 guard
			// stops a delete at cursor 0, and for "***" with the cursor at 3 it deletes range 2 to
			// 3, leaving "**".
			@Override
			public void onClickDeleteBtn() {
				if (flag == 1) {
					Editable editable = etPwd.getText();
					int start = etPwd.getSelectionStart();
					if (start > 0)
						editable.delete(start - 1, start);
				}
				if (flag == 2) {
					Editable editable = etPwdAgain.getText();
					int start = etPwdAgain.getSelectionStart();
					if (start > 0)
						editable.delete(start - 1, start);
				}

			}
		});
		// Watching starts here and is ended by stopWatch in onDestroy.
		keyBoard.startWatch();
		etPwd.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// If the confirmation field was active, its encrypted data is saved now, because
				// clearPassword below empties the keyboard buffer before switching fields.
				if (flag == 2) {// 公钥加密
					confirmPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
				}
				keyBoard.clearPassword();// 清空密码
				// The input type is saved and set to TYPE_NULL while the touch is forwarded, so
				// the field takes focus and cursor without acting as normal text input; the
				// original type is restored afterwards.
				int inputback = etPwd.getInputType();
				etPwd.setInputType(InputType.TYPE_NULL);
				keyBoard.setVisible(true);
				// The text is cleared together with the keyboard buffer, so the asterisks always
				// match the keys the keyboard holds for this field.
				etPwd.setText("");
				flag = 1;
				etPwd.onTouchEvent(event);
				etPwd.setInputType(inputback);
				// Returning true consumes the touch; the field sees it only through the explicit
				// onTouchEvent call.
				return true;
			}
		});
		etPwdAgain.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (flag == 1) {
					newPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
				}
				keyBoard.clearPassword();// 清空密码
				int inputback = etPwdAgain.getInputType();
				etPwdAgain.setInputType(InputType.TYPE_NULL);
				keyBoard.setVisible(true);
				etPwdAgain.setText("");
				flag = 2;
				etPwdAgain.onTouchEvent(event);
				etPwdAgain.setInputType(inputback);
				return true;
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_set_pwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_resetpwd_next:
			// valiInfo only checks that both fields are non-empty; equality is checked below after
			// decryption.
			boolean flagBoolean = valiInfo();
			if (flagBoolean) {
				try {

					// The field still active when next is pressed has not yet been saved by a
					// field switch. For example, type the first field, tap the second (newPwdStr
					// saved), type, press next: flag is 2, so confirmPwdStr is saved here.
					if (flag == 2) {// 公钥加密
						confirmPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
					}

					if (flag == 1) {
						newPwdStr = keyBoard.getEncryptionData("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB");
					}

					// Both entries are decrypted so the comparison is made on the typed values
					// rather than on the encrypted strings.
					String newPwd = RSA
							.decrypt(
									newPwdStr,
									"YOUR_RSA_PRIVATE_KEY");

					String confirmPwd = RSA
							.decrypt(
									confirmPwdStr,
									"YOUR_RSA_PRIVATE_KEY");

					if (!newPwd.equals(confirmPwd)) {
						Toast.makeText(context, "两次密码不一致，请重新输入!",
								Toast.LENGTH_SHORT).show();
					} else {
						// The encrypted first entry, not the plain value, goes back on the intent
						// that started this screen; the caller reads it in onActivityResult.
						password = newPwdStr;
						Intent intent = getIntent();
						intent.putExtra("password", password);
						setResult(RESULT_OK, intent);
						finish();

					}

				} catch (Exception e) {
					// Any exception from decryption or comparison is only printed, and the screen
					// stays open with no result set.
					e.printStackTrace();
				}
			} else
				break;
		// On the validated path there is no break, so control falls through to default, which only
		// breaks.
		default:
			break;

		}
	}

	/**
	 * Returns true when both fields hold at least one asterisk; otherwise it shows a toast and
	 * returns false.
	 */
	private boolean valiInfo() {
		boolean z = false;
		String pwdStr = etPwd.getText().toString();
		String pwdTwoStr = etPwdAgain.getText().toString();
		if (TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(pwdTwoStr)) {
			Toast.makeText(context, "支付密码不能为空", Toast.LENGTH_SHORT).show();
		} else
			z = true;
		return z;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyBoard.stopWatch();
	}

}
