/*
 * Shows one goods item in a limited-time sale (active type 2) and lets the user pick a spec, buy
 * it now, add it to the cart, favourite it, share it, open the shop or contact support. onCreate
 * calls init, which reads the cached user and customer info, wires the click handlers and starts
 * getGoodsInfo and getCartList. The goods response fills fields such as storeNums, remindCount,
 * startTime and isLimit, which the buy and add-to-cart branches of onClick check later. A chosen
 * spec comes back as a "broadcast_filter" broadcast: InnerReceiver copies it into the views and
 * fields and sets isSpre to 1, and buying or adding to the cart is refused until then. A
 * "broadcast_cart" broadcast or a successful login result makes the page reload the goods.
 */
package com.yn.yjt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.countdown.CountdownView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.QqInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.CommonUtils;
import com.yn.yjt.util.ShareUtil;
import com.yn.yjt.view.BadgeView;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.SlideShowView;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitTimeBuyActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "LimitTimeBuyActivity";
	/**商品标题*/
	@InjectView(R.id.tv_goods_title)
	private TextView goodsTitle;
	/**显示商品详情*/
	@InjectView(R.id.tv_goods_detail)
	private WebView goodsDetail;
	/**商品数量*/
	@InjectView(R.id.tv_goods_count)
	private TextView goodsCount;
	/**商品价格*/
	@InjectView(R.id.tv_goods_price)
	private TextView goodsPrice;

	/**商品规格信息*/
	@InjectView(R.id.tv_goods_type)
	private TextView goodsSpec;
	/**商品规格隐藏*/
	@InjectView(R.id.tv_goods_type_hide)
	private TextView goodsSpecHide;
	/**商品颜色隐藏*/
	@InjectView(R.id.tv_goods_color_hide)
	private TextView goodsColorHide;

	/**剩余时间*/
	@InjectView(R.id.cv_countdownViewTest1)
	private CountdownView countdownView;
	/**收藏按钮*/
	@InjectView(R.id.ll_collect)
	private LinearLayout shouCang;
	/**分享按钮*/
	@InjectView(R.id.limit_share)
	private FloatingActionButton share;
	/**立即购买按钮*/
	@InjectView(R.id.tv_buy)
	private TextView buy;
	/**添加购物车按钮*/
	@InjectView(R.id.ll_add_cart)
	private LinearLayout addCart;
	/**选择规格按钮*/
	@InjectView(R.id.ll_select_goodstype)
	private LinearLayout selectGoodsType;
	/**返回按钮*/
	@InjectView(R.id.fa_back)
	private FloatingActionButton back;
	/**进入商店*/
	@InjectView(R.id.tv_enter_shop)
	private TextView enterShop;
	@InjectView(R.id.ll_kf)
	private LinearLayout keFu;
	@InjectView(R.id.fa_cart)
	private FloatingActionButton cart;
	/**显示商品图片*/
	@InjectView(R.id.slideshowView)
	private SlideShowView slideShowView;
	@InjectView(R.id.iv_favor)
	private ImageView ivFavor;
	@InjectView(R.id.tv_favor)
	private TextView tvFavor;
	@InjectView(R.id.tv_remain_count)
	private TextView tvRemainCount;

	/**
	 * One entry per spec group, with keys specificName and childList; each child map holds name,
	 * detailId and type, and the whole list is handed to the spec selection dialog.
	 */
	private List<Map<String, Object>> goodsTypeList = new ArrayList<Map<String, Object>>();
	private InnerReceiver receiver;
	private MyReceiver receiverCart;
	/**
	 * Raw goods response from the last successful load; the spec branch also writes activeId and
	 * activeType into it before passing it to the dialog, and seller_id is read from it for the
	 * shop, buy and cart actions.
	 */
	private Map<String, Object> goodsMap = new HashMap<String, Object>();
	/**
	 * Stays 0 until InnerReceiver gets a "params" broadcast, then becomes 1; the buy and
	 * add-to-cart branches refuse to continue while it is 0.
	 */
	private int isSpre = 0;
	/**
	 * Replaced by the result of each successful getCartList call.
	 */
	private List<CartSellerInfo> cartList = new ArrayList<CartSellerInfo>();
	private BadgeView badgeView = null;
	private String isFavor;
	private String goodsId;
	private String userId;
	private String productId;
	private String goodsImg;
	private String productNo;
	private String productsNoStr;
	/**
	 * Starts as "0", so a buy or cart tap before the goods finish loading is refused as out of
	 * stock.
	 */
	private String storeNums="0";
	private String remindCount;
	/**
	 * Compared with System.currentTimeMillis, so it holds the activity start in epoch
	 * milliseconds.
	 */
	private long startTime;
	private String activeId;
	private long endTime;
    /**
     * The value "1" blocks buying and adding to the cart.
     */
    private String isLimit;
    /**
     * Support contacts from the cached customer info; only the first entry is used when the
     * support button is tapped.
     */
    List<QqInfo> qqInfos = new ArrayList<QqInfo>();
	private String qq = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "init start......");
		init();
		
		receiver = new InnerReceiver();
		// Only senders holding the app's BROADCAST permission reach these receivers; both are
		// unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

		receiverCart = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_cart");
		context.registerReceiver(receiverCart, filter, Manifest.permission.BROADCAST, null);
	}
	
	private void init() {
		UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
		if (userInfo != null) {
			// userId stays null when no user is cached, and onActivityResult sets it again after a
			// login.
			userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
		}
        CustomerModel customerModel = (CustomerModel) mCache.getAsObject("customer_info");
        if (customerModel != null) {
            qqInfos = customerModel.getQqInfos();
        }

		enterShop.setOnClickListener(this);
		keFu.setOnClickListener(this);
		shouCang.setOnClickListener(this);
		share.setOnClickListener(this);
		buy.setOnClickListener(this);
		addCart.setOnClickListener(this);
		selectGoodsType.setOnClickListener(this);
		back.setOnClickListener(this);
		cart.setOnClickListener(this);

		Intent intent = getIntent();
		// goodsId and activeId from the launching intent are reused by every reload, favourite,
		// buy and cart request on this page.
		goodsId = intent.getStringExtra("goodsId");
		activeId = intent.getStringExtra("activeId");

		getGoodsInfo(goodsId);
		getCartList(userId);
		
	}

	/**
	 * Loads the user's cart asynchronously and stores it in cartList; a failure only logs and
	 * shows the server message.
	 */
	private void getCartList(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		appAction.getCartList(params, new ActionCallbackListener<List<CartSellerInfo>>() {

			@Override
			public void onSuccess(List<CartSellerInfo> data) {
				cartList = data;
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				Log.i(TAG, message);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches the goods for this activity and refreshes every view from the response; it runs on
	 * create, after favouriting, after adding to the cart, after login and on "broadcast_cart".
	 * The progress dialog is created once and reused on each call.
	 */
	private void getGoodsInfo(String goodsId){
	    if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        pDialog.show();
        appAction.queryGoodsSpecById(2, goodsId, activeId, new ActionCallbackListener<Map<String, Object>>() {
            
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                pDialog.dismiss();
                goodsMap = resultMap;
                // String.valueOf turns a missing key into the text "null", not a null reference,
                // so these fields are never null after a load.
                productId = String.valueOf(resultMap.get("productId"));
                goodsImg = String.valueOf(resultMap.get("image"));
                productNo = String.valueOf(resultMap.get("productNo"));
                storeNums = String.valueOf(resultMap.get("store_nums"));
                remindCount = String.valueOf(resultMap.get("remindCount"));
                isLimit = String.valueOf(resultMap.get("isLimit"));
                
                tvRemainCount.setText(remindCount);
                
                // A start time 60000 ms ahead of now runs the countdown for 60000 ms; a start time
                // already passed starts it at 0.
                startTime = Long.parseLong(String.valueOf(resultMap.get("startTime")));
                long time = System.currentTimeMillis();
                if (time < startTime) {
                    countdownView.start(startTime - time);
                } else {
                    countdownView.start(0);
                }
                
                String specStr = String.valueOf(resultMap.get("spec_array"));
                // spec_array is a JSON array whose entries carry name, item (itself a JSON array
                // of strings), id and type; {"name":"Size","item":["S","M"],"id":3,"type":1}
                // becomes one group "Size" with children S and M, each with detailId "3" and type
                // "1".
                List<HashMap> list = JSON.parseArray(specStr, HashMap.class);
                // 重新加载时清空旧的规格列表
                goodsTypeList.clear();
                for (HashMap specMap : list) {
                    Map<String, Object> map1 = new HashMap<String, Object>();
                    String name = (String) specMap.get("name");
                    map1.put("specificName", name);
                    String item = String.valueOf(specMap.get("item"));
                    String id = String.valueOf(specMap.get("id"));
                    String type = String.valueOf(specMap.get("type"));

                    List<String> itemList = JSON.parseArray(item, String.class);
                    List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
                    for (String string : itemList) {
                        Map<String, Object> childMap = new HashMap<String, Object>();
                        childMap.put("name", string);
                        childMap.put("detailId", id);
                        childMap.put("type", type);
                        childList.add(childMap);
                    }
                    map1.put("childList", childList);
                    goodsTypeList.add(map1);
                }
                String imgStr = String.valueOf(resultMap.get("ad_img"));
                List<String> imgList = JSON.parseArray(imgStr, String.class);
                // ad_img is a JSON array of image URLs for the carousel.
                showSileView(imgList);

                String title = String.valueOf(resultMap.get("goodsName"));
                // A 35-character name keeps its first 30 characters and gains "...", giving 33
                // characters.
                if(title.length()>30){
                    title = title.substring(0, 30)+"...";
                }
                goodsTitle.setText(title);

                isFavor = String.valueOf(resultMap.get("isFavor"));
                // Only the exact value "0" shows the not-favourited icon; any other value,
                // including "null", shows the favourited one.
                if (isFavor.equals("0")) {
                    ivFavor.setImageResource(R.mipmap.shoucang);
                    tvFavor.setText("收藏");
                } else {
                    ivFavor.setImageResource(R.mipmap.yishoucahng);
                    tvFavor.setText("已收藏");
                }

                goodsPrice.setText(String.valueOf(resultMap.get("sellPrice")));
                String specInit = String.valueOf(resultMap.get("specInfo"));
                List<HashMap> speclist = new ArrayList<HashMap>();
                // specInfo may arrive as the text "null" or as empty, and in both cases it is left
                // as an empty list instead of being parsed.
                if (specInit != null && specInit.length() > 0 && !"null".equals(specInit)) {
                    speclist = JSON.parseArray(specInit, HashMap.class);
                }
                String spec = "";
                String color = "";
                for (HashMap hashMap : speclist) {
                    // Joins the name:value pairs with commas, so
                    // [{"name":"Size","value":"M"},{"name":"Weight","value":"1kg"}] gives
                    // "Size:M,Weight:1kg"; the first pair gets no leading comma.
                    spec += spec != null && spec.length() > 0 ? "," + String.valueOf(hashMap.get("name")) + ":" + String.valueOf(hashMap.get("value")) : String.valueOf(hashMap.get("name"))
                            + ":" + String.valueOf(hashMap.get("value"));

                    // When several names contain the colour label, the last one wins.
                    if (String.valueOf(hashMap.get("name")).indexOf("颜色") >= 0) {
                        color = "颜色：" + String.valueOf(hashMap.get("value"));
                    }
                }
                goodsSpec.setText(spec);
                // The hidden views keep the raw specInfo JSON and the colour text, which the buy
                // branch later copies into the order map.
                goodsSpecHide.setText(specInit);
                goodsColorHide.setText(color);
                
                goodsDetail.setBackgroundColor(Color.parseColor("#EFEFEF"));
                // The detail page is loaded with JavaScript and multiple windows enabled; the
                // plain WebViewClient keeps link navigation inside this WebView.
                goodsDetail.getSettings().setJavaScriptEnabled(true);
                goodsDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                goodsDetail.getSettings().setSupportMultipleWindows(true);
                goodsDetail.setWebViewClient(new WebViewClient());
                goodsDetail.setWebChromeClient(new WebChromeClient());
                goodsDetail.loadUrl(String.valueOf(resultMap.get("goodsDetailUrl")));
            }
            
            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.dismiss();
                Log.w(TAG, message+"123");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
	}
	
    /**
     * Rebuilds the carousel from scratch on every load; a null or empty list shows the bundled
     * banner image instead.
     */
    private void showSileView(List<String> imgList) {
        if (imgList != null && imgList.size() > 0) {
            slideShowView.clearViews();
            for (String pic : imgList) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Picasso fills each ImageView asynchronously, so slides may appear blank until
                // their images arrive.
                Picasso.with(context).load(pic).into(iv);
                slideShowView.addViews(iv);
            }
            slideShowView.initUI(context);
        } else {
            slideShowView.clearViews();
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.banner);
            slideShowView.addViews(imageView);
            slideShowView.initUI(context);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so both are released here.
		unregisterReceiver(receiver);
		unregisterReceiver(receiverCart);
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> map = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_enter_shop:
			intent = new Intent(context, SjspActivity.class);
			intent.putExtra("seller_id", String.valueOf(goodsMap.get("seller_id")));
			context.startActivity(intent);
			break;
		case R.id.ll_select_goodstype:// 选择商品规格
			// The dialog receives activeId and activeType through goodsMap; onConform is empty,
			// and this page takes the chosen spec from the "params" broadcast handled by
			// InnerReceiver.
			goodsMap.put("activeId", activeId);
			goodsMap.put("activeType", String.valueOf(2));
			ConformDialog.selectGoodsTypeDialog(context, goodsMap, goodsTypeList, new DialogCallbackListener<Map<String, Object>>() {

				@Override
				public void onConform(Map<String, Object> data) {
				}
			});
			break;
		case R.id.fa_back:// 点击返回
			finish();
			break;
		case R.id.fa_cart:// 购物车
			if (!ApiCache.isLoginStatus(mCache)) {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				intent = new Intent(context, LoginActivity.class);
				// Request code 1 is the one onActivityResult handles, so a successful login
				// reloads the page state.
				startActivityForResult(intent,1);
				return;
			}
			intent = new Intent(context, ShoppingCartActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_kf:
		    // Support chat opens only when the chat client package is installed and at least one
		    // contact is cached; the first contact's number goes into the chat URI.
		    if (CommonUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq")) {
		        if (qqInfos.size() > 0) {
		            qq = qqInfos.get(0).getQq();
		            String url = "mqqwpa://im/chat?chat_type=crm&uin="+ qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com"; 
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		        } else {
		            Toast.makeText(context, "客服功能暂未开通", Toast.LENGTH_SHORT).show();
		        }
            } else {
                Toast.makeText(context, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
            }
		    
			break;
		case R.id.ll_collect:

			// On success the goods are reloaded so the favourite icon and label follow the
			// server's new isFavor value.
			appAction.favorite(goodsId, userId, activeId, String.valueOf(2), new ActionCallbackListener<String>() {

				@Override
				public void onSuccess(String data) {
					getGoodsInfo(goodsId);
					Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.tv_buy:
			// The checks run in order: login, stock, activity start, remaining activity quantity,
			// the isLimit flag, then spec chosen; the first one that fails shows its message and
			// stops.
			if (!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent,1);
                return;
            }
			// An empty stock value counts as "0", so it falls into the out-of-stock message.
			if(storeNums == null || storeNums.length()<=0){
				storeNums = "0";
			}
			if(Integer.parseInt(storeNums)<=0){
				Toast.makeText(context, "该商品库存量为零，不能购买", Toast.LENGTH_SHORT).show();
				return;
			}
			if(System.currentTimeMillis()<startTime){
				Toast.makeText(context, "活动还没开始，不能购买", Toast.LENGTH_SHORT).show();
				return;
			}
			if(remindCount == null || remindCount.length()<=0){
				remindCount = "0";
			}
			if(Integer.parseInt(remindCount)<=0){
				Toast.makeText(context, "参与活动的商品已卖完，不能购买", Toast.LENGTH_SHORT).show();
				return;
			}
			if(isLimit.equals("1")){
                Toast.makeText(context, "已参加过限时抢购", Toast.LENGTH_SHORT).show();
                return;
            }
			if (isSpre == 0) {
				Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
			} else {
				// Builds a one-item order; the count text loses the "个" suffix that InnerReceiver
				// appends, and "数量：" is prepended to the display copy.
				List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
				map = new HashMap<String, Object>();
				map.put("goodsId", goodsId);
				map.put("activeId", activeId);
				map.put("activeType", 2);
				map.put("productId", productId);
				map.put("goodsName", goodsTitle.getText().toString());
				map.put("goodsColor", goodsColorHide.getText().toString());
				map.put("goodsSpecHide", goodsSpecHide.getText().toString());
				map.put("goodsPrice", goodsPrice.getText().toString());
				map.put("goodsCount", "数量：" + goodsCount.getText().toString().replace("个", ""));
				map.put("goodsImg", goodsImg);
				map.put("productNo", productNo);
				map.put("goodsCountInt", goodsCount.getText().toString().replace("个", ""));
				goodsList.add(map);

				intent = new Intent(context, CartSettleActivity.class);
				intent.putExtra("from", "from_goods");
				intent.putExtra("goodsList", (Serializable) goodsList);
				
				// With a price of "19.9" and a count of "3个" the total is 59.7, formatted as
				// "59.70" with two decimals.
				double orderTotal = Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(goodsCount.getText().toString().replace("个",""));
				DecimalFormat df = new DecimalFormat("######0.00");
				intent.putExtra("orderTotal", ""+df.format(orderTotal));
				intent.putExtra("sellerId", String.valueOf(goodsMap.get("seller_id")));
				intent.putExtra("activeType", 2);
				startActivity(intent);
			}
			break;
		case R.id.ll_add_cart:// 添加购物车
			// Uses the same gate sequence as buy now, then sends the selected product number and
			// count to the server.
			if (!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent,1);
                return;
            }
			if(storeNums == null || storeNums.length()<=0){
				storeNums = "0";
			}
			if(Integer.parseInt(storeNums)<=0){
				Toast.makeText(context, "该商品库存量为零，不能加入购物车", Toast.LENGTH_SHORT).show();
				return;
			}
			if(System.currentTimeMillis()<startTime){
				Toast.makeText(context, "活动还没开始，不能加入购物车", Toast.LENGTH_SHORT).show();
				return;
			}
			if(remindCount == null || remindCount.length()<=0){
				remindCount = "0";
			}
			if(Integer.parseInt(remindCount)<=0){
				Toast.makeText(context, "参与活动的商品已卖完，不能加入购物车", Toast.LENGTH_SHORT).show();
				return;
			}
			if(isLimit.equals("1")){
                Toast.makeText(context, "已参加过限时抢购", Toast.LENGTH_SHORT).show();
                return;
            }
			if (isSpre == 0) {
				Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				params.put("active_id", activeId);
				params.put("products_no", productNo);
				params.put("seller_id", String.valueOf(goodsMap.get("seller_id")));
				params.put("num", goodsCount.getText().toString().replace("个", ""));
				params.put("active_type", String.valueOf(2));
				appAction.addToCart(params, new ActionCallbackListener<Map<String, Object>>() {

					@Override
					public void onSuccess(Map<String, Object> data) {
						// After a successful add, both the cart and the goods are reloaded so
						// stock and remaining counts are current.
						getCartList(userId);
						getGoodsInfo(goodsId);
						Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						Log.i(TAG, message);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		case R.id.limit_share:
			// Shares using the goods image URL from the last load.
			ShareUtil.showShare(goodsImg, this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20001 for request 1 (the login started from this page) refreshes
		// userId, the goods and the cart; other results are ignored.
		switch (resultCode) {
		case 20001:
			switch (requestCode) {
			case 1:
				getGoodsInfo(goodsId);
				UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
				if (userInfo != null) {
					userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
				}
				getCartList(userId);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads the goods whenever "broadcast_cart" arrives.
	 */
	class MyReceiver extends BroadcastReceiver {
		
		// 通过onReceive告知接受到广播后进行的操作
		@Override
		public void onReceive(Context context, Intent intent) {
			getGoodsInfo(goodsId);
		}
	}
	
	/**
	 * Handles "broadcast_filter": "params" applies the chosen spec and "close_activity" finishes
	 * the page; the extra "broadcast_intent" selects the action.
	 */
	class InnerReceiver extends BroadcastReceiver {
		
		// 通过onReceive告知接受到广播后进行的操作
		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("broadcast_intent");
			Log.i(TAG, str);
			if (str.equals("params")) {
				Map<String, Object> goodsInfo = (Map<String, Object>) intent.getSerializableExtra("goodsInfo");
				// goodsSpec is split on commas, and the first part containing the colour label
				// goes to the hidden colour view; "颜色:Red,Size:M" gives "颜色:Red".
				String[] array = String.valueOf(goodsInfo.get("goodsSpec")).split(",");
				for (int i = 0; i < array.length; i++) {
					if (array[i].indexOf("颜色") >= 0) {
						goodsColorHide.setText(array[i]);
						break;
					}
				}
				goodsSpec.setText(String.valueOf(goodsInfo.get("goodsSpec")));
				Log.i(TAG, "goodsCount:"+goodsInfo.get("goodsCount"));
				goodsCount.setText(goodsInfo.get("goodsCount") + "个");
				goodsPrice.setText(String.valueOf(goodsInfo.get("goodsPrice")));
				productId = String.valueOf(goodsInfo.get("productId"));
				productNo = String.valueOf(goodsInfo.get("productsNo"));
				storeNums = String.valueOf(goodsInfo.get("storeNums"));
				// Marks a spec as chosen, which unlocks the buy and add-to-cart branches.
				isSpre = 1;
			}
			if (str.equals("close_activity")) {
				finish();
			}
		}
	}
	
	/**
	 * Starts login with startActivity, not startActivityForResult, so onActivityResult does not
	 * reload the page afterwards; the return only ends this method.
	 */
	public void isLogin() {//判断是否已经登录
		if (!ApiCache.isLoginStatus(mCache)) {
			Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			return;
		}
	}
	
	@Override
	public int getLayoutId() {
		// Layout that BaseActivity inflates before the injected views are bound.
		return R.layout.activity_limit_time_buy;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	
}
