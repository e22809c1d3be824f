/*
 * Shows the user's 白条 total and usable amounts and links to the bill list and an explanatory web
 * page. loadData builds a key-sorted parameter map, passes it through MfPasswordUtils.client and
 * requests checkAmount. The result fills both amount labels with a "￥" prefix. Data loads from
 * init and again in every onResume, so the first launch requests it twice.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.util.StringUtils;

import java.util.TreeMap;

/**
 * 白条
 * 
 */
public class WhiteBarActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	@InjectView(R.id.tv_order_money)
	private TextView tvOrderMoney;
	@InjectView(R.id.tv_usable_money)
	private TextView tvAviable;
	@InjectView(R.id.ll_order)
	private RelativeLayout llOrder;// 白条账单
	@InjectView(R.id.iv_tip)
	private ImageView ivTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		llOrder.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
		ivTip.setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		// TreeMap orders the entries by key (cardNo, sysId, userId) before they reach
		// MfPasswordUtils.client.
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
		params.put("sysId", "app_yn"); // appid
		params.put("cardNo", "");
		// Catches exceptions from building the request; they are only printed, and the labels keep
		// their old text.
		try {
			appAction.checkAmount(MfPasswordUtils.client(params), new ActionCallbackListener<AmountInfo>() {

				@Override
				public void onSuccess(AmountInfo data) {
					tvAviable.setText("￥" + data.getUsebleAmount());
					tvOrderMoney.setText("￥" + data.getTotalAmount());
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_white_bar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.iv_tip:
			String url = "http://203.0.113.1:9013/manage/mobile/applyForAmountDetail";
			openWebByUrl(url, "信贷服务说明");
			break;
		case R.id.ll_order:
			Intent intent = new Intent(context, BillActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Blank input yields 0; any other text goes to Float.valueOf, which throws
	 * NumberFormatException if it is not numeric.
	 */
	private float convertFloat(String str) {
		float fl = 0;
		if (!StringUtils.isBlank(str)) {
			fl = Float.valueOf(str);
		}
		return fl;
	}

	private void openWebByUrl(String url, String title) {
		Intent intent = new Intent(context, DisplayWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Flags the URL to DisplayWebActivity as a direct URL.
		intent.putExtra("isDirectUrl", true);
		startActivity(intent);
	}

	@Override
	protected void onResume() {

		// Reloads the amounts whenever the screen comes back, for example after returning from
		// BillActivity.
		loadData();
		super.onResume();
	}
}
