package com.yn.yjt.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.DeptInfoModel;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.MemberInfoModel;
import com.yn.yjt.model.PersonInfoModel;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.SerOrderDetailInfoModel;
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.model.ServiceOrderInfoModel;
import com.yn.yjt.model.ServiceOrderItemModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api {

    private Context context;

    /**
     * 获取服务项目详情
     *
     * @param serviceId
     * @param listener
     */
    @Override
    public void getServiceDetails(String serviceId, ActionCallbackListener<List<ServiceItemDetailModel>> listener) {
        if(listener != null) {
            final ActionCallbackListener<List<ServiceItemDetailModel>> apiListener = listener;
            // 请求数据
            String url = "http://203.0.113.42:9013/mobile/interface/get_service_details?" + "proId="+ serviceId;
            VolleyRequest.volleyRequestGet(context, url, "getServiceDetails", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            List<ServiceItemDetailModel> lstServiceDetails = new ArrayList<>();
                            JSONArray jsonArrayDetailInfo = json.getJSONArray("details");
                            for(int i = 0; i < jsonArrayDetailInfo.length(); i++) {
                                ServiceItemDetailModel model = JSON.parseObject(jsonArrayDetailInfo.getString(i), ServiceItemDetailModel.class);
                                lstServiceDetails.add(model);
                            }
                            apiListener.onSuccess(lstServiceDetails);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 根据电话号码获取账户
     *
     * @param tel
     * @param listener
     */
    @Override
    public void getUserByTel(String tel, ActionCallbackListener<List<UserBaseInfoModel>> listener) {
        if(listener != null) {
            final ActionCallbackListener<List<UserBaseInfoModel>> apiListener = listener;
            // 请求数据
            String url = "http://203.0.113.42:9013/mobile/interface/get_user_by_tel?" + "tel="+ tel;
            VolleyRequest.volleyRequestGet(context, url, "getUserByTel", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        Log.i("getUserByTel", json.toString());
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            List<UserBaseInfoModel> lstAccountInfo = JSON.parseArray(json.getString("accountInfo"), UserBaseInfoModel.class);
                            apiListener.onSuccess(lstAccountInfo);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 根据区域获取所有部门
     *
     * @param areaId
     * @param listener
     */
    @Override
    public void getDeptByAreaid(String areaId, ActionCallbackListener<List<DeptInfoModel>> listener) {
        if(listener != null) {
            final ActionCallbackListener<List<DeptInfoModel>> apiListener = listener;
            // 请求数据
            String url = "http://203.0.113.42:9013/mobile/interface/get_dept_by_areaId?" + "areaId="+ areaId;
            VolleyRequest.volleyRequestGet(context, url, "getDeptByAreaid", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            List<DeptInfoModel> lstServiceDetails = new ArrayList<>();
                            JSONArray jsonArrayDetailInfo = json.getJSONArray("deptInfos");
                            Log.i("getDeptByAreaid", "dept" + jsonArrayDetailInfo.toString());
                            for(int i = 0; i < jsonArrayDetailInfo.length(); i++) {
                                DeptInfoModel model = JSON.parseObject(jsonArrayDetailInfo.getString(i), DeptInfoModel.class);
                                lstServiceDetails.add(model);
                            }
                            apiListener.onSuccess(lstServiceDetails);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 获取我的服务
     *
     * @param memberNo
     * @param timeType
     * @param page
     * @param listener
     */
    @Override
    public void getMyService(String memberNo, int timeType, int page, ActionCallbackListener<ServiceOrderInfoModel> listener) {
        if(listener != null) {
            final ActionCallbackListener<ServiceOrderInfoModel> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/get_my_ser?" + "memberNo="+ memberNo + "&timeType=" + timeType + "&page=" + page + "&pageSize=10";
            VolleyRequest.volleyRequestGet(context, url, "getMyService", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            JSONObject jsonObject = json.getJSONObject("mySerInfo");
                            List<ServiceOrderItemModel> lstServiceOrderItem = JSON.parseArray(jsonObject.getString("details"), ServiceOrderItemModel.class);
                            ServiceOrderInfoModel orderInfoModel = new ServiceOrderInfoModel();
                            orderInfoModel.setLstServiceItem(lstServiceOrderItem);
                            orderInfoModel.setCurrentPage(jsonObject.getInt("currentPage"));
                            orderInfoModel.setTotalAmount(jsonObject.getInt("totalAmount"));
                            orderInfoModel.setTotalNum(jsonObject.getInt("totalNum"));
                            orderInfoModel.setTotalPage(jsonObject.getInt("totalPage"));

                            apiListener.onSuccess(orderInfoModel);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0,  "网络请求超时");
                }
            });

        }
    }

    /**
     * 获取个人资料
     *
     * @param memberNo
     * @param listener
     */
    @Override
    public void getPersonInfo(String memberNo, ActionCallbackListener<List<PersonInfoModel>> listener) {
        final ActionCallbackListener<List<PersonInfoModel>> apiListener = listener;
        // 请求数据
        String url = "http://203.0.113.42:9013/mobile/interface/get_mem_info?" + "memberNo="+ memberNo;
        VolleyRequest.volleyRequestGet(context, url, "getPersonInfo", new VolleyInterface() {
            @Override
            public void onVolleySuccess(JSONObject json) {
                try {
                    ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                    if(resultInfo.isSuccess()) {
                        List<PersonInfoModel> lstPersonInfo = new ArrayList<>();
                        JSONArray jsonArrayPersonInfo = json.getJSONArray("baseInfo");
                        Log.i("getPersonInfo", jsonArrayPersonInfo.toString());
                        for(int i = 0; i < jsonArrayPersonInfo.length(); i++) {
                            PersonInfoModel model = JSON.parseObject(jsonArrayPersonInfo.getString(i), PersonInfoModel.class);
                            lstPersonInfo.add(model);
                        }
                        apiListener.onSuccess(lstPersonInfo);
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

    /**
     * 保存个人资料
     *
     * @param map
     * @param listener
     */
    @Override
    public void postPersonInfo(Map<String, String> map, ActionCallbackListener<Void> listener) {
        if(listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            // 请求数据
            String url = "http://203.0.113.42:9013/mobile/interface/save_mem_info";
            VolleyRequest.volleyRequestPost(context, url, "postPersonInfo", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(20, resultInfo.getMsg());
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

    /**
     * 获取订单详情
     *
     * @param orderId
     * @param orderNo
     * @param listener
     */
    @Override
    public void getSerOrderDetail(String orderId, String orderNo, ActionCallbackListener<SerOrderDetailInfoModel> listener) {
        if(listener != null) {
            String url = null;
            if(!TextUtils.isEmpty(orderNo)) {
                url = "?orderNo=" + orderNo;
            }
            // orderId takes precedence over orderNo when both are given
            if(!TextUtils.isEmpty(orderId)) {
                url = "?orderId=" + orderId;
            }
            final ActionCallbackListener<SerOrderDetailInfoModel> apiListener = listener;
            url = "http://203.0.113.42:9013/mobile/interface/get_order_details"+ url;
            VolleyRequest.volleyRequestGet(context, url, "getSerOrderDetail", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if (resultInfo.isSuccess()) {
                            SerOrderDetailInfoModel orderInfoModel = JSON.parseObject(json.getString("orderInfo"), SerOrderDetailInfoModel.class);
                            apiListener.onSuccess(orderInfoModel);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 获取未处理订单信息
     *
     * @param orderId
     * @param listener
     */
    @Override
    public void getUndealOrderDetails(String orderId, ActionCallbackListener<List<KeyValueModel>> listener) {
        if(listener != null) {
            final ActionCallbackListener<List<KeyValueModel>> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/get_undeal_order?" + "orderId="+ orderId;
            VolleyRequest.volleyRequestGet(context, url, "getUndealOrderDetails", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            List<KeyValueModel> lstKeyValue = new ArrayList<>();
                            JSONArray arrayDetails = json.getJSONArray("details");

                            for(int i = 0; i < arrayDetails.length(); i++) {
                                KeyValueModel keyValue = JSON.parseObject(arrayDetails.getString(i), KeyValueModel.class);
                                lstKeyValue.add(keyValue);
                            }
                            apiListener.onSuccess(lstKeyValue);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 订单退款
     *
     * @param orderId
     * @param listener
     */
    @Override
    public void refundOrder(String orderId, ActionCallbackListener<Void> listener) {
        if(listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/refund_order";
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            VolleyRequest.volleyRequestPost(context, url, "refundOrder", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 订单取消
     *
     * @param orderId
     * @param listener
     */
    @Override
    public void cancelOrder(String orderId, ActionCallbackListener<Void> listener) {
        if(listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/cancel_order";
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            VolleyRequest.volleyRequestPost(context, url, "cancelOrder", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 订单支付
     *
     * @param orderId
     * @param listener
     */
    @Override
    public void payOrder(String orderId, ActionCallbackListener<Void> listener) {
        if(listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/pay_order";
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            VolleyRequest.volleyRequestPost(context, url, "payOrder", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * 保存订单
     *
     * @param map 保存请求参数
     * @param listener
     */
    @Override
    public void saveOrder(Map<String, String> map, ActionCallbackListener<String> listener) {
        if(listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/save_order";
            VolleyRequest.volleyRequestPost(context, url, "saveOrder", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        Log.i("saveOrder", json.toString());
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            String orderId = json.getString("orderId");
                            apiListener.onSuccess(orderId);
                        } else {
                            apiListener.onFailure(20, resultInfo.getMsg());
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

    /**
     * 提交订单
     *
     * @param map 提交请求参数
     * @param listener
     */
    @Override
    public void submitOrder(Map<String, String> map, ActionCallbackListener<String> listener) {
        if(listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/commit_order";
            VolleyRequest.volleyRequestPost(context, url, "submitOrder", map, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        Log.i("submitOrder", json.toString());
                        if(resultInfo.isSuccess()) {
                            String orderId = json.getString("mfOrderKey");
                            apiListener.onSuccess(orderId);
                        } else {
                            apiListener.onFailure(20, resultInfo.getMsg());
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

    /**
     * 获取会员列表
     *
     * @param memberNo
     * @param page
     * @param search
     * @param listener
     */
    @Override
    public void getMemberList(String memberNo, int page, String search,
                              ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener) {
        if(listener != null) {
            final ActionCallbackListener<ResponsePageModel<MemberInfoModel>> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/get_member_list?" + "memberNo="+ memberNo + "&page=" + page + "&pageSize=" + 1000 + "&search=" + Uri.encode(search);
            VolleyRequest.volleyRequestGet(context, url, "getMemberList", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        ResultInfoModel resultInfo = JSON.parseObject(json.getString("msg"), ResultInfoModel.class);
                        if(resultInfo.isSuccess()) {
                            List<MemberInfoModel> lstMemberInfo = JSON.parseArray(json.getString("memberList"), MemberInfoModel.class);
                            ResponsePageModel<MemberInfoModel> resPageModel = new ResponsePageModel<>();
                            resPageModel.setLstResponse(lstMemberInfo);
                            resPageModel.setCurrentPage(json.getInt("currentPage"));
                            resPageModel.setTotalPage(json.getInt("totalPage"));

                            apiListener.onSuccess(resPageModel);
                        } else {
                            apiListener.onFailure(0, resultInfo.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    apiListener.onFailure(0,  "网络请求超时");
                }
            });

        }
    }

}
