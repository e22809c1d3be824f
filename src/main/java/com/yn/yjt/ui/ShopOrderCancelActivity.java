/*
 * Cancels a shop order using one of the user's bound bank cards. onCreate reads the order id from
 * the intent, loads cached user info and starts getCardList, which asks appAction.getSignedUser
 * for the user's signed cards, fills cardList and preselects the first card into the two card text
 * views. Tapping the pay icon marks it selected and, when more than one card exists, opens a
 * picker that replaces the shown card. The cancel button sends the order id, user id, shown card
 * id and typed reason to appAction.cancelShopOrder; on success it broadcasts an order-list refresh
 * and finishes.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe:取消订单页面
 */
public class ShopOrderCancelActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShopOrderCancelActivity";
    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;
    @InjectView(R.id.id_left_center)
    private TextView tvTitle;
    @InjectView(R.id.tv_mf_card)
    private TextView mfCardNo;
    @InjectView(R.id.tv_mf_card_id)
    private TextView mfCardId;
    @InjectView(R.id.btn_to_cancel_order)
    private Button btnCancel;
    @InjectView(R.id.et_cancel_order_reason)
    private EditText etReason;
    @InjectView(R.id.iv_mf_pay)
    private ImageView mfPay;

    /**
     * Filled by the getSignedUser callback and stays null until the first successful response.
     */
    private List<CardReturn.Card> cardList = null;
    /**
     * Both limits start as "0"; init sets smsLimit from the cache, then the first loaded card and
     * any card picked later overwrite it.
     */
    private String blnLimit = "0";
    private String smsLimit = "0";
    private String misName;
    private String cardNum;
    private String orderId;
    Intent intent;
    UserBaseInfoModel userInfo;
    private boolean signUser = true;
    private String payType = "mf_pay";
    private Boolean isSelectBank = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init starts the asynchronous card lookup before the other setup steps, and its callback
        // fills the card views later.
        init();
        initViews();
        setOnclick();
        loadData();
    }

    private void init() {
        //获取订单id
        intent = getIntent();
        // The order id from the "order_id" extra is passed unchanged to cancelShopOrder.
        orderId = intent.getStringExtra("order_id");
        //获取用户相关信息
        userInfo = ApiCache.getBaseUserInfo(mCache);
        getCardList();
        smsLimit = ApiCache.getBlnLimit(mCache);
        mfPay.setOnClickListener(this);
    }

    private void initViews() {
        tvTitle.setText("取消订单");
    }

    private void setOnclick() {
        llBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_cancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.iv_mf_pay:
                String accId = mfCardId.getText().toString();
                // The card id view stays empty until getCardList preselects a first card, so the
                // pay icon cannot be selected before cards arrive or when the user has none.
                if (TextUtils.isEmpty(accId)) {
                    Toast.makeText(context, "请绑定银行卡", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    mfPay.setBackgroundResource(R.mipmap.cart_selected);
                    payType = "mf_pay";
                    isSelectBank = true;
                    // With a single card, the preselected card is kept and no picker is shown; a
                    // pick updates the shown number, the id and smsLimit, but leaves cardList
                    // unchanged.
                    if (cardList.size() > 1) {
                        ConformDialog.selectCardDialog(context, "选择银行卡", cardList, new DialogCallbackListener<CardReturn.Card>() {
                            @Override
                            public void onConform(CardReturn.Card data) {
                                mfCardNo.setText(data.getAccNo());
                                mfCardId.setText(data.getAccId());

                                smsLimit = data.getSmsLimit();
                            }
                        });
                    }
                    break;
                }
            case R.id.btn_to_cancel_order:
                cancelOrder();
                break;
            default:
                break;
        }
    }

    /***
     * 取消订单
     */
    private void cancelOrder() {
        try {
            // This local payType shadows the field and always sends "1", whatever the pay icon
            // selection was.
            String payType = "1";
            String userId = userInfo.getUser_id();
            String reason = etReason.getText().toString();
            // The card id comes from the view, so it is the preselected or last picked card, or
            // empty if no card loaded.
            String accid = mfCardId.getText().toString();
            appAction.cancelShopOrder(orderId, payType, userId, accid, reason, new ActionCallbackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    //发送广播，刷新订单列表
                    Intent intent = new Intent();
                    // Sends the action "broadcast_filter" with refresh_order and type "0", the
                    // same extras ShopOrderCancelTipsActivity sends, and then closes the page.
                    intent.setAction("broadcast_filter");
                    intent.putExtra("broadcast_intent", "refresh_order");
                    intent.putExtra("broadcast_type", "0");
                    context.sendBroadcast(intent);
                    //关闭页面
                    finish();
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // On failure the page stays open and shows a fixed message instead of the
                    // server's message.
                    Toast.makeText(context, "订单取消失败，请重试。", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 2 is handled: cardNum is read from the extras unless
        // the "type" extra equals "0".
        Bundle extras = data.getExtras();
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2: {
                        if (!data.getStringExtra("type").equals("0")) {
                            cardNum = extras.getString("cardNum");

                        }
                        break;
                    }
                }
                break;
        }
    }

    /***
     * 获取卡列表
     */
    private void getCardList() {
        //获取用户信息
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache
                .getAsObject("user_base_info");
        // misName stays null if the cache has no "user_base_info" object, and that value is still
        // passed to getSignedUser.
        if (userInfo != null) {
            misName = userInfo.getMisname();
        }

        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        pDialog.show();

        appAction.getSignedUser(misName, new ActionCallbackListener<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                pDialog.dismiss();
                // String.valueOf turns a missing BLN_LIMIT_SMS key into the text "null" rather
                // than null.
                blnLimit = String.valueOf(data.get("BLN_LIMIT_SMS"));
                // The "cards" value is turned into a string and parsed again as a JSON array of
                // maps.
                List<HashMap> resultCards = JSON.parseArray(String.valueOf(data.get("cards")), HashMap.class);
                if (cardList == null) {
                    cardList = new ArrayList<CardReturn.Card>();
                }
                for (Map<String, Object> card : resultCards) {
                    // i is the index of the first map equal to card, which is its position when
                    // all cards differ; index 0 becomes the preselected card shown in the views.
                    int i = resultCards.indexOf(card);

                    if (i == 0) {
                        String accId = String.valueOf(card.get("accId"));
                        String accNo = String.valueOf(card.get("accNo"));

                        mfCardNo.setText(accNo);
                        mfCardId.setText(accId);
                        smsLimit = String.valueOf(card.get("smsLimit"));
                    }
                    CardReturn.Card cardItem = new CardReturn.Card();
                    // Each field goes through String.valueOf, so an absent key becomes the text
                    // "null".
                    cardItem.setAccId(String.valueOf(card.get("accId")));
                    cardItem.setAccNo(String.valueOf(card.get("accNo")));
                    cardItem.setSmsLimit(String.valueOf(card.get("smsLimit")));
                    cardItem.setOneLimit(String.valueOf(card.get("oneLimit")));
                    cardItem.setTdLimit(String.valueOf(card.get("tdLimit")));
                    cardItem.setStatus(String.valueOf(card.get("status")));

                    // Cards are appended without clearing, so every successful call adds to
                    // whatever the list already holds.
                    cardList.add(cardItem);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.dismiss();
                // On failure cardList stays null and the card views stay empty; the server message
                // is logged and shown.
                signUser = false;
                Log.i(TAG, message);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
