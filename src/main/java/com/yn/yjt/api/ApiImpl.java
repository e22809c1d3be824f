package com.yn.yjt.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.UserInfoModel;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api
{
	private ACache mCache;
	private Context context;

	public ApiImpl(Context context)
	{
		this.context = context;
		mCache = ACache.get(context);
	}

	@Override
	/*
	 * 修改个人用户电话
	 * 
	 */
	public void changeTel(String userId, String tel, final ActionCallbackListener<Boolean> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<Boolean> mListener = listener;
			String url = "http://203.0.113.10:80/common_interface/change_tel?userId=" + userId
					+ "&tel=" + tel;
			VolleyRequest.volleyRequestGet(context, url, "changeTel",
					new VolleyInterface()
					{

						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{

								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									Boolean isExist = true;
									mListener.onSuccess(isExist);
								}

								else
								{
									Boolean isExist = false;
									mListener.onSuccess(isExist);
								}

							} catch (JSONException e)
							{

								mListener.onFailure(
										20, "数据解析失败");

							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}

	}

	@Override
	/*
	 * 用户登录
	 * 
	 */
	public void loginByApp(final String mobile, String password, final ActionCallbackListener<String> listener)
	{
		if (listener != null)
		{
			String url = "http://mall.example/yjt_user_interface/login";
			final ActionCallbackListener<String> mListener = listener;

			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("password", password);
			VolleyRequest.volleyRequestPost(context, url, "loginByApp", params,
					new VolleyInterface()
					{

						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{
								Log.i("loginByApp", arg0.toString());
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									UserBaseInfoModel userBaseInfo = JSON.parseObject(
											arg0.getString("user"), UserBaseInfoModel.class);
									userBaseInfo.setUser_id(userBaseInfo.getUser_id());
									userBaseInfo.setMisname(userBaseInfo.getMisname());
									mCache.put("user_base_info", userBaseInfo);
									mCache.put("user_name", mobile);
									mListener.onSuccess(userBaseInfo.getMisname());
								} else
								{

									mListener.onFailure(0, resultInfo.getMsg());
								}

							} catch (JSONException e)
							{

								mListener.onFailure(20,
										"数据解析失败");

							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}

	}

	@Override
	/*
	 * 获取用户信息
	 * 
	 */
	public void getUserInfo(int userId, final ActionCallbackListener<UserInfoModel> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<UserInfoModel> mListener = listener;
			String url = "http://203.0.113.10:80/common_interface/get_user_info?userId=" + userId;
			VolleyRequest.volleyRequestGet(context, url, "getUserInfo",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									JSONObject jsonObjUserinfo = arg0.getJSONObject("userInfo");
									Log.i("getUserInfo", "jsonObjUserinfo = " + jsonObjUserinfo.toString());
									UserInfoModel userInfo = JSON.parseObject(
											jsonObjUserinfo.toString(), UserInfoModel.class);
									mCache.put("user_info", userInfo);
									mListener.onSuccess(userInfo);
								} else
								{

									mListener.onFailure(0, resultInfo.getMsg());
								}

							} catch (JSONException e)
							{

								mListener.onFailure(20,
										"数据解析失败");

							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}
	}

	@Override
	/*
	 * 获取经销商客户签约信息
	 * 
	 */
	public void getSignedUser(final String userId,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		if (listener == null) return;
		final ActionCallbackListener<Map<String, Object>> mListener = listener;

		String url = "https://203.0.113.20:9053/o2o/pay/getSignedCustomer";

		StringRequest strReq = new StringRequest(Request.Method.POST, url,

		new Response.Listener<String>()
		{

			@Override
			public void onResponse(String arg0)
			{
				Log.i("getSignedUser", arg0);
				try
				{
					com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(MfPasswordUtils.server(arg0));
					Log.i("getSignedUser", jsonObj.toJSONString());

					if (jsonObj.getString("error_code").equals("0"))
					{
						com.alibaba.fastjson.JSONObject jsonArray2 = JSON.parseObject(jsonObj.getString("data"));
						Map<String, Object> map = (Map<String, Object>) JSON.parseObject(
								jsonArray2.getString("customer"), HashMap.class);
						mListener.onSuccess(map);
					} else
					{
						mListener.onFailure(0, jsonObj.getString("error_msg"));
					}
					Log.d("getSignedUser", "response:" + arg0);

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		},

		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				Log.i("getSignedUser", arg0.toString());
				mListener.onFailure(1, arg0.toString());
				Log.d("getSignedUser", "Error: " + arg0.getMessage());
			}
		})

		{
			protected Map<String, String> getParams()
			{
				Map<String, String> wsl = null;
				TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
				paramsMap.put("userId", userId);

				try
				{
					wsl = MfPasswordUtils.client(paramsMap);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return wsl;

			};
		};

		// 设置请求超时时间20秒,不重试
		int MY_SOCKET_TIMEOUT_MS = 20 * 1000;
		strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));

		// Adding request to request queue
		MyApplication.getHttpQueues().add(strReq);
	};

	@Override
	/*
	 * 获取经销商客户信息
	 * 
	 */
	public void getSignedUserInfo(final String userId,
			final ActionCallbackListener<String> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<String> mListener = listener;
			String url = "https://203.0.113.20:9053/o2o/pay/getSignedCustomer";
			StringRequest strReq = new StringRequest(Request.Method.POST, url,

			new Response.Listener<String>()
			{

				@Override
				public void onResponse(String arg0)
				{
					if (StringUtils.isBlank(arg0))
					{
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					} else
					{
						try
						{
							com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(MfPasswordUtils.server(arg0));
							Log.i("getSignedUserInfo", "arg0:" + jsonObj.toString());
							com.alibaba.fastjson.JSONObject jsonArray2 = JSON.parseObject(jsonObj.getString("data"));
							com.alibaba.fastjson.JSONObject jsonCustomer = JSON.parseObject(jsonArray2
									.getString("customer"));
							String custName = jsonCustomer.getString("CustName");// 用户姓名
							String IdNo = jsonCustomer.getString("IdNo");// 身份证号
							String Phone = jsonCustomer.getString("Phone");// 手机号
							String accNo = "";
							String accNostr = jsonCustomer.getString("cards");
							if(accNostr != null && accNostr.length() > 0){
								/* 卡号 */
								JSONArray jsonArrayCards = jsonCustomer.getJSONArray("cards");
								if (jsonArrayCards != null)
								{
									for(Object obj : jsonArrayCards)
									{
										com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)obj;
										accNo = jsonObject.getString("accNo");
										break;
									}
								}
							}
							if (jsonObj.getString("error_code").equals("0"))
							{
								mListener.onSuccess(custName + "," + IdNo + "," + Phone + "," + accNo);
								Log.i("getSignedUserInfo", custName + "," + IdNo + "," + Phone + "," + accNo);

							} else
							{

								mListener.onFailure(0, jsonObj.getString("error_msg"));
							}
							Log.d("getSignedUserInfo", "arg0:" + jsonObj);

						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
			},

			new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError arg0)
				{

					mListener.onFailure(1, arg0.toString());
					Log.d("getSignedUserInfo", "Error: " + arg0.getMessage());
				}
			})

			{
				protected Map<String, String> getParams()
				{
					Map<String, String> wsl = null;
					TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
					paramsMap.put("userId", userId);

					Log.i("getSignedUserInfo","userId=  " + userId);
					try
					{
						wsl = MfPasswordUtils.client(paramsMap);
						Log.i("getSignedUserInfo", "wsl=  " + wsl.toString());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					return wsl;

				};
			};

			// 设置请求超时时间20秒,不重试
			int MY_SOCKET_TIMEOUT_MS = 20 * 1000;
			strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));

			// Adding request to request queue
			MyApplication.getHttpQueues().add(strReq);
		}
	};

	@Override
	/*
	 * 重置密码
	 * 
	 */
	public void resetPasswd(final String userName, final String password,
			final ActionCallbackListener<String> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<String> mListener = listener;
			String url = "http://mall.example/yjt_user_interface/resetPwd";

			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", userName);
			params.put("password", password);
			VolleyRequest.volleyRequestPost(context, url, "resetPasswd", params,
					new VolleyInterface()
					{

						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{

								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									mListener.onSuccess(resultInfo.getMsg());
								} else
								{

									mListener.onFailure(0, resultInfo.getMsg());
								}

							} catch (JSONException e)
							{

								mListener.onFailure(20,
										"数据解析失败");

							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}

	}

	@Override
	public void queryGoodsSpecById(final int activeType, String goodsId, String activeId,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		if(listener != null)
		{
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			UserBaseInfoModel userBaseInfoModel = (UserBaseInfoModel) mCache
					.getAsObject("user_base_info");
			String user_id = "";
			if (userBaseInfoModel != null)
			{
				user_id = ApiCache.getBaseUserInfo(mCache).getUser_id();
			}
			
			String url = ""; 
			if(activeType == 0)
			{
				url = "http://mall.example/yjt_user_interface/goods_page"+"?active_id="+activeId+"&goods_id="+goodsId+"&user_id="+user_id;
			}
			else if(activeType == 2)
			{
				url = "http://mall.example/yjt_user_interface/buying_time_goods_page"+"?active_id="+activeId+"&goods_id="+goodsId+"&user_id="+user_id;
			}
			else if(activeType == 1)
			{
				url = "http://mall.example/yjt_user_interface/dollar_buying_goods_page"+"?active_id="+activeId+"&goods_id="+goodsId+"&user_id="+user_id;
			}
			else if(activeType== 3)
			{
				url = "http://mall.example/yjt_user_interface/groups_goods_page"+"?active_id="+activeId+"&goods_id="+goodsId+"&user_id="+user_id;
			}
			else if(activeType== 4)
			{
				url = "http://mall.example/yjt_user_interface/company_buy_goods_page"+"?active_id="+activeId+"&goods_id="+goodsId+"&user_id="+user_id;
			}
			VolleyRequest.volleyRequestGet(context, url, "queryGoodsSpecById",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try 
							{
								Log.i("queryGoodsSpecById",arg0.toString());
								ResultInfoModel resultInfo = JSON.parseObject(arg0.getString("msg"), ResultInfoModel.class);
								if(resultInfo.isSuccess())
								{
									Map<String,Object> map = JSON.parseObject(arg0.getString("goodsInfo"));
									mListener.onSuccess(map);
								}
								else
								{
									mListener.onFailure(20, resultInfo.getMsg());
								}
							} catch (Exception e) {
								mListener.onFailure(20,
										"数据解析失败");
							}
						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0, "网络请求超时");
						}
					});
		}
	}
	
	@Override
	public void queryGoodsBySpec(String goodsId, String activeId, String spec,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		if(listener != null)
		{
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			try {
				spec = URLEncoder.encode(spec, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String url = "http://mall.example/yjt_user_interface/get_product_info"+"?active_id="+activeId+"&goods_id="+goodsId+"&spec_array="+spec;
			VolleyRequest.volleyRequestGet(context, url, "queryGoodsBySpec",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try 
							{
								ResultInfoModel resultInfo = JSON.parseObject(arg0.getString("msg"), ResultInfoModel.class);
								if(resultInfo.isSuccess())
								{
									Map<String,Object> map = JSON.parseObject(arg0.getString("productInfo"));
									mListener.onSuccess(map);
								}
								else
								{
									mListener.onFailure(20, resultInfo.getMsg());
								}
							} catch (Exception e) {
								mListener.onFailure(20,
										"数据解析失败");
							}
						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0, "网络请求超时");
						}
					});
		}
	}
	
	@Override
	public void getAddr(String userId, final ActionCallbackListener<Map<String, Object>> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			String url = "http://mall.example/yjt_user_interface/get_shipping_adress" + "?user_id=" + userId;
			VolleyRequest.volleyRequestGet(context, url, "getAddr",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									Map<String,Object> map = JSON.parseObject(arg0.getString("address"));
									map.put("addrFlag", true);
									mListener.onSuccess(map);

								} 
								else if(!resultInfo.isSuccess())
								{
									Map<String,Object> map = new HashMap<String,Object>();
									map.put("addrFlag", false);
									mListener.onSuccess(map);
								}
								else
								{
									mListener.onFailure(20, resultInfo.getMsg());
								}

							} catch (Exception e)
							{
								mListener.onFailure(20,
										"数据解析失败");
							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void getAreaInfo(String title,
			final ActionCallbackListener<List<HashMap>> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<List<HashMap>> mListener = listener;
			String url = "";
			String is_root = "http://203.0.113.20:9013";
			url = is_root + "/mobile/interface/find_by_parent_area_id" + "?pId=" + title;
			VolleyRequest.volleyRequestGet(context, url, "getAreaInfo",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);



								if (resultInfo.isSuccess())
								{
									List<HashMap> list = JSON.parseArray(arg0.getString("childAreas"),
											HashMap.class);

									mListener.onSuccess(list);

								} 
								else
								{
									mListener.onFailure(20, resultInfo.getMsg());
								}

							} catch (Exception e)
							{
								mListener.onFailure(20,
										"数据解析失败");
							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}
	}
	
	@SuppressWarnings({"unchecked" })
	@Override
	public void saveAreaInfo(Map<String, Object> addrMap, final ActionCallbackListener<Map<String, Object>> listener)
	{
		if (listener != null)
		{
			String preAddr = String.valueOf(addrMap.get("preAddr"));
			String addr = String.valueOf(addrMap.get("address"));
			String name = String.valueOf(addrMap.get("name"));
			try {
				preAddr = URLEncoder.encode(preAddr, "utf-8");
				addr = URLEncoder.encode(addr, "utf-8");
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			String url = "http://mall.example/yjt_user_interface/save_shipping_adress" + 
			"?user_id=" + addrMap.get("userId") + "&mobile=" + addrMap.get("mobile") + 
			"&town=" + addrMap.get("townId") + "&accept_name=" + name + "&pre_address=" 
			+ preAddr +	"&address=" + addr;
			VolleyRequest.volleyRequestGet(context, url, "saveAreaInfo",
					new VolleyInterface()
					{
						@Override
						public void onVolleySuccess(JSONObject arg0)
						{
							try
							{
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);




								if (resultInfo.isSuccess())
								{
									addrMap.put("saveFlag", true);
									addrMap.put("addressId", arg0.getString("address_id"));
									mListener.onSuccess(addrMap);

								} 
								else
								{
									addrMap.put("saveFlag", false);
									mListener.onSuccess(addrMap);
									mListener.onFailure(20, resultInfo.getMsg());
								}

							} catch (Exception e)
							{
								mListener.onFailure(20,
										"数据解析失败");
							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}
	}
	
}
