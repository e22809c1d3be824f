/*
 * Shows a one-yuan activity goods item and lets the user favorite it, buy it or add it to the
 * cart. On create it reads the cached user and customer-service info and takes goodsId and
 * activeId from the intent. It then fetches the goods data, which fills the views, the spec
 * groups, the slideshow and a web detail page. A spec dialog reports the user's choice through a
 * broadcast, and InnerReceiver writes it into the shared fields (product, count, price, stock and
 * isSpre). Buy and add-to-cart read those fields and are allowed only after a series of checks.
 * The second receiver and several callbacks simply re-run the goods query to refresh the screen.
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
import android.webkit.WebSettings;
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
 * 商品详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class OneYuanGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag used by every Log call in this class, including the inner receivers.
     */
    private static final String TAG = "GoodsActivity";

    //商品标题
    @InjectView(R.id.tv_goods_title)
    private TextView goodsTitle;

    //商品价格
    @InjectView(R.id.tv_goods_price)
    private TextView goodsPrice;

    //商品市场价
    @InjectView(R.id.tv_original_price)
    private TextView originalPrice;

    //商品描述
    @InjectView(R.id.tv_goods_detail)
    private WebView goodsDetail;
    //商品规格
    @InjectView(R.id.tv_goods_type)
    private TextView goodsSpec;
    //隐藏不显示的规格
    @InjectView(R.id.tv_goods_type_hide)
    private TextView goodsSpecHide;
    //隐藏不显示的颜色
    @InjectView(R.id.tv_goods_color_hide)
    private TextView goodsColorHide;

    //商品数量
    @InjectView(R.id.tv_goods_count)
    private TextView goodsCount;

    //是否已收藏
    @InjectView(R.id.iv_favor)
    private ImageView ivFavor;
    /**
     * Label paired with ivFavor; getGoodsInfo switches both between the favored and not-favored
     * states from isFavor.
     */
    @InjectView(R.id.tv_favor)
    private TextView tvFavor;

    /**
     * Shows the remaining order count exactly as the server sent it; the buy paths parse the same
     * value as an int.
     */
    @InjectView(R.id.tv_remindOrderCount)
    private TextView remindOrderCount;

    //收藏
    @InjectView(R.id.ll_collect)
    private LinearLayout shouCang;

    /**
     * Back button; onClick finishes the activity.
     */
    @InjectView(R.id.fa_back)
    private FloatingActionButton back;
    //进入店铺
    @InjectView(R.id.tv_enter_shop)
    private TextView enterShop;
    //客服
    @InjectView(R.id.ll_kf)
    private LinearLayout keFu;
    /**
     * Cart button; it opens the cart, or the login screen with request code 1 when the user is not
     * logged in.
     */
    @InjectView(R.id.fa_cart)
    private FloatingActionButton cart;
    /**
     * Share button; onClick passes only goodsImg and this activity to ShareUtil.
     */
    @InjectView(R.id.one_share)
    private FloatingActionButton share;

    //商品购买
    @InjectView(R.id.tv_buy)
    private TextView buy;

    //商品详情界面轮播view
    @InjectView(R.id.slideshowView)
    private SlideShowView slideShowView;

    /**
     * Row that opens the spec-selection dialog with goodsMap and goodsTypeList.
     */
    @InjectView(R.id.ll_select_goodstype)
    private LinearLayout selectGoodsType;

    //商品Id
    private String goodsId;

    /**
     * One map per spec group, with keys "specificName" and "childList". It is cleared and rebuilt
     * on every successful goods query, so repeated reloads do not pile up groups.
     */
    private List<Map<String, Object>> goodsTypeList = new ArrayList<>();

    /**
     * Raw goods response map; seller_id is read from it for the shop, settle and cart calls, and
     * onClick adds activeId/activeType to it before opening the dialog.
     */
    private Map<String, Object> goodsMap = new HashMap<>();

    /**
     * Spec-chosen flag: 0 until InnerReceiver gets a "params" broadcast, then 1. Buy and
     * add-to-cart refuse while it is 0, and a later reload does not reset it.
     */
    private int isSpre = 0;


    //活动id
    private String activeId;

    /**
     * "0" shows the item as not favored; any other string, including "null", shows it as favored.
     */
    private String isFavor;

    /**
     * When this equals "1", buy and add-to-cart stop with the "already joined" message.
     */
    private String isLimit;

    private String productsNoStr;

    /**
     * Set from the goods response and overwritten by the product id in the spec broadcast.
     */
    private String productId;
    private String productNo;

    /**
     * Market price text, shown only inside the original-price sentence.
     */
    private String marketPrice;
    private String totalCount;
    private String remindCount;
    /**
     * Activity window bounds, compared directly with System.currentTimeMillis() in the buy paths.
     */
    private long startTime;
    private long endTime;

    /**
     * Receives the spec-selection broadcast; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private InnerReceiver receiver;

    /**
     * Receives the cart broadcast and only reloads the goods data.
     */
    private MyReceiver receiverCart;

    /**
     * Stays null when no user is cached; it is still passed as-is to getCartList and the server
     * calls.
     */
    private String userId;
    /**
     * Add-to-cart row, handled in onClick by the same checks as buying.
     */
    @InjectView(R.id.ll_add_cart)
    private LinearLayout addCart;

    /**
     * Replaced by the list from each successful getCartList call.
     */
    private List<CartSellerInfo> cartList = new ArrayList<>();

    private BadgeView badgeView = null;

    /**
     * First image URL from the goods response; it goes into the settle item map and is used for
     * sharing.
     */
    private String goodsImg;

    /**
     * Starts at "0", so pressing buy before the goods data arrives reports zero stock.
     */
    private String storeNums = "0";

    //客服
    List<QqInfo> qqInfos = new ArrayList<>();

    /**
     * Holds the first customer-service number once the service button is pressed.
     */
    private String qq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init uses the view fields and the inherited helpers, so it runs only after the base
        // onCreate.
        super.onCreate(savedInstanceState);
        Log.i(TAG, "init start......");
        init();
        //注册规格广播
        receiver = new InnerReceiver();

        // Only senders holding the app's BROADCAST permission reach InnerReceiver, and only
        // intents with action "broadcast_filter".
        registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

        //选择购物车
        receiverCart = new MyReceiver();
        IntentFilter filter = new IntentFilter("broadcast_cart");
        // Registered with the same permission as InnerReceiver, for intents with action
        // "broadcast_cart"; refreshes the goods data.
        context.registerReceiver(receiverCart, filter, Manifest.permission.BROADCAST, null);

    }

    /**
     * 初始化,加载数据
     */
    private void init() {
        //监听
        enterShop.setOnClickListener(this);
        // All listeners point to this activity, so every click is handled by the view-id switch in
        // onClick.
        keFu.setOnClickListener(this);
        shouCang.setOnClickListener(this);
        back.setOnClickListener(this);
        cart.setOnClickListener(this);
        share.setOnClickListener(this);
        buy.setOnClickListener(this);
        addCart.setOnClickListener(this);
        selectGoodsType.setOnClickListener(this);


        // userId is set only when a user object is cached; otherwise it stays null.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
        }

        //客服
        CustomerModel customerModel = (CustomerModel) mCache.getAsObject("customer_info");
        // Without cached customer info, qqInfos stays an empty list and the service button reports
        // the feature as unavailable.
        if (customerModel != null) {
            qqInfos = customerModel.getQqInfos();
        }

        //取到intent传值
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");//获取商品id
        activeId = intent.getStringExtra("activeId");//获取活动id
        // getGoodsInfo reads the activeId field, so activeId must be taken from the intent first.
        getGoodsInfo(goodsId);
        //获取购物车列表信息
        getCartList(userId);
    }

    /**
     * Fetches the user's cart for userId; success replaces cartList, and failure logs and toasts
     * the server message.
     */
    private void getCartList(String userId) {
        Map<String, String> params = new HashMap<>();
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
     * 获取商品信息
     */
    private void getGoodsInfo(String goodsId) {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        pDialog.show();
        // The literal 1 matches the activeType 1 sent with the favorite, cart and settle calls.
        appAction.queryGoodsSpecById(1, goodsId, activeId, new ActionCallbackListener<Map<String, Object>>() {

            @Override
            public void onSuccess(Map<String, Object> resultMap) {

                // Dismissed before parsing, so an exception while filling views does not leave the
                // dialog showing.
                pDialog.dismiss();
                goodsMap = resultMap;


                // String.valueOf turns a missing key into the text "null", not a Java null.
                productId = String.valueOf(resultMap.get("productId"));
                goodsImg = String.valueOf(resultMap.get("image"));
                productNo = String.valueOf(resultMap.get("productNo"));
                storeNums = String.valueOf(resultMap.get("store_nums"));
                isLimit = String.valueOf(resultMap.get("isLimit"));

                String specStr = String.valueOf(resultMap.get("spec_array"));

                // spec_array is a JSON array of objects with name, item (a JSON array of strings),
                // id and type.
                List<HashMap> list = JSON.parseArray(specStr, HashMap.class);

                // 重新加载时清空旧的规格列表
                goodsTypeList.clear();
                //区分子列表
                for (HashMap hashMap : list) {
                    // Example: {name:"A", item:["x","y"], id:"5", type:"1"} becomes specificName
                    // "A" with two child maps, both carrying detailId "5" and type "1".
                    Map<String, Object> specMap = new HashMap<>();
                    String name = (String) hashMap.get("name");
                    //1、大的，如：材质
                    specMap.put("specificName", name);

                    //里面对象如:橡胶，皮
                    String item = String.valueOf(hashMap.get("item"));
                    String id = String.valueOf(hashMap.get("id"));
                    String type = String.valueOf(hashMap.get("type"));
                    //要将它转成对象
                    List<String> itemList = JSON.parseArray(item, String.class);
                    List<Map<String, Object>> childList = new ArrayList<>();
                    //遍历存到字符串
                    for (String itemName : itemList) {
                        Map<String, Object> childMap = new HashMap<>();
                        childMap.put("name", itemName);
                        childMap.put("detailId", id);
                        childMap.put("type", type);
                        childList.add(childMap);
                    }
                    //子列表
                    specMap.put("childList", childList);
                    //加完再存进去
                    goodsTypeList.add(specMap);
                }

                //商品轮播图

                String imgStr = String.valueOf(resultMap.get("ad_img"));

                List<String> imgList = JSON.parseArray(imgStr, String.class);
                // A missing or empty ad_img list falls back to the default banner inside
                // showSileView.
                showSileView(imgList);


                //商品名称
                String title = String.valueOf(resultMap.get("goodsName"));
                // Titles over 30 chars are cut: a 35-char title shows its first 30 chars plus
                // "...", 33 in all. Just below, the price view is set to the fixed text "1" until
                // a spec broadcast replaces it.
                if (title.length() > 30) {
                    title = title.substring(0, 30) + "...";
                }
                goodsTitle.setText(title);

                //商品价格
                goodsPrice.setText("1");
                //商品市场价
                marketPrice = String.valueOf(resultMap.get("marketPrice"));
                //订单基数
                totalCount = String.valueOf(resultMap.get("totalCount"));
                //订单剩余数
                remindCount = String.valueOf(resultMap.get("remindCount"));
                // Example: marketPrice 99 and totalCount 100 give "商品原价￥99,达到100笔订单从中抽取幸运用户".
                originalPrice.setText("商品原价￥" + marketPrice + ",达到" + totalCount + "笔订单从中抽取幸运用户");
                remindOrderCount.setText(remindCount);
                //活动时间
                startTime = Long.parseLong(String.valueOf(resultMap.get("startTime")));
                endTime = Long.parseLong(String.valueOf(resultMap.get("endTime")));

                //是否收藏
                isFavor = String.valueOf(resultMap.get("isFavor"));
                // Compared with "0" as text, so a missing value ("null") counts as favored.
                if (isFavor.equals("0")) {
                    ivFavor.setImageResource(R.mipmap.shoucang);
                    tvFavor.setText("收藏");
                } else {
                    ivFavor.setImageResource(R.mipmap.yishoucahng);
                    tvFavor.setText("已收藏");
                }

                //商品规格
                //区分颜色 和  规格
                String specInit = String.valueOf(resultMap.get("specInfo"));
                //规格数据
                List<HashMap> speclist = new ArrayList<>();

                String spec = "";
                String color = "";

                // specInit is never a Java null here; the "null" check covers a missing specInfo
                // key.
                if (specInit != null && specInit.length() > 0 && !"null".equals(specInit)) {
                    speclist = JSON.parseArray(specInit, HashMap.class);
                }

                // Builds "name:value" pairs joined by commas. Example:
                // [{name:"颜色",value:"红"},{name:"尺寸",value:"L"}] gives "颜色:红,尺寸:L" and a color of
                // "颜色：红"; if several names contain 颜色, the last one wins.
                for (HashMap hashMap : speclist) {
                    spec = spec + (spec != null && spec.length() > 0 ? "," + String.valueOf(hashMap.get("name")) + ":" + String.valueOf(hashMap.get("value")) : String.valueOf(hashMap.get("name")) + ":" + String.valueOf(hashMap.get("value")));
                    if (String.valueOf(hashMap.get("name")).indexOf("颜色") >= 0) {
                        color = "颜色：" + String.valueOf(hashMap.get("value"));
                    }
                }
                goodsSpec.setText(spec);
                // The hidden views keep the raw spec JSON and the color label; the buy path reads
                // them into the settle item map.
                goodsSpecHide.setText(specInit);
                goodsColorHide.setText(color);


                //加载商品描述
                goodsDetail.setBackgroundColor(Color.parseColor("#EFEFEF"));
                // The WebView settings are reapplied on every reload; the values stay the same.
                WebSettings webSettings = goodsDetail.getSettings();
                //支持js
                webSettings.setJavaScriptEnabled(true);
                //设置可以自动打开窗口,同js交互
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                //设置支持开启多窗口
                webSettings.setSupportMultipleWindows(true);

                // With a WebViewClient set, links in the detail page load inside this WebView
                // instead of being handed to another app.
                goodsDetail.setWebViewClient(new WebViewClient());
                goodsDetail.setWebChromeClient(new WebChromeClient());
                // The detail page URL comes from the goods response; a missing key loads the text
                // "null".
                goodsDetail.loadUrl(String.valueOf(resultMap.get("goodsDetailUrl")));
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // The failure path also dismisses the dialog and leaves the previous field values
                // in place.
                pDialog.dismiss();
                Log.w(TAG, message + "123");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //加载商品轮播图
    private void showSileView(List<String> imgList) {
        // Replaces every slide on each reload; clearViews runs before any new view is added.
        if (imgList != null && imgList.size() > 0) {
            slideShowView.clearViews();
            for (String pic : imgList) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                // Picasso fills each ImageView asynchronously, so slides can appear empty until
                // their images arrive.
                Picasso.with(context).load(pic).into(iv);
                slideShowView.addViews(iv);
            }
            // initUI runs once, after all slides are added.
            slideShowView.initUI(context);
        } else {
            //轮播图，清空
            slideShowView.clearViews();
            //没有轮播图时显示默认图
            ImageView imageView = new ImageView(context);
            // Default banner slide used when the response has no images.
            imageView.setImageResource(R.mipmap.banner);
            slideShowView.addViews(imageView);
            slideShowView.initUI(context);
        }

    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in onCreate are removed here.
        super.onDestroy();
        unregisterReceiver(receiver);//不取消广播，会内存泄漏
        unregisterReceiver(receiverCart);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by clicked view id; ids not listed fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.tv_enter_shop://进入商铺
                Intent shopIntent = new Intent(context, SjspActivity.class);
                // seller_id comes from the last goods response; before it arrives this passes the
                // text "null".
                shopIntent.putExtra("seller_id", String.valueOf(goodsMap.get("seller_id")));
                context.startActivity(shopIntent);
                break;

            case R.id.ll_select_goodstype://选择商品规格与数量 点击显示dialog()
                // These keys are written into the shared goodsMap so the dialog gets them; they
                // last until the next reload replaces the map.
                goodsMap.put("activeId", activeId);
                goodsMap.put("activeType", String.valueOf(1));
                // The confirm callback is empty; the chosen spec comes back through the
                // "broadcast_filter" broadcast to InnerReceiver.
                ConformDialog.selectGoodsTypeDialog(this.context, goodsMap,goodsTypeList, new DialogCallbackListener<Map<String, Object>>() {
                    @Override
                    public void onConform(Map<String, Object> data) {

                    }
                });
                break;

            case R.id.fa_back://返回
                finish();
                break;

            case R.id.fa_cart://购物车
                // Request code 1 is the one onActivityResult watches in order to reload after
                // login.
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 1);
                } else {
                    Intent cartIntent = new Intent(context, ShoppingCartActivity.class);
                    startActivity(cartIntent);
                }
                break;

            case R.id.ll_kf://客服
                // Requires the messaging client's package to be installed, then uses only the
                // first customer-service entry.
                if (CommonUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq")) {
                    if (qqInfos.size() > 0) {
                        qq = qqInfos.get(0).getQq();
                        // Opens a chat with that number through a custom-scheme deep link handled
                        // by the installed client.
                        String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//uri跳转到指定QQ的聊天界面
                    } else {
                        Toast.makeText(context, "客服功能暂未开通", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_collect://收藏
                // On success it reloads the goods data, which refreshes the favorite icon from the
                // new isFavor, and toasts the server's text.
                appAction.favorite(goodsId, userId, activeId, String.valueOf(1), new ActionCallbackListener<String>() {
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

            case R.id.tv_buy://购买

                // The checks run in order: login, stock, activity time window, remaining orders,
                // isLimit, then spec chosen. The first one that fails shows its message and stops.
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 1);
                } else {
                    // An empty stock string is treated as zero stock.
                    if (storeNums == null || storeNums.length() <= 0) {
                        storeNums = "0";
                    }
                    if (Integer.parseInt(storeNums) <= 0) {
                        Toast.makeText(context, "该商品库存量为零，不能购买", Toast.LENGTH_SHORT).show();
                    } else {
                        long time = System.currentTimeMillis();
                        // Both bounds are inclusive; being before the start or after the end both
                        // show the "not started" message.
                        if (time >= startTime && time <= endTime) {
                            // Example: stock "3" within the window but remindCount "0" shows the
                            // "order count reached" message.
                            if (Integer.parseInt(remindCount) <= 0) {
                                Toast.makeText(context, "活动订单数已达到，不能购买", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isLimit.equals("1")) {
                                    Toast.makeText(context, "已参加过一元购", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (isSpre == 0) {
                                        Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Builds a one-item goods list; the count text has its "个"
                                        // suffix stripped, so "2个" becomes "2".
                                        List<Map<String, Object>> goodsList = new ArrayList<>();
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("goodsId", goodsId);
                                        map.put("activeId", activeId);
                                        map.put("activeType", 1);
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
                                        Intent settleIntent = new Intent(context, CartSettleActivity.class);
                                        settleIntent.putExtra("from", "from_goods");
                                        settleIntent.putExtra("goodsList", (Serializable) goodsList);
                                        // Example: price text "1" and count "2个" give 1.0 × 2 =
                                        // 2.0, formatted as "2.00".
                                        double orderTotal = Double.parseDouble(goodsPrice.getText().toString()) * Integer.parseInt(goodsCount.getText().toString().replace("个", ""));
                                        DecimalFormat df = new DecimalFormat("######0.00");
                                        settleIntent.putExtra("orderTotal", "" + df.format(orderTotal));
                                        settleIntent.putExtra("sellerId", String.valueOf(goodsMap.get("seller_id")));
                                        // activeType is sent as an int here, while other calls
                                        // send it as the string "1".
                                        settleIntent.putExtra("activeType", 1);
                                        startActivity(settleIntent);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "活动还没开启，不能购买", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.ll_add_cart://加入购物车
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i, 1);
                } else {
                    if (storeNums == null || storeNums.length() <= 0) {
                        storeNums = "0";
                    }
                    if (Integer.parseInt(storeNums) <= 0) {
                        Toast.makeText(context, "该商品库存量为零，不能加入购物车", Toast.LENGTH_SHORT).show();
                    } else {
                        long timeNow = System.currentTimeMillis();
                        if (timeNow >= startTime && timeNow <= endTime) {
                            if (Integer.parseInt(remindCount) <= 0) {
                                Toast.makeText(context, "活动订单数已达到，不能购买", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isLimit.equals("1")) {
                                    Toast.makeText(context, "已参加过一元购", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (isSpre == 0) {
                                        Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The cart request uses snake_case keys and the product
                                        // number set by the goods response or the latest spec
                                        // broadcast.
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("user_id", userId);
                                        params.put("active_id", activeId);
                                        params.put("products_no", productNo);
                                        params.put("seller_id", String.valueOf(goodsMap.get("seller_id")));
                                        params.put("num", goodsCount.getText().toString().replace("个", ""));
                                        params.put("active_type", String.valueOf(1));
                                        // On success it refreshes both the cart list and the goods
                                        // data, so the remaining count and stock are re-read.
                                        appAction.addToCart(params, new ActionCallbackListener<Map<String, Object>>() {
                                            @Override
                                            public void onSuccess(Map<String, Object> data) {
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
                                }
                            }
                        } else {
                            Toast.makeText(context, "活动还没开启，不能购买", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.one_share://分享
                // Shares using only the current image URL.
                ShareUtil.showShare(goodsImg, OneYuanGoodsActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 20001 with requestCode 1 is handled; all other combinations are ignored.
        switch (resultCode) {
            case 20001:
                switch (requestCode) {
                    case 1://登录回来后展示数据
                        // Reloads the goods data after login and re-reads userId from the cache,
                        // so the cart query uses the new user.
                        getGoodsInfo(goodsId);
                        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
                        if (userInfo != null) {
                            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
                        }
                        //获取购物车列表信息
                        getCartList(userId);
                        break;
                }
                break;
        }
    }

    /**
     * 登录判断
     */
    public void isLogin() {
        // Opens login without a request code, so returning from it does not trigger the reload in
        // onActivityResult.
        if (!ApiCache.isLoginStatus(mCache)) {
            Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        // Layout resource this screen uses.
        return R.layout.activity_one_yuan_goods;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 接受加入购物车之后广播并更新成功
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's content and reloads the goods data for the current goodsId.
            getGoodsInfo(goodsId);
        }
    }

    /**
     * 接受广播显示规格
     */
    class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "broadcast_intent" extra selects the action: "params" applies the chosen spec,
            // and "close_activity" finishes the screen.
            String action = intent.getStringExtra("broadcast_intent");
            Log.i(TAG, action);
            if (action.equals("params")) {
                // The expected keys are goodsSpec, goodsCount, goodsPrice, productId, productsNo
                // and storeNums.
                Map<String, Object> map = (Map) intent.getSerializableExtra("goodsInfo");

                // Takes the first comma part containing 颜色, e.g. "颜色:红,尺寸:L" gives "颜色:红"; if no
                // part matches, the earlier color text is kept.
                String[] arr = String.valueOf(map.get("goodsSpec")).split(",");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].indexOf("颜色") >= 0) {
                        goodsColorHide.setText(arr[i]);
                        break;
                    }
                }
                goodsSpec.setText(String.valueOf(map.get("goodsSpec")));
                Log.i(TAG, "goodsCount:" + map.get("goodsCount"));
                // The "个" suffix added here is stripped again by the buy and cart paths before the
                // count is parsed.
                goodsCount.setText(map.get("goodsCount") + "个");
                goodsPrice.setText(String.valueOf(map.get("goodsPrice")));
                productId = String.valueOf(map.get("productId"));
                productNo = String.valueOf(map.get("productsNo"));
                storeNums = String.valueOf(map.get("storeNums"));
                // Marks a spec as chosen, which the buy and add-to-cart checks require.
                isSpre = 1;
            }
            if (action.equals("close_activity")) {
                finish();
            }
        }
    }
}
