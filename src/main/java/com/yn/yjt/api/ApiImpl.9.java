package com.yn.yjt.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BuyTime;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.EnterpriseInfoPage;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.LastOneBuy;
import com.yn.yjt.model.MemberModel;
import com.yn.yjt.model.NowOneBuy;
import com.yn.yjt.model.OneBuyModel;
import com.yn.yjt.model.OneBuyOrderInfo;
import com.yn.yjt.model.OneBuyPage;
import com.yn.yjt.model.QqInfo;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.SpellGoodsPage;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.model.SpellOrderInfo;
import com.yn.yjt.model.SpellOrderPage;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api {

    private Context context;

    @Override
    public void favorite(final String goods_id, final String user_id, final String active_id, final String active_type, final ActionCallbackListener<String> listener) {
        if(null != listener) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/favorite";
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", goods_id);
            map.put("user_id", user_id);
            map.put("active_id", active_id);
            map.put("active_type", active_type);
            VolleyRequest.volleyRequestPost(context, url, "favorite", map, new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            apiListener.onSuccess(result.getMsg());
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void saveMember(Map<String, String> map, final ActionCallbackListener<String> listener) {
        if(null != listener) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/save_member";
            VolleyRequest.volleyRequestPost(context, url, "saveMember", map, new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            apiListener.onSuccess(result.getMsg());
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void memberCenter(String user_id, final ActionCallbackListener<MemberModel> listener) {
        if(null != listener) {
            final ActionCallbackListener<MemberModel> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/member_center?user_id="+user_id;
            Log.i("memberCenter", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "memberCenter", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("memberCenter", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            MemberModel memberInfo = JSON.parseObject(response.getString("user"), MemberModel.class);
                            apiListener.onSuccess(memberInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getGoodsIdByQrcode(String qrcode, final ActionCallbackListener<String> listener) {
        if(null != listener) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/getGoodsByBarCode?bar_code="+qrcode;
            Log.i("getGoodsIdByQrcode", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getGoodsIdByQrcode", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getGoodsIdByQrcode", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            String goods_id = response.getString("goods_id");
                            apiListener.onSuccess(goods_id);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getTopGroups(final ActionCallbackListener<List<SpellGroupInfo>> listener) {
        if(null != listener) {
            final ActionCallbackListener<List<SpellGroupInfo>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_top_groups";
            Log.i("getTopGroups", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getTopGroups", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getTopGroups", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<SpellGroupInfo> list = JSON.parseArray(response.getString("groups_data"), SpellGroupInfo.class);
                            apiListener.onSuccess(list);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getBuyingTime(final int type, final ActionCallbackListener<List<BuyTime>> listener) {
        if(null != listener) {
            final ActionCallbackListener<List<BuyTime>> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_buying_time?type="+type;
            Log.i("getBuyingTime", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getBuyingTime", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getBuyingTime", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<BuyTime> list = JSON.parseArray(response.getString("buying_time_data"), BuyTime.class);
                            apiListener.onSuccess(list);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getGroupsList(int type, int page, int pageSize, final ActionCallbackListener<SpellGoodsPage> listener) {
        if(null != listener) {
            final ActionCallbackListener<SpellGoodsPage> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_groups_list?type="+type+"&page="+page+"&pageSize="+pageSize;
            Log.i("getGroupsList", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getGroupsList", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getGroupsList", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<SpellGroupInfo> list = JSON.parseArray(response.getString("groups_data"), SpellGroupInfo.class);
                            int totalPage = response.getInt("totalPage");
                            int currentPage = response.getInt("currentPage");
                            SpellGoodsPage sp = new SpellGoodsPage();
                            sp.setCurrentPage(currentPage);
                            sp.setGoods(list);
                            sp.setTotalPage(totalPage);
                            apiListener.onSuccess(sp);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getMyGroups(int type, String user_id, int page, int pageSize, final ActionCallbackListener<SpellOrderPage> listener) {
        if(null != listener) {
            final ActionCallbackListener<SpellOrderPage> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_my_groups?type="+type+"&user_id="+user_id+"&page="+page+"&pageSize="+pageSize;
            Log.i("getMyGroups", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getMyGroups", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getMyGroups", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<SpellOrderInfo> list = JSON.parseArray(response.getString("orders"), SpellOrderInfo.class);
                            SpellOrderPage sp = new SpellOrderPage();
                            sp.setGoods(list);
                            apiListener.onSuccess(sp);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getMyDollarBuyings(int type, String user_id, int page, int pageSize, final ActionCallbackListener<OneBuyPage> listener) {
        if(null != listener) {
            final ActionCallbackListener<OneBuyPage> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_my_dollar_buyings?type="+type+"&user_id="+user_id+"&page="+page+"&pageSize="+pageSize;
            Log.i("getMyDollarBuyings", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getMyDollarBuyings", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getMyDollarBuyings", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<OneBuyOrderInfo> list = JSON.parseArray(response.getString("orders"), OneBuyOrderInfo.class);
                            OneBuyPage sp = new OneBuyPage();
                            sp.setGoods(list);
                            apiListener.onSuccess(sp);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getDollarBuying(final ActionCallbackListener<OneBuyModel> listener) {
        if(null != listener) {
            final ActionCallbackListener<OneBuyModel> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_dollar_buying";
            Log.i("getDollarBuying", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getDollarBuying", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getDollarBuying", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            // Either entry may be an empty string when there is no such round
                            String last_data = response.getString("last_data");
                            String now_data = response.getString("now_data");
                            LastOneBuy lastOneBuy = null;
                            if(!last_data.isEmpty()) {
                                lastOneBuy = JSON.parseObject(response.getString("last_data"), LastOneBuy.class);
                            }
                            NowOneBuy nowOneBuy = null;
                            if(!now_data.isEmpty()) {
                                nowOneBuy = JSON.parseObject(response.getString("now_data"), NowOneBuy.class);
                            }
                            OneBuyModel oneBuyModel = new OneBuyModel();
                            oneBuyModel.setLastOneBuy(lastOneBuy);
                            oneBuyModel.setNowOneBuy(nowOneBuy);
                            apiListener.onSuccess(oneBuyModel);
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void cancelFavorite(String user_id, String goods_id, String active_id, String active_type, final ActionCallbackListener<String> listener) {
        if(null != listener) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/cancel_favorite?user_id="+user_id+"&goods_id="+goods_id+"&active_id="+active_id+"&active_type="+active_type;
            Log.i("cancelFavorite", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "cancelFavorite", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("cancelFavorite", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            apiListener.onSuccess(result.getMsg());
                        } else {
                            apiListener.onFailure(20, result.getMsg());
                        }
                    }
                    catch(JSONException e)
                    {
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
    public void getCompanyBuy(int type, String goods_name, int page, int pageSize, final ActionCallbackListener<EnterpriseInfoPage> listener) {
        if(null != listener) {
            final ActionCallbackListener<EnterpriseInfoPage> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/get_company_buy?type="+type+"&page="+page+"&pageSize="+pageSize+"&goods_name="+goods_name;
            Log.i("getCompanyBuy", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getCompanyBuy", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getCompanyBuy", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<GoodsInfo> lstGoodsInfo = JSON.parseArray(response.getString("data"), GoodsInfo.class);
                            int totalPage = response.getInt("totalPage");
                            int currentPage = response.getInt("currentPage");
                            EnterpriseInfoPage qbspInfo = new EnterpriseInfoPage();
                            qbspInfo.setCurrentPage(currentPage);
                            qbspInfo.setGoods(lstGoodsInfo);
                            qbspInfo.setTotalPage(totalPage);
                            Log.i("getCompanyBuy", "qbspInfo = "+qbspInfo);
                            apiListener.onSuccess(qbspInfo);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
    public void getCustomer(final ActionCallbackListener<CustomerModel> listener) {
        if(null != listener) {
            final ActionCallbackListener<CustomerModel> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/customer_list";
            Log.i("getCustomer", "url = "+url);
            VolleyRequest.volleyRequestGet(context, url, "getCustomer", new VolleyInterface(){
                @Override
                public void onVolleySuccess(JSONObject response) {
                    try
                    {
                        Log.i("getCustomer", response.toString());
                        ResultInfoModel result = JSON.parseObject(response.getString("msg"), ResultInfoModel.class);
                        if(result.isSuccess()) {
                            List<QqInfo> lstGoodsInfo = JSON.parseArray(response.getString("customer"), QqInfo.class);
                            CustomerModel customerModel = new CustomerModel();
                            customerModel.setQqInfos(lstGoodsInfo);
                            apiListener.onSuccess(customerModel);
                        } else {
                            apiListener.onFailure(0, result.getMsg());
                        }
                    }
                    catch (JSONException e)
                    {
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
