/*
 * Shows one product's detail screen: it fetches the product by id, fills the title, price,
 * favourite state, spec text, image slideshow and a web page of details, and lets the user pick
 * specs, favourite, share, chat, buy now or add to cart. getGoodsInfo stores the response in
 * fields such as goodsMap, productId, productNo, storeNums and goodsTypeList, and onClick later
 * reads those fields back, along with the visible price and count texts. A selected spec arrives
 * through InnerReceiver, which overwrites the same fields and sets isSpre to 1. Buying and adding
 * to cart require, in order, a login, stock above zero and isSpre equal to 1. A login started from
 * this screen comes back through onActivityResult, which reloads the product, the user data and
 * the cart.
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
 * 商品详情
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoodsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GoodsActivity";

    @InjectView(R.id.slideshowView)
    private SlideShowView slideShowView;

    /**
     * 收藏
     */
    @InjectView(R.id.iv_favor)
    private ImageView ivFavor;

    @InjectView(R.id.tv_favor)
    private TextView tvFavor;

    /**
     * 商品标题
     */
    @InjectView(R.id.tv_goods_title)
    private TextView goodsTitle;

    /**
     * 商品价格
     */
    @InjectView(R.id.tv_goods_price)
    private TextView goodsPrice;

    @InjectView(R.id.tv_goods_dis)
    private TextView dis;

    /**
     * 商品促销价格
     */
    @InjectView(R.id.tv_goods_dis_price)
    private TextView goodsDisPrice;

    /**
     * Spec-selection flag: 0 until a spec is chosen through the broadcast or the product has no
     * spec groups, then 1; buy and add-to-cart stop with a prompt while it is 0.
     */
    private int isSpre = 0;

    /**
     * 商品类型
     */
    @InjectView(R.id.tv_goods_type)
    private TextView goodsSpec;

    /**
     * 商品类型备用
     */
    @InjectView(R.id.tv_goods_type_hide)
    private TextView goodsSpecHide;

    /**
     * 商品颜色备用
     */
    @InjectView(R.id.tv_goods_color_hide)
    private TextView goodsColorHide;

    /**
     * 商品数量
     */
    @InjectView(R.id.tv_goods_count)
    private TextView goodsCount;

    /**
     * 商品图文详情
     */
    @InjectView(R.id.tv_goods_detail)
    private WebView goodsDetail;

    /**
     * 返回
     */
    @InjectView(R.id.fa_back)
    private FloatingActionButton back;

    /**
     * 购物车
     */
    @InjectView(R.id.fa_cart)
    private FloatingActionButton cart;

    @InjectView(R.id.tv_enter_shop)
    private TextView enterShop;

    /**
     * 分享
     */
    @InjectView(R.id.fa_share)
    private FloatingActionButton share;

    /**
     * 客服
     */
    @InjectView(R.id.ll_kf)
    private LinearLayout keFu;

    /**
     * 收藏
     */
    @InjectView(R.id.ll_collect)
    private LinearLayout shouCang;

    /**
     * 立即购买
     */
    @InjectView(R.id.tv_buy)
    private TextView buy;

    /**
     * 加入购物车
     */
    @InjectView(R.id.ll_add_cart)
    private LinearLayout addCart;
    /**
     * Stays null when no user info is cached, and is then sent as-is to getCartList, favorite and
     * addToCart.
     */
    private String userId;

    @InjectView(R.id.ll_select_goodstype)
    private LinearLayout selectGoodsType;

    private String goodsId;

    /**
     * 0 for ordinary goods (no activeId extra), 4 when an activeId was passed; it decides the
     * discounted-price display, the chat contact index and the activity values sent with requests.
     */
    private int activeType;
    private String isFavor;

    private String productId;

    private String productNo;

    /**
     * 商品缩略图
     */
    private String goodsImg;

    private String seller_id;

    /**
     * One entry per spec group, each holding specificName and a childList of option maps; it is
     * cleared and rebuilt on every fetch and handed to the spec dialog.
     */
    private List<Map<String, Object>> goodsTypeList = new ArrayList<>();

    /**
     * Raw map from the last product fetch; onClick adds activeId and activeType to it before
     * opening the spec dialog, and reads seller_id from it when ordering.
     */
    private Map<String, Object> goodsMap = new HashMap<>();

    /**
     * Price multiplier from the cached user info; stays 1 when no user is cached, so the
     * discounted price then equals the sell price.
     */
    private double discount = 1;

    private List<CartSellerInfo> cartList = new ArrayList<CartSellerInfo>();

    private BadgeView badgeView = null;

    private InnerReceiver receiver;

    /**
     * Stock count kept as text; "0" until loaded, and parsed with Integer.parseInt before buying
     * or adding to cart.
     */
    private String storeNums = "0";

    /**
     * "0" means the product is not opened from an activity; init replaces a null extra with "0",
     * so later equals calls are always made on a non-null value.
     */
    private String activeId = "0";

    private int userType;
    
    /**
     * Chat contacts from the cached customer info: index 0 is used for ordinary goods and index 1
     * for activity goods.
     */
    List<QqInfo> qqInfos = new ArrayList<>();
    
    private String qq = "";

    private String productsNoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "init start......");
        init();
        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_filter");
        // Registered with a permission, so only senders that hold it reach the receiver; the
        // matching unregisterReceiver in onDestroy must stay, or the receiver outlives the
        // activity.
        registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);

    }

    // 初始化数据
    private void init() {

        // With no cached user, userId stays null, userType keeps its default 0 and discount keeps
        // 1.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
            userType = ApiCache.getBaseUserInfo(mCache).getType();
            // The cached discount must be numeric text such as "0.85", or Double.parseDouble
            // throws NumberFormatException here.
            discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
        }
        CustomerModel customerModel = (CustomerModel) mCache.getAsObject("customer_info");
        if (customerModel != null) {
            this.qqInfos = customerModel.getQqInfos();
        }
        enterShop.setOnClickListener(this);
        keFu.setOnClickListener(this);
        shouCang.setOnClickListener(this);
        back.setOnClickListener(this);
        cart.setOnClickListener(this);
        share.setOnClickListener(this);
        buy.setOnClickListener(this);
        addCart.setOnClickListener(this);
        selectGoodsType.setOnClickListener(this);
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        activeId = intent.getStringExtra("activeId");
        if (activeId == null) {
            activeId = "0";
            activeType = 0;
        } else {
            activeType = 4;
        }
        // The crossed-out discount row shows only for userType 0 on ordinary goods; INVISIBLE
        // hides it but keeps its layout space.
        if (userType == 0 && activeType == 0) {
            dis.setVisibility(View.VISIBLE);
            goodsDisPrice.setVisibility(View.VISIBLE);
        } else {
            dis.setVisibility(View.INVISIBLE);
            goodsDisPrice.setVisibility(View.INVISIBLE);
        }
        // Both requests run asynchronously and neither waits for the other.
        getGoodsInfo(goodsId);
        getCartList(userId);
    }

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
     * Reuses one progress dialog across reloads; both callbacks dismiss it, so every show has a
     * matching dismiss.
     */
    private void getGoodsInfo(String goodsId) {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        pDialog.show();
        appAction.queryGoodsSpecById(activeType, goodsId, activeId, new ActionCallbackListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                pDialog.dismiss();
                goodsMap = resultMap;
                // String.valueOf turns a missing key into the text "null", not a null reference,
                // which the later checks rely on.
                productId = String.valueOf(resultMap.get("productId"));
                seller_id = String.valueOf(resultMap.get("seller_id"));
                goodsImg = String.valueOf(resultMap.get("image"));
                productNo = String.valueOf(resultMap.get("productNo"));
                storeNums = String.valueOf(resultMap.get("store_nums"));
                String specStr = String.valueOf(resultMap.get("spec_array"));
                // spec_array is a JSON array of group objects, each with name, id, type and an
                // item field that is itself a JSON array of option strings.
                List<HashMap> list = JSON.parseArray(specStr, HashMap.class);

                // isSpre is only ever set to 1 here, never back to 0, so a reload after
                // favouriting keeps an earlier selection state.
                if (list.size() == 0) {
                    // 该商品无多规格信息,默认将产品规格选择为完成
                    isSpre = 1;
                }
                // 重新加载时清空旧的规格列表
                goodsTypeList.clear();
                // For example {"name":"size","item":"[\"S\",\"M\"]","id":3,"type":1} becomes
                // specificName "size" with two children, each carrying name "S" or "M", detailId
                // "3" and type "1".
                for (HashMap hashMap : list) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    String name = (String) hashMap.get("name");
                    map.put("specificName", name);
                    String item = String.valueOf(hashMap.get("item"));
                    String id = String.valueOf(hashMap.get("id"));
                    String type = String.valueOf(hashMap.get("type"));
                    List<String> childStr = JSON.parseArray(item, String.class);
                    List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
                    for (String cs : childStr) {
                        Map<String, Object> childItem = new HashMap<String, Object>();
                        childItem.put("name", cs);
                        childItem.put("detailId", id);
                        childItem.put("type", type);
                        childList.add(childItem);
                    }
                    map.put("childList", childList);
                    goodsTypeList.add(map);
                }
                String imgStr = String.valueOf(resultMap.get("ad_img"));
                List<String> imgList = JSON.parseArray(imgStr, String.class);
                // showSileView falls back to a local banner when the list is null or empty.
                showSileView(imgList);

                String title = String.valueOf(resultMap.get("goodsName"));
                // A 35-character name becomes its first 30 characters plus "...", and buying later
                // reads this shortened text back from the view as goodsName.
                if (title.length() > 30) {
                    title = title.substring(0, 30) + "...";
                }
                goodsTitle.setText(title);
                isFavor = String.valueOf(resultMap.get("isFavor"));
                // Any value other than "0", including the text "null" from a missing key, is shown
                // as already favourited.
                if (isFavor.equals("0")) { // 未收藏
                    ivFavor.setImageResource(R.mipmap.shoucang);
                    tvFavor.setText("收藏");
                } else { // 已收藏
                    ivFavor.setImageResource(R.mipmap.yishoucahng);
                    tvFavor.setText("已收藏");
                }
                goodsPrice.setText("￥" + resultMap.get("sellPrice"));

                // The pattern prints exactly two decimals with at least one integer digit, so a
                // sellPrice of 100 with a discount of 0.85 shows "￥85.00".
                DecimalFormat df = new DecimalFormat("######0.00");
                if (userType == 0 && activeType == 0) {
                    goodsDisPrice.setText("￥"
                            + df.format(Double.parseDouble(String.valueOf(resultMap.get("sellPrice"))) * discount));
                } else {
                    goodsDisPrice.setText("￥" + resultMap.get("sellPrice"));
                }
                String specInit = String.valueOf(resultMap.get("specInfo"));
                List<HashMap> speclist = new ArrayList<HashMap>();
                // specInfo may be absent, which String.valueOf turns into "null"; in that case the
                // list stays empty and all three spec texts become empty.
                if (specInit != null && specInit.length() > 0 && !"null".equals(specInit)) {
                    speclist = JSON.parseArray(specInit, HashMap.class);
                }
                String spec = "";
                String color = "";
                // Joins entries as name:value with commas, so entries (colour, red) and (size, M)
                // give "colour:red,size:M"; color keeps the last entry whose name contains 颜色,
                // prefixed with 颜色：.
                for (HashMap hashMap : speclist) {
                    spec = spec + (spec != null && spec.length() > 0 ? "," + String.valueOf(hashMap.get("name")) + ":"
                            + String.valueOf(hashMap.get("value")) : String.valueOf(hashMap.get("name")) + ":"
                            + String.valueOf(hashMap.get("value")));
                    if (String.valueOf(hashMap.get("name")).indexOf("颜色") >= 0) {
                        color = "颜色：" + String.valueOf(hashMap.get("value"));
                    }
                }
                goodsSpec.setText(spec);
                // The raw specInfo JSON is kept in a hidden view because the buy path reads it
                // back from there.
                goodsSpecHide.setText(specInit);
                goodsColorHide.setText(color);

                goodsDetail.setBackgroundColor(Color.parseColor("#EFEFEF"));
                goodsDetail.getSettings().setJavaScriptEnabled(true);
                goodsDetail.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                goodsDetail.getSettings().setSupportMultipleWindows(true);
                // Setting a WebViewClient keeps link navigation inside this view instead of
                // handing it to an external browser; the WebChromeClient handles JavaScript
                // dialogs and window requests.
                goodsDetail.setWebViewClient(new WebViewClient());
                goodsDetail.setWebChromeClient(new WebChromeClient());
                goodsDetail.loadUrl(String.valueOf(resultMap.get("goodsDetailUrl")));
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.dismiss();
                Log.w(TAG, message + "123");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 展示轮播图 **/
    private void showSileView(List<String> imgList) {
        // Slides are cleared first so a reload replaces the images instead of appending to them;
        // Picasso fills each view asynchronously, and initUI runs only after all views are added.
        if (imgList != null && imgList.size() > 0) {
            slideShowView.clearViews();
            for (String pic : imgList) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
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
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.tv_enter_shop:
            intent = new Intent(context, SjspActivity.class);
            intent.putExtra("seller_id", seller_id);
            context.startActivity(intent);
            break;
        case R.id.ll_select_goodstype:
            // The spec dialog reads the activity id and type from goodsMap itself; in the shown
            // code the chosen spec reaches this screen only through InnerReceiver.
            goodsMap.put("activeId", activeId);
            goodsMap.put("activeType", String.valueOf(activeType));

            ConformDialog.selectGoodsTypeDialog(context, goodsMap, goodsTypeList,
                    new DialogCallbackListener<Map<String, Object>>() {

                        @Override
                        public void onConform(Map<String, Object> data) {

                        }
                    });

            break;
        case R.id.fa_back:
            finish();
            break;
        case R.id.fa_share:
            ShareUtil.showShare(goodsImg, GoodsActivity.this);
            break;
        case R.id.fa_cart:
            // Request code 1 is the code onActivityResult handles, so a successful login there
            // refreshes this page.
            if (!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            intent = new Intent(context, ShoppingCartActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_kf:
            // The chat entry opens only when the app is installed and a contact exists at the
            // index for activeType; otherwise a toast says the service is not open.
            if (CommonUtils.isSpecialApplInstalled(context, "com.tencent.mobileqq")) {
                if(activeType == 0 && qqInfos.size() > 0){
                    qq = qqInfos.get(0).getQq();
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else if(activeType == 4 && qqInfos.size() > 1){
                    qq = qqInfos.get(1).getQq();
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else{
                    Toast.makeText(context, "客服功能暂未开通", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_collect:
            appAction.favorite(goodsId, userId,
                    activeId, String.valueOf(activeType),
                    new ActionCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The whole product is reloaded so the favourite icon and text reflect
                            // the server, which also rewrites the price and spec texts from the
                            // response.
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
            // 先判断是否登录
            if (!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            // Checks run in order (login, stock, spec selection) and each failure stops at a
            // toast; empty stock text counts as zero stock.
            if (storeNums == null || storeNums.length() <= 0) {
                storeNums = "0";
            }
            if (Integer.parseInt(storeNums) <= 0) {
                Toast.makeText(context, "该商品库存量为零，不能购买", Toast.LENGTH_SHORT).show();
                break;
            }
            if (isSpre == 0) {
                Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
                break;
            }
            // Builds a one-item order list for CartSettleActivity, taking the price and count from
            // the visible texts, with the currency sign and the 个 suffix stripped.
            List<Map<String, Object>> goodsList = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("goodsId", goodsId);
            map.put("activeId", activeId);
            if (activeId.equals("0")) {
                map.put("activeType", 0);
            } else {
                map.put("activeType", 4);
            }
            map.put("productId", productId);
            map.put("goodsName", goodsTitle.getText().toString());
            map.put("goodsColor", goodsColorHide.getText().toString());
            map.put("goodsSpecHide", goodsSpecHide.getText().toString());
            map.put("goodsPrice", goodsDisPrice.getText().toString().replace("￥", ""));
            // A count text of "3个" becomes "数量：3" for display and "3" as goodsCountInt.
            map.put("goodsCount", "数量：" + goodsCount.getText().toString().replace("个", ""));
            map.put("goodsImg", goodsImg);
            map.put("productNo", productNo);
            map.put("goodsCountInt", goodsCount.getText().toString().replace("个", ""));
            goodsList.add(map);
            intent = new Intent(context, CartSettleActivity.class);
            intent.putExtra("from", "from_goods");
            intent.putExtra("goodsList", (Serializable) goodsList);
            // The total uses goodsPrice (not the discounted price) times the count: "￥12.50" and
            // "3个" give 37.5, sent as "37.50"; replace also copes with a price set by the
            // broadcast without the sign.
            double orderTotal = Double.parseDouble(goodsPrice.getText().toString().replace("￥", ""))
                    * Integer.parseInt(goodsCount.getText().toString().replace("个", ""));
            DecimalFormat df = new DecimalFormat("######0.00");
            intent.putExtra("orderTotal", "" + df.format(orderTotal));
            intent.putExtra("sellerId", String.valueOf(goodsMap.get("seller_id")));
            if (activeId.equals("0")) {
                intent.putExtra("activeType", 0);
            } else {
                intent.putExtra("activeType", 4);
            }
            startActivity(intent);
            break;
        case R.id.ll_add_cart:
            // 先判断是否登录
            if (!ApiCache.isLoginStatus(mCache)) {
                Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            // Same login, stock and spec checks as buying now, in the same order.
            if (storeNums == null || storeNums.length() <= 0) {
                storeNums = "0";
            }
            if (Integer.parseInt(storeNums) <= 0) {
                Toast.makeText(context, "该商品库存量为零，不能加入购物车", Toast.LENGTH_SHORT).show();
                break;
            }
            if (isSpre == 0) {
                Toast.makeText(context, "请先选择商品规格", Toast.LENGTH_SHORT).show();
                break;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", userId);
            params.put("active_id", activeId);
            params.put("activeType", String.valueOf(0));
            params.put("products_no", productNo);
            params.put("seller_id", String.valueOf(goodsMap.get("seller_id")));
            // Quantity is taken from the count view with the 个 suffix removed, so it must hold a
            // plain integer plus that suffix.
            params.put("num", goodsCount.getText().toString().replace("个", ""));
            if (activeId.equals("0")) {
                params.put("active_type", String.valueOf(0));
            } else {
                params.put("active_type", String.valueOf(4));
            }
            appAction.addToCart(params, new ActionCallbackListener<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> data) {
                    // Refreshes cartList from the server after a successful add.
                    getCartList(userId);
                    Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    Log.i(TAG, message);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });

            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 20001 with request code 1 (the login started from this screen) triggers
        // a reload; the goods request starts before the cached user fields are re-read.
        switch (resultCode) {
        case 20001:
            switch (requestCode) {
            case 1: // 登录返回页面
                getGoodsInfo(goodsId);
                UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
                if (userInfo != null) {
                    userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
                    userType = ApiCache.getBaseUserInfo(mCache).getType();
                    discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
                }
                getCartList(userId);
                break;
            }
            break;
        }
    }

    /**
     * Opens login with startActivity rather than for a result, so onActivityResult does not reload
     * the page afterwards.
     */
    public void isLogin() {
        if (!ApiCache.isLoginStatus(mCache)) {
            Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reads the extra "broadcast_intent": "params" applies a spec chosen elsewhere to this screen,
     * and "close_activity" finishes it.
     */
    class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("broadcast_intent");
            Log.i(TAG, action);
            if (action.equals("params")) { // 从传参Activity过来
                Map<String, Object> goodsInfoMap = (Map<String, Object>) intent.getSerializableExtra("goodsInfo");
                // goodsSpec is a comma-separated text; the first piece containing 颜色 becomes the
                // hidden colour used when ordering.
                String[] arr = String.valueOf(goodsInfoMap.get("goodsSpec")).split(",");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].indexOf("颜色") >= 0) {
                        goodsColorHide.setText(arr[i]);
                        break;
                    }
                }
                goodsSpec.setText(String.valueOf(goodsInfoMap.get("goodsSpec")));
                Log.i(TAG, "goodsCount:" + goodsInfoMap.get("goodsCount"));
                // The 个 suffix added here is stripped again by the buy and add-to-cart paths
                // before parsing the number.
                goodsCount.setText(goodsInfoMap.get("goodsCount") + "个");
                goodsPrice.setText(String.valueOf(goodsInfoMap.get("goodsPrice")));

                productId = String.valueOf(goodsInfoMap.get("productId"));
                productNo = String.valueOf(goodsInfoMap.get("productsNo"));
                storeNums = String.valueOf(goodsInfoMap.get("storeNums"));
                // Marks the selection complete so buy and add-to-cart stop prompting for specs.
                isSpre = 1;

            }
            if (action.equals("close_activity")) {
                finish();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
