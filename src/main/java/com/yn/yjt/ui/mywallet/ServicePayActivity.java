/*
 * Confirmation and payment screen for a service order. onCreate reads servicetype from the intent,
 * defaulting to 1: type 1 takes phone and amount extras, and any other value takes a serialized
 * PayInfoModel and reads the amount from it. Pressing pay shows the progress dialog, disables the
 * button and sends either a phone top-up as a map or an electricity payment as a JSON string.
 * Success shows a toast and closes the screen; failure re-enables the button so the user can
 * retry.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.PayInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 缴费订单支付：servicetype 1 手机充值，2 电费
 */
public class ServicePayActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.tv_order_id)
	private TextView tvOrderId;
	@InjectView(R.id.tv_content)
	private TextView tvContent;
	@InjectView(R.id.tv_amount)
	private TextView tvAmount;
	@InjectView(R.id.bt_pay)
	private Button btPay;

	private int serviceType;
	private String orderId;
	private String phone;
	private String amount;
	private PayInfoModel payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pDialog = new CustomProgressDialog(context, "支付中...");
		orderId = getIntent().getStringExtra("orderId");
		// Any value other than 1, not only 2, takes the electricity branch.
		serviceType = getIntent().getIntExtra("servicetype", 1);
		if (serviceType == 1) {
			tvCenter.setText("手机充值");
			phone = getIntent().getStringExtra("strPhone");
			amount = getIntent().getStringExtra("amount");
			tvContent.setText("充值号码 " + phone);
		} else {
			tvCenter.setText("电费缴纳");
			// payInfo must be present for any type other than 1: it is dereferenced here and again
			// when paying.
			payInfo = (PayInfoModel) getIntent().getSerializableExtra("payInfo");
			amount = payInfo.getQryFee();
			tvContent.setText(payInfo.getPayName() + "(" + payInfo.getPayNum() + ")");
		}
		tvOrderId.setText(orderId);
		// The amount is shown as given, e.g. "50" displays as ￥50, with no formatting.
		tvAmount.setText("￥" + amount);
		llBack.setOnClickListener(this);
		btPay.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_service_pay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.bt_pay:
			pDialog.show();
			// Disabling before the request stops a second tap from sending a duplicate payment
			// while one is in flight.
			btPay.setEnabled(false);
			if (serviceType == 1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderId", orderId);
				map.put("phone", phone);
				map.put("amount", amount);
				appAction.mobileAmountPay(map, new ActionCallbackListener<Boolean>() {
					@Override
					public void onSuccess(Boolean data) {
						paySuccess();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						payFailure(message);
					}
				});
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderId", orderId);
				map.put("payNum", payInfo.getPayNum());
				map.put("payName", payInfo.getPayName());
				map.put("months", payInfo.getMonths());
				map.put("qryFee", payInfo.getQryFee());
				// Sends the electricity fields serialized by fastjson as one JSON object string,
				// instead of the map used for top-ups.
				appAction.electricPay(JSON.toJSONString(map), new ActionCallbackListener<Void>() {
					@Override
					public void onSuccess(Void data) {
						paySuccess();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						payFailure(message);
					}
				});
			}
			break;
		}
	}

	private void paySuccess() {
		pDialog.hide();
		Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
		// The button stays disabled because the screen closes.
		finish();
	}

	private void payFailure(String message) {
		pDialog.hide();
		// The only place the button is re-enabled, so a failed payment can be retried.
		btPay.setEnabled(true);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
