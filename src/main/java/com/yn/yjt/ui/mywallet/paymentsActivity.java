/*
 * Shows a payment summary for a payment type, amount and available balance handed over in the
 * launching intent. init picks the method label and icon visibility from the type code, then
 * prints the amount and balance. The back area and the confirm button both only close the screen.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class paymentsActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	
	@InjectView(R.id.bt_ensure)
	private Button btEnsure;
	@InjectView(R.id.tv_money)
	private TextView tvMoney;
	@InjectView(R.id.iv_mf)
	private ImageView ivMf;
	@InjectView(R.id.tv_mf)
	private TextView tvMf;
	@InjectView(R.id.tv_balance)
	private TextView tvBalance;
	private String paytype;
	private String sumMoney;
	private Float balanceMoney;//可用余额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paytype = getIntent().getStringExtra("paytype");//支付类型
		sumMoney = getIntent().getStringExtra("paymoney");//支付金额
		// Defaults to 0 when the "balance" extra is absent, which the label then shows as "0.0".
		balanceMoney = getIntent().getFloatExtra("balance", 0);
		init();
	}

	private void init() {
		btEnsure.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		
		//判断支付类型
		if(paytype.equals("1")){
			ivMf.setVisibility(View.INVISIBLE);
			tvMf.setText("余额支付");
		}
		if(paytype.equals("2")){
			ivMf.setVisibility(View.INVISIBLE);
			tvMf.setText("贷款授信额度支付");
		}
		if(paytype.equals("4")){
			ivMf.setVisibility(View.VISIBLE);
		}
		tvMoney.setText(sumMoney);
		
		// String.valueOf on the Float prints its decimal form, e.g. 12.5 becomes "12.5".
		tvBalance.setText(String.valueOf(balanceMoney));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_payments;
	}

	@Override
	public void onClick(View v) {
		// Both buttons just finish; confirming sends no request from this screen.
		switch (v.getId()) {
			case R.id.id_left_top_left:{
				finish();
			}break;
			case R.id.bt_ensure:{
				finish();
			}break;
		}
	}

}
