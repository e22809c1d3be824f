/*
 * Implements the app's Api interface as a set of asynchronous HTTP calls, one method per backend
 * operation: each builds a URL or form parameters, queues a Volley request, and later reports to
 * the caller's ActionCallbackListener through onSuccess or onFailure. Most methods go through the
 * VolleyRequest helpers and expect a JSON object whose msg entry parses into a ResultInfoModel.
 * The payment and bank-card methods instead build StringRequests by hand, pass their parameters
 * through MfPasswordUtils or EncrypDES, and judge the reply by error_code. Failure codes loosely
 * mean: 0 for a server refusal or a network error, 20 for a parse failure, and 1 for a Volley
 * error on the hand-built requests. The shared ACache carries login state: loginByApp stores
 * user_base_info and user_name, which queryGoodsSpecById, getYjspInfo and valPasswd read later.
 */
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
import android.net.Uri;
import com.yn.yjt.model.CartSellerInfo;
import com.yn.yjt.model.ResponseServiceInfoModel;
import com.yn.yjt.model.ServiceItemModel;
import com.yn.yjt.model.SlideInfo;
import com.yn.yjt.model.YhqInfo;
import java.util.ArrayList;
import android.text.TextUtils;
import com.yn.yjt.model.DeptInfoModel;
import com.yn.yjt.model.KeyValueModel;
import com.yn.yjt.model.MemberInfoModel;
import com.yn.yjt.model.PersonInfoModel;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.model.SerOrderDetailInfoModel;
import com.yn.yjt.model.ServiceItemDetailModel;
import com.yn.yjt.model.ServiceOrderInfoModel;
import com.yn.yjt.model.ServiceOrderItemModel;
import java.lang.reflect.InvocationTargetException;
import com.yn.yjt.model.ChildAreasModel;
import com.yn.yjt.model.GroupModel;
import com.yn.yjt.model.MemReprModel;
import com.yn.yjt.model.MemberDeptInfoModel;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.QrInfo;
import com.yn.yjt.model.RetPayInfo;
import com.yn.yjt.model.UserInfo;
import com.yn.yjt.model.WxGetOrderModel;
import com.yn.yjt.util.EncrypDES;
import com.yn.yjt.util.HttpsTrustManager;
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.model.BillDetailsInfo;
import com.yn.yjt.model.BillInfos;
import com.yn.yjt.model.LoanDetailInfo;
import com.yn.yjt.model.RedPacket;
import com.yn.yjt.model.UnreceiveBill;
import com.yn.yjt.model.UnreceiveBillDetails;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.QbspInfo;
import com.yn.yjt.model.ShopInfo;
import com.yn.yjt.model.SjsyInfo;
import com.yn.yjt.model.YjhdInfo;
import com.yn.yjt.model.YjspInfo;
import com.yn.yjt.model.YjttInfo;
import com.yn.yjt.bean.NearByBean;
import com.yn.yjt.bean.NearByGoodsBean;
import com.yn.yjt.bean.NearByGoodsListBean;
import com.yn.yjt.bean.TopicBean;
import com.yn.yjt.model.FavoriteModel;
import com.yn.yjt.model.FavoritePageModel;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.model.MessageInfo;
import com.yn.yjt.model.MessageItemModel;
import com.yn.yjt.model.SecCateModel;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SignTime;
import com.yn.yjt.model.TopCateModel;
import com.yn.yjt.model.VersionInfo;
import com.yn.yjt.model.BuyTime;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.EnterpriseInfoPage;
import com.yn.yjt.model.LastOneBuy;
import com.yn.yjt.model.MemberModel;
import com.yn.yjt.model.NowOneBuy;
import com.yn.yjt.model.OneBuyModel;
import com.yn.yjt.model.OneBuyOrderInfo;
import com.yn.yjt.model.OneBuyPage;
import com.yn.yjt.model.QqInfo;
import com.yn.yjt.model.SpellGoodsPage;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.model.SpellOrderInfo;
import com.yn.yjt.model.SpellOrderPage;

public class ApiImpl implements Api
{
	/**
	 * Cache obtained from ACache for the construction context and shared by the methods here.
	 * Entries written by one call and read by another include user_base_info and user_name (from
	 * loginByApp), user_info (from getUserInfo) and blnlimit (from getMyBalance).
	 */
	private ACache mCache;
	/**
	 * Context passed to every VolleyRequest helper call and used for the Toast messages that
	 * getSignedUserInfo and getMyBalance show on a blank reply.
	 */
	private Context context;

	/**
	 * Keeps the context and opens the ACache for it. Nothing is sent until one of the API methods
	 * is called, and each of those methods queues its own independent request.
	 */
	public ApiImpl(Context context)
	{
		this.context = context;
		mCache = ACache.get(context);
	}

	/**
	 * Asks the server to change a user's phone number with a GET whose query carries userId and
	 * tel. The answer is the server's success flag as a Boolean: a refusal arrives through
	 * onSuccess as false. onFailure is reached only when the msg key is missing (code 20) or the
	 * request fails at the network level (code 0). If listener is null the method returns without
	 * sending anything.
	 */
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
			// The query string is plain concatenation: userId 7 and tel 5550100 give
			// ?userId=7&tel=5550100 after the path.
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

								// msg holds a nested JSON string rather than an object, so
								// fastjson parses it separately into a ResultInfoModel, and that
								// object's isSuccess picks the branch.
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								// A refused change is not treated as an error; the caller
								// distinguishes the two outcomes by the Boolean value alone.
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

								// org.json's getString throws JSONException when msg is absent
								// from the reply, and that case is reported here as code 20.
								mListener.onFailure(
										20, "数据解析失败");

							}

						}

						@Override
						public void onVolleyError(VolleyError arg0)
						{
							// Every Volley error, whether a timeout, a refused connection or an
							// HTTP error status, is reported with the same timeout text and code
							// 0.
							mListener.onFailure(0,
									"网络请求超时");
						}
					});
		}

	}

	/**
	 * Logs in with a mobile number and password. On success it stores the parsed user object under
	 * user_base_info and the mobile number under user_name, both before calling onSuccess with the
	 * user's misname, so a listener that reads the cache sees the new login at once. On a refused
	 * login the server's msg text goes to onFailure with code 0, and neither cache entry is
	 * touched.
	 */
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

			// The credentials are sent as POST form fields through
			// VolleyRequest.volleyRequestPost, not in the URL.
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
								// Parsed first because its success flag decides whether the user
								// entry of the reply is read at all.
								ResultInfoModel resultInfo = JSON.parseObject(
										arg0.getString("msg"), ResultInfoModel.class);

								if (resultInfo.isSuccess())
								{
									// Read only after msg reports success; the user value must be
									// a JSON string or object that fastjson can map onto
									// UserBaseInfoModel.
									UserBaseInfoModel userBaseInfo = JSON.parseObject(
											arg0.getString("user"), UserBaseInfoModel.class);
									userBaseInfo.setUser_id(userBaseInfo.getUser_id());
									userBaseInfo.setMisname(userBaseInfo.getMisname());
									// queryGoodsSpecById and getYjspInfo test this entry to decide
									// whether to send a user id, so a login changes what those
									// calls send.
									mCache.put("user_base_info", userBaseInfo);
									// valPasswd reads user_name back as its tel parameter, so a
									// password check uses the number entered at the most recent
									// successful login.
									mCache.put("user_name", mobile);
									// The caller receives just the misname string; the full user
									// record is available only through the cache.
									mListener.onSuccess(userBaseInfo.getMisname());
								} else
								{

									// The server's own message text is passed through so the
									// screen can show why the login was refused.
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

	/**
	 * Fetches a user's profile by numeric id with a GET. The userInfo object in the reply is
	 * turned back into text and reparsed by fastjson into a UserInfoModel, which is written to the
	 * cache under user_info before being handed to onSuccess.
	 */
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
			// userId is an int, so the query value is plain digits; for example 42 gives
			// ?userId=42.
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
									// getJSONObject throws JSONException when userInfo is missing
									// or is not an object, which the handler below turns into code
									// 20.
									JSONObject jsonObjUserinfo = arg0.getJSONObject("userInfo");
									Log.i("getUserInfo", "jsonObjUserinfo = " + jsonObjUserinfo.toString());
									UserInfoModel userInfo = JSON.parseObject(
											jsonObjUserinfo.toString(), UserInfoModel.class);
									// Written to the cache before the callback, so a listener that
									// reads user_info sees this record rather than an older one.
									mCache.put("user_info", userInfo);
									mListener.onSuccess(userInfo);
								} else
								{

									// The server's refusal message is passed through with code 0,
									// and the cached user_info is left as it was.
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

	/**
	 * Looks up the signed customer record for userId on the payment server. It builds its own POST
	 * StringRequest: the form body comes from MfPasswordUtils.client, and the reply text goes
	 * through MfPasswordUtils.server before being parsed. An error_code of 0 yields data.customer
	 * as a plain map; any other code passes error_msg to onFailure with code 0.
	 */
	@Override
	/*
	 * 获取经销商客户签约信息
	 * 
	 */
	public void getSignedUser(final String userId,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		// Returns before building the request, so nothing is queued when there is no listener to
		// report to.
		if (listener == null) return;
		final ActionCallbackListener<Map<String, Object>> mListener = listener;

		String url = "https://203.0.113.20:9053/o2o/pay/getSignedCustomer";

		// A StringRequest delivers the body as text, which has to pass through
		// MfPasswordUtils.server before it can be parsed as JSON.
		StringRequest strReq = new StringRequest(Request.Method.POST, url,

		new Response.Listener<String>()
		{

			@Override
			public void onResponse(String arg0)
			{
				Log.i("getSignedUser", arg0);
				try
				{
					// Only the output of MfPasswordUtils.server is JSON; any exception while
					// decoding or parsing falls to the catch below and is reported as code 20.
					com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(MfPasswordUtils.server(arg0));
					Log.i("getSignedUser", jsonObj.toJSONString());

					// error_code is compared as a string. If it is missing, getString returns null
					// and the equals call throws, which the catch reports as code 20.
					if (jsonObj.getString("error_code").equals("0"))
					{
						// data is itself a JSON object; its customer entry is parsed again, this
						// time into a HashMap.
						com.alibaba.fastjson.JSONObject jsonArray2 = JSON.parseObject(jsonObj.getString("data"));
						// The unchecked cast is needed because parseObject with HashMap.class
						// returns a raw HashMap, which is then used as Map<String, Object>.
						Map<String, Object> map = (Map<String, Object>) JSON.parseObject(
								jsonArray2.getString("customer"), HashMap.class);
						mListener.onSuccess(map);
					} else
					{
						// The server's error_msg is passed through as the failure text, with code
						// 0.
						mListener.onFailure(0, jsonObj.getString("error_msg"));
					}
					Log.d("getSignedUser", "response:" + arg0);

				} catch (Exception e)
				{
					// Catches Exception broadly, so decode failures, fastjson errors and a missing
					// error_code all end as code 20.
					e.printStackTrace();
					mListener.onFailure(20, "数据解析失败");
				}

			}
		},

		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				Log.i("getSignedUser", arg0.toString());
				// Volley errors on this request use code 1 and the error's toString text, unlike
				// the fixed timeout text of the VolleyRequest-based methods.
				mListener.onFailure(1, arg0.toString());
				Log.d("getSignedUser", "Error: " + arg0.getMessage());
			}
		})

		{
			// Volley calls getParams when it builds the request body, after the request has been
			// queued. The userId entry goes into a TreeMap, whose keys iterate in ascending order,
			// and MfPasswordUtils.client turns it into the form fields. If client throws, the
			// exception is only printed and null is returned, which Volley treats as a request
			// with no form parameters.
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
		// 20 * 1000 gives a 20000 ms timeout, and zero retries means the 1.0 backoff multiplier
		// never takes effect: a slow server produces one timeout error rather than a repeated
		// POST.
		strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));

		// Adding request to request queue
		MyApplication.getHttpQueues().add(strReq);
	};

	/**
	 * Queries the same signed-customer endpoint as getSignedUser but flattens the customer into
	 * one comma-separated string of CustName, IdNo, Phone and the first card's accNo. For example,
	 * a customer with fields A, B and C and no cards produces A,B,C, with a trailing comma,
	 * because accNo stays empty. A blank reply only shows a Toast and leaves the listener
	 * uncalled, so a caller waiting on this method gets no callback in that case.
	 */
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
					// The blank-body branch shows a network Toast on the stored context and does
					// not call the listener.
					if (StringUtils.isBlank(arg0))
					{
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					} else
					{
						try
						{
							// Same decode-then-parse step as getSignedUser; the decoded text is
							// logged in full.
							com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(MfPasswordUtils.server(arg0));
							Log.i("getSignedUserInfo", "arg0:" + jsonObj.toString());
							// Any error_code other than the string 0, including a missing one,
							// ends here with error_msg and returns before the customer fields are
							// read.
							if (!"0".equals(jsonObj.getString("error_code")))
							{
								mListener.onFailure(0, jsonObj.getString("error_msg"));
								return;
							}
							// data and customer are nested JSON strings, so each level is parsed
							// in turn before the named fields can be read.
							com.alibaba.fastjson.JSONObject jsonArray2 = JSON.parseObject(jsonObj.getString("data"));
							com.alibaba.fastjson.JSONObject jsonCustomer = JSON.parseObject(jsonArray2
									.getString("customer"));
							String custName = jsonCustomer.getString("CustName");// 用户姓名
							String IdNo = jsonCustomer.getString("IdNo");// 身份证号
							String Phone = jsonCustomer.getString("Phone");// 手机号
							String accNo = "";
							// cards is first read as text, so a missing or empty entry skips the
							// array parse and leaves accNo as the empty string.
							String accNostr = jsonCustomer.getString("cards");
							if(accNostr != null && accNostr.length() > 0){
								/* 卡号 */
								JSONArray jsonArrayCards = jsonCustomer.getJSONArray("cards");
								if (jsonArrayCards != null)
								{
									// Only the first card counts: the loop reads its accNo and
									// breaks, so later cards are ignored. Each element must be a
									// JSON object or the cast throws, and the catch reports code
									// 20.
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
							// Any exception in decoding, casting or parsing lands here as code 20
							// after its stack trace is printed.
							mListener.onFailure(20, "数据解析失败");
						}
					}

				}
			},

			new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError arg0)
				{

					// Volley errors use code 1 with the error's toString text, the same as
					// getSignedUser.
					mListener.onFailure(1, arg0.toString());
					Log.d("getSignedUserInfo", "Error: " + arg0.getMessage());
				}
			})

			{
				// Builds the same single-entry TreeMap as getSignedUser. If MfPasswordUtils.client
				// throws, null is returned and the request goes out without form fields.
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
			// Same single-attempt 20-second policy as getSignedUser: one timeout, no repeated
			// POST.
			strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1.0f));

			// Adding request to request queue
			MyApplication.getHttpQueues().add(strReq);
		}
	};

	/**
	 * Sets a new login password for a mobile number. Only mobile and password are posted; no old
	 * password is part of this call. The server's msg text is returned either way, through
	 * onSuccess on success or as the onFailure text with code 0, and no cache entry is changed.
	 */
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

			// Form fields go in the POST body through VolleyRequest.volleyRequestPost, keyed
			// mobile and password.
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
									// Success passes back the server's message text rather than a
									// flag or a record.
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

	/**
	 * Loads a goods detail page whose endpoint depends on activeType: 0 selects goods_page, 1
	 * dollar_buying_goods_page, 2 buying_time_goods_page, 3 groups_goods_page and 4
	 * company_buy_goods_page. All five take the same active_id, goods_id and user_id query
	 * parameters. The goodsInfo object comes back untyped as a fastjson map, and the caller reads
	 * keys by name.
	 */
	@Override
	public void queryGoodsSpecById(final int activeType, String goodsId, String activeId,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		if(listener != null)
		{
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			// The raw cache lookup only tests whether a login is stored; the id itself is then
			// read through ApiCache.getBaseUserInfo.
			UserBaseInfoModel userBaseInfoModel = (UserBaseInfoModel) mCache
					.getAsObject("user_base_info");
			// Empty by default, so with no cached login the user_id query parameter is sent with
			// no value.
			String user_id = "";
			if (userBaseInfoModel != null)
			{
				user_id = ApiCache.getBaseUserInfo(mCache).getUser_id();
			}
			
			String url = ""; 
			// The branches differ only in the path; the query parameters are identical, for
			// example ?active_id=3&goods_id=15&user_id=9 for any of them.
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
									// JSON.parseObject without a class returns a fastjson
									// JSONObject, which implements Map<String, Object>, so it is
									// handed on as the result directly.
									Map<String,Object> map = JSON.parseObject(arg0.getString("goodsInfo"));
									mListener.onSuccess(map);
								}
								else
								{
									// Server refusals are reported with code 20 here, not 0 as in
									// most calls.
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
							// Any Volley error is reported with the timeout text and code 0.
							mListener.onFailure(0, "网络请求超时");
						}
					});
		}
	}
	
	/**
	 * Resolves a chosen specification of a goods item to its product record. spec is URL-encoded
	 * as UTF-8 before it goes into spec_array, so characters such as spaces, braces and commas
	 * reach the server intact. The productInfo object is returned as a fastjson map.
	 */
	@Override
	public void queryGoodsBySpec(String goodsId, String activeId, String spec,
			final ActionCallbackListener<Map<String, Object>> listener)
	{
		if(listener != null)
		{
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			try {
				// URLEncoder uses form encoding: a space becomes +, { becomes %7B and a comma
				// becomes %2C. If the charset were unsupported, spec would stay unencoded; UTF-8
				// support is required on every Java platform.
				spec = URLEncoder.encode(spec, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// activeId and goodsId are concatenated as given; only spec was encoded above.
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
									// productInfo is handed on as a fastjson JSONObject, which is
									// already a Map.
									Map<String,Object> map = JSON.parseObject(arg0.getString("productInfo"));
									mListener.onSuccess(map);
								}
								else
								{
									// Refusals use code 20 with the server's message, as in
									// queryGoodsSpecById.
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
	
	/**
	 * Fetches the user's saved shipping address. The listener gets onSuccess whatever the server's
	 * msg says: with the address fields plus addrFlag true when msg reports success, or with a map
	 * holding only addrFlag false when it does not. Callers branch on addrFlag. onFailure is
	 * reached only through a parse failure (code 20) or a network error (code 0).
	 */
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
									// address is parsed into a fastjson JSONObject, which as a Map
									// can take the extra addrFlag entry alongside the server's
									// fields.
									Map<String,Object> map = JSON.parseObject(arg0.getString("address"));
									map.put("addrFlag", true);
									mListener.onSuccess(map);

								} 
								else if(!resultInfo.isSuccess())
								{
									// A failed msg is not passed to onFailure here: the caller
									// receives a fresh map whose only entry is addrFlag false.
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
								// The broad catch also turns a missing or unparsable address entry
								// into code 20.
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
	
	/**
	 * Lists the child areas of the area whose id is passed as title; the value is sent as the pId
	 * query parameter. Each child comes back as a raw HashMap, hence the rawtypes suppression, and
	 * callers read its keys by name.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getAreaInfo(String title,
			final ActionCallbackListener<List<HashMap>> listener)
	{
		if (listener != null)
		{
			final ActionCallbackListener<List<HashMap>> mListener = listener;
			String url = "";
			// The base address is held in a local and joined with the path, giving
			// base/mobile/interface/find_by_parent_area_id?pId= followed by title.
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
									// parseArray with HashMap.class yields one map per element of
									// childAreas, with keys exactly as the server sent them.
									List<HashMap> list = JSON.parseArray(arg0.getString("childAreas"),
											HashMap.class);

									mListener.onSuccess(list);

								} 
								else
								{
									// Refusals report the server's message with code 20.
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
	
	/**
	 * Saves a shipping address built from addrMap. preAddr, address and name are URL-encoded as
	 * UTF-8, while userId, mobile and townId are appended as they are. The caller's own map is
	 * modified and passed back: on success saveFlag true and addressId are added; on a refusal
	 * saveFlag false is added before onFailure is called.
	 */
	@SuppressWarnings({"unchecked" })
	@Override
	public void saveAreaInfo(Map<String, Object> addrMap, final ActionCallbackListener<Map<String, Object>> listener)
	{
		if (listener != null)
		{
			// String.valueOf turns a missing key into the text null, which is then encoded and
			// sent; for example, no name entry gives accept_name=null.
			String preAddr = String.valueOf(addrMap.get("preAddr"));
			String addr = String.valueOf(addrMap.get("address"));
			String name = String.valueOf(addrMap.get("name"));
			try {
				// Form encoding turns a space into +, so a name such as A B is sent as A+B;
				// non-ASCII text becomes UTF-8 percent escapes.
				preAddr = URLEncoder.encode(preAddr, "utf-8");
				addr = URLEncoder.encode(addr, "utf-8");
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final ActionCallbackListener<Map<String, Object>> mListener = listener;
			// userId, mobile and townId are read straight from the map and concatenated, so a
			// missing key appears in the URL as the text null.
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
									// addrMap is the same object the caller passed in, so these
									// entries are visible through the caller's own reference as
									// well as through the callback argument.
									addrMap.put("saveFlag", true);
									// org.json's getString throws when address_id is missing; the
									// exception is caught below and reported as code 20, after
									// saveFlag true has already been written.
									addrMap.put("addressId", arg0.getString("address_id"));
									mListener.onSuccess(addrMap);

								} 
								else
								{
									// saveFlag false is also written into the caller's map before
									// the failure callback runs.
									addrMap.put("saveFlag", false);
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
	

    /**
     * Posts the caller's order-confirmation parameters and returns only the promotions list from
     * the reply, parsed into YhqInfo objects; any other fields in the response are ignored.
     */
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
                        // The msg success check comes first; promotions is read only when it
                        // passes.
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            // org.json's getString throws when promotions is absent, so that case
                            // becomes code 20 rather than a null list.
                            List<YhqInfo> ret = JSON.parseArray(jsonObject.getString("promotions"), YhqInfo.class);
                            apiListener.onSuccess(ret);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                        }
                    } catch (JSONException e) {
                        // Only org.json's JSONException is caught here; errors raised inside
                        // fastjson's parsing are not handled by this block.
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
     * Submits a face-to-face order with the caller's parameters and returns the order object from
     * the reply as a map, with an extra success entry set to true.
     */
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
                            // The order object is read as a Map so that the success marker can be
                            // added to the same map the caller receives.
                            Map<String, Object> ret = JSON.parseObject(jsonObject.getString("order"), Map.class);
                            // success true is merged into the server's order fields, so callers
                            // get both in one map.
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

    /**
     * Pays an existing order with the caller's parameters. The success map is built from the
     * request rather than from the reply: success true plus order_id and pay_type echoed from
     * param.
     */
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
                            // String.valueOf turns a missing key into the text null; for example,
                            // a param without pay_type yields pay_type as the string null, not a
                            // null value.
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

    /**
     * Adds goods to the cart by posting the caller's parameters; success is reported as a map
     * holding only success true.
     */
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
                            // A fresh map is returned because the reply's other fields are not
                            // read; only the msg flag matters here.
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

    /**
     * Loads the cart grouped by seller. userId is read from param and Uri-encoded, so a space
     * becomes %20 and a missing key is sent as the encoded text null. When the server reports
     * failure the listener still gets onSuccess with an empty list, so an empty cart and a refused
     * request look the same to callers.
     */
    @Override
    public void getCartList(Map<String, String> param, final ActionCallbackListener<List<CartSellerInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<CartSellerInfo>> apiListener = listener;
            // The map key read here is userId, while delCart reads user_id from its map.
            String url = "http://api.example/yjt_user_interface/user_cart" + "?user_id=" + Uri.encode(String.valueOf(param.get("userId")));
            VolleyRequest.volleyRequestGet(context, url, "getCartList", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        Log.i("getCartList",jsonObject.toString());
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            // data must be a JSON array of seller groups for parseArray to build
                            // the CartSellerInfo list.
                            List<CartSellerInfo> ret = JSON.parseArray(jsonObject.getString("data"), CartSellerInfo.class);
                            apiListener.onSuccess(ret);
                        } else {
                            if(!response.isSuccess()){
                                // A refused request is reported as an empty cart through
                                // onSuccess.
                                apiListener.onSuccess(new ArrayList<CartSellerInfo>());
                            }else{
                                apiListener.onFailure(0, response.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // The broad catch also covers fastjson parse errors, all reported as code
                        // 20.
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
     * Removes cart lines identified by products_no for user_id, both Uri-encoded into the query
     * string. The success map echoes products_no from the request alongside success true.
     */
    @Override
    public void delCart(final Map<String, String> param, final ActionCallbackListener<Map<String, Object>> listener) {
        if (listener != null) {
            final ActionCallbackListener<Map<String, Object>> apiListener = listener;
            // Uri.encode escapes reserved characters, so a products_no list such as 1,2 is sent as
            // 1%2C2; the map key for the user here is user_id, not userId as in getCartList.
            String url = "http://api.example/yjt_user_interface/del_cart" + "?user_id=" + Uri.encode(String.valueOf(param.get("user_id"))) + "&products_no=" + Uri.encode(String.valueOf(param.get("products_no")));
            VolleyRequest.volleyRequestGet(context, url, "delCart", new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject jsonObject) {
                    try {
                        ResultInfoModel response = JSON.parseObject(jsonObject.getString("msg"), ResultInfoModel.class);
                        if (response.isSuccess()) {
                            Map<String, Object> ret = new HashMap<>();
                            ret.put("success", true);
                            // Echoed through String.valueOf, so a missing products_no appears as
                            // the text null in the result.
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

    /**
     * Changes the login password: the mobile number and the old and new passwords go as the
     * mobile, oldPwd and newPwd form fields. The server's msg text is returned on both outcomes,
     * through onSuccess or as the onFailure message with code 0.
     */
    @Override
    public void modifyPasswd(String userName, String oldPasswd, String password, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            String url = "http://api.example/yjt_user_interface/modifyPwd";
            // Form fields travel in the POST body; the parameter names used here differ from
            // resetPasswd, which sends password instead of newPwd.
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

    /**
     * Checks a password against the account whose phone number was cached as user_name by
     * loginByApp. Both tel and oldPwd are Uri-encoded into the query, and String.valueOf makes a
     * null oldPasswd go out as the text null. The server's msg text is returned on success, or
     * passed to onFailure with code 0.
     */
    @Override
    public void valPasswd(String oldPasswd, final ActionCallbackListener<String> listener) {
        if (listener != null) {
            final ActionCallbackListener<String> apiListener = listener;
            // The tel value comes from the cache, not from an argument, so this call depends on a
            // prior successful login for its account.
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

    /**
     * Fetches announcement pictures and turns each relative path in pic into a full URL by
     * prefixing the server root; for example images/a.png becomes root/images/a.png. An empty pic
     * array gives an empty list through onSuccess.
     */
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
                            // getJSONArray throws JSONException when pic is missing or is not an
                            // array, which is reported as code 20.
                            org.json.JSONArray jsonAnnces = jsonObject.getJSONArray("pic");
                            List<String> lstPicUrl = new ArrayList<String>();
                            for (int i = 0; i < jsonAnnces.length(); ++i) {
                                // The paths are joined with the root as plain strings, so each
                                // server path is expected without a leading slash to avoid a
                                // doubled one.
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

    /**
     * Loads the home carousel slides. Each element of data is rendered back to text and parsed
     * into a SlideInfo, keeping the server's order. Parse failures report the exception's own
     * message with code 20 instead of the fixed text used elsewhere.
     */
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
                                // get(i).toString renders the org.json element as JSON text so
                                // fastjson can map it onto SlideInfo.
                                SlideInfo item = JSON.parseObject(jsonAnnces.get(i).toString(), SlideInfo.class);
                                lstPicUrl.add(item);
                            }
                            apiListener.onSuccess(lstPicUrl);
                        } else {
                            apiListener.onFailure(0, response.getMsg());
                            Log.i("getAnnouncePic",response.getMsg());
                        }
                    } catch (JSONException e) {
                        // The JSONException message is passed through, so the failure text names
                        // the missing key rather than a generic parse message.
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
        // Fetches recommended services and converts each element of serviceInfo into a
        // ServiceItemModel, in reply order. Server refusals give code 0, a missing key code 20,
        // and network errors the timeout text with code 0.
        if (listener != null) {
            final ActionCallbackListener<List<ServiceItemModel>> apiListener = listener;
            // count is fixed at 9 in the URL; the list holds however many items the server
            // actually returns.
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
                                // Each element is rendered back to JSON text before fastjson maps
                                // it onto ServiceItemModel.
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
        // Fetches page requestPage of agent services with pageSize fixed at 1000. The agentInfo
        // object supplies details, currentPage and totalPage, which are packed into a
        // ResponseServiceInfoModel for the caller.
        if (listener != null) {
            final ActionCallbackListener<ResponseServiceInfoModel> apiListener = listener;
            // requestPage is an int, so the query is plain digits; page 2 gives
            // ?page=2&pageSize=1000.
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
                            // getInt throws JSONException when currentPage or totalPage is missing
                            // or not numeric, which turns the whole reply into a code 20 failure
                            // even though details parsed.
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
        // Same paging shape as getAgentSer but reads governmentInfo and filters by serviceName. A
        // server refusal is reported with code 20 instead of 0.
        if (listener != null) {
            final ActionCallbackListener<ResponseServiceInfoModel> apiListener = listener;
            // serviceName is Uri-encoded, so a space becomes %20; String.valueOf sends a null name
            // as the text null.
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
                            // Refusals use code 20 here, unlike getAgentSer which uses 0.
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

    /**
     * 获取服务项目详情
     *
     * @param serviceId
     * @param listener
     */
    @Override
    public void getServiceDetails(String serviceId, ActionCallbackListener<List<ServiceItemDetailModel>> listener) {
        // Fetches the detail entries for one service, sent as proId, and converts each element of
        // details into a ServiceItemDetailModel, in reply order.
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
                            org.json.JSONArray jsonArrayDetailInfo = json.getJSONArray("details");
                            for(int i = 0; i < jsonArrayDetailInfo.length(); i++) {
                                // getString on an array index renders the element as text, which
                                // fastjson then maps onto ServiceItemDetailModel.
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
        // Looks up the accounts registered to a phone number. accountInfo is parsed directly into
        // a list of UserBaseInfoModel, the same type loginByApp caches.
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
                            // parseArray builds the whole list in one step, so one malformed entry
                            // makes the whole call fail.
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
        // Lists the departments of an area, one DeptInfoModel per element of deptInfos, in reply
        // order.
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
                            org.json.JSONArray jsonArrayDetailInfo = json.getJSONArray("deptInfos");
                            Log.i("getDeptByAreaid", "dept" + jsonArrayDetailInfo.toString());
                            for(int i = 0; i < jsonArrayDetailInfo.length(); i++) {
                                // Each element is fetched as text and mapped onto DeptInfoModel by
                                // fastjson.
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
        // Fetches a member's service orders, ten per page, filtered by timeType. Besides the
        // details list, mySerInfo supplies currentPage, totalAmount, totalNum and totalPage, each
        // read with getInt, so any missing one fails the whole call with code 20.
        if(listener != null) {
            final ActionCallbackListener<ServiceOrderInfoModel> apiListener = listener;
            // pageSize is fixed at 10 here, unlike the 1000 used by the other paged service lists.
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
                            // getInt converts a numeric value to int, so a fractional totalAmount
                            // such as 12.5 is truncated to 12.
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
        // Fetches a member's profile entries. baseInfo is an array, and each element becomes one
        // PersonInfoModel in the returned list.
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
                        org.json.JSONArray jsonArrayPersonInfo = json.getJSONArray("baseInfo");
                        Log.i("getPersonInfo", jsonArrayPersonInfo.toString());
                        for(int i = 0; i < jsonArrayPersonInfo.length(); i++) {
                            // Each array element is rendered as text and mapped onto
                            // PersonInfoModel.
                            PersonInfoModel model = JSON.parseObject(jsonArrayPersonInfo.getString(i), PersonInfoModel.class);
                            lstPersonInfo.add(model);
                        }
                        apiListener.onSuccess(lstPersonInfo);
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

    /**
     * 保存个人资料
     *
     * @param map
     * @param listener
     */
    @Override
    public void postPersonInfo(Map<String, String> map, ActionCallbackListener<Void> listener) {
        // Posts the caller's profile fields unchanged. Success carries no value, so onSuccess
        // receives null; a refusal is reported with code 20.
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
                            // Void listener: null is the only value that can be passed.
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
        // Fetches one service order's details, addressed by orderId or orderNo in the query
        // string, and parses orderInfo into a SerOrderDetailInfoModel.
        if(listener != null) {
            String url = null;
            // TextUtils.isEmpty treats both null and the empty string as absent.
            if(!TextUtils.isEmpty(orderNo)) {
                url = "?orderNo=" + orderNo;
            }
            // orderId takes precedence over orderNo when both are given
            if(!TextUtils.isEmpty(orderId)) {
                url = "?orderId=" + orderId;
            }
            final ActionCallbackListener<SerOrderDetailInfoModel> apiListener = listener;
            // The chosen ?orderNo= or ?orderId= fragment is appended to the endpoint path.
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
        // Fetches an unprocessed order as key-value pairs, one KeyValueModel per element of
        // details, kept in reply order.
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
                            org.json.JSONArray arrayDetails = json.getJSONArray("details");

                            for(int i = 0; i < arrayDetails.length(); i++) {
                                // Each element must be a JSON object text that fastjson can map
                                // onto KeyValueModel.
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
        // Requests a refund for orderId through a POST form holding only orderId. Success carries
        // no value, so onSuccess receives null; a refusal gives code 0 with the server's message.
        if(listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;
            String url = "http://203.0.113.42:9013/mobile/interface/refund_order";
            Map<String, String> map = new HashMap<>();
            // The order id is the only form field.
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
        // Cancels a service order by posting orderId; it follows refundOrder step for step and
        // differs only in the endpoint.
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
        // Pays a service order by posting orderId; again only the endpoint differs from
        // refundOrder and cancelOrder.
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
        // Posts the caller's map to save a service order and passes back the orderId field from
        // the reply. A refusal is reported with code 20.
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
                            // getString throws when orderId is absent, which the handler turns
                            // into code 20 even though msg reported success.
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
        // Commits an order and returns the reply's mfOrderKey, not an orderId field, as the string
        // passed to onSuccess.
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
                            // getString throws when mfOrderKey is missing, so a success reply
                            // without it still ends as code 20.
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
        // Fetches the members under memberNo, with pageSize fixed at 1000 and the search text
        // Uri-encoded. The list and the top-level currentPage and totalPage go into a
        // ResponsePageModel.
        if(listener != null) {
            final ActionCallbackListener<ResponsePageModel<MemberInfoModel>> apiListener = listener;
            // Uri.encode escapes spaces and reserved characters in search; a search of A B becomes
            // A%20B.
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
                            // The page numbers sit at the top level of the reply, beside
                            // memberList, not inside a nested object.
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

    /**
     * Fetches the member representative list for memberNo and wraps it, with the top-level
     * currentPage and totalPage, in a ResponsePageModel.
     */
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
                            // Like getMemberList, getInt on a missing page number fails the whole
                            // call with code 20.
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

    /**
     * Fetches the department record for a member. The argument named memberId is sent as the
     * memberNo query value, and deptInfo is parsed into a MemberDeptInfoModel.
     */
    @Override
    public void getMemberDeptInfo(String memberId, final ActionCallbackListener<MemberDeptInfoModel> listener) {
        if (listener != null) {
            final ActionCallbackListener<MemberDeptInfoModel> apiListener = listener;
            // The query key is memberNo, matching the other member endpoints.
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

    /**
     * Requests an SMS verification code for tel and returns the code field of the reply through
     * onSuccess. Only mobile is posted.
     */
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
                            // getString throws when code is absent, so a success reply without it
                            // ends as code 20.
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

    /**
     * Requests a verification code from the payment server for a phone, a type and a userId, using
     * the same MfPasswordUtils packing and decoding as the bank-card calls. Success passes the
     * fixed string 0 to onSuccess; the code itself is not returned to the app.
     */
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
                            // A decode or parse failure reports code 20 and returns at once, so
                            // the error_code check below is never reached in that case.
                            try {
                                jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiListener.onFailure(20, "数据解析失败");
                                return;
                            }
                            Log.d("getMsgVeifyCode", "arg0:" + jsonResult);
                            // error_code 0 as a string means success; any other value sends
                            // error_msg with code 0.
                            if (jsonResult.getString("error_code").equals("0")) {
                                apiListener.onSuccess("0");
                            } else {
                                apiListener.onFailure(0, jsonResult.getString("error_msg"));
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors use code 1 and the error's message, which can be null for some
                    // error types.
                    apiListener.onFailure(1, error.getMessage());
                    Log.d("getMsgVeifyCode", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The TreeMap keeps phone, type and userId in ascending key order for
                    // MfPasswordUtils.client, whatever order they are put in.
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
            // 20000 ms and zero retries: one attempt, then a Volley timeout error to the error
            // listener.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * Posts a mobile number and reports the msg success flag as true or false through onSuccess.
     * Only a missing msg key (code 20) or a network error (code 0) reaches onFailure.
     */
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
                            // A false answer comes through onSuccess, not onFailure, so callers
                            // must check the Boolean.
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

    /**
     * Posts the caller's map to set a user's password. onSuccess receives null, and a refusal
     * passes the server's message with code 20.
     */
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

    /**
     * GET variant of validateTel, with tel in the query string; the result has the same meaning,
     * the msg success flag as a Boolean through onSuccess.
     */
    @Override
    public void validate_user_tel(String tel, final ActionCallbackListener<Boolean> listener) {
        if (listener != null) {
            final ActionCallbackListener<Boolean> apiListener = listener;
            String url = "http://203.0.113.20:80/common_interface/validate_user_tel" + "?tel=" + tel;
            // Logs the full URL, including the phone number, before sending.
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

    /**
     * Registers an account with the caller's form map and returns the server's msg text on
     * success; a refusal passes the same text to onFailure with code 0.
     */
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

    /**
     * Fetches the child areas of pId, each with its own nested groups. Each element is read by
     * hand: children becomes a GroupModel list, and areaId and areaName are copied, forming one
     * ChildAreasModel per element.
     */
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
                                // Each element of childAreas must be a JSON object for this cast
                                // to succeed.
                                JSONObject groupJson = (JSONObject) json.get(i);
                                ChildAreasModel childAreasInfo = new ChildAreasModel();
                                // children is taken as JSON text and parsed into GroupModel
                                // objects, so each area carries its own group list.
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

    /**
     * Fetches the member representatives of an area, one MemReprModel per element of memReprList,
     * in reply order.
     */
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
                                // Each element is rendered as text and mapped onto MemReprModel by
                                // fastjson.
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

    /**
     * Posts a demand form from the caller's map. onSuccess receives null on success; otherwise the
     * server message goes to onFailure with code 0.
     */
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

    /**
     * Verifies bank account details (account number, type, holder name, id number and phone) for
     * userId with the payment server. The six values are packed through MfPasswordUtils.client and
     * the reply is decoded with MfPasswordUtils.server. error_code 0 calls onSuccess with null;
     * any other code passes error_msg with code 0.
     */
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
                                // The decoded text is parsed with fastjson; an exception anywhere
                                // here, including a missing error_code, is reported as code 20.
                                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                                if (jsonResult.getString("error_code").equals(
                                        "0")) {
                                    apiListener.onSuccess(null);
                                } else {
                                    apiListener.onFailure(0, jsonResult.getString("error_msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiListener.onFailure(20, "数据解析失败");
                            }

                            Log.d("bank_account_check", "response:" + response);

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors use code 1 and the error's toString text.
                    apiListener.onFailure(1, error.toString());
                    Log.d("bank_account_check", "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The TreeMap orders the six keys alphabetically, from accNo to userId, before
                    // they go to MfPasswordUtils.client.
                    TreeMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("accNo", accNo);
                    params.put("accType", accType);
                    params.put("custname", custname);
                    params.put("idNo", idNo);
                    params.put("phone", phone);
                    params.put("userId", userId);
                    // Logs only the parameter names, not their values.
                    Log.i("bank_account_check", params.keySet().toString());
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
            // Single attempt with a 20-second timeout, as for the other payment-server calls.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * Binds a bank card to userId. Besides the account details it sends the payment password and
     * the SMS code, all packed through MfPasswordUtils.client. The reply is decoded with
     * MfPasswordUtils.server, and error_code 0 calls onSuccess with null.
     */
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
                                // The decoded reply is logged in full before error_code is
                                // checked.
                                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(MfPasswordUtils.server(response));
                                Log.i("bank_account_sign", "arg0 = " + jsonResult.toString());
                                if (jsonResult.getString("error_code").equals("0")) {
                                    apiListener.onSuccess(null);
                                } else {
                                    apiListener.onFailure(0, jsonResult.getString("error_msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiListener.onFailure(20, "数据解析失败");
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
                    // Eight keys in ascending order: accNo, accType, custname, idNo, password,
                    // phone, sMSCode, userId.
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
            // One attempt, 20-second timeout.
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    0,
                    1.0F));
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * Reads the cards signed to userId and parses the decoded reply's data into a CardReturn,
     * which onSuccess receives.
     */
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
                                // The body is decoded by MfPasswordUtils.server before fastjson
                                // parses it; failures here become code 20.
                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                                if (json.getString("error_code").equals("0")) {
                                    String ss = json.getString("data");
                                    // data is mapped directly onto CardReturn, so field names must
                                    // match between the reply and the model.
                                    CardReturn cardReturn = JSON.parseObject(ss, CardReturn.class);
                                    Log.i("", "cardReturn = " + cardReturn.toString());
                                    apiListener.onSuccess(cardReturn);
                                } else {
                                    apiListener.onFailure(0, json.getString("error_msg"));
                                }
                                Log.d("bank_account_search", "response:" + response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                apiListener.onFailure(20, "数据解析失败");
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
            // DEFAULT_BACKOFF_MULT is passed, but with zero retries it has no effect; the request
            // is tried once with a 20-second timeout.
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
     * Unbinds card accId from userId, confirmed by the payment password. The three values are
     * packed through MfPasswordUtils.client, and error_code 0 in the decoded reply calls onSuccess
     * with null.
     */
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
                        // The decoded reply is logged before its error_code is checked.
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                        Log.d("bank_account_unbind", "response--------:" + json);
                        if (json.getString("error_code").equals("0")) {
                            apiListener.onSuccess(null);
                        } else {
                            apiListener.onFailure(0, json.getString("error_msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiListener.onFailure(20, "数据解析失败");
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
                    // TreeMap order for the three keys is accId, password, userId.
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

    /**
     * Pays an order from a bound card through VolleyRequest's POST helper. The reply is judged by
     * error_code directly, without MfPasswordUtils decoding and without a msg object. Every
     * failure, whether refused, unparsable or a network error, is reported with the same fixed
     * message and code 0, so the caller cannot tell them apart.
     */
    @Override
    public void mfPay(final String userId, final String accId, final String amount, final String orderId, final String password, final String payType, ActionCallbackListener<Void> listener) {
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;

            String url = "https://203.0.113.10:9053/o2o/pay/" +
                    "/doPay?userId=1152" +
                    "&accId=" + accId +
                    "&amount=" + amount +
                    "&orderId=" + orderId +
                    "&payType=1" +
                    "&Type=1";
            // The password goes in the POST body, not in the URL.
            Map<String, String> params = new HashMap<String, String>();
            params.put("password", password);

            VolleyRequest.volleyRequestPost(context, url, "mfPay", params, new VolleyInterface() {
                @Override
                public void onVolleySuccess(JSONObject json) {
                    try {
                        // getString throws when error_code is missing, which the handler below
                        // reports as the same payment failure.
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
                    // Network errors carry no detail to the caller, only the fixed payment-failed
                    // text.
                    apiListener.onFailure(0, "支付失败");
                }
            });
        }
    }
    /**
     * Requests payment parameters for order orderNo. Success needs two checks: the outer msg must
     * report success, then the appInfo object, parsed into WxGetOrderModel, must have a
     * result_code equal to SUCCESS. Otherwise its return_msg becomes the failure text.
     */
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
                            // appInfo is mapped onto WxGetOrderModel, whose result_code and
                            // return_msg drive the second check.
                            WxGetOrderModel wxGetOrderModel = JSON.parseObject(json.getString("appInfo"),WxGetOrderModel.class);
                            // The comparison is exact and case-sensitive: only the string SUCCESS
                            // counts.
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
                    // The Volley error's message is passed through with code 0 and may be null.
                    apiListener.onFailure(0, error.getMessage());
                }
            });
        }
    }
  //电力查询参数接口

    @Override
    public void electricQuery(final String payNum, ActionCallbackListener<RetPayInfo> listener) {
        // Queries the arrears on an electricity account number. The request body is one formParams
        // field holding the EncrypDES-encrypted JSON of payNum, and the reply is plain JSON parsed
        // straight into RetPayInfo, whose nested msg decides the outcome.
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
                    // The reply is not passed through MfPasswordUtils; it is parsed as it arrives.
                    RetPayInfo payInfo = JSON.parseObject(response,RetPayInfo.class);
                    // getMsg returns the nested result object; its success flag decides between
                    // onSuccess with the whole RetPayInfo and onFailure with code 1.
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
                    // The map is serialized to JSON first; for payNum 123 the text encrypted is
                    // {"payNum":"123"}.
                    String resuest = JSON.toJSONString(map);
                    Map<String, String> formParams = new HashMap<>();
                    try {
                        // If encryption throws, the map goes out empty, with no formParams field
                        // at all.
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
        // Pays electricity arrears. payInfo arrives already serialized by the caller and is only
        // encrypted into formParams; the reply's msg string is parsed into a ResultInfoModel that
        // decides the outcome.
        if (listener != null) {
            final ActionCallbackListener<Void> apiListener = listener;

            String url = "https://203.0.113.10:8443/mf/ws/interface/electric_arrearige_pay";
            //绕过https 证书
            HttpsTrustManager.allowAllSSL();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Plain JSON reply: msg is read as a string and then parsed separately.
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
                        // payInfo is encrypted as given, with no JSON wrapping added here.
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

    /**
     * Fetches a topic page for a user and phone type and returns only the url field of the reply.
     */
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
                            // The local named url shadows the outer one; it holds the address the
                            // server returned, not the request address.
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
        // Asks the finance server to produce a payment QR code from the caller's parameters. The
        // payInfo string is parsed, and only effeTime and qRcode are copied into a new QrInfo.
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
                            // payInfo is a nested JSON string, so it is parsed separately; other
                            // fields in it are ignored.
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
        // Resolves a scanned QR code to the payee record. userInfo is parsed and ten fields, from
        // iD to qRC_USERID, are copied one by one into a UserInfo; fields not listed are dropped
        // and missing ones are set to null.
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
                            // userInfo is a nested JSON string, so fastjson parses it on its own
                            // before the fields are copied.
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
        // Pays through the QR flow with the caller's parameters. onSuccess receives true; a
        // refusal is reported with code 20.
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
    /**
     * Reads the signed customer record, like getSignedUser, but returns only its Balance text. It
     * also stores BLN_LIMIT_SMS in the cache under blnlimit before calling onSuccess, so that
     * entry reflects the most recent successful balance query. A blank reply shows a Toast and
     * calls no listener method; a parse failure both shows a Toast and calls onFailure.
     */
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
                            // The blank-reply branch ends the callback without reaching the
                            // listener.
                            if (StringUtils.isBlank(response)) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(MfPasswordUtils.server(response));
                                    if (json.getString("error_code").equals("0")) {
                                        String data = json.getString("data");
                                        // data and customer are nested JSON strings, parsed in
                                        // turn; customer is parsed twice, once for each field
                                        // read.
                                        String custom = JSON.parseObject(data).getString("customer");
                                        String balance = JSON.parseObject(custom).getString("Balance");
                                        String bnlLimit = JSON.parseObject(custom).getString("BLN_LIMIT_SMS");
                                        // Written before onSuccess, so a listener that reads
                                        // blnlimit sees the new value.
                                        mCache.put("blnlimit", bnlLimit); //短信阈值
                                        apiListener.onSuccess(balance);
                                    } else {
                                        apiListener.onFailure(0, json.getString("error_msg"));
                                    }
                                    Log.i("getMyBalance", json.toString());
                                } catch (Exception e) {
                                    // Parse failures show a Toast as well as calling onFailure
                                    // with code 20.
                                    Toast.makeText(context, "数据解析异常", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    apiListener.onFailure(20, "数据解析异常");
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
        // Requests an SMS code for the QR payment flow. The reply's msg success flag becomes true
        // through onSuccess, and a refusal is reported with code 20.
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

    /**
     * 优惠券
     */
    @Override
    public void getRedPacket(Map<String, String> map, final ActionCallbackListener<ResponsePageModel<RedPacket>> listener) {
        // Fetches red-packet details and wraps them in a ResponsePageModel whose page numbers are
        // left unset, since only redPacketDetail is read.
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
                                    // Only the list is set on the page model; currentPage and
                                    // totalPage keep their defaults.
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
        // Fetches credit amounts: amountInfo is parsed, and totalAmount, usebleAmount and limitSms
        // are copied as strings into an AmountInfo.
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
                                    // amountInfo is a nested JSON string parsed on its own before
                                    // its three fields are copied.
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
        // Changes the payment password. The old password travels as password and the new one
        // twice, as newPassword1 and newPassword2. The reply is decoded with
        // MfPasswordUtils.server, and success returns the string 0.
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
                        // The decoded text is parsed with fastjson; any exception here, including
                        // a missing error_code, is reported as code 20.
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(dataContent);
                        String data = result.getString("data");
                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("modifyPayPwd", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiListener.onFailure(20, "数据解析失败");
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
                    // TreeMap order: newPassword1, newPassword2, password, userId.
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
        // Tops up the account from card cardId by amount, authorized by the payment password. The
        // parameters are packed through MfPasswordUtils.client, the reply is decoded with
        // MfPasswordUtils.server, and success returns the string 0.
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

                        // error_code as a string decides the outcome; any other value passes
                        // error_msg with code 0.
                        if (result.getString("error_code").equals("0"))
                            apiListener.onSuccess("0");
                        else
                            apiListener.onFailure(0, result.getString("error_msg"));
                        Log.d("recharge", "arg0:" + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiListener.onFailure(20, "数据解析失败");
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
                    // TreeMap order: accId, amount, orderId, password, userId.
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
        // Withdraws amount to card cardId. The request shape and reply handling match recharge;
        // only the endpoint differs.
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
                        apiListener.onFailure(20, "数据解析失败");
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
                    // Same five keys as recharge, in the same sorted order.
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
        // Resets the payment password using an SMS code and the account holder's identity: card
        // number, name, id number and phone. accType is sent as 0, and the new password goes as
        // password with its confirmation as password1.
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
                        apiListener.onFailure(20, "数据解析失败");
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
                    // Nine keys, sorted by TreeMap from accNo to userId, before
                    // MfPasswordUtils.client builds the form.
                    TreeMap<String, Object> tmlogin = new TreeMap<String, Object>();
                    tmlogin.put("userId", userId);
                    tmlogin.put("password", newPwd);
                    tmlogin.put("password1", confirmPwd);
                    // accType is a literal 0 string, not taken from an argument.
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
        // Requests a loan disbursement with the caller's map. onSuccess receives isSuccess(),
        // which is true on that branch, so callers always see true on success.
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
        // Fetches the repayment plan: billInfos becomes a list of BillDetailsInfo, and totalPage
        // is read from the top level of the reply.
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
                                    // getInt throws when totalPage is missing, turning the whole
                                    // reply into code 20.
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
        // Fetches a loan's details: loanDetailInfo is parsed, and nine named fields are copied as
        // strings into a LoanDetailInfo, so any field not listed is dropped.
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
                                    // loanDetailInfo is a nested JSON string, parsed separately
                                    // before the copy.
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
        // Repays a loan bill with the caller's map; success passes true, and a refusal is reported
        // with code 20.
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
        // Fetches unsettled bill entries plus three summary values from the top level of the
        // reply: totalPage as an int, and date and totalAmt as strings.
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
                                    // unSettledBillInfo is parsed into UnreceiveBillDetails
                                    // entries in one step.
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

    /**
     * Pays a mobile account amount. The caller's map is serialized to JSON inside getParams, which
     * Volley calls when it builds the body, so the map's contents at send time are what gets
     * encrypted into formParams.
     */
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
                    // Plain JSON reply, read without MfPasswordUtils decoding.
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
                    // Serializes the caller's whole map; for a map holding amount 10 the plaintext
                    // is {"amount":"10"}.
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
            // Zero retries: a slow server gives one timeout error, not a second payment request.
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            MY_SOCKET_TIMEOUT_MS,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));// 这里请求超时的最大尝试次数是0次
            MyApplication.getHttpQueues().add(strReq);
        }
    }

    /**
     * Fetches recommended coupons. The user_id query parameter is added only when user_id is
     * non-empty.
     */
    @Override
    public void getYhqInfo(String user_id, ActionCallbackListener<List<YhqInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YhqInfo>> apiListener = listener;
            String url;
            // The comparison calls equals on user_id, so the caller must pass a non-null string.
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
                        // The exception message is passed through with code 0.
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

    /**
     * Fetches headline items from data into YjttInfo objects. Failures pass the exception or
     * Volley message through with code 0.
     */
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

    /**
     * Fetches activity items from data into YjhdInfo objects, with the same error handling as
     * getYjttInfo.
     */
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

    /**
     * Fetches recommended goods for the logged-in user. The cached user_base_info supplies
     * user_id; when nothing is cached the parameter is sent empty.
     */
    @Override
    public void getYjspInfo(ActionCallbackListener<List<YjspInfo>> listener) {
        if (listener != null) {
            final ActionCallbackListener<List<YjspInfo>> apiListener = listener;
            // Only a presence test; the id is read through ApiCache.getBaseUserInfo when an entry
            // exists.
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

    /**
     * Same as getYhqInfo but against the all_promotion endpoint, with the same rule for adding
     * user_id.
     */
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

    /**
     * Fetches the user's orders of a given type, parsing data into OrderListBean entries.
     */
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

    /**
     * Fetches one order by order_no and parses data into a single OrderListBean, the same type
     * getMyOrder uses for its list items.
     */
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

    /**
     * Loads a seller's home page: shop, promotion and goods from the reply are combined into one
     * SjsyInfo. Paging and filter values go into the query as plain concatenation.
     */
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
                            // Each coupon is stamped with the shop's seller id and name, so every
                            // YhqInfo in the result names its seller, copied from shop.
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

    /**
     * Fetches a page of goods in a second-level category; goods, totalPage and currentPage are
     * packed into a QbspInfo.
     */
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
                            // totalPage and currentPage come from the top level of the reply; a
                            // missing one fails the call with code 0 and the exception message.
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

    /**
     * Searches goods by name, optionally within one seller. name is URL-encoded as UTF-8, so a
     * space becomes + and non-ASCII text becomes percent escapes.
     */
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
            // seller_id is appended only when it is non-empty; equals requires a non-null
            // argument.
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

    /**
     * Claims a coupon for a user by posting user_id and promotion_id; success passes true.
     */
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

    /**
     * Fetches the user's own coupons of a given type from data.
     */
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

	/**
	 * Cancels a shop order with order_id, pay_type, user_id, acc_id and reason in the query
	 * string; success passes true.
	 */
	@Override
	public void cancelShopOrder(String order_id, String pay_type,String user_id,String acc_id,String reason,
			final ActionCallbackListener<Boolean> listener) {
		if(listener != null) {
			final ActionCallbackListener<Boolean> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/cancel_order?order_id=" + order_id
					+ "&pay_type="+pay_type
					+ "&user_id="+user_id + "&acc_id="+acc_id+"&reason="+reason;
			VolleyRequest.volleyRequestGet(context, url, "cancelShopOrder", new VolleyInterface() {
				
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("cancelShopOrder", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							apiListener.onSuccess(true);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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
	
	
	
	/**
	 * Cancels an order that has not been paid, needing only order_id; success passes true.
	 */
	@Override
	public void unpayCancelOrder(String order_id,
			final ActionCallbackListener<Boolean> listener) {
		if(listener != null) {
			final ActionCallbackListener<Boolean> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/unpay_cancel_order?order_id=" + order_id;
			VolleyRequest.volleyRequestGet(context, url, "unpay_cancel_order", new VolleyInterface() {
				
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("unpay_cancel_order", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							apiListener.onSuccess(true);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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
	
	
	/**
	 * Fetches a page of the user's messages and packs data, currentPage and totalPage into a
	 * MessageInfo.
	 */
	@Override
	public void getMessageInfo(String user_id,int page,int pageSize,
			final ActionCallbackListener<MessageInfo> listener) {
		if(listener != null) {
			final ActionCallbackListener<MessageInfo> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/get_my_message?user_id=" + user_id
					+"&page="+page +"&pageSize="+pageSize;
			VolleyRequest.volleyRequestGet(context, url, "getMessageInfo", new VolleyInterface() {
				
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("getMessageInfo", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							MessageInfo messageInfo = new MessageInfo();
							// data is parsed into MessageItemModel entries before the page numbers
							// are read.
							List<MessageItemModel> lstMessage = JSON.parseArray(result.getString("data"),MessageItemModel.class);
							int currentPage = result.getInt("currentPage");
							int totalPage = result.getInt("totalPage");
							messageInfo.setCurrentPage(currentPage);
							messageInfo.setTotalPage(totalPage);
							messageInfo.setData(lstMessage);
							apiListener.onSuccess(messageInfo);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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
	/**
	 * Clears the user's messages by posting user_id; success passes true.
	 */
	@Override
	public void clearMyMessage(String user_id,
			final ActionCallbackListener<Boolean> listener) {
		if (listener != null) {
			final ActionCallbackListener<Boolean> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/clear_my_message";
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id",user_id);
			VolleyRequest.volleyRequestPost(context, url, "clearMyMessage", map,
					new VolleyInterface() {
						@Override
						public void onVolleySuccess(JSONObject result) {
							try {
								ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
								if(resultInfo.isSuccess()) {
									apiListener.onSuccess(true);
								}else {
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
	 * Fetches version information for the given type and parses version into a VersionInfo.
	 */
	@Override
	public void getVersion(String type,
			final ActionCallbackListener<VersionInfo> listener) {
		if(listener != null) {
			final ActionCallbackListener<VersionInfo> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/version?type=" + type;
			VolleyRequest.volleyRequestGet(context, url, "getMessageInfo", new VolleyInterface() {
				
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("getMessageInfo", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							VersionInfo versionInfo = JSON.parseObject(result.getString("version"),VersionInfo.class);
							apiListener.onSuccess(versionInfo);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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
	
	/**
	 * Deletes an order by posting order_id; success passes true.
	 */
	@Override
	public void delOrder(String order_id,
			final ActionCallbackListener<Boolean> listener) {
		if(listener != null) {
			final ActionCallbackListener<Boolean> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/del_order";
			Map<String, String> map = new HashMap<String, String>();
			map.put("order_id",order_id);
			VolleyRequest.volleyRequestPost(context, url, "delOrder", map,
					new VolleyInterface() {
						
						@Override
						public void onVolleySuccess(JSONObject result)
								throws IllegalAccessException,
								InvocationTargetException {
							try {
								Log.i("delOrder", result.toString());
								ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
								if(resultInfo.isSuccess()) {
									apiListener.onSuccess(true);
								}else {
									apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches a page of nearby topics for area_id. page and pageSize arrive as strings and go into
	 * the query unchanged.
	 */
	@Override
	public void getTopicList(String area_id, String page, String pageSize,
			final ActionCallbackListener<NearByBean> listener) {
		if(listener != null) {
			final ActionCallbackListener<NearByBean> apiListener = listener;
			
			String url ="http://api.example/yjt_user_interface/get_topic_list?area_id=" + area_id + "&page="+page+"&pageSize="+pageSize;
			VolleyRequest.volleyRequestGet(context, url, "getTopicList", new VolleyInterface() {
				
				@Override
				public void onVolleySuccess(JSONObject result)
						throws IllegalAccessException,
						InvocationTargetException {
					try {
						Log.i("getTopicList", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<NearByGoodsBean> nearByList = JSON.parseArray(result.getString("data"),NearByGoodsBean.class);
							int totalPage = result.getInt("totalPage");
							int currentPage = result.getInt("currentPage");
							NearByBean nbBean= new NearByBean();
							nbBean.setData(nearByList);
							nbBean.setCurrentPage(currentPage);
							nbBean.setTotalPage(totalPage);
							apiListener.onSuccess(nbBean);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches one topic's goods page: data, totalPage, currentPage and the topic object itself are
	 * combined into a NearByGoodsListBean.
	 */
	@Override
	public void getTopicsGoods(String topic_id, String type, String page,
			String pageSize,
			final ActionCallbackListener<NearByGoodsListBean> listener) {
		if (listener != null) {
			final ActionCallbackListener<NearByGoodsListBean> apiListener = listener;
			String url = "http://api.example/yjt_user_interface/get_topic_detail?topic_id=" + topic_id
							+ "&type=" + type + "&page=" + page + "&pageSize="+pageSize; 
			
			VolleyRequest.volleyRequestGet(context, url, "getSpssInfo", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("getSpssInfo", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<GoodsInfo> lstGoodsInfo = JSON.parseArray(result.getString("data"),GoodsInfo.class);
							int totalPage = result.getInt("totalPage");
							int currentPage = result.getInt("currentPage");
							// topic is mapped onto TopicBean, so the result carries the topic
							// header with its goods.
							TopicBean tBean = JSON.parseObject(result.getString("topic"), TopicBean.class); 
							NearByGoodsListBean nbglBean = new NearByGoodsListBean();
							nbglBean.setData(lstGoodsInfo);
							nbglBean.setCurrentPage(currentPage);
							nbglBean.setTotalPage(totalPage);
							nbglBean.setTopic(tBean);
							apiListener.onSuccess(nbglBean);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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
	
	/**
	 * Fetches the goods category list from data as FenLeiInfo objects.
	 */
	@Override
	public void getGoodsCategory(final ActionCallbackListener<List<FenLeiInfo>> listener) {
		if (listener != null) {
			final ActionCallbackListener<List<FenLeiInfo>> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/get_goods_category";

			VolleyRequest.volleyRequestGet(context, url, "getGoodsCategory", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("getGoodsCategory", result.toString());
						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<FenLeiInfo> lstGoodsInfo = JSON.parseArray(result.getString("data"),FenLeiInfo.class);
							apiListener.onSuccess(lstGoodsInfo);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches a top-level category page: its second-level categories from second_cats and a page
	 * of goods, with paging numbers, go into a TopCateModel.
	 */
	@Override
	public void topCategoryPage(int type, String cat_id, int page, int pageSize,
			final ActionCallbackListener<TopCateModel> listener) {

		if (listener != null) {
			final ActionCallbackListener<TopCateModel> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/top_category_page?type="
					+ type + "&page="+ page +"&pageSize="+pageSize+"&cat_id="+cat_id;
			Log.i("topCategoryPage", "url = "+ url);
			VolleyRequest.volleyRequestGet(context, url, "topCategoryPage", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("topCategoryPage", result.toString());

						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<SecCateModel> secCateModel = JSON.parseArray(result.getString("second_cats"),SecCateModel.class);
							List<GoodsInfo> goodsInfos = JSON.parseArray(result.getString("goods"),GoodsInfo.class);
							int totalPage = result.getInt("totalPage");
							int currentPage = result.getInt("currentPage");
							TopCateModel topCateModel = new TopCateModel();
							topCateModel.setGoods(goodsInfos);
							topCateModel.setSecCate(secCateModel);
							topCateModel.setCurrentPage(currentPage);
							topCateModel.setTotalPage(totalPage);
							Log.i("topCategoryPage", "secCateModel = " + secCateModel.size());
							apiListener.onSuccess(topCateModel);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches the sign-in page: sign records, point and state become a SignInfo.
	 */
	@Override
	public void signInPage(String user_id,
			final ActionCallbackListener<SignInfo> listener) {
		if (listener != null) {
			final ActionCallbackListener<SignInfo> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/sign_in_page?user_id="
					+ user_id;
			Log.i("signInPage", "url = "+ url);
			VolleyRequest.volleyRequestGet(context, url, "signInPage", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("signInPage", result.toString());

						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<SignTime> signTimes = JSON.parseArray(result.getString("sign"),SignTime.class);
							String point = result.getString("point");
							// state is read as text and stored unchanged.
							String state = result.getString("state");
							SignInfo signInfo = new SignInfo();
							signInfo.setPoint(point);
							signInfo.setState(state);
							signInfo.setSignTimes(signTimes);
							Log.i("signInPage", "signTimes = " + signTimes.size());
							apiListener.onSuccess(signInfo);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Performs a sign-in and returns the updated sign records and point. Unlike signInPage, it
	 * leaves the state field unset.
	 */
	@Override
	public void signIn(String user_id,
			final ActionCallbackListener<SignInfo> listener) {
		if (listener != null) {
			final ActionCallbackListener<SignInfo> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/sign_in?user_id=" + user_id;
			Log.i("signIn", "url = "+ url);
			VolleyRequest.volleyRequestGet(context, url, "signIn", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("signIn", result.toString());

						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<SignTime> signTimes = JSON.parseArray(result.getString("sign"),SignTime.class);
							String point = result.getString("point");
							SignInfo signInfo = new SignInfo();
							signInfo.setPoint(point);
							signInfo.setSignTimes(signTimes);
							Log.i("signIn", "signTimes = " + signTimes.size());
							apiListener.onSuccess(signInfo);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches the hot goods list from goods in the reply.
	 */
	@Override
	public void hotGoods(
			final ActionCallbackListener<List<GoodsInfo>> listener) {
		if (listener != null) {
			final ActionCallbackListener<List<GoodsInfo>> apiListener = listener;
			String url ="http://api.example/yjt_user_interface/hot_goods";
			Log.i("signIn", "url = "+ url);
			VolleyRequest.volleyRequestGet(context, url, "signIn", new VolleyInterface() {
				@Override
				public void onVolleySuccess(JSONObject result) {
					try {
						Log.i("signIn", result.toString());

						ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
						if(resultInfo.isSuccess()) {
							List<GoodsInfo> goodsInfos = JSON.parseArray(result.getString("goods"),GoodsInfo.class);
							Log.i("signIn", "goods = " + goodsInfos.size());
							apiListener.onSuccess(goodsInfos);
						}else {
							apiListener.onFailure(0, resultInfo.getMsg());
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

	/**
	 * Fetches a page of favorites into a FavoritePageModel with currentPage and totalPage.
	 */
	@Override
	public void myFavorite(String user_id,int page,int pageSize,
			final ActionCallbackListener<FavoritePageModel> listener) {
				if (listener != null) {
					final ActionCallbackListener<FavoritePageModel> apiListener = listener;
					String url ="http://api.example/yjt_user_interface/my_favorite?user_id="
							+ user_id + "&page="+page+"&pageSize="+pageSize;
					Log.i("myFavorite", "url = "+ url);
					VolleyRequest.volleyRequestGet(context, url, "myFavorite", new VolleyInterface() {
						@Override
						public void onVolleySuccess(JSONObject result) {
							try {
								Log.i("myFavorite", result.toString());

								ResultInfoModel resultInfo = JSON.parseObject(result.getString("msg"),ResultInfoModel.class);
								if(resultInfo.isSuccess()) {
									List<FavoriteModel> favorites = JSON.parseArray(result.getString("favorite"),FavoriteModel.class);
									Log.i("myFavorite", "favorite = " + favorites.size());
									int totalPage = result.getInt("totalPage");
									int currentPage = result.getInt("currentPage");
									FavoritePageModel favoritePageModel = new FavoritePageModel();
									favoritePageModel.setFavorite(favorites);
									favoritePageModel.setCurrentPage(currentPage);
									favoritePageModel.setTotalPage(totalPage);
									apiListener.onSuccess(favoritePageModel);
								}else {
									apiListener.onFailure(0, resultInfo.getMsg());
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

    /**
     * Adds a goods item, with its activity id and type, to the user's favorites by POST. The
     * server's msg text is returned on success.
     */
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

    /**
     * Posts member data from the caller's map and returns the msg text on success.
     */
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

    /**
     * Fetches the member-centre record, parsing user into a MemberModel.
     */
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

    /**
     * Looks up a goods id by scanned bar code and returns goods_id; a refusal is reported with
     * code 20.
     */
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

    /**
     * Fetches the top group-buying entries from groups_data into SpellGroupInfo objects.
     */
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

    /**
     * Fetches time slots of the given type from buying_time_data into BuyTime objects.
     */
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

    /**
     * Fetches a page of group-buying goods; groups_data, totalPage and currentPage go into a
     * SpellGoodsPage.
     */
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

    /**
     * Fetches the user's group orders. Only orders is read, so the SpellOrderPage carries no page
     * numbers.
     */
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

    /**
     * Fetches the user's dollar-buying orders into a OneBuyPage, again without page numbers.
     */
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

    /**
     * Fetches the previous and current dollar-buying rounds. Each side that is present is parsed
     * into LastOneBuy or NowOneBuy and the other stays null, so the OneBuyModel may hold one, both
     * or neither.
     */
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
                            // Stays null unless last_data has content, and is stored in the model
                            // as is.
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

    /**
     * Removes a favorite, using GET parameters that match what favorite posts: user_id, goods_id,
     * active_id and active_type.
     */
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

    /**
     * Fetches a page of company-buying goods filtered by goods_name; data and the paging numbers
     * go into an EnterpriseInfoPage.
     */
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

    /**
     * Fetches the customer-service contact list from customer as QqInfo entries, wrapped in a
     * CustomerModel.
     */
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
