/*
 * Shows the order list for one status code (0 to 3), which comes from the "key" argument. It loads
 * the orders through appAction.getMyOrder and attaches the adapter that belongs to that status. It
 * reloads when a "refresh_order" broadcast arrives, and it opens WebActivity with the tapped
 * order's details. The status field type is shared by init, the receiver and the click handler, so
 * a broadcast changes which list later taps refer to.
 */
package com.yn.yjt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.WdddDthAdapter;
import com.yn.yjt.adapter.WdddWFKAdapter;
import com.yn.yjt.adapter.WdddYqxAdapter;
import com.yn.yjt.adapter.WdddYwcAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单子Fragment
 */
public class WdddFragment extends BaseFragment {
	/**
	 * Status index read from the arguments in onCreate; the refresh broadcast can overwrite it,
	 * and init and the click handler both read its current value.
	 */
	private int type;
	@InjectView(R.id.lv_yhq)
	private ListView lvYhq;
	/**
	 * The field is reassigned to each response list, not refilled, so it always refers to the most
	 * recent successful response.
	 */
	private List<OrderListBean> oList = new ArrayList<>();
	private WdddWFKAdapter wfkAdapter;
	private WdddDthAdapter dthAdapter;
	private WdddYqxAdapter yqxAdapter;
	private WdddYwcAdapter ywcAdapter;
	private String userId;
	/** 用户基本信息 */
	UserBaseInfoModel userInfo;
	/** 广播 */
	private MyReceiver receiver;
	/** 选中的订单 */
	OrderListBean oListBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState); 
		// The user info is read from the cache only when the field is still null, so a recreated
		// view reuses the value it already holds.
		if(userInfo == null){
			userInfo = ApiCache.getBaseUserInfo(mCache);
		}
		userId = userInfo.getUser_id();
		receiver = new MyReceiver();
        IntentFilter filter=new IntentFilter("broadcast_filter");
        // Only broadcasts with action "broadcast_filter" from senders holding the app's BROADCAST
        // permission reach the receiver; onDestroy unregisters it.
        context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
		// The WFK adapter is attached up front so the list has an adapter before any response. The
		// other three are created lazily in onSuccess, which attaches the adapter for the loaded status.
		if(wfkAdapter ==  null){
			wfkAdapter = new WdddWFKAdapter(oList, context);
			lvYhq.setAdapter(wfkAdapter);
		}
		init();
		return view;
	}
	/**
	 * 初始化数据
	 */
	private void init() {
		// Maps the int status to the same digit string for the request; any value outside 0 to 3
		// sends no request.
		switch (type) {
		case 0:
			getOrderInfo("0");
			break;
		case 1:
			getOrderInfo("1");
			break;
		case 2:
			getOrderInfo("2");
			break;
		case 3:
			getOrderInfo("3");
			break;
		}
	}
	/**
	 * 广播内部类
	 */
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			 // The intent must carry "broadcast_intent" equal to "refresh_order" and a decimal
			 // "broadcast_type"; for example, "2" sets type to 2 and reloads the status 2 list,
			 // and non-numeric text makes parseInt throw NumberFormatException.
			 String activeName=intent.getStringExtra("broadcast_intent");  
	            if(activeName.equals("refresh_order")){  
	                String typeId = intent.getStringExtra("broadcast_type");  
	                type = Integer.parseInt(typeId);
	                init();
	            }  
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreateView.
		context.unregisterReceiver(receiver); 
	}
	/**
	 * 获取订单信息
	 * @param type
	 */
	private void getOrderInfo(final String type) {
		// The status string is captured by the callback, so the response picks the adapter for the
		// status that was requested, even if type changes before it returns.
		appAction.getMyOrder(userId, type,new ActionCallbackListener<List<OrderListBean>>() {
			
			@Override
			public void onSuccess(List<OrderListBean> data) {
				// The old list is emptied, then the field is pointed at the response, and that
				// list is handed to the adapter through setData.
				oList.clear();
				oList = data;
				switch (type) {
				case "0":
					if(dthAdapter ==  null){
						dthAdapter = new WdddDthAdapter(oList, context);
					}
					dthAdapter.setData(oList);
					lvYhq.setAdapter(dthAdapter);
					dthAdapter.notifyDataSetChanged(); 
					break;
				case "1":
					wfkAdapter.setData(oList);
					lvYhq.setAdapter(wfkAdapter);
					wfkAdapter.notifyDataSetChanged(); 
					break;
				case "2":
					if(ywcAdapter ==  null){
						ywcAdapter = new WdddYwcAdapter(oList, context);
					}
					ywcAdapter.setData(oList);
					lvYhq.setAdapter(ywcAdapter);
					ywcAdapter.notifyDataSetChanged(); 
					break; 
				case "3":
					if(yqxAdapter ==  null){
						yqxAdapter = new WdddYqxAdapter(oList, context);
					}
					yqxAdapter.setData(oList);
					lvYhq.setAdapter(yqxAdapter);
					yqxAdapter.notifyDataSetChanged(); 
					break; 
				}
				// The click listener is set again after each load, so taps resolve items through
				// whichever adapter is attached at that moment.
				setClickListener();
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				// On failure the list is emptied, and the adapter for the requested status is
				// notified only if it already exists, since three of them are created lazily.
				oList.clear();
				switch (type) {
				case "0":
					if(dthAdapter !=  null){
						dthAdapter.notifyDataSetChanged(); 
					}
					
					break;
				case "1":
					if(wfkAdapter !=  null){
						wfkAdapter.notifyDataSetChanged(); 
					}
					
					break;
				case "2":
					if(ywcAdapter !=  null){
						ywcAdapter.notifyDataSetChanged(); 
					}
					 
					break; 
				case "3":
					if(yqxAdapter !=  null){
						yqxAdapter.notifyDataSetChanged(); 
					}
					
					break; 
				}
			}
		});
		
	}
	/**
	 * 设置点击
	 */
	private void setClickListener() {
		 lvYhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// getItemAtPosition goes through the attached adapter; any exception here,
					// such as a failed cast, is printed and the tap is ignored.
					oListBean = (OrderListBean) lvYhq.getItemAtPosition(position);
					// The status is sent as text; for example, type 3 becomes "3".
					openWebByUrl("我的订单", oListBean.getOrder_id(), ""+type);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments Bundle that newInstance sets; a fragment built any other way has no
		// "key" to read.
		type  = getArguments().getInt("key");
	}

	/**
	 * Creates the fragment with its status stored under "key" in the arguments, which onCreate
	 * reads back.
	 */
	public static WdddFragment newInstance(int value) {
		WdddFragment f = new WdddFragment();
		Bundle args = new Bundle();
		args.putInt("key", value);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_wddd;
	}
	/**
	 * 跳转到订单详情页
	 * 
	 * @param title
	 * @param order_id
	 * @param type
	 */
	private void openWebByUrl(String title, String order_id, String type) {
		try {
			Intent intent = new Intent(getContext(), WebActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("order_id", order_id);
			// The remaining extras come from oListBean, which the click handler assigns just
			// before this call; "direction" is always 3.
			intent.putExtra("orderNo", oListBean.getOrder_no());
			intent.putExtra("order_type", type);
			intent.putExtra("orderAmount", oListBean.getOrderAmount());
			intent.putExtra("sellerId", oListBean.getSeller_id());
			intent.putExtra("payStatus", oListBean.getPay_status());
			intent.putExtra("direction", 3);
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
