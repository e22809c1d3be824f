package com.yn.yjt.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yn.yjt.bean.NearByBean;
import com.yn.yjt.bean.NearByGoodsBean;
import com.yn.yjt.bean.NearByGoodsListBean;
import com.yn.yjt.bean.TopicBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.FavoriteModel;
import com.yn.yjt.model.FavoritePageModel;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.MessageInfo;
import com.yn.yjt.model.MessageItemModel;
import com.yn.yjt.model.ResultInfoModel;
import com.yn.yjt.model.SecCateModel;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SignTime;
import com.yn.yjt.model.TopCateModel;
import com.yn.yjt.model.VersionInfo;
import com.yn.yjt.volley.VolleyInterface;
import com.yn.yjt.volley.VolleyRequest;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiImpl implements Api {
	
	private Context context;
	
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
}
