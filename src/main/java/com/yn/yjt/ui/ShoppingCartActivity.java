/*
 * Loads the signed-in user's cart from the server as seller groups with nested goods, resets each
 * seller and item to unselected, and binds the result to a CartSellerAdapter, showing either the
 * list or an empty-cart layout. The edit button flips a hidden mode label between "del" and
 * "settle". The bottom button reads that label and scans the adapter-built rows twice: once to
 * learn whether anything is selected, and once to gather the selected goods and sum their prices.
 * It then either deletes those goods and reloads, or opens CartSettleActivity with the gathered
 * list and totals. userIdStr, optFlag and the mode label are the state these steps share.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.CartSellerAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CartGoodsInfo;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.view.CustomProgressDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
	private CartSellerAdapter cartSellerAdapter;
	@InjectView(R.id.ll_cart_null)
	private LinearLayout cartNull;
	@InjectView(R.id.ll_total)
	private LinearLayout llTotal;
	/**
	 * Parsed from the cached user's discount string in init. Double.parseDouble throws if that
	 * string is null or not numeric, so the screen needs a numeric discount in the cache.
	 */
	private double discount;
	@InjectView(R.id.lv_cart_list)
	private ListView lvCartList;
	@InjectView(R.id.ll_go_settle)
	private LinearLayout settle;
	@InjectView(R.id.tv_price_total)
	private TextView total;
	@InjectView(R.id.tv_isselect)
	private TextView isSelect;
	@InjectView(R.id.tv_go_shopping)
	private TextView goShopping;
	@InjectView(R.id.tv_edit)
	private TextView edit;
	@InjectView(R.id.tv_go_settle)
	private TextView settleText;
	@InjectView(R.id.ll_left)
	private LinearLayout llLeft;
	@InjectView(R.id.tv_opt_type)
	private TextView optType;
	@InjectView(R.id.tv_center)
	private TextView topCenter;

	private static final String TAG = "ShoppingCartActivity";


	/**
	 * User id read from the cache in init and reused to reload the cart and as user_id in the
	 * delete request.
	 */
	private String userIdStr = "";
	private int userType;
	/**
	 * Becomes true when the scan finds a row whose hidden select text is "1". It is cleared on
	 * each reload and at the start of each bottom-button press, and it gates both delete and
	 * settle.
	 */
	private boolean optFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "init start......");
		init();

	}

	/**
	 * Reads the user fields before requesting the cart so the request carries the id, then routes
	 * the four click targets to onClick.
	 */
	private void init() {
		topCenter.setText("购物车");
		userIdStr = ApiCache.getBaseUserInfo(mCache).getUser_id();
		userType = ApiCache.getBaseUserInfo(mCache).getType();
		discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
		getCartList(userIdStr);
		edit.setOnClickListener(this);
		settle.setOnClickListener(this);
		goShopping.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}

	/**
	 * The progress dialog is created once and reused across reloads; each call shows it and both
	 * callbacks dismiss it.
	 */
	private void getCartList(String userId) {
		if (null == pDialog) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		pDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		appAction.getCartList(params, new ActionCallbackListener<List<CartSellerInfo>>() {
			@Override
			public void onSuccess(List<CartSellerInfo> data) {
				pDialog.dismiss();
				// Resets each seller to the unselected icon and hidden flag "0", and each item to
				// unselected, so a reload starts with nothing selected.
				for (CartSellerInfo cartSellerInfo : data) {
					cartSellerInfo.setIs_select(R.mipmap.cart_noselect);
					cartSellerInfo.setHide_select("0");
					List<CartGoodsInfo> goodsList = cartSellerInfo.getGoods();
					for (CartGoodsInfo cartGoodsInfo : goodsList) {
						String goods_color = "";
						List<Map<String, Object>> specList = cartGoodsInfo.getSpecInfo();
						if (specList != null && specList.size() > 0) {
							// Builds the colour label from spec entries whose name contains "颜色";
							// when several match, the last one wins. Example: an entry with name
							// "颜色" and value "红" gives "颜色：红", and no match leaves an empty label.
							for (Map<String, Object> map : specList) {
								if (String.valueOf(map.get("name")).indexOf("颜色") >= 0) {
									goods_color = "颜色：" + map.get("value");
								}
							}
						}
						cartGoodsInfo.setIsSelect(R.mipmap.cart_noselect);
						cartGoodsInfo.setSelectFlag(false);
						cartGoodsInfo.setGoods_color(goods_color);
					}
				}

				// A fresh adapter replaces the old one, so the summary text, total and optFlag are
				// reset to match the all-unselected rows.
				isSelect.setText("");
				total.setText("0.00");
				optFlag = false;
				cartSellerAdapter = new CartSellerAdapter(context, data);
				lvCartList.setAdapter(cartSellerAdapter);
				// An empty list shows the empty-cart layout in place of the list.
				if (data != null && data.size() > 0) {
					lvCartList.setVisibility(View.VISIBLE);
					cartNull.setVisibility(View.GONE);
				} else { 
					cartNull.setVisibility(View.VISIBLE);
					lvCartList.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int errorEvent, String message) {
				// On failure, any list already shown stays as it was; only the message is shown.
				pDialog.dismiss();
				Log.i(TAG, message);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_go_shopping:
			// Opens MainActivity with rbShop set to true, then closes the cart.
			Intent tv_intent = new Intent(context, MainActivity.class);
			tv_intent.putExtra("rbShop", true);
			startActivity(tv_intent);
			finish();
			break;
		case R.id.tv_edit:
			String edit_text = edit.getText().toString();
			// The button's own text holds the mode. "编辑" switches to delete mode (red button,
			// label "删除", totals hidden), and any other text switches back to settle mode. optType
			// carries the matching "del" or "settle", which the bottom button reads.
			if ("编辑".equals(edit_text)) {
				edit.setText("完成");
				settleText.setText("删除");
				settle.setBackgroundColor(Color.parseColor("#EB5507"));
				optType.setText("del");
				llTotal.setVisibility(View.GONE);
			} else {
				edit.setText("编辑");
				settleText.setText("去结算");
				settle.setBackgroundColor(Color.parseColor("#23AC38"));
				optType.setText("settle");
				llTotal.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_go_settle:
			String opt = optType.getText().toString();
			// Selection is read from row views that the adapters make for every row, scrolled out
			// of sight or not: a hidden text of "1" marks a selected seller or item.
			ListView list = (ListView) findViewById(R.id.lv_cart_list);
			// check whether any seller or goods is currently selected
			optFlag = false;
			// The first pass only decides optFlag: a selected seller row or a selected goods row
			// ends both loops at once through the label.
			sellerLoop:
			for (int i = 0; i < list.getCount(); i++) {
				LinearLayout ll_seller = (LinearLayout) list.getAdapter().getView(i, null, list);
				TextView tv_seller_select = (TextView) ll_seller.findViewById(R.id.tv_seller_select);
				if ("1".equals(tv_seller_select.getText().toString())) {
					optFlag = true;
					break;
				}
				ListView list_detail = (ListView) ll_seller.findViewById(R.id.lv_cart_detail);
				for (int j = 0; j < list_detail.getCount(); j++) {
					LinearLayout ll_detail = (LinearLayout) list_detail.getAdapter().getView(j, null, list_detail);
					TextView tv_goods_select = (TextView) ll_detail.findViewById(R.id.tv_goods_select);
					TextView tv_goods_price = (TextView) ll_detail.findViewById(R.id.tv_goods_price);
					String goodsPrice = tv_goods_price.getText().toString();
					EditText et_cart_goodscount = (EditText) ll_detail.findViewById(R.id.et_cart_goodscount);
					String et_cart_goodscount_text = et_cart_goodscount.getText().toString();
					if ("1".equals(tv_goods_select.getText().toString())) {
						optFlag = true;
						break sellerLoop;
					}
				}
			}
			List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
			double orderTotal = 0;
			double orderDis = 0;
			String productsNoStr = "";
			String sellerId = "";
			// The second pass looks only at goods-level select flags. For each selected item it
			// records the row's hidden fields, adds price times count to orderDis and original
			// price times count to orderTotal, appends its products number and notes its seller.
			// Example: price 8.5, original 10 and count 2 add 17.0 and 20.0.
			for (int i = 0; i < list.getCount(); i++) {
				LinearLayout ll_seller = (LinearLayout) list.getAdapter().getView(i, null, list);
				TextView tv_seller_id = (TextView) ll_seller.findViewById(R.id.tv_seller_id);
				ListView list_detail = (ListView) ll_seller.findViewById(R.id.lv_cart_detail);
				for (int j = 0; j < list_detail.getCount(); j++) {
					LinearLayout ll_detail = (LinearLayout) list_detail.getAdapter().getView(j, null, list_detail);
					TextView tv_goods_select = (TextView) ll_detail.findViewById(R.id.tv_goods_select);
					TextView tv_goodsname = (TextView) ll_detail.findViewById(R.id.tv_goodsname);
					TextView tv_goods_id = (TextView) ll_detail.findViewById(R.id.tv_goods_id);
					TextView tv_active_id = (TextView) ll_detail.findViewById(R.id.tv_active_id);
					TextView tv_active_type = (TextView) ll_detail.findViewById(R.id.tv_active_type);
					TextView tv_goodscolor = (TextView) ll_detail.findViewById(R.id.tv_goodscolor);
					EditText et_cart_goodscount = (EditText) ll_detail.findViewById(R.id.et_cart_goodscount);
					TextView tv_goods_price = (TextView) ll_detail.findViewById(R.id.tv_goods_price);
					TextView tv_goods_ori_price = (TextView) ll_detail.findViewById(R.id.tv_goods_ori_price);
					TextView tv_products_no = (TextView) ll_detail.findViewById(R.id.tv_products_no);
					TextView tv_products_id = (TextView) ll_detail.findViewById(R.id.tv_products_id);
					TextView tv_goods_img_url = (TextView) ll_detail.findViewById(R.id.tv_goods_img_url);
					if ("1".equals(tv_goods_select.getText().toString())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("goodsId", tv_goods_id.getText().toString());
						map.put("activeId", tv_active_id.getText().toString());
						map.put("activeType", tv_active_type.getText().toString());
						map.put("productId", tv_products_id.getText().toString());
						map.put("goodsName", tv_goodsname.getText().toString());
						map.put("goodsColor", tv_goodscolor.getText().toString());
						map.put("goodsPrice", tv_goods_price.getText().toString());
						// goodsCount holds a display string with a prefix, while goodsCountInt
						// holds the bare count.
						map.put("goodsCount", "数量：" + et_cart_goodscount.getText().toString());
						map.put("goodsImg", tv_goods_img_url.getText().toString());
						map.put("productNo", tv_products_no.getText().toString());
						map.put("goodsCountInt", et_cart_goodscount.getText().toString());
						goodsList.add(map);
						// Double.parseDouble and Integer.parseInt throw on a price or count that
						// is empty or not numeric, which ends the click handler.
						orderDis = orderDis
								+ Double.parseDouble(tv_goods_price.getText().toString())
								* Integer.parseInt(et_cart_goodscount.getText().toString());
						orderTotal = orderTotal
								+ Double.parseDouble(tv_goods_ori_price.getText().toString())
								* Integer.parseInt(et_cart_goodscount.getText().toString());
						// Joins products numbers with commas: the first selected item gives "A",
						// and the next makes it "A,B".
						productsNoStr += (productsNoStr != null && productsNoStr.length() > 0) ? ","
								+ tv_products_no.getText().toString()
								: tv_products_no.getText().toString();
						// Overwritten for each selected item, so it ends as the seller of the last
						// selected item in list order.
						sellerId = tv_seller_id.getText().toString();
					}
				}
			}

			// Delete sends the comma-joined products numbers. On success it reloads the cart,
			// clears the summary text and sends a broadcast with action broadcast_cart.
			if ("del".equals(opt)) {
				if (optFlag) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userIdStr);
					params.put("products_no", productsNoStr);
					appAction.delCart(params, new ActionCallbackListener<Map<String, Object>>() {
						@Override
						public void onSuccess(Map<String, Object> data) {

							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							getCartList(userIdStr);
							isSelect.setText("");
							// 发送广播
							Intent intent = new Intent();
							intent.setAction("broadcast_cart");
							context.sendBroadcast(intent);
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
					});

				} else {
					Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
				}
			} else if ("settle".equals(opt)) {
				if (optFlag) {
					Intent intent = new Intent(context, CartSettleActivity.class);
					// The ArrayList of HashMaps is passed as a Serializable extra.
					intent.putExtra("goodsList", (Serializable) goodsList);
					intent.putExtra("from", "from_cart");
					DecimalFormat df = new DecimalFormat("######0.00");
					// orderTotal goes through the two-decimal format (20 becomes "20.00"), while
					// orderDis is sent as plain double text (17.0 becomes "17.0").
					intent.putExtra("orderTotal", df.format(orderTotal) + "");
					intent.putExtra("orderDis", orderDis + "");
					intent.putExtra("sellerId", sellerId);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shopping_cart;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Reruns onCreate with no saved state, which repeats init: it rereads the user, reloads the
	 * cart and reattaches the listeners.
	 */
	public void refresh() {
		onCreate(null);
	}
}
