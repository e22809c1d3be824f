package com.yn.yjt.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.QbspInfo;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.ShopInfo;
import com.yn.yjt.model.SjsyInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.model.YjhdInfo;
import com.yn.yjt.model.YjspInfo;
import com.yn.yjt.model.YjttInfo;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.EncrypDES;
import com.yn.yjt.util.HttpsTrustManager;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口
 *
 */

public class ApiImpl implements Api {

    private Context context;
    private ACache mCache;


    @Override
    public void mobileAmountPay(final Map<String, String> map, ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "https://203.0.113.10:8443/mf/ws/interface/mobile_amount_pay";

            HttpsTrustManager.allowAllSSL();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                    ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                    if (result.isSuccess()) {
                        apiListener.onSuccess(true);
                    } else {
                        apiListener.onFailure(1, result.getMsg());
                    }
                    Log.d("mobileAmountPay", "response:" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("mobileAmountPay", "Error: " + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    String resuest = JSON.toJSONString(map);
                    //封装参数,POST表单提交的请求参数
                    Map<String, String> formParams = new HashMap<String, String>();
                    try {
                        formParams.put("formParams", EncrypDES.encrypt(resuest, "DES_KEY_PLACEHOLDER"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return formParams;
                }

            };
            int MY_SOCKET_TIMEOUT_MS = 20000;
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            MY_SOCKET_TIMEOUT_MS,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));// 这里请求超时的最大尝试次数是0次
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    @Override
    public void getYhqInfo(String user_id, ActionCallbackListener<List<YhqInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YhqInfo>> apiListener = listener;
            String url;
            if (user_id.equals("")) {
                url = "http://mall.example/yjt_user_interface/rec_promotion";
            } else {
                url = "http://mall.example/yjt_user_interface/rec_promotion?user_id="+user_id;
            }

            VolleyRequest.volleyRequestGet(context, url, "getYhqInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getYhqInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YhqInfo> lstYhqInfo = JSON.parseArray(json.getString("data"), YhqInfo.class);
                            Log.i("getYhqInfo", "lstYhqInfo = " + lstYhqInfo.size());
                            apiListener.onSuccess(lstYhqInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }
    }

    @Override
    public void getYjttInfo(ActionCallbackListener<List<YjttInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YjttInfo>> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/rec_topline";
            VolleyRequest.volleyRequestGet(context, url, "getYjttInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getYjttInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YjttInfo> lstYjttInfo = JSON.parseArray(json.getString("data"), YjttInfo.class);
                            Log.i("getYjttInfo", "lstYjttInfo = " + lstYjttInfo.size());
                            apiListener.onSuccess(lstYjttInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }
    }

    @Override
    public void getYjhdInfo(ActionCallbackListener<List<YjhdInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YjhdInfo>> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/rec_activity";
            VolleyRequest.volleyRequestGet(context, url, "getYjhdInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getYjhdInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YjhdInfo> lstYjhdInfo = JSON.parseArray(json.getString("data"), YjhdInfo.class);
                            Log.i("getYjhdInfo", "lstYjhdInfo = " + lstYjhdInfo.size());
                            apiListener.onSuccess(lstYjhdInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }
    }

    @Override
    public void getYjspInfo(ActionCallbackListener<List<YjspInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YjspInfo>> apiListener = listener;
            UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
            String userId = "";
            if (userInfo != null) {
                UserBaseInfoModel user = ApiCache.getBaseUserInfo(mCache);
                userId = user.getUser_id();
            }

            String url = "http://mall.example/yjt_user_interface/rec_goods?user_id=" + userId;
            VolleyRequest.volleyRequestGet(context, url, "getYjspInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getYjspInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YjspInfo> lstYjspInfo = JSON.parseArray(json.getString("data"), YjspInfo.class);
                            Log.i("getYjspInfo", "lstYjspInfo = " + lstYjspInfo.size());
                            apiListener.onSuccess(lstYjspInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }
            });
        }
    }

    @Override
    public void getAllYhqInfo(String user_id, ActionCallbackListener<List<YhqInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YhqInfo>> apiListener = listener;
            String url;
            if (user_id.equals("")) {
                url = "http://mall.example/yjt_user_interface/all_promotion";
            } else {
                url = "http://mall.example/yjt_user_interface/all_promotion?user_id=" + user_id;
            }

            VolleyRequest.volleyRequestGet(context, url, "getAllYhqInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getAllYhqInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YhqInfo> lstYhqInfo = JSON.parseArray(json.getString("data"), YhqInfo.class);
                            Log.i("getAllYhqInfo", "lstYhqInfo = " + lstYhqInfo.size());
                            apiListener.onSuccess(lstYhqInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }
    }

    @Override
    public void getMyOrder(String userId, String type, ActionCallbackListener<List<OrderListBean>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<OrderListBean>> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/get_my_order?user_id=" + userId + "&type=" + type;
            VolleyRequest.volleyRequestGet(context, url, "getMyOrder", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getMyOrder", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<OrderListBean> orderList = JSON.parseArray(json.getString("data"), OrderListBean.class);
                            Log.i("getMyOrder", "orderList = " + orderList.size());
                            apiListener.onSuccess(orderList);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }

    }

    @Override
    public void getOrderDetail(String orderNo, ActionCallbackListener<OrderListBean> listener) {
        if (listener != null) {
            final ActionCallbackListener<OrderListBean> apiListener = listener;
            String url = "http://203.0.113.20:80/common_interface/orderDetail?order_no=" + orderNo;
            VolleyRequest.volleyRequestGet(context, url, "getOrderDetail", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            OrderListBean orderDetail = JSON.parseObject(json.getString("data"), OrderListBean.class);
                            apiListener.onSuccess(orderDetail);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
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
    public void getSjsyInfo(String seller_id, String user_id, int type, String name, int page, int pageSize, ActionCallbackListener<SjsyInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<SjsyInfo> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/seller_home?seller_id=" + seller_id + "&user_id=" + user_id + "&type=" + type + "&name=" + name + "&page=" + page + "&pageSize=" + pageSize;
            VolleyRequest.volleyRequestGet(context, url, "getSjsyInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getSjsyInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            ShopInfo shopInfo = JSON.parseObject(json.getString("shop"), ShopInfo.class);
                            List<YhqInfo> lstYhqInfo = JSON.parseArray(json.getString("promotion"), YhqInfo.class);
                            List<GoodsInfo> lstGoodsInfo = JSON.parseArray(json.getString("goods"), GoodsInfo.class);
                            for (YhqInfo yhqInfo : lstYhqInfo) {
                                yhqInfo.setSeller_id(shopInfo.getSeller_id());
                                yhqInfo.setSeller_name(shopInfo.getSeller_name());
                            }
                            SjsyInfo sjsyInfo = new SjsyInfo();
                            sjsyInfo.setGoods(lstGoodsInfo);
                            sjsyInfo.setPromotion(lstYhqInfo);
                            sjsyInfo.setShop(shopInfo);
                            Log.i("getSjsyInfo", "lstYhqInfo = " + lstYhqInfo.size());
                            apiListener.onSuccess(sjsyInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }

    }

    @Override
    public void getSecondCategoryPage(int type, int page, int pageSize, String cat_id, String name, ActionCallbackListener<QbspInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<QbspInfo> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/second_category_page?type=" + type + "&page=" + page + "&pageSize=" + pageSize + "&seller_id=&cat_id=" + cat_id + "&name=" + name;
            Log.i("getSecondCategoryPage", "url = " + url);
            VolleyRequest.volleyRequestGet(context, url, "getSecondCategoryPage", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getSecondCategoryPage", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<GoodsInfo> lstGoodsInfo = JSON.parseArray(json.getString("goods"), GoodsInfo.class);
                            int totalPage = json.getInt("totalPage");
                            int currentPage = json.getInt("currentPage");
                            QbspInfo qbspInfo = new QbspInfo();
                            qbspInfo.setCurrentPage(currentPage);
                            qbspInfo.setGoods(lstGoodsInfo);
                            qbspInfo.setTotalPage(totalPage);
                            Log.i("getSecondCategoryPage", "qbspInfo = " + qbspInfo);
                            apiListener.onSuccess(qbspInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }
    }

    @Override
    public void getSpssInfo(String seller_id,String name, ActionCallbackListener<List<GoodsInfo>> listener) {
        if (listener != null) {
            try {
                name = URLEncoder.encode(name, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            final ActionCallbackListener<List<GoodsInfo>> apiListener = listener;
            String url;
            if(seller_id.equals("")){
                url = "http://mall.example/yjt_user_interface/seller_search?name=" + name;
            }else{
                url = "http://mall.example/yjt_user_interface/seller_search?name=" + name+"&seller_id="+seller_id;
            }
            VolleyRequest.volleyRequestGet(context, url, "getSpssInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getSpssInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<GoodsInfo> lstGoodsInfo = JSON.parseArray(json.getString("goods"), GoodsInfo.class);
                            Log.i("getSpssInfo", "lstGoodsInfo = " + lstGoodsInfo.size());
                            apiListener.onSuccess(lstGoodsInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }

            });
        }

    }

    @Override
    public void getLqyhqInfo(String user_id, String promotion_id, ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/receive_promotion";
            Map<String,String> map = new HashMap<>();
            map.put("user_id",user_id);
            map.put("promotion_id",promotion_id);
            VolleyRequest.volleyRequestPost(context, url, "getLqyhqInfo", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(true);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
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
    public void getWdyhqInfo(String user_id, String type, ActionCallbackListener<List<YhqInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YhqInfo>> apiListener = listener;
            String url = "http://mall.example/yjt_user_interface/get_my_promotions?user_id=" + user_id + "&type=" + type;
            VolleyRequest.volleyRequestGet(context, url, "getWdyhqInfo", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getWdyhqInfo", json.toString());
                        ResultInfoModel result = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<YhqInfo> lstYhqInfo = JSON.parseArray(json.getString("data"), YhqInfo.class);
                            Log.i("getWdyhqInfo", "lstYhqInfo = " + lstYhqInfo.size());
                            apiListener.onSuccess(lstYhqInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(0, e.getMessage());
                    }

                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0, error.getMessage());
                }
            });
        }
    }

}
