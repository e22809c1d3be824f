/*
 * Amount entry step of a scan-to-pay flow: the entered amount is checked and, if valid, passed
 * with the qrcode extra from the launching intent to BankTransferActivity, after which this screen
 * closes.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

/**
 * 扫码付款：输入金额，再到转账页付款
 */
public class SetAmountActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.et_amount)
	private EditText etAmount;
	@InjectView(R.id.bt_next)
	private Button btNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvCenter.setText("付款");
		llBack.setOnClickListener(this);
		btNext.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_set_amount;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.bt_next:
			String amount = etAmount.getText().toString();
			if (TextUtils.isEmpty(amount)) {
				Toast.makeText(this, "请填写付款金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// 整数或至多两位小数，且大于0
			if (!amount.matches("^(([1-9]\\d*)|0)(\\.\\d{0,2})?$") || Double.parseDouble(amount) <= 0) {
				Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, BankTransferActivity.class);
			// The qrcode extra is forwarded as received; if it is missing, null is forwarded.
			intent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
			intent.putExtra("amount", amount);
			startActivity(intent);
			// Finishing removes this step, so going back from the transfer screen skips it.
			finish();
			break;
		}
	}
}
