/*
 * Checkout screen that turns the goods list passed in the launching Intent into an order
 * submission. init builds three comma-joined JSON fragments from that list and loads the default
 * address. It also shows the payable total, either after a per-user discount or as the cart's own
 * discounted figure. Later clicks and broadcasts change shared state (payType, switchStatus,
 * addressJson, promotionJson) and recompute priceTotal from text already on screen, so the
 * displayed totals double as running state. Pressing pay sends everything through saveOrderInfo,
 * opens the payment or success screen, clears cart lines when launched from the cart, and
 * broadcasts close_activity.
 */
package com.yn.yjt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.OrdderGoodsAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.util.DensityUtil;
import com.yn.yjt.view.AutoScrollTextView;
import com.yn.yjt.view.CustomProgressDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 购物车去结算页面
 * @name CartSettleActivity
 */
public class CartSettleActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "CartSettleActivity";

	@InjectView(R.id.ll_left)
	private LinearLayout llLeft;
	@InjectView(R.id.tv_center)
	private TextView topCenter;
	@InjectView(R.id.tv_add_addr)
	private TextView addAddr;

	@InjectView(R.id.iv_online_pay)
	private ImageView onLine;
	@InjectView(R.id.iv_line_pay)
	private ImageView line;
	@InjectView(R.id.tv_go_pay)
	private TextView saveOrder;

	@InjectView(R.id.lv_goods_detail)
	private ListView goodsListView;
	@InjectView(R.id.tv_order_total)
	private TextView orderTotal;
	@InjectView(R.id.tv_price_total)
	private TextView priceTotal;
	@InjectView(R.id.ll_go_pay)
	private LinearLayout goPay;
	@InjectView(R.id.tv_name)
	private TextView name;
	@InjectView(R.id.tv_phone)
	private TextView phone;
	@InjectView(R.id.tv_addr)
	private TextView addrTv;
	@InjectView(R.id.tv_promotion_amount)
	private TextView yhAmount;
	@InjectView(R.id.iv_integral_switch)
	private ImageView inegralSwitch;
	@InjectView(R.id.tv_integral)
	private TextView integral;
	@InjectView(R.id.tv_gift)
	private TextView gift;
	@InjectView(R.id.tv_coupon)
	private TextView coupon;
	@InjectView(R.id.ll_integral)
	private LinearLayout integralShow;
	@InjectView(R.id.ll_add_myaddr)
	private LinearLayout addMyAddr;
	@InjectView(R.id.ll_addr)
	private LinearLayout addr;
	@InjectView(R.id.rl_face_pay)
	private RelativeLayout rlFacePay;

	/**
	 * Whether points are being deducted from priceTotal; it only toggles while payType is online
	 * and is forced back to false when line payment is chosen.
	 */
	private boolean switchStatus = false;// 积分兑换开关,默认状态
	/**
	 * Either "online" or "line"; decides the type sent with the order (1 or 0) and which screen
	 * follows a successful save.
	 */
	private String payType = "online";
	/**
	 * Points deduction as a decimal string; every total recalculation parses and subtracts it, so
	 * it must stay parseable.
	 */
	private String jf = "0.00";
	private String orderAmount = ""; // 购物车详情首页传递过来的订单总额

	private String orderDisAmount = ""; // 购物车传递过来的订单优惠总额
	/**
	 * Discount sent with the order. From the cart it is orderAmount minus the discounted total,
	 * otherwise orderAmount times (1 - discount); it stays 0 for other user or activity types
	 * outside the cart.
	 */
	private double orderDis = 0;
	private List<Map<String, Object>> goodsList = null;
	/**
	 * Comma-joined JSON objects with no surrounding brackets; callers add [ and ] when sending.
	 */
	private String products = ""; // 产品json对象
	/**
	 * Comma-separated product numbers, used to delete the matching cart lines after a successful
	 * order.
	 */
	private String productsNoStr = ""; // 产品商品编号
	private String goodsJson = ""; // 商品json
	private String promotionJson = ""; // 优惠券json
	private String addressJson = ""; // 收货地址json
	private String userId;
	private int userType;
	private int activeType;
	private String sellerId;
	private String from;
	private OrdderGoodsAdapter goodsAdapter;
	private AutoScrollTextView autoScrollTextView;
	private InnerReceiver receiver;
	
	/**
	 * Price multiplier: the cached user discount when userType and activeType are both 0,
	 * otherwise 1, so totals pass through unchanged.
	 */
	private double discount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "init start......");
		init();
	}

	private void init() {

		receiver = new InnerReceiver();
		// Only senders holding the app's BROADCAST permission reach this receiver; the
		// registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);
		
		topCenter.setText("提交订单");
		
		// 控件监听
		onLine.setOnClickListener(this);
		line.setOnClickListener(this);
		goPay.setOnClickListener(this);
		inegralSwitch.setOnClickListener(this);
		addAddr.setOnClickListener(this);
		coupon.setOnClickListener(this);
		llLeft.setOnClickListener(this);

		// User id and type come from cached login info; userType later decides whether the user
		// discount applies.
		userId = (ApiCache.getBaseUserInfo(mCache)).getUser_id();
		userType = ApiCache.getBaseUserInfo(mCache).getType();

		// 获得默认收货地址
		appAction.getAddr(userId, new ActionCallbackListener<Map<String, Object>>() {
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(Map<String, Object> resultMap) {
				// A false addrFlag means there is no default address. The add-address prompt and
				// gift icon are shown and addressJson stays empty, which blocks ordering until an
				// address arrives by broadcast.
				boolean addrFlag = (Boolean) resultMap.get("addrFlag");
				if (!addrFlag) {
					Drawable giftIcon = getResources().getDrawable(R.mipmap.gift_icon);;
					// Bounds must be set explicitly because setCompoundDrawables, unlike the
					// WithIntrinsicBounds variant, draws nothing without them; here 38dp square.
					giftIcon.setBounds(0, 0, DensityUtil.dip2px(context, 38), DensityUtil.dip2px(context, 38));
					gift.setCompoundDrawables(giftIcon,null,null,null);
					addMyAddr.setVisibility(View.VISIBLE);
					addr.setVisibility(View.GONE);
				} else {
					addMyAddr.setVisibility(View.GONE);
					addr.setVisibility(View.VISIBLE);
					name.setText(String.valueOf(resultMap.get("accept_name")));
					String phoneStr = String.valueOf(resultMap
							.get("mobile"));
					// Masks the middle digits by keeping the first three characters and everything
					// from index 7, so an 11-digit number shows 3 digits, four stars and the last
					// 4.
					phone.setText(phoneStr.substring(0, 3)
							+ "****" + phoneStr.substring(7));
					String addrStr = String.valueOf(resultMap
							.get("address"));
					// Addresses over 30 characters are cut to 30 plus an ellipsis for display
					// only; addressJson below keeps the full text.
					if (addrStr.length() > 30) {
						addrStr = addrStr.substring(0, 30) + "...";
					}
					addrTv.setText(addrStr);
					// The JSON carries the unmasked phoneStr, not the masked text on screen.
					addressJson = "{\"address_id\":\""
							+ resultMap
									.get("address_id")
							+ "\",\"accept_name\":\""
							+ resultMap.get("accept_name")
							+ "\",\"address\":\""
							+ resultMap.get("address")
							+ "\",\"mobile\":\""
							+ phoneStr
							+ "\"}";
				}
			}

			@SuppressWarnings("static-access")
			@Override
			public void onFailure(int errorEvent, String message) {
				Log.w(TAG, message);
				Drawable giftIcon = getResources().getDrawable(R.mipmap.gift_icon);;
				giftIcon.setBounds(0, 0, DensityUtil.dip2px(context, 38), DensityUtil.dip2px(context, 38));
				gift.setCompoundDrawables(giftIcon,null,null,null);
				addMyAddr.setVisibility(View.VISIBLE);
				addr.setVisibility(View.GONE);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});

		// 为界面商品列表赋值
		Intent intent2 = getIntent();
		// The goodsList extra must be present; each map supplies productNo, goodsCountInt,
		// activeId, activeType, goodsId and productId.
		goodsList = (List<Map<String, Object>>) intent2
				.getSerializableExtra("goodsList");
		for (Map<String, Object> goodsMap : goodsList) {
			// A comma is added only when the string already has content, so goods A then B give
			// "A,B" with no leading comma.
			productsNoStr = productsNoStr
					+ (((productsNoStr != null && productsNoStr.length() > 0) ? (","+goodsMap.get("productNo"))
							: String.valueOf(goodsMap.get("productNo"))));
			// Same join rule; products feeds the coupon query in onClick.
			products = products
					+ ((products != null && products.length() > 0) ? ",{\"products_no\":\""
							+ goodsMap.get("productNo")
							+ "\",\"num\":\""
							+ goodsMap.get("goodsCountInt") + "\",\"active_id\":\""
							+goodsMap.get("activeId")+ "\",\"active_type\":\""
							+goodsMap.get("activeType")+"\"}"
							: "{\"products_no\":\""
									+ goodsMap.get("productNo")
									+ "\",\"num\":\""
									+ goodsMap
											.get("goodsCountInt") + "\",\"active_id\":\""
											+goodsMap.get("activeId")+ "\",\"active_type\":\""+goodsMap.get("activeType")+"\"}");
			// Same join rule; goodsJson is the goods array submitted with the order.
			goodsJson = goodsJson
					+ ((goodsJson != null && goodsJson.length() > 0) ? ",{\"goods_id\":\""
							+ goodsMap.get("goodsId")
							+ "\",\"active_id\":\""
							+ goodsMap.get("activeId")
							+ "\",\"active_type\":\""
							+ goodsMap.get("activeType")
							+ "\",\"products_id\":\""
							+ goodsMap
									.get("productId")
							+ "\",\"num\":\""
							+ goodsMap
									.get("goodsCountInt") + "\"}"
							: "{\"goods_id\":\""
									+ goodsMap
											.get("goodsId")
									+ "\",\"active_id\":\""
									+ goodsMap.get("activeId")
									+ "\",\"active_type\":\""
									+ goodsMap.get("activeType")
									+ "\",\"products_id\":\""
									+ goodsMap.get("productId")
									+ "\",\"num\":\""
									+ goodsMap
											.get("goodsCountInt") + "\"}");
		}

		goodsAdapter = new OrdderGoodsAdapter(context, goodsList);
		goodsListView.setAdapter(goodsAdapter);
		goodsAdapter.setListViewHeightBasedOnChildren(goodsListView);

		// 初始化总价格信息
		orderAmount = intent2.getStringExtra("orderTotal");
		// from decides both how totals are derived below and whether cart lines are deleted after
		// ordering.
		from = intent2.getStringExtra("from");
		activeType = intent2.getIntExtra("activeType", 0);
		if (userType == 0 && activeType == 0) {
			discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
		}else{
			discount = 1;
		}
		sellerId = intent2.getStringExtra("sellerId");
		// Two decimals with at least one integer digit, e.g. 0.5 shows as 0.50.
		DecimalFormat df = new DecimalFormat("######0.00");
		// From the cart, totals 100 and 85 give orderDis 15 and show 85.00. Otherwise orderAmount
		// is multiplied by discount: 100 at 0.9 shows 90.00 with orderDis 10.
		if ("from_cart".equals(from)) {
			orderDisAmount = intent2.getStringExtra("orderDis");
			orderDis = Double.parseDouble(orderAmount)
					- Double.parseDouble(orderDisAmount);
			orderTotal.setText(df.format(Double.parseDouble(orderDisAmount)));
			priceTotal.setText(df.format(Double.parseDouble(orderDisAmount)));
		} else {
			if (userType == 0 && activeType == 0) {
				orderDis = Double.parseDouble(orderAmount) * (1 - discount);
			}
			orderTotal.setText(df.format(Double.parseDouble(orderAmount)
					* discount));
			priceTotal.setText(df.format(Double.parseDouble(orderAmount)
					* discount));
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		unregisterReceiver(receiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_add_addr:
			Intent intent = new Intent(context, MyAddrActivity.class);
			startActivity(intent);
			break;
		// Queries coupons usable for the current products and seller and opens the list screen; a
		// chosen coupon is applied when a params_promotion broadcast arrives.
		case R.id.tv_coupon:
			// The progress dialog is created once and reused on later taps.
			if (pDialog == null) {
				pDialog = new CustomProgressDialog(context, "加载中...");
			}
			pDialog.show();

			// 查询可用优惠券数量
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", userId);
			map.put("seller_id", sellerId);
			map.put("products", "[" + products + "]");

			appAction.getSubmitOrderInfo(map,
					new ActionCallbackListener<List<YhqInfo>>() {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(List<YhqInfo> data) {
							// Both callbacks dismiss the dialog before moving on so it never stays
							// on screen.
							pDialog.dismiss();

							Intent intent = new Intent(context,
									UsablePromotionActivity.class);
							intent.putExtra("promotions", (Serializable) data);
							startActivity(intent);
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							pDialog.dismiss();
							Log.i(TAG, message);
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
						}
					});
			break;
		case R.id.iv_integral_switch:
			// Points only apply to online payment; with line payment this click does nothing.
			if ("online".equals(payType)) {
				DecimalFormat df = new DecimalFormat("######0.00");
				if (switchStatus) {
					switchStatus = false;
					inegralSwitch
							.setBackgroundResource(R.mipmap.switch_close);
					integral.setText("暂无可用积分");
					integral.setTextColor(Color.parseColor("#838383"));

					// 设置优惠后的总价
					double t = Double.parseDouble(priceTotal.getText()
							.toString().replace("￥", ""))
							+ Double.parseDouble(jf);
					priceTotal.setText("" + df.format(t));
				} else {
					switchStatus = true;
					inegralSwitch.setBackgroundResource(R.mipmap.switch_open);
					integral.setText("-" + jf + "元");
					integral.setTextColor(Color.parseColor("#EB5507"));
					// 设置优惠后的总价
					double t = Double.parseDouble(priceTotal.getText()
							.toString().replace("￥", ""))
							- Double.parseDouble(jf);
					priceTotal.setText("" + df.format(t));
				}
			}
			break;
		case R.id.iv_online_pay:
			onLine.setBackgroundResource(R.mipmap.cart_selected);
			line.setBackgroundResource(R.mipmap.cart_noselect);
			payType = "online";
			saveOrder.setText("立即支付");
			// Once a coupon is applied, yhAmount holds "-X", so adding its parsed value subtracts
			// the coupon: 90.00 + (-5) - 0.00 gives 85.00.
			String promAmount1 = yhAmount.getText().toString();
			double t = 0;
			t = Double.parseDouble(orderTotal.getText().toString())
					+ Double.parseDouble(promAmount1) - Double.parseDouble(jf);
			DecimalFormat df = new DecimalFormat("######0.00");
			priceTotal.setText("" +df.format(t));
			integralShow.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_line_pay:
			line.setBackgroundResource(R.mipmap.cart_selected);
			onLine.setBackgroundResource(R.mipmap.cart_noselect);
			payType = "line";
			saveOrder.setText("提交订单");
			// Line payment hides and resets the points switch before recomputing, so returning to
			// online starts with points off.
			integralShow.setVisibility(View.GONE);
			inegralSwitch.setBackgroundResource(R.mipmap.switch_close);
			integral.setText("暂无可用积分");
			integral.setTextColor(Color.parseColor("#838383"));
			switchStatus = false;
			String promAmount2 = yhAmount.getText().toString();
			String orderSum2 = orderTotal.getText().toString();
			double t2 = 0;
			t2 = Double.parseDouble(orderSum2)
					+ Double.parseDouble(promAmount2) - Double.parseDouble(jf);
			DecimalFormat df2 = new DecimalFormat("######0.00");
			priceTotal.setText("" + df2.format(t2));
			break;
		case R.id.ll_go_pay:
			// addressJson is filled only by a loaded default address or a params_addr broadcast;
			// until then the order is refused with a toast.
			if (addressJson != null && addressJson.length()>0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				params.put("goods", "[" + goodsJson + "]");
				params.put("promotion", promotionJson);
				params.put("address", addressJson);
				params.put("seller_id", sellerId);
				// totalAmount is the raw amount received, while orderAmount is whatever total is
				// currently displayed after discount, coupon and points.
				params.put("totalAmount", orderAmount); // 优惠之前的总价
				params.put("orderAmount", priceTotal.getText().toString());
				params.put("discount", String.valueOf(orderDis));
				// Online maps to type 1 and line to type 0.
				if ("online".equals(payType)) {
					params.put("type", "1");
				} else if ("line".equals(payType)) {
					params.put("type", "0");
				}

				Log.i(TAG, "提交订单....");
				appAction.saveOrderInfo(params,
						new ActionCallbackListener<Map<String, Object>>() {
							@Override
							public void onSuccess(Map<String, Object> data) {
								if ("online".equals(payType)) {
									Intent toOrder = new Intent(context,
											OrderPayActivity.class);
									toOrder.putExtra("orderAmount",
											priceTotal.getText().toString());
									toOrder.putExtra("orderNo",
											String.valueOf(data.get("order_no")));
									toOrder.putExtra("orderId",
											String.valueOf(data.get("order_id")));
									toOrder.putExtra("sellerId", sellerId);
									startActivity(toOrder);
									// finish does not stop this callback; the cart cleanup and
									// broadcast below still run.
									finish();
								} else if ("line".equals(payType)) {
									// 跳转下单成功页面
									Intent toOrder = new Intent(context,
											OrderSuccessActivity.class);
									toOrder.putExtra("sellerId", sellerId);
									startActivity(toOrder);
									finish();
								}

								// 请求数据成功后删除购物车对应的商品
								if ("from_cart".equals(from)) {
									Map<String, String> p = new HashMap<String, String>();
									p.put("user_id", userId);
									p.put("products_no", productsNoStr);

									appAction
											.delCart(
													p,
													new ActionCallbackListener<Map<String, Object>>() {
														@Override
														public void onSuccess(
																Map<String, Object> data) {
															Log.i(TAG,
																	"删除购物车对应订单商品成功！！");
														}

														@Override
														public void onFailure(
																int errorEvent,
																String message) {
															Log.i(TAG,
																	"删除购物车对应订单商品失败！！");
														}
													});
								}
								
								// Sent on the same action this screen listens to, but its own
								// receiver acts only on params_addr and params_promotion.
								Intent intent = new Intent();
								intent.setAction("broadcast_filter");
								intent.putExtra("broadcast_intent", "close_activity");
								sendBroadcast(intent);
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								Log.i(TAG, message);
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				Toast.makeText(context, "请填写收货地址", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_left:
			finish();
			break;
		}
	};

	public int getLayoutId() {
		return R.layout.activity_cart_settle;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void refresh() {
		// Re-runs onCreate with no saved state, repeating the whole of init.
		onCreate(null);
	}

	/**
	 * @description 动态注册广播接收器
	 */
	class InnerReceiver extends BroadcastReceiver {

		/**
		 * Dispatches on the broadcast_intent extra, which must be present. params_addr replaces
		 * the shown address and addressJson; params_promotion applies a coupon.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("broadcast_intent");
			Log.i(TAG, action);
			if (action.equals("params_addr")) {
				Map<String, Object> map = (Map<String, Object>) intent
						.getSerializableExtra("addrInfo");
				
				addMyAddr.setVisibility(View.GONE);
				addr.setVisibility(View.VISIBLE);
				name.setText(String.valueOf(map
						.get("name")));
				String phoneStr = String.valueOf(map
						.get("mobile"));
				phone.setText(phoneStr.substring(0, 3)
						+ "****" + phoneStr.substring(7));
				String preAddr = String.valueOf(map.get("preAddr"));
				String addr = String.valueOf(map.get("address"));
				// The stored and shown address is preAddr followed by address, truncated for
				// display the same way as in init.
				String addrTotal = preAddr + addr;
				if (addrTotal.length() > 30) {
					addrTotal = addrTotal.substring(0, 30) + "...";
				}
				addrTv.setText(addrTotal);
				addressJson = "{\"address_id\":\"" + map
								.get("addressId")
						+ "\",\"accept_name\":\"" + map
								.get("name")
						+ "\",\"address\":\"" + preAddr + addr
						+ "\",\"mobile\":\"" 
						+ phoneStr
						+ "\"}";
			}

			if (action.equals("params_promotion")) {
				Map<String, Object> map = (Map<String, Object>) intent
						.getSerializableExtra("promotionMap");
				yhAmount.setVisibility(View.VISIBLE);
				String orderSum = orderTotal.getText().toString();
				yhAmount.setText("-" + map.get("yhAmount"));
				// 设置优惠后的总价
				double t = 0;
				// Computed from orderTotal rather than priceTotal, so a new coupon replaces an
				// earlier one instead of stacking: 90.00 - 5 - 0.00 gives 85.00.
				t = Double.parseDouble(orderSum)
						- Double.parseDouble(String.valueOf(map
								.get("yhAmount"))) - Double.parseDouble(jf);
				DecimalFormat df = new DecimalFormat("######0.00");
				priceTotal.setText("" + df.format(t));
				// Holds a single coupon object, sent without brackets.
				promotionJson = "{\"promotion_id\":\"" + map
						.get("promotionId")
						+ "\",\"amount\":\"" + map
								.get("yhAmount") + "\"}";
			}
		}
	}
}
