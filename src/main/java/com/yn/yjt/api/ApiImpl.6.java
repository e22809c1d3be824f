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
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.model.BillDetailsInfo;
import com.yn.yjt.model.BillInfos;
import com.yn.yjt.model.LoanDetailInfo;
import com.yn.yjt.model.RedPacket;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.UnreceiveBill;
import com.yn.yjt.model.UnreceiveBillDetails;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api {

    private Context context;

    /**
     * 优惠券
     */
    @Override
    public void getRedPacket(Map<String, String> map, final ActionCallbackListener<ResponsePageModel<RedPacket>> listener) {
        if (listener != null) {
            final ActionCallbackListener<ResponsePageModel<RedPacket>> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/check_red_packet_detail";
            VolleyRequest.volleyRequestPost(context, interfaceName, "getRedPacket",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    List<RedPacket> redPackets = JSON.parseArray(result.getString("redPacketDetail"), RedPacket.class);
                                    ResponsePageModel<RedPacket> responseInfo = new ResponsePageModel<>();
                                    responseInfo.setLstResponse(redPackets);
                                    apiListener.onSuccess(responseInfo);
                                } else {
                                    apiListener.onFailure(0, resultInfoModel.getMsg());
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
     * 额度查询
     */

    @Override
    public void checkAmount(Map<String, String> map, final ActionCallbackListener<AmountInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<AmountInfo> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/check_amount";
            VolleyRequest.volleyRequestPost(context, interfaceName, "checkAmount",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    String resultAmountInfo = result.getString("amountInfo");
                                    com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(resultAmountInfo);
                                    AmountInfo amountInfo = new AmountInfo();
                                    amountInfo.setTotalAmount(resultJson.getString("totalAmount"));
                                    amountInfo.setUsebleAmount(resultJson.getString("usebleAmount"));
                                    amountInfo.setLimitSms(resultJson.getString("limitSms"));
                                    apiListener.onSuccess(amountInfo);
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
     * 修改支付密码
     */
    @Override
    public void modifyPayPwd(final String userId, final String oldPwd, final String newPwd, final String confirmPwd,
                          final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/modifyPayPassword";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {
                        // 转码
                        String dataContent = MfPasswordUtils.server(s);
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(dataContent);
                        String data = result.getString("data");
                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("modifyPayPwd", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("modifyPayPwd", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> tmlogin = new TreeMap<String, Object>();
                    tmlogin.put("userId", userId);
                    tmlogin.put("password", oldPwd);
                    tmlogin.put("newPassword1", newPwd);
                    tmlogin.put("newPassword2", confirmPwd);
                    Map<String, String> mapParams = null;
                    try {
                        mapParams = MfPasswordUtils.client(tmlogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return mapParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS=20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * 充值接口
     */
    @Override
    public void recharge(final String userId, final String orderId, final String cardId, final String amount, final String pwd, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/reCharge";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {

                        // 转码
                        String dataContent = MfPasswordUtils.server(s);
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(dataContent);

                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("recharge", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("recharge", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> tmlogin = new TreeMap<String, Object>();
                    tmlogin.put("accId", cardId);
                    tmlogin.put("amount", amount);
                    tmlogin.put("password", pwd);
                    tmlogin.put("orderId", "");
                    tmlogin.put("userId", userId);
                    Map<String, String> mapParams = null;
                    try {
                        mapParams = MfPasswordUtils.client(tmlogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return mapParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS=20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * 提取接口
     */
    @Override
    public void cashout(final String userId, final String orderId, final String cardId, final String amount, final String pwd, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/withdrawCash";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {

                        // 转码
                        String dataContent = MfPasswordUtils.server(s);
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(dataContent);

                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("cashout", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("cashout", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> tmlogin = new TreeMap<String, Object>();
                    tmlogin.put("accId", cardId);
                    tmlogin.put("amount", amount);
                    tmlogin.put("password", pwd);
                    tmlogin.put("orderId", "");
                    tmlogin.put("userId", userId);
                    Map<String, String> mapParams = null;
                    try {
                        mapParams = MfPasswordUtils.client(tmlogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return mapParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS=20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * 重置支付密码
     */
    @Override
    public void resetPayPwd(final String userId, final String code, final String newPwd, final String confirmPwd, final String custName, final String idNo, final String phone, final String accNo,
                         final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "https://203.0.113.10:9053/o2o/pay/resetPassword";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    try {

                        // 转码
                        String dataContent = MfPasswordUtils.server(s);
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(dataContent);
                        String data = result.getString("data");
                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("resetPayPwd", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    apiListener.onFailure(1, error.toString());
                    Log.d("resetPayPwd", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    TreeMap<String, Object> tmlogin = new TreeMap<String, Object>();
                    tmlogin.put("userId", userId);
                    tmlogin.put("password", newPwd);
                    tmlogin.put("password1", confirmPwd);
                    tmlogin.put("accType", "0");
                    tmlogin.put("sMSCode", code);
                    tmlogin.put("accNo", accNo);
                    tmlogin.put("custname", custName);
                    tmlogin.put("idNo", idNo);
                    tmlogin.put("phone", phone);
                    Map<String, String> mapParams = null;
                    try {
                        mapParams = MfPasswordUtils.client(tmlogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return mapParams;
                }
            };
            int MY_SOCKET_TIMEOUT_MS=20000;
            strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * 放款接口
     */

    @Override
    public void toLoan(Map<String, String> map, final ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/to_loan";
            VolleyRequest.volleyRequestPost(context, interfaceName, "toLoan",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    apiListener.onSuccess(resultInfoModel.isSuccess());
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
     * 查询还款计划
     */

    @Override
    public void checkBillList(Map<String, String> map, final ActionCallbackListener<BillInfos> listener) {
        if (listener != null) {
            final ActionCallbackListener<BillInfos> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/check_bill_list";
            VolleyRequest.volleyRequestPost(context, interfaceName, "checkBillList",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    List<BillDetailsInfo> billDetails = JSON.parseArray(result.getString("billInfos"), BillDetailsInfo.class);
                                    BillInfos billInfo = new BillInfos();
                                    billInfo.setBillInfos(billDetails);
                                    billInfo.setTotalPage(result.getInt("totalPage"));
                                    apiListener.onSuccess(billInfo);
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
     * 查询贷款详情
     */

    @Override
    public void checkLoanDetail(Map<String, String> map, final ActionCallbackListener<LoanDetailInfo> listener) {
        if (listener != null) {
            final ActionCallbackListener<LoanDetailInfo> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/check_loan_detail_by_id";
            VolleyRequest.volleyRequestPost(context, interfaceName, "checkLoanDetail",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    String resultAmountInfo = result.getString("loanDetailInfo");
                                    com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(resultAmountInfo);
                                    LoanDetailInfo loanDetailInfo = new LoanDetailInfo();
                                    loanDetailInfo.setEndLxDate(resultJson.getString("endLxDate"));
                                    loanDetailInfo.setLoadDate(resultJson.getString("loadDate"));
                                    loanDetailInfo.setLoadDueDate(resultJson.getString("loadDueDate"));
                                    loanDetailInfo.setLx(resultJson.getString("lx"));
                                    loanDetailInfo.setLxId(resultJson.getString("lxId"));
                                    loanDetailInfo.setStartLxDate(resultJson.getString("startLxDate"));
                                    loanDetailInfo.setStates(resultJson.getString("states"));
                                    loanDetailInfo.setTotalAmt(resultJson.getString("totalAmt"));
                                    loanDetailInfo.setWhAmt(resultJson.getString("whAmt"));
                                    apiListener.onSuccess(loanDetailInfo);
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
     * 借款账单还款
     */

    @Override
    public void LoanRepay(Map<String, String> map, final ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/loan_repay";
            VolleyRequest.volleyRequestPost(context, interfaceName, "LoanRepay",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    apiListener.onSuccess(true);
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
     * 查询未出账单信息列表方法。
     */
    @Override
    public void checkUnBillList(Map<String, String> map, final ActionCallbackListener<UnreceiveBill> listener) {
        if (listener != null) {
            final ActionCallbackListener<UnreceiveBill> apiListener = listener;
            String interfaceName = "http://203.0.113.10:9013/mf/finance/interface/check_un_settled_bill_detail";
            VolleyRequest.volleyRequestPost(context, interfaceName, "checkUnBillList",
                    map, new VolleyInterface() {

                        @Override
                        public void onVolleySuccess(JSONObject result) throws IllegalAccessException, InvocationTargetException {
                            try {
                                Log.i("checkUnBillList", result.toString());
                                ResultInfoModel resultInfoModel = JSON.parseObject(result.getString("msg"), ResultInfoModel.class);
                                if (resultInfoModel.isSuccess()) {
                                    List<UnreceiveBillDetails> billDetails = JSON.parseArray(result.getString("unSettledBillInfo"), UnreceiveBillDetails.class);
                                    UnreceiveBill unbillInfo = new UnreceiveBill();
                                    unbillInfo.setUnSettledBillInfo(billDetails);
                                    unbillInfo.setTotalPage(result.getInt("totalPage"));
                                    unbillInfo.setDate(result.getString("date"));
                                    unbillInfo.setTotalAmt(result.getString("totalAmt"));
                                    Log.i("checkUnBillList", unbillInfo.toString());
                                    apiListener.onSuccess(unbillInfo);
                                } else {
                                    apiListener.onFailure(20, resultInfoModel.getMsg());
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
