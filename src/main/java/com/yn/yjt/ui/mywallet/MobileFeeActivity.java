/*
 * Lets the user top up a mobile phone: they type a number, pick one of seven fixed amounts, and
 * the next button validates the number through TelNumMatch before saveOrder builds the order. The
 * order carries three detail entries (number, type, amount), is serialized to JSON with fastjson
 * and posted through appAction.submitOrder. On success the screen opens ServicePayActivity with
 * the order id, phone and amount, then finishes. The chosen amount in strAmount, proId from the
 * launching intent and memberNo from the cache are set before submission and read by saveOrder.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.SubmitOrderModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.util.TelNumMatch;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动话费充值页面
 */
public class MobileFeeActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = MobileFeeActivity.class.getSimpleName();
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	@InjectView(R.id.et_phone)
	private EditText etPhone;
	@InjectView(R.id.tv_ten)
	private TextView tvTen;
	@InjectView(R.id.tv_thirty)
	private TextView tvThirty;
	@InjectView(R.id.tv_fifty)
	private TextView tvFifty;
	@InjectView(R.id.bt_next)
	private Button btNext;
	/**
	 * Product id passed in by the launching screen; it is copied into the order unchanged and may
	 * be null if the extra is absent.
	 */
	private String proId;
	private String memberNo;
	/**
	 * Empty means no amount has been chosen yet, which the next button refuses.
	 */
	private String strAmount = "";
	
	@InjectView(R.id.tv_ten_0)
	private TextView  tvTen0;
	@InjectView(R.id.tv_fifty_0)
	private TextView  tvFifty0;
	@InjectView(R.id.tv_two_0)
	private TextView  tvTwo0;
	@InjectView(R.id.tv_ten_00)
	private TextView  tvTen00;
	
	
	/**
	 * Reused across submissions so the same list object is filled each time.
	 */
	private List<KeyValueModel> details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void onClick(View v) {
		// Each amount case selects its own view, deselects the other six and records its amount,
		// keeping exactly one amount highlighted; adding an amount means updating every case.
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.tv_ten:
			tvTen.setSelected(true);
			strAmount = "10";
			tvThirty.setSelected(false);
			tvFifty.setSelected(false);
			tvTen0.setSelected(false);
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(false);
			tvTen00.setSelected(false);
			break;
		case R.id.tv_thirty:
			tvTen.setSelected(false);
			tvThirty.setSelected(true);
			strAmount = "30";
			tvFifty.setSelected(false);
			tvTen0.setSelected(false);
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(false);
			tvTen00.setSelected(false);
			break;
		case R.id.tv_fifty:
			tvTen.setSelected(false);
			tvThirty.setSelected(false);
			tvFifty.setSelected(true);
			strAmount = "50";
			tvTen0.setSelected(false);
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(false);
			tvTen00.setSelected(false);
			break;
		case R.id.tv_ten_0:
			tvTen.setSelected(false);
			tvThirty.setSelected(false);
			tvFifty.setSelected(false);
			tvTen0.setSelected(true);
			strAmount = "100";
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(false);
			tvTen00.setSelected(false);
			break;
		case R.id.tv_two_0:
			tvTen.setSelected(false);
			tvThirty.setSelected(false);
			tvFifty.setSelected(false);
			tvTen0.setSelected(false);
			tvTwo0.setSelected(true);
			strAmount = "200";
			tvFifty0.setSelected(false);
			tvTen00.setSelected(false);
			break;
		case R.id.tv_fifty_0:
			tvTen.setSelected(false);
			tvThirty.setSelected(false);
			tvFifty.setSelected(false);
			tvTen0.setSelected(false);
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(true);
			strAmount = "500";
			tvTen00.setSelected(false);
			break;
		case R.id.tv_ten_00:
			tvTen.setSelected(false);
			tvThirty.setSelected(false);
			tvFifty.setSelected(false);
			tvTen0.setSelected(false);
			tvTwo0.setSelected(false);
			tvFifty0.setSelected(false);
			tvTen00.setSelected(true);
			strAmount = "1000";
			
			break;
		case R.id.bt_next:
			TelNumMatch telNum = new TelNumMatch(etPhone.getText().toString());
			// matchNum returning 5 is reported as a wrong length, and any result other than 1 as
			// an unsupported carrier; the length check runs first so it takes priority.
			if(telNum.matchNum() == 5){
				Toast.makeText(context, "手机号位数不正确" , Toast.LENGTH_SHORT).show();
				return;
			}
			if(telNum.matchNum() != 1){
				Toast.makeText(context, "只支持移动充值" , Toast.LENGTH_SHORT).show();
				return;
			}
			// The amount check comes after the phone checks, so a bad number is reported even when
			// no amount is picked.
			if(strAmount.equals("")){
				Toast.makeText(context, "请选择充值金额" , Toast.LENGTH_SHORT).show();
				return;
			}
			saveOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化方法
	 */
	private void init(){
		tvTen.setOnClickListener(this);
		tvThirty.setOnClickListener(this);
		tvFifty.setOnClickListener(this);
		tvTen0.setOnClickListener(this);
		tvFifty0.setOnClickListener(this);
		tvTwo0.setOnClickListener(this);
		tvTen00.setOnClickListener(this);
		btNext.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		// The progress dialog is created here once, because saveOrder shows it without checking
		// for null.
		if(pDialog == null){
			pDialog = new CustomProgressDialog(context , "加载中...");
		}
		proId = getIntent().getStringExtra("proId");
		// The member number is read once at start-up and reused for every order on this screen.
		memberNo = ApiCache.getMemberNo(mCache);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mobile_fee;
	}
	
		
	/**
	 * 提交订单
	 */
	protected void saveOrder(){

		//提交订单
		Map<String, String> map = new HashMap<String, String>();
		// details is a field created only once. It is cleared on each call, so every submit
		// in the same screen sends three entries.
		if(details == null){
			details = new ArrayList<KeyValueModel>();
		} else {
			details.clear();
		}
		//充值号码
		KeyValueModel keyValue = new KeyValueModel();
		keyValue.setAttrName("充值号码");
		keyValue.setAttrValue(etPhone.getText().toString());
		details.add(keyValue);
		
		//类型
		KeyValueModel keyValue2 = new KeyValueModel();
		keyValue2.setAttrName("类型");
		keyValue2.setAttrValue("移动");
		details.add(keyValue2);
		
		//充值金额
		KeyValueModel keyValue1 = new KeyValueModel();
		keyValue1.setAttrName("充值金额");
		keyValue1.setAttrValue(strAmount);
		details.add(keyValue1);
		
		// Amount appears both as the order total and as a detail entry; payee is sent empty and
		// the payment method as the fixed code "3".
		final SubmitOrderModel paramOrder = new SubmitOrderModel();
		paramOrder.setSproId(proId);
		paramOrder.setMemberNo(memberNo);
		paramOrder.setAmount(strAmount);
		paramOrder.setPayee("");
		paramOrder.setDetails(details);
		paramOrder.setPayMethod("3");
		String jsonString = JSON.toJSONString(paramOrder);
		
		Log.i(TAG, jsonString);
		
		// The whole order travels as one JSON string under the "order" key.
		map.put("order", jsonString);
		pDialog.show();
		appAction.submitOrder(map, new ActionCallbackListener<String>() {
				@Override
				public void onSuccess(String orderId) {
					pDialog.hide();
					Toast.makeText(context, "提交订单成功", Toast.LENGTH_SHORT).show();
					// A null order id becomes an empty string before being passed on.
					String strOrderId = StringUtils.getString(orderId, "");
					Intent intent = new Intent(context, ServicePayActivity.class);
					intent.putExtra("orderId", strOrderId);
					intent.putExtra("strPhone", etPhone.getText().toString());
					intent.putExtra("amount", strAmount);
					intent.putExtra("servicetype", 1);
					startActivity(intent);
					// Finishing here removes the top-up screen, so going back from the payment
					// screen skips it.
					finish();
				}
				@Override
				public void onFailure(int errorEvent, String message) {
					pDialog.hide();
					// Only errorEvent 0 shows a toast; other failure codes are just logged.
					if(errorEvent == 0){
						Toast.makeText(context, "提交订单失败", Toast.LENGTH_SHORT).show();
					}
					Log.w(TAG, message);
				}
			});
	
	}
}
