/*
 * Shows one group-buy product, loaded with activity type 3, and lets the user favorite it, pick a
 * spec, add it to the cart, buy it, share it or contact support over QQ. onCreate calls init,
 * which reads the cached user and support QQ list, wires the click handlers and takes goodsId and
 * activeId from the launching Intent, then starts the async goods and cart queries. getGoodsInfo
 * fills the shared fields (productId, productNo, storeNums, isLimit, goodsTypeList, goodsMap) and
 * the views, and the click handlers read those fields back. A spec choice arrives as a "params"
 * broadcast to InnerReceiver, which sets isSpre, and buying or adding to the cart is refused until
 * that has happened.
 */
package com.yn.yjt.ui;

import android.annotation.SuppressLint;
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

/**
 * Suppressed because getGoodsInfo turns on JavaScript for the goodsDetail WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SpellGoodsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SpellGoodsActivity";
	@InjectView(R.id.slideshowView)
	private SlideShowView slideShowView;
	@InjectView(R.id.fa_back)
	private FloatingActionButton back;
	@InjectView(R.id.fa_cart)
	private FloatingActionButton cart;
	@InjectView(R.id.tv_buy)
	private TextView buy;
	@InjectView(R.id.ll_add_cart)
	private LinearLayout addCart;
	@InjectView(R.id.spell_share)
	private FloatingActionButton share;
	@InjectView(R.id.ll_kf)
	private LinearLayout keFu;
	@InjectView(R.id.ll_collect)
	private LinearLayout shouCang;
	@InjectView(R.id.tv_enter_shop)
	private TextView enterShop;
	@InjectView(R.id.tv_goods_title)
	private TextView goodsTitle;
	@InjectView(R.id.tv_goods_price)
	private TextView goodsPrice;
	@InjectView(R.id.tv_goods_type)
	private TextView goodsSpec;
	@InjectView(R.id.tv_goods_type_hide)
	private TextView goodsSpecHide;
	@InjectView(R.id.tv_goods_color_hide)
	private TextView goodsColorHide;
	@InjectView(R.id.ll_select_goodstype)
	private LinearLayout selectGoodsType;
	@InjectView(R.id.tv_goods_detail)
	private WebView goodsDetail;
	@InjectView(R.id.num_people)
	private TextView numPeople;
	@InjectView(R.id.tv_totalPerson)
	private TextView totalPeople;
	@InjectView(R.id.tv_favor)
	private TextView tvFavor;
	@InjectView(R.id.iv_favor)
	private ImageView ivFavor;
	@InjectView(R.id.tv_goods_count)
	private TextView goodsCount;
	@InjectView(R.id.cv_countdownViewTest1)
	private CountdownView countdownView;
	private long startTime;
	/**
	 * Absolute end time in milliseconds from the "endTime" key; the countdown gets endTime minus
	 * the current time, so 1,000,000 minus 940,000 starts it at 60,000 ms.
	 */
	private long endTime;
	/**
	 * One map per spec group, holding "specificName" and a "childList" of option maps; cleared and
	 * rebuilt on every successful load, then handed to the spec dialog.
	 */
	private List<Map<String, Object>> goodsTypeList = new ArrayList<Map<String, Object>>();
	/**
	 * Raw response of the last successful load; click handlers read "seller_id" from it, and the
	 * spec-dialog branch adds activeId and activeType to it.
	 */
	private Map<String, Object> goodsMap = new HashMap<String, Object>();
	private String userId;
	private String productId;
	private String goodsId;
	private String activeId;
	private String goodsImg;
	private String productsNoStr;
	private String productNo;
	/**
	 * Stays 0 until InnerReceiver handles a "params" broadcast, then stays 1, even across later
	 * reloads; buy and add-to-cart refuse while it is 0.
	 */
	private int isSpre = 0;
	private InnerReceiver receiver;
	private MyReceiver receiverCart;
	private List<CartSellerInfo> cartList = new ArrayList<CartSellerInfo>();
	private BadgeView badgeView = null;
	/**
	 * Stock count kept as text and parsed with Integer.parseInt before buying or adding to the
	 * cart; an empty value is replaced with "0" there first.
	 */
	private String storeNums = "0";

	/**
	 * These come from String.valueOf, so a missing key becomes the text "null"; isLimit "1" blocks
	 * buy and add-to-cart, and isFavor "0" shows the not-favorited icon.
	 */
	private String isLimit;
	private String isFavor;
	private String totalCount;
	private String remindCount;

	/**
	 * Only the first entry's QQ number is used, by the support click.
	 */
	List<QqInfo> qqInfos = new ArrayList<>();
	private String qq = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "init start......");
		init();
		receiver = new InnerReceiver();
		// Passing the app's broadcast permission means only senders holding it reach this
		// receiver; both receivers are unregistered in onDestroy.
		this.registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

		receiverCart = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_cart");
		context.registerReceiver(receiverCart, filter, Manifest.permission.BROADCAST, null);

	}

	/**
	 * With no cached user, userId stays null and is still passed to getCartList and to the
	 * favorite and cart calls.
	 */
	private void init() {// 初始化加载数据
		UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache
				.getAsObject("user_base_info");
		if (userInfo != null) {
			userId = ApiCache.getBaseUserInfo(mCache).getUser_id();// 查找用户ID
		}
		CustomerModel customerModel = (CustomerModel) mCache
				.getAsObject("customer_info");
		if (customerModel != null) {
			qqInfos = customerModel.getQqInfos();
		}

		enterShop.setOnClickListener(this);
		keFu.setOnClickListener(this);
		shouCang.setOnClickListener(this);
		back.setOnClickListener(this);
		cart.setOnClickListener(this);
		buy.setOnClickListener(this);
		addCart.setOnClickListener(this);
		selectGoodsType.setOnClickListener(this);
		share.setOnClickListener(this);

		Intent intent = this.getIntent();// 获取传递过来的值
		goodsId = intent.getStringExtra("goodsId");
		activeId = intent.getStringExtra("activeId");

		// The goods and cart queries are both async, so their replies can arrive in either order.
		getGoodsInfo(goodsId);// 初始货物类型型号等数据

		getCartList(userId);

	}

	/**
	 * Each successful reply replaces cartList as a whole; a failure only logs and toasts and
	 * leaves the old list in place.
	 */
	private void getCartList(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		appAction.getCartList(params,
				new ActionCallbackListener<List<CartSellerInfo>>() {
					@Override
					public void onSuccess(List<CartSellerInfo> data) {
						cartList = data;
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						Log.i(TAG, message);
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * Also called to refresh the screen after favoriting, adding to the cart, returning from login
	 * and any cart broadcast; pDialog is created once and reused on each of these calls.
	 */
	private void getGoodsInfo(String goodsId) {// 获取拼团信息
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		pDialog.show();

		// 3 is the activity type, the same value sent as "activeType" or "active_type" by the
		// favorite, spec-dialog, buy and cart code.
		appAction.queryGoodsSpecById(3, goodsId, activeId,
				new ActionCallbackListener<Map<String, Object>>() {
					@Override
					public void onSuccess(Map<String, Object> resultMap) {
						pDialog.dismiss();
						goodsMap = resultMap;
						productId = String.valueOf(resultMap.get("productId"));
						goodsImg = String.valueOf(resultMap.get("image"));
						productNo = String.valueOf(resultMap.get("productNo"));
						storeNums = String
								.valueOf(resultMap.get("store_nums"));
						isLimit = String.valueOf(resultMap.get("isLimit"));
						isFavor = String.valueOf(resultMap.get("isFavor"));// 是否收藏
						// Any value other than "0", including "null", shows the favorited icon and
						// text.
						if (isFavor.equals("0")) {// 未收藏
							ivFavor.setImageResource(R.mipmap.shoucang);
							tvFavor.setText("收藏");
						} else {// 已收藏
							ivFavor.setImageResource(R.mipmap.yishoucahng);
							tvFavor.setText("已收藏");
						}
						totalCount = String.valueOf(resultMap.get("totalCount"));
						remindCount = String.valueOf(resultMap
								.get("remindCount"));
						numPeople.setText(remindCount);
						totalPeople.setText("满" + totalCount + "人拼团成功");
						endTime = Long.parseLong(String.valueOf(resultMap
								.get("endTime")));
						long time = System.currentTimeMillis();
						// The countdown gets the time still left, recomputed from the current
						// clock on each load.
						countdownView.start(endTime - time); // 毫秒

						String specStr = String.valueOf(resultMap
								.get("spec_array"));
						// spec_array is a JSON array of objects, each with "name", "id", "type"
						// and "item", where "item" is itself a JSON array of option strings.
						List<HashMap> list = JSON.parseArray(specStr,
								HashMap.class);
						// 重新加载时清空旧的规格列表
						goodsTypeList.clear();
						// For example {"name":"尺码","item":"[\"S\",\"M\"]","id":5,"type":1} becomes
						// specificName "尺码" with two children, S and M, each holding detailId "5"
						// and type "1".
						for (Map map : list) {// 遍历商品类型集合

							Map<String, Object> specMap = new HashMap<String, Object>();// 用于存放规格型号

							String name = (String) map.get("name");
							specMap.put("specificName", name);// 查找规格分组名称
							String item = String.valueOf(map.get("item"));// 规格类型明细
							String id = String.valueOf(map.get("id"));// 规格ID
							String type = String.valueOf(map.get("type"));// 规格类型
							List<String> itemList = JSON.parseArray(item,
									String.class);
							List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
							for (String inStr : itemList) {

								Map<String, Object> childMap = new HashMap<String, Object>();// 用于存放二级分类
								childMap.put("name", inStr);// 名称
								childMap.put("detailId", id);// ID
								childMap.put("type", type);// 类型
								childList.add(childMap);
							}
							specMap.put("childList", childList);
							goodsTypeList.add(specMap);// 将规格型号及界面实体的显示put进去集合

						}

						// ad_img is a JSON array of image URLs; an empty or absent list makes
						// showSileView fall back to the bundled banner.
						String imgStr = String
								.valueOf(resultMap.get("ad_img"));
						List<String> imgList = JSON.parseArray(imgStr,
								String.class);
						showSileView(imgList);

						String title = String
								.valueOf(resultMap.get("goodsName"));
						// A 35-character name becomes its first 30 characters plus "...", 33 in
						// all.
						if (title.length() > 30) {
							title = title.substring(0, 30) + "...";
						}
						goodsTitle.setText(title);
						goodsPrice.setText(String.valueOf(resultMap
								.get("sellPrice")));

						String specInit = String.valueOf(resultMap
								.get("specInfo"));// 规格信息参数
						List<HashMap> speclist = new ArrayList<HashMap>();
						// String.valueOf turns a missing key into "null", so that text is treated
						// like an empty spec list.
						if (specInit != null && specInit.length() > 0
								&& !"null".equals(specInit)) {
							speclist = JSON.parseArray(specInit, HashMap.class);
						}
						String spec = "";// 接受规格型号字符串
						String color = "";// 获取颜色
						for (Map map : speclist) {

							// Joins "name:value" pairs with commas, with no comma before the first
							// pair: [{尺码,M},{颜色,红}] gives "尺码:M,颜色:红".
							spec += spec != null && spec.length() > 0 ? ","
									+ String.valueOf(map.get("name")) + ":"
									+ String.valueOf(map.get("value")) : String
									.valueOf(map.get("name"))
									+ ":"
									+ String.valueOf(map.get("value"));

							// Any spec whose name contains "颜色" sets color, and a later match
							// overwrites an earlier one, giving "颜色：红" with a full-width colon.
							if (String.valueOf(map.get("name")).indexOf("颜色") >= 0) {
								color = "颜色：" + String.valueOf(map.get("value"));
							}
						}
						goodsSpec.setText(spec);
						// The hidden views keep the raw specInfo JSON and the color line, which
						// the buy handler reads back into its order map.
						goodsSpecHide.setText(specInit);
						goodsColorHide.setText(color);

						// The WebView is set up again on every load before the detail page URL
						// from the response is loaded.
						goodsDetail.setBackgroundColor(Color
								.parseColor("#EFEFEF"));
						goodsDetail.getSettings().setJavaScriptEnabled(true);
						goodsDetail.getSettings()
								.setJavaScriptCanOpenWindowsAutomatically(true);
						goodsDetail.getSettings()
								.setSupportMultipleWindows(true);
						goodsDetail.setWebViewClient(new WebViewClient());
						goodsDetail.setWebChromeClient(new WebChromeClient());
						goodsDetail
								.loadUrl(String.valueOf(resultMap
										.get("goodsDetailUrl")));// 网页地址

					}

					@Override
					public void onFailure(int errorEvent, String message) {
						pDialog.dismiss();
						Log.w(TAG, message + "123");
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();

					}
				});
	}

	/**
	 * Clears the old slides first so a reload doesn't stack them; Picasso fills each ImageView
	 * asynchronously, and initUI runs once all the views are added.
	 */
	private void showSileView(List<String> imgList) {
		if (imgList != null && imgList.size() > 0) {
			slideShowView.clearViews();
			for (String pic : imgList) {
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);// 填充整个组件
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
		this.unregisterReceiver(receiver);
		this.unregisterReceiver(receiverCart);
	}

	@Override
	public void onClick(View v) {
		// Buy and add-to-cart send the user to login first and stop there; the login result is
		// handled in onActivityResult with request code 1.
		switch (v.getId()) {
		case R.id.tv_enter_shop:// 进入商家店铺
			Intent shopIntent = new Intent(context, SjspActivity.class);// 转入店铺商家图文详情界面
			shopIntent.putExtra("seller_id", String.valueOf(goodsMap.get("seller_id")));
			context.startActivity(shopIntent);
			break;

		case R.id.ll_select_goodstype:// 选择商品规格
			// goodsMap is the shared response map, so these keys last until the next load replaces
			// it.
			goodsMap.put("activeId", activeId);
			goodsMap.put("activeType", String.valueOf(3));

			// The dialog callback does nothing with its data; in this class, spec choices reach
			// the screen only through InnerReceiver's "params" broadcast.
			ConformDialog.selectGoodsTypeDialog(context, goodsMap,
					goodsTypeList, new DialogCallbackListener<Map<String, Object>>() {
						@Override
						public void onConform(Map<String, Object> data) {
						}
					});
			break;

		case R.id.fa_back:// 返回按钮
			finish();
			break;

		case R.id.fa_cart:
			if (!ApiCache.isLoginStatus(mCache)) {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivityForResult(loginIntent, 1);
			} else {
				Intent cartIntent = new Intent(context,
						ShoppingCartActivity.class);
				startActivity(cartIntent);
			}

			break;
		case R.id.ll_kf:// 客服
			if(CommonUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq")){// 判断手机是否安装qq
				if(qqInfos.size()>0){// 有客服QQ
					qq = qqInfos.get(0).getQq();
					// Uses the first configured QQ number in a mqqwpa chat URL that is opened with
					// ACTION_VIEW.
					String url = "mqqwpa://im/chat?chat_type=crm&uin="+qq 
							+ "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";  
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));  
				}else{
					Toast.makeText(context, "客服功能暂未开通", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.ll_collect:// 收藏
			// On success the goods are reloaded so the favorite icon and text follow the server's
			// isFavor value.
			appAction.favorite(goodsId, userId, activeId,
					String.valueOf(3), new ActionCallbackListener<String>() {
						@Override
						public void onSuccess(String data) {
							getGoodsInfo(goodsId);
							Toast.makeText(context, data, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
						}
					});
			break;
		case R.id.tv_buy:// 购买
			if (!ApiCache.isLoginStatus(mCache)) {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivityForResult(loginIntent, 1);
			} else {// 已登录
				// Buy checks run in this order: logged in, stock above zero, isLimit not "1", spec
				// chosen; add-to-cart checks spec before isLimit.
				if (storeNums == null || storeNums.length() <= 0) {
					storeNums = "0";
				}
				if (Integer.parseInt(storeNums) <= 0) {
					Toast.makeText(context, "该商品库存量为零，不能购买",
							Toast.LENGTH_SHORT).show();
				} else {// 有库存

					if(isLimit.equals("1")){// 已参加拼团
						Toast.makeText(context, "已参加过拼团购",
								Toast.LENGTH_SHORT).show();
					}else{

						if (isSpre == 0) {// 没有选择这些信息
							Toast.makeText(context, "请先选择商品规格",
									Toast.LENGTH_SHORT).show();
						} else {// 已经选择商品规格等数据
							List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
							Map<String, Object> goodsInfo = new HashMap<String, Object>();
							goodsInfo.put("goodsId", goodsId);// 活动商品ID
							goodsInfo.put("activeId", activeId);// 活动ID
							goodsInfo.put("activeType", 3);// 活动类型
							goodsInfo.put("productId", productId);// 商品ID
							goodsInfo.put("goodsName", goodsTitle.getText().toString());
							goodsInfo.put("goodsColor", goodsColorHide.getText().toString());// 颜色
							goodsInfo.put("goodsSpecHide", goodsSpecHide.getText().toString());// 规格
							goodsInfo.put("goodsPrice", goodsPrice.getText().toString());
							// goodsCount shows text like "2个", set by InnerReceiver; removing "个"
							// leaves "2", stored here as "数量：2" and as the plain count below.
							goodsInfo.put("goodsCount", "数量：" + goodsCount.getText().toString().replace("个", ""));
							goodsInfo.put("goodsImg", goodsImg);
							goodsInfo.put("productNo", productNo);
							goodsInfo.put("goodsCountInt", goodsCount.getText().toString().replace("个", ""));
							goodsList.add(goodsInfo);
							Intent settleIntent = new Intent(context,CartSettleActivity.class);

							settleIntent.putExtra("from", "from_goods");
							settleIntent.putExtra("goodsList",(Serializable) goodsList);

							
							// Price text times quantity: "19.90" with "2个" gives 39.8, which the
							// pattern formats as "39.80"; it always gives two decimals and at
							// least one whole digit, so 0.5 becomes "0.50".
							double orderTotal = Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(goodsCount.getText().toString().replace("个", ""));
							DecimalFormat df = new DecimalFormat("######0.00");
							settleIntent.putExtra("orderTotal", ""+df.format(orderTotal));
							settleIntent.putExtra("sellerId", String.valueOf(goodsMap.get("seller_id")));
							// Sent as an int here, while goodsMap and the cart params carry the
							// same type as the string "3".
							settleIntent.putExtra("activeType", 3);// 活动类型
							startActivity(settleIntent);

						}
					}

				}
			}
			break;
		case R.id.ll_add_cart:
			// 加入购物车
			// 先判断是否登录
			if (!ApiCache.isLoginStatus(mCache)) {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivityForResult(loginIntent, 1);
			} else {// 已经登录
				if (storeNums == null || storeNums.length() <= 0) {
					storeNums = "0";
				}
				if (Integer.parseInt(storeNums) <= 0) {
					Toast.makeText(context, "该商品库存量为零，不能加入购物车",
							Toast.LENGTH_SHORT).show();
				} else {// 有库存
					if (isSpre == 0) {// 没有选择这些信息
						Toast.makeText(context, "请先选择商品规格",
								Toast.LENGTH_SHORT).show();
					} else {// 已经选择商品规格等数据
						if(isLimit.equals("1")){// 已参加拼团
							Toast.makeText(context, "已参加过拼团购",Toast.LENGTH_SHORT).show();
						}else{
							// Cart parameters use snake_case keys; num is the chosen quantity with
							// "个" removed.
							Map<String, String> params = new HashMap<String, String>();
							params.put("user_id", userId);
							params.put("active_id", activeId);
							params.put("products_no", productNo);
							params.put("seller_id", String.valueOf(goodsMap.get("seller_id")));
							params.put("num",goodsCount.getText().toString().replace("个", ""));
							params.put("active_type", String.valueOf(3));// 活动类型
							appAction.addToCart(params,
									new ActionCallbackListener<Map<String, Object>>() {
										@Override
										public void onSuccess(
												Map<String, Object> resultMap) {
											// After a successful add, the cart and the goods data
											// are both reloaded, so stock and limit values come
											// fresh from the server.
											getCartList(userId);
											getGoodsInfo(goodsId);// 重新获取数据刷新当前界面数据
											Toast.makeText(context, "加入成功",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFailure(int errorEvent,
												String message) {
											Log.i(TAG, message);
											Toast.makeText(context, message,
													Toast.LENGTH_SHORT).show();
										}
									});

						}
					}
				}
			}
			break;
		case R.id.spell_share:
			// The share passes only the product image and this activity.
			ShareUtil.showShare(goodsImg, this);// 分享
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 20001 for request 1, the login launched above, acts: it reloads the
		// goods, reads the user id again from the cache and reloads the cart.
		switch (resultCode) {
		case 20001:
			switch (requestCode) {
			case 1:
				getGoodsInfo(goodsId);
				UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
				if (userInfo != null) {
					userId = ApiCache.getBaseUserInfo(mCache).getUser_id();// 查找用户ID
				}
				getCartList(userId);
				break;

			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * Starts login with startActivity, not for a result, so onActivityResult doesn't refresh the
	 * screen afterwards.
	 */
	public void isLogin() { // 判断是否登录若没登录则跳转至登录界面
		if (!ApiCache.isLoginStatus(mCache)) {
			Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_spell_goods;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * Reacts to the "broadcast_intent" extra: "params" applies a spec choice from the Serializable
	 * goodsInfo map, and "close_activity" finishes the screen.
	 */
	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String extra = intent.getStringExtra("broadcast_intent");
			Log.i(TAG, extra);
			if (extra.equals("params")) {
				Map<String, Object> goodsInfo = (Map<String, Object>) intent.getSerializableExtra("goodsInfo");
				// goodsSpec is a comma-joined list, and the first part containing "颜色" becomes the
				// hidden color text used by buy.
				String[] arr = String.valueOf(goodsInfo.get("goodsSpec")).split(",");

				for (int i = 0; i < arr.length; i++) {
					if (arr[i].indexOf("颜色") >= 0) {
						goodsColorHide.setText(arr[i]);
						break;
					}
				}
				goodsSpec.setText(String.valueOf(goodsInfo.get("goodsSpec")));
				Log.i(TAG, "goodsCount:" + goodsInfo.get("goodsCount"));
				// Adds "个" to the count; buy and add-to-cart strip it again before parsing.
				goodsCount.setText(goodsInfo.get("goodsCount") + "个");
				goodsPrice.setText(String.valueOf(goodsInfo.get("goodsPrice")));
				productId = String.valueOf(goodsInfo.get("productId"));
				// The selection map uses the key "productsNo", which is stored in productNo for
				// the cart and order calls.
				productNo = String.valueOf(goodsInfo.get("productsNo"));
				storeNums = String.valueOf(goodsInfo.get("storeNums"));
				// Marks a spec as chosen, which unlocks buy and add-to-cart.
				isSpre = 1;

			}
			if (extra.equals("close_activity")) {
				finish();
			}

		}
	}
	/**
	 * Any "broadcast_cart" broadcast reloads the goods so stock and limit values are current.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getGoodsInfo(goodsId);// 重新获取数据刷新当前界面数据
		}
	}

}
