/*
 * Lists orders fetched through getMyDollarBuyings for a tab chosen by the "key" argument. onCreate
 * reads that type, and onCreateView then takes the user id from the cache, registers a receiver,
 * binds the adapter and requests the list. A "broadcast_spell" broadcast can switch the type and
 * reload.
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
import android.widget.ListView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.OneBuyAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.OneBuyOrderInfo;
import com.yn.yjt.model.OneBuyPage;
import com.yn.yjt.model.UserBaseInfoModel;

import java.util.ArrayList;
import java.util.List;

public class OneBuyFragment extends BaseFragment {
	@InjectView(R.id.lv_spell)
	private ListView lvSpell;

	/**
	 * Registered in onCreateView and unregistered in onDestroy, both through context.
	 */
	private MyReceiver receiver;
	private String userId;
	/**
	 * Set from arguments in onCreate and overwritten by broadcasts. Only 0, 1 and 2 lead to a
	 * request.
	 */
	private int type;
	private OneBuyAdapter oneBuyAdapter;
	private List<OneBuyOrderInfo> sList = new ArrayList<OneBuyOrderInfo>();
	OrderListBean oListBean;
	UserBaseInfoModel userInfo;
	/**
	 * Every request uses page 1 with 10 rows, because nothing here changes these values.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The cached user info is read only once, and later view creations reuse it.
		if (null == userInfo) {
			userInfo = ApiCache.getBaseUserInfo(mCache);
		}
		userId = userInfo.getUser_id();
		
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_spell");
		context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
		
		// The adapter is created and attached once, and later loads pass their rows to it through
		// setData.
		if(oneBuyAdapter == null){
			oneBuyAdapter = new OneBuyAdapter(sList, context);
			lvSpell.setAdapter(oneBuyAdapter);
		}
		init();
		return view;
	}
	
	private void init(){
		switch (type) {
		case 0:
			getGroupOder(0);
			break;
		case 1:
			getGroupOder(1);
			break;
		case 2:
			getGroupOder(2);
		default:
			break;
		}
	}

	/**
	 * The parameter shadows the field, so the callback hands setData the type this request used
	 * even if a broadcast changes the field first.
	 */
	private void getGroupOder(final int type) {
		appAction.getMyDollarBuyings(type,userId,page,pageSize, new ActionCallbackListener<OneBuyPage>() {
			@Override
			public void onSuccess(OneBuyPage data) {
				if (null != data) {
					sList.clear();
					sList = data.getGoods();
					oneBuyAdapter.setData(sList, type);
					oneBuyAdapter.notifyDataSetChanged();

				}
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				// On failure only the message is shown, and the list keeps its earlier rows.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.type = getArguments().getInt("key");
	}
	public static OneBuyFragment newInstance(int value) {
		OneBuyFragment fragment = new OneBuyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", value);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_one_buy;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
	
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without "type_spell" falls back to type 1, and the list then reloads.
			type = intent.getIntExtra("type_spell", 1);
			init();
		}
	}
}
