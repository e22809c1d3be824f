/*
 * Shows the logged-in user's cart grouped by seller and lets the user delete selected goods or
 * take them to checkout. onCreateView runs init and registers a receiver for "broadcast_login"
 * that reruns init, so a user sent to LoginActivity gets the cart loaded after logging in. The
 * edit button switches the bottom button between delete and settle mode and stores the mode as
 * text in optType. The bottom button rereads every row from the adapters and finds the selected
 * goods. It then either calls delCart and reloads, or opens CartSettleActivity with the goods and
 * totals.
 */
package com.yn.yjt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.CartSellerAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CartGoodsInfo;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.ui.CartSettleActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.view.CustomProgressDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment implements View.OnClickListener{
	private static final String TAG = "CartFragment";
	@InjectView(R.id.lv_cart_list)
	private ListView lvCartList;
	@InjectView(R.id.ll_cart_null) 
	private LinearLayout cartNull;
	/**
	 * Holds the current mode as "del" or "settle"; onClick reads the mode back from this view's
	 * text.
	 */
	@InjectView(R.id.tv_opt_type) 
	private TextView optType;
	@InjectView(R.id.tv_go_shopping) 
	private TextView goShopping;
	@InjectView(R.id.tv_go_settle) 
	private TextView settleText;
	@InjectView(R.id.ll_total) 
	private LinearLayout llTotal;
	@InjectView(R.id.tv_edit) 
	private TextView edit;
	@InjectView(R.id.ll_go_settle) 
	private LinearLayout settle;
	@InjectView(R.id.tv_price_total) 
	private TextView total;
	@InjectView(R.id.tv_isselect) 
	private TextView isSelect;
	@InjectView(R.id.tv_center_top) 
	private TextView tvCenter;
	private CartSellerAdapter cartSellerAdapter;
	/**
	 * Read from the cached user info; a value of 0 lets the discount factor apply in the settle
	 * totals.
	 */
	private int userType;
	/**
	 * The user's discount factor, parsed from cached user info; it applies only for user type 0
	 * and goods with active type "0".
	 */
	private double discount;
	private String userIdStr = "";
	private boolean optFlag = false;
	public static CartFragment newInstance() {
		CartFragment cf = new CartFragment();
		return cf;
	}
	private MyReceiver receiverCart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		init();
		//用来接收登录成功的广播
		receiverCart = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_login");
		// Only senders holding Manifest.permission.BROADCAST reach this receiver; onDestroy
		// unregisters it.
		context.registerReceiver(receiverCart, filter, Manifest.permission.BROADCAST, null);
		return this.view;
	}
	
	private void init(){
		
		// When logged out, only the toast and the login screen happen. No cart is loaded and no
		// click listeners are set until init runs again from the login broadcast.
		if(!ApiCache.isLoginStatus(mCache)){
			Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
			Intent intent4 = new Intent(context, LoginActivity.class);
			startActivity(intent4);
		}else{
			tvCenter.setText("购物车");
			userIdStr = ApiCache.getBaseUserInfo(mCache).getUser_id();
			userType =  ApiCache.getBaseUserInfo(mCache).getType();
			// The cached discount must be a numeric string, or parseDouble throws here.
			discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
			getCartList(userIdStr);
			edit.setOnClickListener(this);
			settle.setOnClickListener(this);
			goShopping.setOnClickListener(this);
		}
	}

	/*
	 * 购物车列表
	 */
	private void getCartList(final String userId){
		// pDialog comes from BaseFragment; it is built once and then reused by every reload.
		if(pDialog == null){
		   pDialog = new CustomProgressDialog(context, "加载中...");
		}
		pDialog.show();
		Map<String,String> params=new HashMap<String,String>();
		params.put("userId", userId);
		appAction.getCartList(params, new ActionCallbackListener<List<CartSellerInfo>>() {
			@Override
			public void onSuccess(List<CartSellerInfo> data) {
				pDialog.dismiss();
				// Every seller and goods row starts unselected. goods_color is taken from spec
				// entries whose name contains 颜色, and the last match wins. For example, a spec
				// named 颜色 with value 红 gives "颜色：红"; with no match the color stays empty.
				for (CartSellerInfo cartSellerInfo : data) {
					cartSellerInfo.setIs_select(R.mipmap.cart_noselect);
					cartSellerInfo.setHide_select("0");
					List<CartGoodsInfo> goodsList = cartSellerInfo.getGoods();
					for (CartGoodsInfo cartGoodsInfo : goodsList) {
						String goods_color = "";
						List<Map<String,Object>> specList = cartGoodsInfo.getSpecInfo();
						if(specList != null && specList.size() > 0){
							for (Map<String, Object> map : specList) {
								if(String.valueOf(map.get("name")).indexOf("颜色") >= 0){
									goods_color = "颜色：" + map.get("value");
								}
							}
						}
						cartGoodsInfo.setIsSelect(R.mipmap.cart_noselect);
						cartGoodsInfo.setSelectFlag(false);
						cartGoodsInfo.setGoods_color(goods_color);
					}
				}
				// With every item unselected, the selection text and the total are reset to match.
				isSelect.setText("");
				total.setText("0.00");
				// optFlag is cleared here, when the cart is reloaded, and before each 去结算 scan.
				optFlag = false;
				// A new adapter is built over the fresh data on every reload.
				cartSellerAdapter = new CartSellerAdapter(context, data);
				lvCartList.setAdapter(cartSellerAdapter);
				if(data != null && data.size() > 0){
					lvCartList.setVisibility(View.VISIBLE);
					cartNull.setVisibility(View.GONE);
				} else {
					cartNull.setVisibility(View.VISIBLE);
					lvCartList.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int errorEvent, String message) {
				pDialog.dismiss();
				Log.i(TAG,message);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

			}
		});
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_cart;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void refresh() {
    	// Calls the fragment's onCreate with no saved state; onCreateView and init are not run by
    	// this call.
    	onCreate(null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		context.unregisterReceiver(receiverCart); // 取消注册广播
	}



	/**
	 * 广播接收器
	 */
	class MyReceiver extends BroadcastReceiver{
		/**
		 * Reruns init, which loads the cart for the now logged-in user and attaches the click
		 * listeners.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("111111", "22222222222222222222222222222222222222222222222222222");
				//重新初始化购物车
				init();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_go_shopping: //转到分类页面
				Intent intent2 = new Intent(context, MainActivity.class);
				intent2.putExtra("rbShop", true);
				startActivity(intent2);
				break;
			case R.id.tv_edit: //削除 或 结算
				String text = edit.getText().toString();
				// The label decides the mode. 编辑 switches to delete mode: the label becomes 完成,
				// the button becomes 删除 and the total is hidden. Any other label returns to settle
				// mode.
				if("编辑".equals(text)){//点击编辑
					edit.setText("完成");
					settleText.setText("删除");
					settle.setBackgroundColor(Color.parseColor("#EB5507"));
					optType.setText("del");
					llTotal.setVisibility(View.GONE);
				} else { //点击完成
					edit.setText("编辑");
					settleText.setText("去结算");
					settle.setBackgroundColor(Color.parseColor("#23AC38"));
					optType.setText("settle");
					llTotal.setVisibility(View.VISIBLE);

				}
				
				break;
				
			case R.id.ll_go_settle: //结算商品
				String opt = optType.getText().toString();
				//删除选中条目
				ListView list = (ListView) view.findViewById(R.id.lv_cart_list);
				LinearLayout layout;
				TextView select;
				ListView child;
				LinearLayout ly;
				TextView selectGoods;
				TextView goodsPrice;
				EditText countE;
				//只要有商家或商品被选中即停止查找
				optFlag = false;
				// First pass: optFlag becomes true at the first selected seller or goods row. The
				// plain break and the labeled break both end the whole scan at that point.
				sellerLoop:
				for (int i = 0; i < list.getCount(); i++) {
					layout = (LinearLayout) list.getAdapter().getView(i, null, list);
					String sellerSelect = ((TextView)layout.findViewById(R.id.tv_seller_select)).getText().toString();
					if("1".equals(sellerSelect)){
						optFlag = true;
						break;
					}
					child = (ListView) layout.findViewById(R.id.lv_cart_detail);
					for (int j = 0; j < child.getCount(); j++) {
						ly = (LinearLayout)child.getAdapter().getView(j, null, child);
						selectGoods = ((TextView)ly.findViewById(R.id.tv_goods_select));
						goodsPrice = (TextView)ly.findViewById(R.id.tv_goods_price);
						String goodsPrices = goodsPrice.getText().toString();
						countE = (EditText)ly.findViewById(R.id.et_cart_goodscount);
						String counts = countE.getText().toString();
						select = selectGoods;
						if("1".equals(select.getText().toString())){
							optFlag = true;
							break sellerLoop;
						}
					}
				}
				// Second pass: every goods row whose select text is "1" is collected, whatever its
				// seller's flag. Amounts use tv_goods_ori_price times the count.
				List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
				double orderTotal = 0; //订单总额
				double orderDis = 0; //折扣
				String productsNoStr = "";
				String sellerId = "";
				for(int i = 0;i<list.getCount();i++) {
					TextView sellerIdView;
					layout = (LinearLayout) list.getAdapter().getView(i, null, list);
					sellerIdView = (TextView) layout.findViewById(R.id.tv_seller_id);
					child = (ListView) layout.findViewById(R.id.lv_cart_detail);
					for (int j = 0; j < child.getCount(); j++) {
						ly = (LinearLayout)child.getAdapter().getView(j, null, child);
						selectGoods = ((TextView)ly.findViewById(R.id.tv_goods_select));
						select = selectGoods;
						TextView name = (TextView)ly.findViewById(R.id.tv_goodsname);
						TextView goodsId = (TextView)ly.findViewById(R.id.tv_goods_id);
						TextView activeId = (TextView)ly.findViewById(R.id.tv_active_id);
						TextView activeType = (TextView)ly.findViewById(R.id.tv_active_type);
						TextView color = (TextView)ly.findViewById(R.id.tv_goodscolor);
						EditText count = (EditText)ly.findViewById(R.id.et_cart_goodscount);
						TextView price = (TextView)ly.findViewById(R.id.tv_goods_price);
						goodsPrice = (TextView)ly.findViewById(R.id.tv_goods_ori_price);
						TextView productsNo = (TextView) ly.findViewById(R.id.tv_products_no);
						TextView productsId = (TextView) ly.findViewById(R.id.tv_products_id);
						TextView goodsImgUrl = (TextView) ly.findViewById(R.id.tv_goods_img_url);
						if("1".equals(select.getText().toString())){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("goodsId", goodsId.getText().toString());
							map.put("activeId", activeId.getText().toString());
							map.put("activeType", activeType.getText().toString());
							map.put("productId", productsId.getText().toString());
							map.put("goodsName", name.getText().toString());
							map.put("goodsColor", color.getText().toString());
							map.put("goodsPrice", price.getText().toString());
							map.put("goodsCount", "数量：" + count.getText().toString());
							map.put("goodsImg", goodsImgUrl.getText().toString());
							map.put("productNo", productsNo.getText().toString());
							map.put("goodsCountInt", count.getText().toString());
							goodsList.add(map);
							// Example: original price 100, count 2 and discount 0.9, with user
							// type 0 and active type "0", add 180 to orderDis and 200 to
							// orderTotal. In any other case both grow by 200. A non-numeric price
							// or count makes the parse throw.
							if(userType == 0 && activeType.getText().toString().equals(String.valueOf(0))){ //折扣因子
								orderDis += Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(count.getText().toString()) * discount;
							} else {
								orderDis += Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(count.getText().toString());
							}
							
							orderTotal += Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(count.getText().toString());
							// Product numbers are joined with commas, so "A" is followed by "A,B".
							productsNoStr += (productsNoStr != null && productsNoStr.length()>0) ? ","+productsNo.getText().toString() : productsNo.getText().toString();
							// Overwritten for each selected row, so the seller of the last
							// selected row is the one sent.
							sellerId = sellerIdView.getText().toString();
						}
					}						
				}
				//删除事件
				if("del".equals(opt)){
					// Deletion needs optFlag. On success the cart is reloaded and a
					// "broadcast_cart" broadcast is sent.
					if(optFlag){
						Map<String,String> params=new HashMap<String,String>();
						params.put("user_id", userIdStr);
						params.put("products_no", productsNoStr);
						appAction.delCart(params, new ActionCallbackListener<Map<String,Object>>(){

							@Override
							public void onSuccess(Map<String, Object> data) {
								Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
								//重新加载列表
								getCartList(userIdStr);
								isSelect.setText("");
								//发送购物车变动广播
								Intent intent=new Intent();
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
					
				} 
				//转到结算页面
				else if("settle".equals(opt)){ 
					if(optFlag){
						Intent intent1 = new Intent(context, CartSettleActivity.class);
						// The list is an ArrayList of HashMaps holding strings, so it can be put
						// as a Serializable extra.
						intent1.putExtra("goodsList", (Serializable) goodsList);
						intent1.putExtra("from", "from_cart");
						// orderTotal is formatted to two decimals, so 200 gives "200.00". orderDis
						// is sent as the plain double string, so 180 gives "180.0".
						DecimalFormat df = new DecimalFormat("######0.00");
						intent1.putExtra("orderTotal",df.format(orderTotal) + "");
						intent1.putExtra("orderDis",orderDis + "");
						intent1.putExtra("sellerId",sellerId);
						startActivity(intent1);
					} else {
						Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
		}
	}
}
