/*
 * Shows a service order's details in a WebView and offers only the actions its state and the
 * user's role allow. onCreate runs init (progress dialog and the legal-representative flag), then
 * initView (click handlers), then initData, which fetches the order, stores its state in
 * orderStatus and sets the button visibility before loading the page. The button handlers read
 * orderStatus, isMemberRep and order. After a successful cancel, refund confirmation or payment
 * confirmation they call initData again, so the buttons and page follow the new state. One
 * progress dialog is shared by every request and by page loading.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.SerOrderDetailInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

public class OrderDetailActivity extends BaseActivity {
	private final static String TAG = "OrderDetailActivity";
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvTitle;
	@InjectView(R.id.wv_order_detail)
	private WebView webView;
	@InjectView(R.id.bt_ok_left)
	private Button btLeft;
	@InjectView(R.id.bt_ok_right)
	private Button btRight;
	@InjectView(R.id.view_line)
	private View viewLine;
	/**
	 * Holds the state from the last getSerOrderDetail response; it is 0 before the first response,
	 * which falls to the default cases, so clicks do nothing until data arrives.
	 */
	private int orderStatus; // 订单状态
	private boolean isMemberRep; // 是否为法人代表
	private String orderId; // 订单ID
	/**
	 * Identifier sent to the cancel, refund and pay calls: orderId when it is not empty, otherwise
	 * orderNo; e.g. orderId "" and orderNo "N1" gives "N1".
	 */
	private String order; // 订单ID或者订单No

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initData, because initData shows pDialog and its success path reads
		// isMemberRep.
		init();
		initView();
		initData();
	}

	private void init() {

		// An existing dialog is reused, so repeated init calls do not stack dialogs.
		if (null == pDialog) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}

		// 是否为法人代表
		int userType = ApiCache.getUserType(mCache);
		// Only user type 2 counts as legal representative; every other value clears the flag.
		if (userType == 2) {
			isMemberRep = true;
		} else {
			isMemberRep = false;
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取跳转传递的订单id和订单No
		orderId = StringUtils.getString(getIntent().getStringExtra("orderId"), "");
		// Missing extras become empty strings; both values go to the detail request, while order
		// keeps only one of them.
		String orderNo = StringUtils.getString(getIntent().getStringExtra("orderNo"), "");

		// orderId为空时使用订单No
		order = orderId.isEmpty() ? orderNo : orderId;
		pDialog.show();
		appAction.getSerOrderDetail(orderId, orderNo, new ActionCallbackListener<SerOrderDetailInfoModel>() {

			@Override
			public void onSuccess(SerOrderDetailInfoModel model) {

				pDialog.hide();

				// 设置订单详情网址
				String url = StringUtils.getString(model.getUrl(), "http://www.orders.example");

				// 设置使用按钮（确认收款、确认收到退款）
				orderStatus = model.getState();
				// State 1 shows cancel only; state 5 adds confirm-receipt, but only for legal
				// representatives; state 6 shows confirm-refund only for other users; every other
				// state hides both buttons and the divider.
				switch (orderStatus) {
				case 1:
					btLeft.setVisibility(View.VISIBLE);
					btLeft.setText("取消订单");
					btRight.setVisibility(View.GONE);
					viewLine.setVisibility(View.GONE);
					break;
				case 5:
					btLeft.setVisibility(View.VISIBLE);
					btLeft.setText("取消订单");
					btRight.setVisibility(View.VISIBLE);
					btRight.setText("确认收款");
					viewLine.setVisibility(View.VISIBLE);
					// 如果不是法人代表，没有确认收款功能
					if (!isMemberRep) {
						btRight.setVisibility(View.GONE);
						viewLine.setVisibility(View.GONE);
					}
					break;
				case 6:
					btLeft.setVisibility(View.VISIBLE);
					btLeft.setText("已收到退款");
					btRight.setVisibility(View.GONE);
					viewLine.setVisibility(View.GONE);
					// 法人代表可以查看订单，但是不可以确认收到退款
					if (isMemberRep) {
						btLeft.setVisibility(View.GONE);
						viewLine.setVisibility(View.GONE);
					}

					break;
				default:
					btLeft.setVisibility(View.GONE);
					btRight.setVisibility(View.GONE);
					viewLine.setVisibility(View.GONE);
					break;
				}

				// The page loads after the buttons are set; displayWeb shows the dialog again, and
				// the chrome client hides it when progress reaches 100.
				displayWeb(url);
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				pDialog.hide();
				Log.w(TAG, message);
			}
		});

	}

	private void initView() {
		// 返回
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("订单详情");

		// 取消订单，确认收到退款
		btLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the visibility rules in initData: states 1 and 5 cancel, and state 6
				// confirms the refund only for non-representatives, so a representative's hidden
				// button still does nothing.
				switch (orderStatus) {
				case 1:
				case 5:
					pDialog.show();
					appAction.cancelOrder(order, new ActionCallbackListener<Void>() {

						@Override
						public void onSuccess(Void data) {
							pDialog.hide();
							// 重新刷新页面
							Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
							// Reloading fetches the new state, so the buttons switch to match it.
							initData();
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							pDialog.hide();
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							Log.w(TAG, message);
						}
					});
					break;
				case 6:
					if (!isMemberRep) {
						pDialog.show();
						appAction.refundOrder(order, new ActionCallbackListener<Void>() {

							@Override
							public void onSuccess(Void data) {
								pDialog.hide();

								// 重新刷新页面
								Toast.makeText(context, "确认收到退款成功", Toast.LENGTH_SHORT).show();
								initData();

							}

							@Override
							public void onFailure(int errorEvent, String message) {
								pDialog.hide();
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								Log.w(TAG, message);
							}
						});
					}
					break;
				default:
					break;

				}
			}
		});

		// 确认收款
		btRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderStatus == 5) {
					// 只有法人代表可以确认收款
					if (isMemberRep) {
						pDialog.show();
						// 确认支付
						appAction.payOrder(order, new ActionCallbackListener<Void>() {

							@Override
							public void onSuccess(Void data) {
								pDialog.hide();
								// 重新刷新页面
								Toast.makeText(context, "确认收款成功", Toast.LENGTH_SHORT).show();
								initData();
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								pDialog.hide();
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								Log.w(TAG, message);

							}
						});

					}
				}

			}
		});

	}

	/**
	 * 设置订单详情
	 */

	protected void displayWeb(String url) {
		if (url != null) {
			pDialog.show();
			try {
				Log.d(TAG, "url:" + url);
				// 支持javascript
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl(MyApplication.toServer(url));
			} catch (Exception e) {
			}
		}

		// A new client is set on each displayWeb call, so after every reload the newest one hides
		// the shared dialog at 100 percent progress.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pDialog.hide();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// Loading the link in the same view and returning true keeps navigation inside this
		// WebView instead of passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}
}
