/*
 * First step of changing the payment password: the user enters the old password on the
 * MFKeyboardUtil keyboard, and the next button opens ModifyPayPwdActivityTwo. The field only
 * receives "*" characters from the keyboard callbacks, while the real input stays in keyBoard. On
 * next, the string from keyBoard.getEncryptionData(serverPublicKey) is passed as the "oldPwd"
 * extra.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

/**
 * 修改支付密码第一步
 */
public class  ModifyPayPwdActivityFirst extends BaseActivity implements View.OnClickListener{
	public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
	// 左上角返回
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ll_back;
	// 标题
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;

	// 原密码
	@InjectView(R.id.et_old_pwd)
	private EditText oldPwd;
	@InjectView(R.id.et_old_pwd_hide)
	private EditText oldPwdHide;
	private String strPassword;
	 private MFKeyboardUtil keyBoard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		tvCenter.setText("修改支付密码");
		ll_back.setOnClickListener(this);
		TextView save = (TextView) findViewById(R.id.tv_next_btn);
		save.setOnClickListener(this);
		// 键盘
		//关闭虚拟键盘
		oldPwd.setInputType(InputType.TYPE_NULL);
		keyBoard = new MFKeyboardUtil(this.context);
		keyBoard.setEncryptionMode(1);// 设置密码钥匙模式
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
				// Deletes the character before the cursor; the iStart > 0 guard avoids delete(-1,
				// 0) when the cursor is at the start.
				Editable canClear = oldPwd.getText();
				int iStart = oldPwd.getSelectionStart();// 获取光标的当前位置
				if (iStart > 0) {
					canClear.delete(iStart - 1, iStart);
				}
			}

			@Override
			public void onClickDataKey() {
				// Each key adds one "*" at the cursor, so the field shows only a count of key
				// presses.
				Editable etext = oldPwd.getText();
				int iStart = oldPwd.getSelectionStart();// 获取光标的当前位置
				etext.insert(iStart, "*");
			}
			@Override
			public void onClickCompleteBtn() {
				strPassword = keyBoard.getEncryptionData(serverPublicKey);
			}

			@Override
			public void onClickCancelBtn() {
			}
			
		});
		keyBoard.startWatch();
		
		oldPwd.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyBoard.setVisible(true);
				// Returning false lets the EditText still handle the touch itself, for focus and
				// cursor placement. setVisible runs on every event of the gesture.
				return false;
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the keyboard watch started in init.
		keyBoard.stopWatch();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_zfpwd_first;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();// 返回处理
			break;
		case R.id.tv_next_btn:
			String oldPwdStr = oldPwd.getText().toString();
			// Checks the asterisk text only, so at least one key press is needed to move on.
			if (TextUtils.isEmpty(oldPwdStr)) {
				Toast.makeText(this, "请输入旧支付密码！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, ModifyPayPwdActivityTwo.class);
			// The keyboard data is read at click time, not taken from the field text.
			intent.putExtra("oldPwd", keyBoard.getEncryptionData(serverPublicKey));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
