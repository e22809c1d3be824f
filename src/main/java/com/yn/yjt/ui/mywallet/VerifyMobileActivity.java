/*
 * Takes the SMS code for binding a bank card and then gets a payment password from another screen.
 * Card and user details come from the launching intent. Signed users go to PayWhiteActivity with
 * type "5", and others go to SetPwdActivity, both with request code 3. When that screen returns a
 * password, very sends everything to bank_account_sign. smsCode must be set in onClick, and
 * password in onActivityResult, before very runs.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.utdid2.android.utils.StringUtils;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

public class VerifyMobileActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "VerifyMobileActivity";
	
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	
	@InjectView(R.id.btn_register_next)
	private Button btnNext;
	
	@InjectView(R.id.cord)
	private EditText etCord;
	
	
	private String accNo; // 卡号
	
	private String accType; // 卡类型

	private String custname; // 姓名

	private String idNo; // 证件号码

	private String phone; // 手机号码

	private String smsCode;

	/**
	 * Read with a default of false, so a missing extra sends the user to SetPwdActivity.
	 */
	private Boolean isSignUser; // 用户是否签约

	private String password; // 支付密码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		tvCenter.setText("验证手机号");
		llBack.setOnClickListener(this);
		
		btnNext.setOnClickListener(this);
		
		isSignUser = getIntent().getBooleanExtra("isSignUser", false);
		
		accNo = getIntent().getStringExtra("accNo");
		
		accType = getIntent().getStringExtra("accType");
		
		custname = getIntent().getStringExtra("custname");
		
		idNo = getIntent().getStringExtra("idNo");
		
		phone = getIntent().getStringExtra("phone");
		
		// The dialog is created only once and reused by every very call.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_verify_mobile;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.btn_register_next:
			// The code is stored before the password screen opens, because very sends it only
			// after that screen returns.
			if ((!StringUtils.isEmpty(etCord.getText().toString()))) {
				smsCode = etCord.getText().toString();
				if (isSignUser) {
					// 已经开通
					Intent intent = new Intent(context,
							PayWhiteActivity.class);
					intent.putExtra("type", "5");
					startActivityForResult(intent, 3);
				} else {
					// 未开通,获取密码
					Intent intent = new Intent(context,
							SetPwdActivity.class);
					startActivityForResult(intent, 3);
				}

			}else{
				Toast.makeText(context, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	
	/**
	 * Shows the dialog and sends the card, identity, password, phone and SMS code together with
	 * the misname from the cached base user info; both callbacks hide the dialog.
	 */
	private void very() {
		pDialog.show();
		appAction.bank_account_sign(accNo, accType, custname, idNo,
				password, phone, smsCode, ApiCache.getBaseUserInfo(mCache)
						.getMisname(), new ActionCallbackListener<Void>() {
					@Override
					public void onSuccess(Void data) {
						// 刷新我的银行卡
						pDialog.hide();
						Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent();
						// The broadcast with action "broadcast_filter" and extra "refresh_mycard"
						// lets listening screens reload the card list before this one closes.
						intent.setAction("broadcast_filter");
						intent.putExtra("broadcast_intent", "refresh_mycard");
						sendBroadcast(intent);
						finish();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						// 操作失败，给出对应的提示
						pDialog.hide();
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();

					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the password screen without a result gives null data, so nothing is sent.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (resultCode) {
		case RESULT_OK:	
			switch (requestCode) {

			case 3:
				// A returned type of "0" skips signing. SetPwdActivity returns its launching
				// intent, which carries no "type", so getString gives null, which is not "0", and
				// signing proceeds.
				if (!"0".equals(bundle.getString("type"))) {
					password = bundle.getString("password");
					// An empty password stops here with a toast and no request.
					if (password.equals("")) {
						Toast.makeText(VerifyMobileActivity.this, "支付密码不能为空", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// 请求接口
					very();

				}
				break;
			
			}
			break;
		}

	}
}
