/*
 * Shows the order-submitted screen with a fixed title. From here the user can view their orders,
 * return to the seller's goods, or close the screen. init connects the three views to onClick.
 * Both forward choices start the next screen before finish runs, so this screen is gone once the
 * user moves on.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;

/**
 * 提交订单成功页面
 * 
 */
public class OrderSuccessActivity extends BaseActivity implements
		View.OnClickListener 
{

	private static final String TAG = "OrderSuccessActivity";

	@InjectView(R.id.tv_look_order)
	private TextView lookOrder;
	@InjectView(R.id.tv_go_on_shopping)
	private TextView goOnShopping;
	@InjectView(R.id.ll_left)
	private LinearLayout llLeft;
	@InjectView(R.id.tv_center)
	private TextView topCenter;
	private String sellerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) //创建
	{
		super.onCreate(savedInstanceState);
		Log.i(TAG, "init start......");
		init();

	}

	private void init()
	{
		topCenter.setText("订单提交成功");
		llLeft.setOnClickListener(this);
		lookOrder.setOnClickListener(this);
		goOnShopping.setOnClickListener(this);
		// The value is read from the extra sellerId and later sent to the shopping screen under
		// seller_id. It is null when the extra is absent.
		sellerId = getIntent().getStringExtra("sellerId");
	}

	@Override
	protected void onDestroy() //销毁
	{
		super.onDestroy();

	}

	@Override
	public void onClick(View v) //点击事件
	{

		switch (v.getId()) {

			case R.id.tv_look_order:
				Intent intent = new Intent(context, WdddActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_go_on_shopping:
				// Continuing to shop reopens the goods screen for the same seller that this screen
				// was given.
				Intent intent2 = new Intent(context, SjspActivity.class);
				intent2.putExtra("seller_id", sellerId);
				startActivity(intent2);
				finish();
				break;
			case R.id.ll_left:
				finish();
				break;
			default:
				break;

		}

	}

	@Override
	public int getLayoutId() //取得布局
	{
		return R.layout.activity_order_success;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	// 提供一个刷新的方法
	public void refresh() //刷新
	{
		this.onCreate(null);
	}

}
