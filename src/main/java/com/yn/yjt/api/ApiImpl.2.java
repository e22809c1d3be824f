package com.yn.yjt.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.model.ResponseServiceInfoModel;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.ServiceItemModel;
import com.yn.yjt.model.SlideInfo;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.util.ACache;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  实现Api接口中封装的接口
 */
public class ApiImpl implements Api {

    private Context context;
    private ACache mCache;


    @Override
    public void getSubmitOrderInfo(Map<String, String> param, final ActionCallbackListener<List<YhqInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YhqInfo>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/submit_order_page";
            // 优惠券信息
            VolleyRequest.volleyRequestPost(context, url, "getSubmitOrderInfo", param, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            List<YhqInfo> ret = JSON.parseArray(jsonObject.getString("promotions"), YhqInfo.class);
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });


        }
    }

    @Override
    public void saveOrderInfo(Map<String, String> param, final ActionCallbackListener<Map<String, Object>> listener) {
        if (listener != null) {
            final ActionCallbackListener<Map<String, Object>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/face_to_face_submit_order";
            VolleyRequest.volleyRequestPost(context, url, "saveOrderInfo", param, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            Map<String, Object> ret = JSON.parseObject(jsonObject.getString("order"), Map.class);
                            ret.put("success", true);
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });

        }
    }

    @Override
    public void savePay(final Map<String, String> param, final ActionCallbackListener<Map<String, Object>> listener) {
        if (listener != null) {
            final ActionCallbackListener<Map<String, Object>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/pay_order";
            VolleyRequest.volleyRequestPost(context, url, "savePay", param, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            Map<String, Object> ret = new HashMap<>();
                            ret.put("success", true);
                            ret.put("order_id", String.valueOf(param.get("order_id")));
                            ret.put("pay_type", String.valueOf(param.get("pay_type")));
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });

        }
    }

    @Override
    public void addToCart(Map<String, String> param, final ActionCallbackListener<Map<String, Object>> listener) {
        if (listener != null) {
            final ActionCallbackListener<Map<String, Object>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/join_cart";
            VolleyRequest.volleyRequestPost(context, url, "addToCart", param, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            Map<String, Object> ret = new HashMap<>();
                            ret.put("success", true);
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void getCartList(Map<String, String> param, final ActionCallbackListener<List<CartSellerInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<CartSellerInfo>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/user_cart" + "?user_id=" + Uri.encode(String.valueOf(param.get("userId")));
            VolleyRequest.volleyRequestGet(context, url, "getCartList", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        Log.i("getCartList",jsonObject.toString());
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            List<CartSellerInfo> ret = JSON.parseArray(jsonObject.getString("data"), CartSellerInfo.class);
                            apiListener.onSuccess(ret);
                        } else {
                            if(!response.isSuccess()){
                                apiListener.onSuccess(new ArrayList<CartSellerInfo>());
                            }else{
                                apiListener.onFailure(0, response.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void delCart(final Map<String, String> param, final ActionCallbackListener<Map<String, Object>> listener) {
        if (listener != null) {
            final ActionCallbackListener<Map<String, Object>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/del_cart" + "?user_id=" + Uri.encode(String.valueOf(param.get("user_id"))) + "&products_no=" + Uri.encode(String.valueOf(param.get("products_no")));
            VolleyRequest.volleyRequestGet(context, url, "delCart", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            Map<String, Object> ret = new HashMap<>();
                            ret.put("success", true);
                            ret.put("products_no", String.valueOf(param.get("products_no")));
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void modifyPasswd(String userName, String oldPasswd, String password, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/modifyPwd";
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", userName);
            map.put("oldPwd", oldPasswd);
            map.put("newPwd", password);
            VolleyRequest.volleyRequestPost(context, url, "modifyPasswd", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            apiListener.onSuccess(response.getMsg());
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void valPasswd(String oldPasswd, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://203.0.113.10:80/common_interface/validate_pwd" + "?tel="+Uri.encode(String.valueOf(mCache.getAsString("user_name","")))+"&oldPwd=" + Uri.encode(String.valueOf(oldPasswd));
            VolleyRequest.volleyRequestGet(context, url, "valPasswd", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            apiListener.onSuccess(response.getMsg());
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void getAnnouncePic(final ActionCallbackListener<List<String>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<String>> apiListener = listener;
            String url = "http://203.0.113.10:80/common_interface/get_announce_pic";
            VolleyRequest.volleyRequestGet(context, url, "getAnnouncePic", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {

                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            org.json.JSONArray jsonAnnces = jsonObject.getJSONArray("pic");
                            List<String> lstPicUrl = new ArrayList<String>();
                            for (int i = 0; i < jsonAnnces.length(); ++i) {
                                lstPicUrl.add("http://203.0.113.10:80/" + jsonAnnces.getString(i));
                            }
                            apiListener.onSuccess(lstPicUrl);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    @Override
    public void getIndexAnnouncePic(final ActionCallbackListener<List<SlideInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<SlideInfo>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/shuff_figure";
            VolleyRequest.volleyRequestGet(context, url, "getAnnouncePic", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        Log.i("getAnnouncePic",jsonObject.toString());
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            org.json.JSONArray jsonAnnces = jsonObject.getJSONArray("data");
                            List<SlideInfo> lstPicUrl = new ArrayList<SlideInfo>();
                            for (int i = 0; i < jsonAnnces.length(); ++i) {
                                SlideInfo item = JSON.parseObject(jsonAnnces.get(i).toString(), SlideInfo.class);
                                lstPicUrl.add(item);
                            }
                            apiListener.onSuccess(lstPicUrl);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                            Log.i("getAnnouncePic",response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, e.getMessage());
                        Log.i("getAnnouncePic",e.getMessage());
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    /**
     * 推荐服务
     *
     * @param listener
     */
    @Override
    public void getRecommendSer(final ActionCallbackListener<List<ServiceItemModel>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<ServiceItemModel>> apiListener = listener;
            String url = "http://203.0.113.20:9013/mobile/interface/get_recommend_ser" + "?count=9";
            VolleyRequest.volleyRequestGet(context, url, "getRecommendSer", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {

                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            List<ServiceItemModel> lstServiceItem = new ArrayList<ServiceItemModel>();
                            org.json.JSONArray jsonArrayServiceInfo = jsonObject.getJSONArray("serviceInfo");
                            for (int i = 0; i < jsonArrayServiceInfo.length(); ++i) {
                                ServiceItemModel item = JSON.parseObject(jsonArrayServiceInfo.get(i).toString(), ServiceItemModel.class);
                                lstServiceItem.add(item);
                            }
                            apiListener.onSuccess(lstServiceItem);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }

    /**
     * 代理服务
     *
     * @param listener
     */
    @Override
    public void getAgentSer(int requestPage, final ActionCallbackListener<ResponseServiceInfoModel> listener) {
        if (listener != null) {
            final ActionCallbackListener<ResponseServiceInfoModel> apiListener = listener;
            String url = "http://203.0.113.20:9013/mobile/interface/get_agent_ser" + "?page=" + requestPage + "&pageSize=1000";
            VolleyRequest.volleyRequestGet(context, url, "getConvenienceSer", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            JSONObject jsonObj = jsonObject.getJSONObject("agentInfo");
                            List<ServiceItemModel> lstServiceItem = new ArrayList<ServiceItemModel>();
                            org.json.JSONArray jsonArrayAgentInfo = jsonObj.getJSONArray("details");
                            for (int i = 0; i < jsonArrayAgentInfo.length(); ++i) {
                                ServiceItemModel item = JSON.parseObject(jsonArrayAgentInfo.getString(i), ServiceItemModel.class);
                                lstServiceItem.add(item);
                            }
                            ResponseServiceInfoModel responseInfo = new ResponseServiceInfoModel();
                            responseInfo.setLstServiceItem(lstServiceItem);
                            responseInfo.setCurrentPage(jsonObj.getInt("currentPage"));
                            responseInfo.setTotalPage(jsonObj.getInt("totalPage"));
                            apiListener.onSuccess(responseInfo);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }


    /**
     * 政务服务
     *
     * @param listener
     */
    @Override
    public void getGovernmentSer(int requestPage, String serviceName, final ActionCallbackListener<ResponseServiceInfoModel> listener) {
        if (listener != null) {
            final ActionCallbackListener<ResponseServiceInfoModel> apiListener = listener;
            String url = "http://203.0.113.20:9013/mobile/interface/get_government_ser" + "?page=" + requestPage + "&serviceName=" + Uri.encode(String.valueOf(serviceName)) + "&pageSize=1000";
            VolleyRequest.volleyRequestGet(context, url, "getConvenienceSer", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {

                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            JSONObject jsonObj = jsonObject.getJSONObject("governmentInfo");
                            List<ServiceItemModel> lstServiceItem = new ArrayList<ServiceItemModel>();
                            org.json.JSONArray jsonArrayDetails = jsonObj.getJSONArray("details");
                            for (int i = 0; i < jsonArrayDetails.length(); ++i) {
                                ServiceItemModel item = JSON.parseObject(jsonArrayDetails.get(i).toString(), ServiceItemModel.class);
                                lstServiceItem.add(item);
                            }
                            ResponseServiceInfoModel responseInfo = new ResponseServiceInfoModel();
                            responseInfo.setLstServiceItem(lstServiceItem);
                            responseInfo.setCurrentPage(jsonObj.getInt("currentPage"));
                            responseInfo.setTotalPage(jsonObj.getInt("totalPage"));
                            apiListener.onSuccess(responseInfo);

                        } else {
                            apiListener.onFailure(20, response.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError volleyError) {
                    apiListener.onFailure(0, "网络请求超时");
                }
            });
        }
    }


}
