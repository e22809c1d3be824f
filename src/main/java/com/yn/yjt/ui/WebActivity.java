/*
 * Shows a web page in a WebView, with the URL chosen by the integer "direction" intent extra and
 * passed through MyApplication.toServer before loading. For direction 3 (order detail) it also
 * reveals a bottom bar of order buttons chosen by order_type. Those buttons call appAction, open a
 * dialog or start another activity, and a successful delete or cancel broadcasts a refresh and
 * finishes. Page titles are pushed onto the titles list as pages load. Both the header back image
 * and the hardware back key pop that list while stepping back through web history, so the header
 * follows the visible page.
 */
package com.yn.yjt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: WebActivity
 * @Description: 公用网页加载
 * 
 */
public class WebActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Built in initWebView; stays null when direction matches no case, for example the default of
	 * 0.
	 */
	private String url;
	@InjectView(R.id.webView1)
	private WebView mWebView;
	@InjectView(R.id.img_back)
	private ImageView imgBack;
	@InjectView(R.id.tv_title)
	private TextView tvTitle;
	@InjectView(R.id.ll_order_btn)
	private LinearLayout llOrderBtn;
	@InjectView(R.id.tv_order_delete)
	private TextView tvDelete;
	@InjectView(R.id.tv_order_cancel)
	private TextView tvCancel;
	@InjectView(R.id.tv_order_buy)
	private TextView tvBuy;
	@InjectView(R.id.tv_order_qcode)
	private TextView tvQcode;
	@InjectView(R.id.tv_order_dopay)
	private TextView tvDopay;
	/**
	 * Stack of page titles in load order; the last entry is what the header shows, and back
	 * navigation removes it.
	 */
	List<String> titles = new ArrayList<>();
	/**
	 * Set only for direction 3; used by the order buttons and by refreshOrderList.
	 */
	String order_id, order_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps an existing progress dialog and only creates one when none is set yet.
		if(pDialog==null){			
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		// All five order buttons share this activity's onClick, which dispatches on the view id.
		tvDelete.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		tvQcode.setOnClickListener(this);
		tvDopay.setOnClickListener(this);
		pDialog.show();
		initWebView();		
		pDialog.dismiss();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// A missing extra yields 0, which falls to the default case and leaves url unset.
		int direction = this.getIntent().getIntExtra("direction", 0);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		switch (direction) {
		case 1:
			String areaId = this.getIntent().getStringExtra("areaId");
			url = "http://web.example/yjt_webview/topLineList?areaId=" + areaId;
			break;

		case 2:// 服务点
			url = "http://web.example/yjt_webview/serviceStationList";
			break;

		case 3:// 订单详情
			order_id = this.getIntent().getStringExtra("order_id");
			url = "http://web.example/yjt_webview/orderDetail?order_id=" + order_id;
			order_type = this.getIntent().getStringExtra("order_type");
			// Must come after order_type is read, because btnOrderDelteOrShow switches on it.
			btnOrderDelteOrShow();
			break;
		case 4:
			String article_id = this.getIntent().getStringExtra("article_id");
			url = "http://web.example/yjt_webview/topLineDetail?article_id=" + article_id;
			break;
		case 5:
			String orderNo = this.getIntent().getStringExtra("orderNo");
			url = "http://203.0.113.10:9013/manage/mobile/orderDetail_YJT?orderNo=" + orderNo;
			break;
		default:
			break;
		}
		
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back pops the newest title and shows the one below it; for example titles
				// [A, B] become [A] and the header reads A. With one title or none the header text
				// is left as is.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					if (titles.size() > 1) {
						titles.remove(titles.size() - 1);
						tvTitle.setText(titles.get(titles.size() - 1));
					}
				} else {
					finish();
				}
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(MyApplication.toServer(url));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
				titles.add(title);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only these four schemes are handed to another app through ACTION_VIEW; returning
				// true stops the WebView from loading them, while false lets it load every other
				// URL itself.
				if ((url.startsWith("mailto:")) || (url.startsWith("geo:")) || (url.startsWith("tel:")) || (url.startsWith("smsto:"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});

		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is consumed, so one key press steps back once; with no history
				// it returns false and the key goes on to the activity's own back handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (mWebView.canGoBack())) {
					mWebView.goBack();
					if (titles.size() > 1) {
						titles.remove(titles.size() - 1);
						tvTitle.setText(titles.get(titles.size() - 1));
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * @Title: btnOrderDelteOrShow
	 * @Description: 根据传入的订单状态显示不同
	 * @param
	 * @return void
	 * @throws
	 */
	private void btnOrderDelteOrShow() {
		// The cast requires the WebView's parent to be a RelativeLayout. The 65dp bottom margin
		// leaves room for the button bar and is converted to pixels with +0.5f rounding, e.g.
		// density 2.0 gives 130.5, stored as 130.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
		int bottom_margin = (int) (65 * getResources().getDisplayMetrics().density + 0.5f);
		rl.setMargins(rl.leftMargin, rl.topMargin, rl.rightMargin, bottom_margin);
		mWebView.setLayoutParams(rl);
		// Order type "0" shows cancel and QR code, "1" shows cancel and pay, "2" shows delete; any
		// other value leaves visibility untouched. A switch on a null String throws
		// NullPointerException, so order_type must be supplied with direction 3.
		switch (order_type) {
		case "0":
			llOrderBtn.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
			tvQcode.setVisibility(View.VISIBLE);
			break;
		case "1":
			llOrderBtn.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
			tvDopay.setVisibility(View.VISIBLE);
			break;
		case "2":
			llOrderBtn.setVisibility(View.VISIBLE);
			tvDelete.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_delete:
			// Disabled while the request is pending so repeated taps cannot send more deletes;
			// both callbacks enable it again.
			tvDelete.setEnabled(false);
			appAction.delOrder(order_id, new ActionCallbackListener<Boolean>() {

				@Override
				public void onSuccess(Boolean data) {
					Toast.makeText(context, "订单删除成功,欢迎下次购买。", Toast.LENGTH_SHORT).show();
					tvDelete.setEnabled(true);
					refreshOrderList();
					WebActivity.this.finish();
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Toast.makeText(context, "订单删除失败,请重新尝试。", Toast.LENGTH_SHORT).show();
					tvDelete.setEnabled(true);
				}
			});
			break;
		case R.id.tv_order_cancel:
			// A payStatus of "1" opens the separate cancel screen; any other value, including a
			// missing extra, cancels directly on the server.
			String payStatus = this.getIntent().getStringExtra("payStatus");
			if ("1".equals(payStatus)) {
				cancelOrder();
			} else {
				directCancelOrder();
			}
			break;
		case R.id.tv_order_qcode:
			// Confirming the QR dialog broadcasts a refresh with the fixed type "0", whereas
			// refreshOrderList sends the current order_type.
			ConformDialog.setDialogImage(context, "验证收货二维码", order_id, new DialogCallbackListener<Void>() {

				@Override
				public void onConform(Void data) {
					Intent intent = new Intent();
					intent.setAction("broadcast_filter");
					intent.putExtra("broadcast_intent", "refresh_order");
					intent.putExtra("broadcast_type", "0");
					context.sendBroadcast(intent);
				}
			});
			break;
		case R.id.tv_order_dopay:
			// Passes amount, order id, order number and seller id on to the payment screen; this
			// activity stays open behind it.
			String orderAmount = this.getIntent().getStringExtra("orderAmount");
			String sellerId = this.getIntent().getStringExtra("sellerId");
			Intent toOrder = new Intent(context, OrderPayActivity.class);
			toOrder.putExtra("orderAmount", orderAmount);
			toOrder.putExtra("orderId", order_id);
			toOrder.putExtra("orderNo", this.getIntent().getStringExtra("orderNo"));
			toOrder.putExtra("sellerId", sellerId);
			context.startActivity(toOrder);
			break;

		default:
			break;
		}
	}

	/** 订单改动成功后通知我的订单刷新 */
	private void refreshOrderList() {
		// Sent under the "broadcast_filter" action, with broadcast_type carrying this order's
		// type.
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "refresh_order");
		intent.putExtra("broadcast_type", order_type);
		context.sendBroadcast(intent);
	}

	/**
	 * Uses the same disable-then-re-enable pattern as delete; an exception thrown while starting
	 * the request is caught and discarded.
	 */
	public void directCancelOrder() {
		try {
			tvCancel.setEnabled(false);
			appAction.unpayCancelOrder(order_id, new ActionCallbackListener<Boolean>() {

				@Override
				public void onSuccess(Boolean data) {
					Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
					tvCancel.setEnabled(true);
					refreshOrderList();
					WebActivity.this.finish();
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
					tvCancel.setEnabled(true);
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * @Title: cancelOrder
	 * @Description: 取消订单
	 * @param
	 * @return void
	 * @throws
	 */
	private void cancelOrder() {
		// Only the order id is passed on, and no result from the cancel screen is awaited.
		Intent sIntent = new Intent(context, ShopOrderCancelActivity.class);
		sIntent.putExtra("order_id", order_id);
		context.startActivity(sIntent);
	}
}
