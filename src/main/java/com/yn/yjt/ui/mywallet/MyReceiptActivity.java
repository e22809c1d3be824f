/*
 * Small entry screen whose receipt row opens QrcodeActivity and whose left title view closes the
 * screen. init sets this activity as the click listener for both views, and onClick chooses the
 * action by view id.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class MyReceiptActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.iv_left)
	private TextView ivLeft;
	@InjectView(R.id.tv_center)
	private TextView tvCenter;
	@InjectView(R.id.ll_receipt)
	private LinearLayout llReceipt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		llReceipt.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_receipt;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_receipt:
			// The QR code screen is started with no extras, and this screen stays on the back
			// stack beneath it.
			Intent intent = new Intent(context, QrcodeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
