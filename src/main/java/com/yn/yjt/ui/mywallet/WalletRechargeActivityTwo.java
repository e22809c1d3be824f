/*
 * Second recharge step: takes the payment password through MFKeyboardUtil's custom keyboard and
 * submits the recharge. The library keeps the typed password; the EditText only gets one "*" per
 * key press, so it shows the length. On submit the encrypted data from keyBoard.getEncryptionData
 * is sent instead of the field text. Card id and amount come from the extras set by
 * WalletRechargeActivity. A result of "0" opens RechangeFinishActivity and closes this screen,
 * while a failure re-enables the button and shows the message.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 钱包充值第二页面
 * 
 */
public class WalletRechargeActivityTwo extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to getEncryptionData when the password is submitted.
	 */
	public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td"
			+ "/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8Pynij"
			+ "AM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";

	/** 密码部分 **/
	@InjectView(R.id.et_zf_pwd)
	private EditText zfPwd;
	@InjectView(R.id.et_zf_pwd_hide)
	private EditText zfPwdHide;
	@InjectView(R.id.tv_next_btn)
	private Button btNext;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ll_back;

	/**
	 * Created in init; onDestroy calls stopWatch on it, so init must have run first.
	 */
	private MFKeyboardUtil keyBoard = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		tvCenter.setText("充值");
		ll_back.setOnClickListener(this);
		btNext.setOnClickListener(this);

		keyBoard = new MFKeyboardUtil(context);
		keyBoard.setEncryptionMode(1);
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
				// Removes the mask character just before the cursor; the start > 0 check skips
				// deleting when the cursor is at the beginning.
				Editable editable = zfPwd.getText();
				int start = zfPwd.getSelectionStart();
				if (start > 0)
					editable.delete(start - 1, start);
			}

			@Override
			public void onClickDataKey() {
				// Inserts a mask character at the cursor; the real key value stays inside the
				// keyboard library.
				Editable editable = zfPwd.getText();
				int start = zfPwd.getSelectionStart();
				editable.insert(start, "*");
			}

			@Override
			public void onClickCompleteBtn() {
			}

			@Override
			public void onClickCancelBtn() {
			}
		});
		keyBoard.startWatch();

		zfPwd.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Saves the input type and sets it to 0 while the touch is forwarded, so the
				// system keyboard does not open; the saved type is restored afterwards.
				int inputback = zfPwd.getInputType();

				zfPwd.setInputType(0);

				keyBoard.setVisible(true);
				// Clears the keyboard's stored password and the mask together so their lengths
				// stay in step.
				keyBoard.clearPassword();
				zfPwd.setText("");
				// Forwards the touch so the field still handles focus and cursor placement even
				// though this listener consumes the event.
				zfPwd.onTouchEvent(event);
				zfPwd.setInputType(inputback);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.tv_next_btn:
			// Only checks that the mask is non-empty; the characters themselves are never sent.
			String oldPwdStr = zfPwd.getText().toString();

			if (TextUtils.isEmpty(oldPwdStr)) {
				Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = getIntent();
			String cardId = intent.getStringExtra("accId");
			String amount = intent.getStringExtra("amount");
			sendRechargeInterface(cardId, amount, keyBoard.getEncryptionData(serverPublicKey));

			break;
		default:
			break;
		}
	}

	/**
	 * amount is final because the success callback forwards it to the finish screen.
	 */
	private void sendRechargeInterface(String cardId, final String amount, String pwd) {
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "充值中...");
		}
		pDialog.show();
		// Disabled while the request is pending to stop repeat submissions; the failure path and
		// the "0" success path turn it back on.
		btNext.setEnabled(false);
		String userId = ApiCache.getBaseUserInfo(mCache).getMisname();

		appAction.recharge(userId, "", cardId, amount, pwd, new ActionCallbackListener<String>() {

			@Override
			public void onSuccess(String data) {
				pDialog.hide();
				// Only the string "0" counts as success.
				if ("0".equals(data)) {
					Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, RechangeFinishActivity.class);
					intent.putExtra("amount", amount);
					intent.putExtra("type", "0");
					startActivity(intent);
					btNext.setEnabled(true);
					finish();
				}
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				pDialog.hide();
				btNext.setEnabled(true);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_recharge_two;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyBoard.stopWatch();
	}
}
