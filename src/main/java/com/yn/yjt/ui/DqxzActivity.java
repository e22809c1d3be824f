/*
 * Location picker that shows the current area from the type extra and returns the chosen area to
 * the caller as an "area" result extra.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;

/**
 * 当前位置选择
 */
public class DqxzActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.ll_back)
	private LinearLayout llBack;
	@InjectView(R.id.tv_area)
	private TextView tvArea;
	@InjectView(R.id.tv_area1)
	private TextView tvArea1;
	@InjectView(R.id.tv_area2)
	private TextView tvArea2;
	@InjectView(R.id.id_right_center)
	private TextView tvCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		llBack.setOnClickListener(this);
		tvArea1.setOnClickListener(this);
		tvArea2.setOnClickListener(this);

		tvCenter.setText("选择位置");

		// 初始化当前位置
		if (getIntent().getStringExtra("type").equals("0")) {
			tvArea.setText("当前：顺河");
		} else {
			tvArea.setText("当前：皂河");
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_dqxz;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Back finishes without setResult, so the caller receives RESULT_CANCELED.
		case R.id.ll_back:
			finish();
			break;
		// Each choice returns RESULT_OK, with area "1" for the first option and "0" for the
		// second, then closes.
		case R.id.tv_area1:
			intent = new Intent();
			intent.putExtra("area", "1");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_area2:
			intent = new Intent();
			intent.putExtra("area", "0");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
