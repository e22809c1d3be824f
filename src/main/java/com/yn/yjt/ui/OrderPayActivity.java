/*
 * Lets the user pay an order through WeChat Pay or Alipay and then moves on to a result screen.
 * The launching intent supplies the order id, order number, seller id and the amount shown. Taps
 * on the two icons set payType, and the pay button dispatches to wxPay or alipay. The WeChat path
 * gets a prepay id through appAction, fetches the signed request fields from a payment service and
 * hands a PayReq to the shared API object. The Alipay path fetches an order string, runs the SDK
 * on a worker thread and posts the result to mHandler, which on success reports the paid status to
 * the server and opens the next screen. A broadcast receiver, registered in onCreate and removed
 * in onDestroy, closes the activity on request.
 */
package com.yn.yjt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.PayResult;
import com.yn.yjt.model.WxGetOrderModel;
import com.yn.yjt.module.pay.mobile.wxpay.WXPayReqModel;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.tv_center)
	private TextView topCenter;
	@InjectView(R.id.ll_pay)
	private LinearLayout toPay;
	@InjectView(R.id.ll_left)
	private LinearLayout llLeft;
	@InjectView(R.id.iv_wx_pay)
	private ImageView wxPay;
	@InjectView(R.id.iv_zfb_pay)
	private ImageView alipay;

    /**
     * Both default to empty strings and are overwritten from the launching intent in init.
     */
    private String orderId = "";
    private String orderNo = "";
    /**
     * Held in a field so onDestroy can unregister the same receiver that onCreate registered.
     */
    private InnerRecevier receiver;

    @InjectView(R.id.tv_order_amount)
    private TextView orderAmount;
    /**
     * 选择支付的方式
     */
    @InjectView(R.id.ll_pay_type)
    private LinearLayout llPayType;

    /**
     * alipay 支付宝, wxpay(微信支付)
     */
    String payType = "wxpay";

    private static final String TAG = "OrderPayActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        receiver = new InnerRecevier();
        // The permission argument means only senders holding the app's BROADCAST permission can
        // reach the receiver and close this screen.
        registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);
		init();
	}

	private void init() {
		topCenter.setText("立即支付");
		toPay.setOnClickListener(this);
		llLeft.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        alipay.setOnClickListener(this);
        llPayType.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        orderNo = intent.getStringExtra("orderNo");
        sellerId = intent.getStringExtra("sellerId");
        // This displayed text is also the amount both payment paths send to the server, so it must
        // stay the plain amount string from the intent.
        orderAmount.setText(intent.getStringExtra("orderAmount")); // 设置订单金额

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    /**
     * 点击事件
     * @param v
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wx_pay:
            // The chosen icon gets the selected image and the other the unselected one, keeping
            // the pair in step with payType.
            wxPay.setBackgroundResource(R.mipmap.cart_selected);
            alipay.setBackgroundResource(R.mipmap.cart_noselect);
            payType = "wxpay";
			break;
		case R.id.iv_zfb_pay:
            alipay.setBackgroundResource(R.mipmap.cart_selected);
            wxPay.setBackgroundResource(R.mipmap.cart_noselect);
            payType = "alipay";
            break;
		case R.id.ll_pay:
            // Dispatches on payType. A value other than the two names would do nothing.
            if("wxpay".equals(payType)){ //微信支付
                wxPay();
            }else if("alipay".equals(payType)){
                alipay();
            }
            break;
		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}

    /**
     * 微信支付
     */
    private void wxPay(){
        // Stops with a message when WeChat is missing or too old to pay, before any order request
        // is made.
        if(!isWXAppInstalledAndSupported()){
            ToastUtils.showToast(context,"请先安装微信");
        }else{
            Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
            // The displayed amount text goes to the prepay request unchanged.
            String strPrice = orderAmount.getText().toString();
            appAction.weixinOrderGet(orderId,strPrice, new ActionCallbackListener<WxGetOrderModel>(){
                @Override
                public void onSuccess(WxGetOrderModel data) {
                    // A null model ends the flow with no message.
                    if(data!=null){
                            // The prepay id from the first request is the only input to this
                            // second request, which returns the signed fields for the client
                            // payment request.
                            String url =  "http://203.0.113.10:8072/pay/services/yjt_generate_wxpay_req?prepayId="+data.getPrepay_id();
                            VolleyRequest.volleyRequestGet(OrderPayActivity.this.context,url,
                                    TAG, new VolleyInterface() {
                                        @Override
                                        public void onVolleySuccess(JSONObject json) {
                                            try {
                                                // A payment starts only when the reply has success
                                                // true. Otherwise, and on a JSON error, nothing is
                                                // shown.
                                                if (json.getBoolean("success")) {
                                                    String reqInfo = json.getString("obj");
                                                    Log.i(TAG, reqInfo);
                                                    // The obj field is itself a JSON string, parsed by
                                                    // fastjson into the model whose getters fill the
                                                    // PayReq below.
                                                    WXPayReqModel wxpayReqModel = JSON.parseObject(reqInfo, WXPayReqModel.class);
                                                    //微信支付
                                                    PayReq req = new PayReq();
                                                    //1、为微信支付设置APPID
                                                    req.appId = wxpayReqModel.getAppId();
                                                    //2、为微信支付设置商户号
                                                    req.partnerId = wxpayReqModel.getPartnerId();
                                                    //3、为微信支付设置预支付回话标示
                                                    req.prepayId = wxpayReqModel.getPrepayId();
                                                    //4、为微信支付设置随机串
                                                    req.nonceStr = wxpayReqModel.getNonceStr();
                                                    //5、扩展字段
                                                    req.packageValue = wxpayReqModel.getPackageValue();
                                                    //6、时间戳
                                                    req.timeStamp = wxpayReqModel.getTimeStamp();
                                                    //7、签名
                                                    req.sign = wxpayReqModel.getSign();
                                                    // Sends the request through the API object held by
                                                    // MyApplication, and no result for it is handled in
                                                    // this class.
                                                    MyApplication.api.sendReq(req);
                                                }
                                            } catch (JSONException e) {
                                            }
                                        }

                                        @Override
                                        public void onVolleyError(VolleyError error) {
                                            ToastUtils.showToast(OrderPayActivity.this.getApplicationContext(), "网络异常!");
                                        }
                                    });
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Message code that tags the Alipay result posted from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付宝支付
     */
    private void alipay(){
        // The server builds the order string from the order number, the seller id and the
        // displayed amount, all placed in the query string.
        VolleyRequest.volleyRequestGet(context,"http://203.0.113.10:8072/pay/services/yjt_generate_alipay_orderinfo?orderNo="+orderNo+"&sellerId="
                +sellerId+"&totalAmount="+orderAmount.getText(), TAG,
                new VolleyInterface() {
                    @Override
                    public void onVolleySuccess(JSONObject json) {

                        try {
                            if (json.getBoolean("success")) {
                                final String orderInfo = json.getString("obj");
                                Log.i(TAG, orderInfo);
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 waits until the payment flow ends, which is why it
                                        // runs on a new thread rather than inside the Volley
                                        // callback.
                                        PayTask alipay = new PayTask(OrderPayActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.d("alipay response:", result.toString());
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        // The result map is turned into a JSON string so the
                                        // handler can parse it back into a PayResult.
                                        msg.obj = JSON.toJSONString(result);
                                        // Posting to mHandler moves the result to the handler's
                                        // thread, where the toasts and activity starts run.
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } catch (JSONException e) {
                        }
                    }
                    @Override
                    public void onVolleyError(VolleyError error) {
                        ToastUtils.showToast(OrderPayActivity.this.getApplicationContext(), "网络异常!");
                    }
                });


    }

    /**
     * 检查微信是否安装
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // A new API object is created and registered on every check.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        // True only if WeChat is installed and its supported API level is at least the SDK's
        // minimum for payment.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        return sIsWXAppInstalledAndSupported;
    }

    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    /**
     * Read from the launching intent in init, then sent with the Alipay order-info request and
     * passed on to the success screen.
     */
    private String sellerId;

    /**
     * Built in a field initializer with no looper argument, so it posts to the thread that
     * constructs the activity, the main thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.i("alipay response", (String)msg.obj);
                    // Parses the JSON posted by the pay thread. Its resultStatus picks which
                    // message and follow-up run.
                    PayResult payResult = JSON.parseObject((String)msg.obj,PayResult.class);
                    payResult.getResult();
                    Log.i(TAG,"payResult:"+payResult);

                    String resultStatus = payResult.getResultStatus();
                    Toast.makeText(OrderPayActivity.this, "支付结果确认中...", Toast.LENGTH_SHORT).show();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "更新订单支付状态...");
                        //更新订单支付状态
                        String url =  "http://app.example/yjt_user_interface/update_order_status?order_id="+orderId+"&pay_type=8&pay_status=1";
                        VolleyRequest.volleyRequestGet(context,url,TAG,
                                new VolleyInterface() {
                                    @Override
                                    public void onVolleySuccess(JSONObject json) {
                                        Log.i(TAG, "onVolleySuccess: " + json.toString());
                                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                                        try {
                                            // The reply's msg object picks the next screen.
                                            // Success opens the pay-success page with sellerId,
                                            // any other value opens the order list with dfkFlag
                                            // true, and in both cases this activity finishes.
                                            if (json.getJSONObject("msg").getBoolean("success")) {
                                                Log.i(TAG, orderId + ":订单支付状态更新完成!");
                                                //跳转至支付成功页面
                                                Intent intent = new Intent(context, OrderPaySuccessActivity.class);
                                                intent.putExtra("sellerId",sellerId);
                                                startActivity(intent);
                                                finish();

                                            }else{
                                                Log.i(TAG, orderId + ":订单支付状态更新失败!");
                                                Intent intent = new Intent(context, WdddActivity.class);
                                                intent.putExtra("dfkFlag",true);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                    @Override
                                    public void onVolleyError(VolleyError volleyError) {
                                        // On a network error the screen stays open and only this
                                        // message is shown.
                                        ToastUtils.showToast(OrderPayActivity.this.getApplicationContext(), "支付确认失败，稍后全额退款!");
                                    }
                                });
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表还在等待支付结果确认
                         if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }
                         else if(TextUtils.equals(resultStatus,"6001")){
                             Toast.makeText(OrderPayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                         }
                         else if (TextUtils.equals(resultStatus,"4000")){
                             Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                         }
                         else if (TextUtils.equals(resultStatus,"6002")){
                             Toast.makeText(OrderPayActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                         }else{
                             Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                         }

                    }
                    break;
                }


                default:
                    break;
            }
        };
    };

	/**
	 * 获取布局
	 */
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_pay;
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        onCreate(null);
    }

    class InnerRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("broadcast_intent");
            // Only the "close_activity" value of the "broadcast_intent" extra closes the screen.
            // Any other value is ignored.
            if("close_activity".equals(message)){
                OrderPayActivity.this.finish();
            }

        }
    }


}
