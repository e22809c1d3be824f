package com.yn.yjt.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.QrInfo;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.RetPayInfo;
import com.yn.yjt.model.UserInfo;
import com.yn.yjt.model.WxGetOrderModel;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.EncrypDES;
import com.yn.yjt.util.HttpsTrustManager;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api {
    private Context context;
    private ACache mCache;

    @Override
    public void bank_account_search(final String userId, ActionCallbackListener<CardReturn> listener) {
        if (listener != null) {
            final ActionCallbackListener<CardReturn> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/getSignedCard";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            StringRequest strReq = new StringRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("bank_account_search", response);
                            try {
                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                                if (json.getString("error_code").equals("0")) {
                                    String ss = json.getString("data");
                                    CardReturn cardReturn = JSON.parseObject(ss, CardReturn.class);
                                    Log.i("", "cardReturn = " + cardReturn.toString());
                                    apiListener.onSuccess(cardReturn);
                                } else {
                                    apiListener.onFailure(0, json.getString("error_msg"));
                                }
                                Log.d("bank_account_search", "response:" + response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("bank_account_search", error.toString());
                            apiListener.onFailure(1, error.toString());
                            Log.d("bank_account_search", "Error: " + error.getMessage());
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("userId", userId);
                    Map<String, String> formParams = null;
                    try {
                        formParams = MfPasswordUtils.client(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return formParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    @Override
    public void bank_account_unbind(final String userId, final String accId, final String password, ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/unbindCard";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("bank_account_unbind", "response:" + response);
                    try {
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                        Log.d("bank_account_unbind", "response--------:" + json);
                        if (json.getString("error_code").equals("0")) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, json.getString("error_msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.toString());
                    Log.d("bank_account_unbind", "Error: " + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("userId", userId);
                    params.put("accId", accId);
                    params.put("password", password);
                    // only the keys are logged, the password stays out of the log
                    Log.i("bank_account_unbind", "params= " + params.keySet().toString());
                    Map<String, String> formParams = null;
                    try {
                        formParams = MfPasswordUtils.client(params);
                        Log.i("bank_account_unbind", "formParams= " + formParams.toString());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    return formParams;
                }

            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    @Override
    public void mfPay(final String userId, final String accId, final String amount, final String orderId, final String password, final String payType, ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;

            String url = "https://203.0.113.10:9053/o2o/pay/" +
                    "/doPay?userId=1152" +
                    "&accId=" + accId +
                    "&amount=" + amount +
                    "&orderId=" + orderId +
                    "&password=" + password +
                    "&payType=1" +
                    "&Type=1";

            VolleyRequest.volleyRequestGet(context, url, "mfPay", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        if (json.getString("error_code").equals("0")) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, "支付失败");
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, "支付失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "支付失败");
                }
            });
        }
    }
    @Override
    public void weixinOrderGet(final String orderNo, String totalPrice, ActionCallbackListener<WxGetOrderModel> listener) {
        if (listener != null) {
            final ActionCallbackListener<WxGetOrderModel> apiListener = listener;
            String url = "http://app.example/yjt_user_interface/doPay?order_id="+orderNo;
            Log.i("weixin_order_get",url);
            VolleyRequest.volleyRequestGet(context, url, "weixin_order_get", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            WxGetOrderModel wxGetOrderModel = JSON.parseObject(json.getString("appInfo"),WxGetOrderModel.class);
                            if(wxGetOrderModel.getResult_code().equals("SUCCESS")){
                                apiListener.onSuccess(wxGetOrderModel);
                            }else {
                                apiListener.onFailure(0,wxGetOrderModel.getReturn_msg());
                            }
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, "支付失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }
            });
        }
    }
  //电力查询参数接口

    @Override
    public void electricQuery(final String payNum, ActionCallbackListener<RetPayInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<RetPayInfo> apiListener = listener;
            String url = "https://203.0.113.10:8443/mf/ws/interface/electric_arrearage_query";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            // Request a string response from the provided URL.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    RetPayInfo payInfo = JSON.parseObject(response,RetPayInfo.class);
                    if(payInfo.getMsg().isSuccess()){
                        apiListener.onSuccess(payInfo);
                    }else {
                        apiListener.onFailure(1, payInfo.getMsg().getMsg());
                    }
                    Log.d("electricQuery", "response:" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.toString());
                    Log.d("electricQuery", "Error: " + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    map.put("payNum", payNum);
                    String resuest = JSON.toJSONString(map);
                    Map<String, String> formParams = new HashMap<>();
                    try {
                        formParams.put("formParams", EncrypDES.encrypt(resuest, "DES_KEY_PLACEHOLDER"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return formParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getHttpQueues().add(strReq);

        }
    }

    /**
     * 电力缴费
     *
     * @param listener
     */
    @Override
    public void electricPay(final String payInfo, ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;

            String url = "https://203.0.113.10:8443/mf/ws/interface/electric_arrearige_pay";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                    String msg = json.getString("msg");
                    ResultInfoModel result = JSON.parseObject(msg,ResultInfoModel.class);
                    if(result.isSuccess()){
                        apiListener.onSuccess(null);
                    }else {
                        apiListener.onFailure(1, result.getMsg());
                    }
                    Log.d("electricPay", "response:" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.toString());
                    Log.d("electricPay", "Error: " + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> formParams = new HashMap<>();
                    try {
                        formParams.put("formParams", EncrypDES.encrypt(payInfo, "DES_KEY_PLACEHOLDER"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return formParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getHttpQueues().add(strReq);

        }
    }

    @Override
    public void get_mz_subject_index(final String userId, final String phoneType, ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://topic.example/common_interface/getTopicPage?userId="+userId+"&phoneType="+phoneType;
            VolleyRequest.volleyRequestGet(context, url, "get_mz_subject_index",new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            String url = json.getString("url");
                            apiListener.onSuccess(url);
                        } else {
                            apiListener.onFailure(0,result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }
                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }
    //扫码付钱，获取二维码
    @Override
    public void produceQrCode(Map<String, String> map, ActionCallbackListener<QrInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<QrInfo> apiListener = listener;
            String url = "http://203.0.113.10:9013/mf/finance/interface/produce_qr_code";
            VolleyRequest.volleyRequestPost(context, url, "produceQrCode",map , new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    Log.i("produceQrCode", "wsl = " + json.toString());
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            String payInfo = json.getString("payInfo");
                            com.alibaba.fastjson.JSONObject qrObj = JSON.parseObject(payInfo);
                            QrInfo qrInfo = new QrInfo();
                            qrInfo.setEffeTime(qrObj.getString("effeTime"));
                            qrInfo.setqRcode(qrObj.getString("qRcode"));
                            apiListener.onSuccess(qrInfo);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }
    //根据二维码获取用户信息
    @Override
    public void userInfoByQtCode(Map<String, String> map, ActionCallbackListener<UserInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<UserInfo> apiListener = listener;
            String url = "http://203.0.113.10:9013/mf/finance/interface/get_user_info_by_qt_code";
            VolleyRequest.volleyRequestPost(context, url, "userInfoByQtCode", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            String strUserInfo = json.getString("userInfo");
                            com.alibaba.fastjson.JSONObject qrObj = JSON.parseObject(strUserInfo);
                            UserInfo userInfo = new UserInfo();
                            userInfo.setiD(qrObj.getString("iD"));
                            userInfo.setqRC_ACCTID(qrObj.getString("qRC_ACCTID"));
                            userInfo.setqRC_AMT(qrObj.getString("qRC_AMT"));
                            userInfo.setqRC_PAYTYPE(qrObj.getString("qRC_PAYTYPE"));
                            userInfo.setqRC_REMARK(qrObj.getString("qRC_REMARK"));
                            userInfo.setqRC_SHOPID(qrObj.getString("qRC_SHOPID"));
                            userInfo.setqRC_STR(qrObj.getString("qRC_STR"));
                            userInfo.setqRC_SYSID(qrObj.getString("qRC_SYSID"));
                            userInfo.setqRC_TYPE(qrObj.getString("qRC_TYPE"));
                            userInfo.setqRC_USERID(qrObj.getString("qRC_USERID"));
                            apiListener.onSuccess(userInfo);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    //二维码付钱,支付接口
    @Override
    public void payByQrCode(Map<String, String> map, ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://203.0.113.10:9013/mf/finance/interface/pay_by_qr_code";
            VolleyRequest.volleyRequestPost(context, url, "payByQrCode", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(true);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }
    @Override
    public void getMyBalance(final String userId, ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/getSignedCustomer";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            StringRequest strReq = new StringRequest(
                    Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (StringUtils.isBlank(response)) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                                    if (json.getString("error_code").equals("0")) {
                                        String data = json.getString("data");
                                        String custom = JSON.parseObject(data).getString("customer");
                                        String balance = JSON.parseObject(custom).getString("Balance");
                                        String bnlLimit = JSON.parseObject(custom).getString("BLN_LIMIT_SMS");
                                        mCache.put("blnlimit", bnlLimit); //短信阈值
                                        apiListener.onSuccess(balance);
                                    } else {
                                        apiListener.onFailure(0, json.getString("error_msg"));
                                    }
                                    Log.i("getMyBalance", json.toString());
                                } catch (Exception e) {
                                    Toast.makeText(context, "数据解析异常", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            apiListener.onFailure(1, error.toString());
                            Log.d("getMyBalance", "Error: " + error.toString());
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("userId", userId);
                    Map<String, String> formParams = null;
                    Log.i("getMyBalance", "-----" + params.toString());
                    try {
                        formParams = MfPasswordUtils.client(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("getMyBalance", "wsl-----" + formParams.toString());
                    return formParams;
                }

            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    //二维码付钱,获取验证码接口
    @Override
    public void getSmsCode(Map<String, String> map, ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://203.0.113.10:9013/mf/finance/interface/get_sms_code";
            VolleyRequest.volleyRequestPost(context, url, "getSmsCode", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(true);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

}
