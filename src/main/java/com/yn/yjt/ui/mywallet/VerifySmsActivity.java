/*
 * Takes the SMS code and passes it to SetPwdActivity as the "verifyCode" extra, then closes
 * itself. The password screen's result is routed onward. The back control just finishes the
 * screen. An empty code shows a toast and leaves the user here to retry.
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
import com.yn.yjt.ui.BaseActivity;

public class VerifySmsActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	
	@InjectView(R.id.btn_register_next)
	private Button btnNext;

	@InjectView(R.id.cord)
	private EditText etCord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getStringExtra("sysId");
		getIntent().getStringExtra("qrCode");
		getIntent().getStringExtra("userId");
		getIntent().getStringExtra("acctId");
		getIntent().getStringExtra("aMT");
		getIntent().getStringExtra("payType");
		getIntent().getStringExtra("");
		getIntent().getStringExtra("");
		
		init();
	}
	
	private void init(){
		tvCenter.setText("验证手机号");
		llBack.setOnClickListener(this);
		
		btnNext.setOnClickListener(this);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_verify_sms;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.btn_register_next:
			// The same empty check as the mobile verification screen; nothing is sent until a code
			// is typed.
			if (!StringUtils.isEmpty(etCord.getText().toString())) {
				Intent intentNext = new Intent(context, SetPwdActivity.class);
				intentNext.putExtra("verifyCode", etCord.getText().toString());
				// The password screen's result goes to the screen that started this one.
				intentNext.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intentNext);
				// Finishing right after the start removes this screen from the back stack, so
				// leaving the password screen returns past it.
				finish();
			}else{
				Toast.makeText(context, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

}
