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
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.ChildAreasModel;
import com.yn.yjt.model.GroupModel;
import com.yn.yjt.model.MemReprModel;
import com.yn.yjt.model.MemberDeptInfoModel;
import com.yn.yjt.model.MemberInfoModel;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.model.ResultInfoModel;

import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API methods that send requests to the server, parse the replies and
 * pass the results or failures to a callback listener.
 */
public class ApiImpl implements Api {

    private Context context;

    @Override
    public void getMemberRepList(String memberNo, int page, final ActionCallbackListener<ResponsePageModel<MemberInfoModel>> listener) {
        if (listener != null) {
            final ActionCallbackListener<ResponsePageModel<MemberInfoModel>> apiListener = listener;
            String url = "http://203.0.113.10:9013/mobile/interface/get_member_rep_list"
                    + "?memberNo=" + memberNo;

            VolleyRequest.volleyRequestGet(context, url, "getMemberRepList", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<MemberInfoModel> lstMemberInfo = JSON.parseArray(resultJson.getString("memberList"), MemberInfoModel.class);
                            ResponsePageModel<MemberInfoModel> responseInfo = new ResponsePageModel<MemberInfoModel>();
                            responseInfo.setLstResponse(lstMemberInfo);
                            responseInfo.setCurrentPage(resultJson.getInt("currentPage"));
                            responseInfo.setTotalPage(resultJson.getInt("totalPage"));
                            apiListener.onSuccess(responseInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void getMemberDeptInfo(String memberId, final ActionCallbackListener<MemberDeptInfoModel> listener) {
        if (listener != null) {
            final ActionCallbackListener<MemberDeptInfoModel> apiListener = listener;
            String url = "http://203.0.113.10:9013/mobile/interface/get_dept_info"
                    + "?memberNo=" + memberId;
            VolleyRequest.volleyRequestGet(context, url, "getMemberDeptInfo", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            MemberDeptInfoModel memberInfo = JSON.parseObject(resultJson.getString("deptInfo"), MemberDeptInfoModel.class);
                            apiListener.onSuccess(memberInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void getMessageVeifyCode(String tel, String templateId, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://sms.example/yjt_user_interface/sendCode";
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", tel);
            VolleyRequest.volleyRequestPost(context, url, "getMessageVeifyCode", map, new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        Log.i("getMessageVeifyCode", resultJson.toString());
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(resultJson.getString("code"));
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void getMsgVeifyCode(final String tel, final String type, final String userId,
                                final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/sendCode";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("getMsgVeifyCode", "response:" + response);
                            com.alibaba.fastjson.JSONObject jsonResult = null;
                            try {
                                jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("getMsgVeifyCode", "arg0:" + jsonResult);
                            if (jsonResult.getString("error_code").equals("0")) {
                                apiListener.onSuccess("0");
                            } else {
                                apiListener.onFailure(0, jsonResult.getString("error_msg"));
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("getMsgVeifyCode", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("userId", userId);
                    params.put("type", type);
                    Log.i("phone", "phone=====" + tel);
                    params.put("phone", tel);

                    Map<String, String> formParams = null;
                    try {
                        formParams = MfPasswordUtils.client(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return formParams;
                }

            };
            // 设置超时
            int MY_SOCKET_TIMEOUT_MS = 20000;// 设置超时时间为20秒
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    @Override
    public void validateTel(String tel, final ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://sms.example/yjt_user_interface/validate_tel";
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", tel);
            VolleyRequest.volleyRequestPost(context, url, "validateTel", map, new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(true);
                        } else {
                            apiListener.onSuccess(false);
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void setUserPasswd(Map<String, String> map, final ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.20:80/common_interface/set_user_password";
            VolleyRequest.volleyRequestPost(context, url, "setUserPasswd", map, new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) throws IllegalAccessException, InvocationTargetException {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void validate_user_tel(String tel, final ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://203.0.113.20:80/common_interface/validate_user_tel" + "?tel=" + tel;
            Log.i("validate_user_tel", "url = " + url);
            VolleyRequest.volleyRequestGet(context, url, "validate_user_tel", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(true);
                        } else {
                            apiListener.onSuccess(false);
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void registerByApp(Map<String, String> map, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://sms.example/yjt_user_interface/register";
            VolleyRequest.volleyRequestPost(context, url, "registerByApp", map, new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(result.getMsg());
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void get_child_areas(String pId, final ActionCallbackListener<List<ChildAreasModel>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<ChildAreasModel>> apiListener = listener;
            String url = "http://203.0.113.10:9013/mobile/interface/get_child_areas"
                    + "?pId=" + pId;
            VolleyRequest.volleyRequestGet(context, url, "get_child_areas", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<ChildAreasModel> lstChildAreas = new ArrayList<ChildAreasModel>();
                            org.json.JSONArray json = resultJson.getJSONArray("childAreas");
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject groupJson = (JSONObject) json.get(i);
                                ChildAreasModel childAreasInfo = new ChildAreasModel();
                                List<GroupModel> groupDetails = JSON.parseArray(groupJson.getString("children"), GroupModel.class);
                                childAreasInfo.setGroupInfo(groupDetails);
                                childAreasInfo.setAreaId(groupJson.getString("areaId"));
                                childAreasInfo.setAreaName(groupJson.getString("areaName"));
                                lstChildAreas.add(childAreasInfo);
                            }
                            apiListener.onSuccess(lstChildAreas);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void get_mem_repr(String areaId, final ActionCallbackListener<List<MemReprModel>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<MemReprModel>> apiListener = listener;
            String url = "http://203.0.113.10:9013/mobile/interface/get_mem_repr"
                    + "?areaId=" + areaId;
            VolleyRequest.volleyRequestGet(context, url, "get_child_areas", new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            List<MemReprModel> lstMemRepr = new ArrayList<MemReprModel>();
                            org.json.JSONArray MemReprInfo = resultJson.getJSONArray("memReprList");
                            for (int i = 0; i < MemReprInfo.length(); i++) {
                                MemReprModel MemRepr = JSON.parseObject(MemReprInfo.getString(i), MemReprModel.class);
                                lstMemRepr.add(MemRepr);
                            }
                            apiListener.onSuccess(lstMemRepr);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    } catch (JSONException e) {
                        apiListener.onFailure(20, "数据解析失败");
                    }
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    //界面显示请求超时
                    apiListener.onFailure(0, "网络请求超时");
                }

            });
        }
    }

    @Override
    public void commit_demand(Map<String, String> map, final ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.10:9013/mobile/interface/commit_demand";
            VolleyRequest.volleyRequestPost(context, url, "commit_demand", map, new VolleyInterface() {

                @Override
                public void onVolleySuccess(JSONObject resultJson) {
                    try {
                        ResultInfoModel result = JSON.parseObject(resultJson.getString("msg"), ResultInfoModel.class);
                        if (result.isSuccess()) {
                            apiListener.onSuccess(null);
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
    public void bank_account_check(final String accNo, final String accType, final String custname,
                                   final String idNo, final String phone, final String userId,
                                   final ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/veryCustomerInfo";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                                if (jsonResult.getString("error_code").equals(
                                        "0")) {
                                    apiListener.onSuccess(null);
                                } else {
                                    apiListener.onFailure(0, jsonResult.getString("error_msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.d("bank_account_check", "response:" + response);

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.toString());
                    Log.d("bank_account_check", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("accNo", accNo);
                    params.put("accType", accType);
                    params.put("custname", custname);
                    params.put("idNo", idNo);
                    params.put("phone", phone);
                    params.put("userId", userId);
                    Log.i("bank_account_check", params.toString());
                    Map<String, String> formParams = null;
                    try {
                        formParams = MfPasswordUtils.client(params);
                        Log.i("bank_account_check", "formParams=-------" + formParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return formParams;
                }
            };
            // 设置超时
            int MY_SOCKET_TIMEOUT_MS = 20000;// 设置超时时间为20秒
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    @Override
    public void bank_account_sign(final String accNo, final String accType, final String custname,
                                  final String idNo, final String password, final String phone,
                                  final String sMSCode, final String userId,
                                  final ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/signBankCard";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.i("bank_account_sign", "response = " + response);
                            try {
                                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                                Log.i("bank_account_sign", "arg0 = " + jsonResult.toString());
                                if (jsonResult.getString("error_code").equals("0")) {
                                    apiListener.onSuccess(null);
                                } else {
                                    apiListener.onFailure(0, jsonResult.getString("error_msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("bank_account_sign", "response:" + response);

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("bank_account_sign", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> params = new TreeMap<String, Object>();

                    params.put("accNo", accNo);
                    params.put("accType", accType);
                    params.put("custname", custname);
                    params.put("idNo", idNo);
                    params.put("password", password);
                    params.put("phone", phone);
                    params.put("sMSCode", sMSCode);
                    params.put("userId", userId);
                    // only the parameter names are logged, the values hold the password and SMS code
                    Log.i("bank_account_sign", "params = " + params.keySet().toString());
                    Map<String, String> formParams = null;
                    try {
                        formParams = MfPasswordUtils.client(params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("bank_account_sign", "formParams = " + formParams.toString());

                    return formParams;
                }
            };
            // 设置超时
            int MY_SOCKET_TIMEOUT_MS = 20000;// 设置超时时间为20秒
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

}
