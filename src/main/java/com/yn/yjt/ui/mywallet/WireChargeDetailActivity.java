/*
 * Shows the arrears details of an electricity bill passed in by the launching screen and submits
 * it as a payment order. onCreate fills the labels and builds a fixed list of name/value detail
 * rows from the PayInfoModel extra. Tapping next serialises an order, including those rows, to
 * JSON and sends it through appAction while a progress dialog is shown. On success it opens
 * ServicePayActivity with the returned order id and the same payInfo, then closes itself.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.PayInfoModel;
import com.yn.yjt.model.SubmitOrderModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WireChargeDetailActivity extends BaseActivity {

	@InjectView(R.id.tv_userNum)
	private TextView tvUserNum;
	@InjectView(R.id.tv_custom_name)
	private TextView tvName;
	@InjectView(R.id.tv_months)
	private TextView tvMonths;
	@InjectView(R.id.tv_arrearage)
	private TextView tvAeeearage;
	@InjectView(R.id.tv_pay_amount)
	private TextView tvPatAmount;
	@InjectView(R.id.bt_next)
	private Button btNext;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvTitle;// 中间显示文字
	/**
	 * Read from the "payInfo" intent extra; supplies the labels, the order amount and the payload
	 * forwarded to the payment screen.
	 */
	private PayInfoModel payInfo;
	private String proId;
	private String memberNo;
	private static final String TAG = WireChargeDetailActivity.class
			.getSimpleName();
	private List<KeyValueModel> details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initListener();
	}

	/**
	 * Requires the launching intent to carry a "payInfo" serializable extra, because every label
	 * below dereferences it straight away.
	 */
	private void init() {
		tvTitle.setText("欠费信息");
		// Reuses a dialog the base class may already hold and creates one only when none exists;
		// saveOrder shows it and both callbacks hide it.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "订单提交中...");
		}
		proId = getIntent().getStringExtra("proId");
		memberNo = ApiCache.getMemberNo(mCache);
		payInfo = (PayInfoModel) getIntent()
				.getSerializableExtra("payInfo");
		tvUserNum.setText(payInfo.getPayNum());
		tvName.setText(payInfo.getPayName());
		tvMonths.setText(payInfo.getMonths() + "个月");
		tvAeeearage.setText(payInfo.getQryFee());
		tvPatAmount.setText(payInfo.getQryFee());
		//使用详细Key-Value列表
		if (details == null) {
			details = new ArrayList<KeyValueModel>();			
		}	
		// Rows go in a fixed order: payee unit, customer number, name, months in arrears, arrears
		// amount and payment amount, with both amounts taken from getQryFee.
		KeyValueModel keyValue = new KeyValueModel();
		keyValue.setAttrName("收费单位");
		keyValue.setAttrValue("示例银行");
		details.add(keyValue);
		KeyValueModel keyValue1 = new KeyValueModel();
		keyValue1.setAttrName("客户编号");
		keyValue1.setAttrValue(payInfo.getPayNum());
		details.add(keyValue1);	
		KeyValueModel keyValue2 = new KeyValueModel();
		keyValue2.setAttrName("客户姓名");
		keyValue2.setAttrValue(payInfo.getPayName());
		details.add(keyValue2);	
		KeyValueModel keyValue3 = new KeyValueModel();
		keyValue3.setAttrName("欠费月数");
		keyValue3.setAttrValue(payInfo.getMonths()+"个月");
		details.add(keyValue3);	
		KeyValueModel keyValue4 = new KeyValueModel();
		keyValue4.setAttrName("欠费金额");
		keyValue4.setAttrValue(payInfo.getQryFee());
		details.add(keyValue4);	
		KeyValueModel keyValue5 = new KeyValueModel();
		keyValue5.setAttrName("缴费金额");
		keyValue5.setAttrValue(payInfo.getQryFee());
		details.add(keyValue5);	
	}

	private void initListener() {
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveOrder();
			}
		});
	}

	/**
	 * Builds the order and posts it as one JSON string under the "order" key, so the server
	 * receives the detail rows nested inside that string.
	 */
	protected void saveOrder() {
		Map<String, String> map = new HashMap<String, String>();
		SubmitOrderModel paramOrder = new SubmitOrderModel();
		paramOrder.setSproId(proId);//服务编号
		paramOrder.setMemberNo(memberNo);//订单所属会员编号
		// The charged amount equals the queried arrears, so the amount paid always matches the
		// amount shown.
		paramOrder.setAmount(payInfo.getQryFee());//支付总金额
		paramOrder.setPayee("");//收款人
		//订单明细数据
		paramOrder.setDetails(details);
		paramOrder.setPayMethod("3");
	    Gson gson = new Gson();
		String jsonString = gson.toJson(paramOrder);
		Log.i(TAG, "交电费 = " + jsonString);
		map.put("order", jsonString);
		pDialog.show();
		appAction.submitOrder(map, new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String orderId) {
				// Hides the dialog before leaving; the order id and servicetype 2 go to
				// ServicePayActivity, and payInfo is passed on in a Bundle.
				pDialog.hide();
				Toast.makeText(context, "提交订单成功", Toast.LENGTH_SHORT).show();
				String strOrderId = StringUtils.getString(orderId,"");
				Intent intent = new Intent(context,
						ServicePayActivity.class);
				intent.putExtra("orderId", strOrderId);
				intent.putExtra("servicetype", 2);
				//传递参数
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("payInfo", payInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
				// Finishing here means the back button from the payment screen skips this page, so
				// the same order is not submitted twice from it.
				finish();
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				pDialog.hide();
				// Only error code 0 produces a toast; other codes leave just the log entry.
				if (errorEvent == 0) {
					Toast.makeText(
							context,
							"提交订单失败",
							Toast.LENGTH_SHORT).show();
				}
				Log.w(TAG, message);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wire_charge_detail;
	}

}
