/*
 * Lists the user's group-buy orders for one tab, chosen by the key argument; 0, 1 or 2 selects
 * which order set getMyGroups fetches. onCreate reads the tab from the arguments. onCreateView
 * loads the user id, sets up the adapter and fetches page 1. A broadcast on broadcast_spell can
 * switch the tab and fetch again, and the receiver registered in onCreateView is removed in
 * onDestroy.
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
import com.yn.yjt.adapter.SpellAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.SpellOrderInfo;
import com.yn.yjt.model.SpellOrderPage;
import com.yn.yjt.model.UserBaseInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 拼团
 * 
 */
public class SpellFragment extends BaseFragment {
	OrderListBean oListBean;

	private int type;
	@InjectView(R.id.lv_spell)
	private ListView lvSpell;

	UserBaseInfoModel userInfo;
	private String userId;
	private MyReceiver receiver;
	private SpellAdapter spellAdapter;
	/**
	 * Handed to the adapter; each successful response replaces it with the response's goods.
	 */
	private List<SpellOrderInfo> sList = new ArrayList<SpellOrderInfo>();

	/**
	 * Always the first page of ten items; nothing in this class changes these values.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (userInfo == null) {
			userInfo = ApiCache.getBaseUserInfo(mCache);
		}
		userId = userInfo.getUser_id();
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_spell");
		// Only senders that hold the app's BROADCAST permission reach MyReceiver.
		context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
		if (spellAdapter == null) {
			spellAdapter = new SpellAdapter(sList, context);
			lvSpell.setAdapter(spellAdapter);
		}
		init();
		return view;
	}

	private void init() {
		// Any type other than 0, 1 or 2 fetches nothing.
		switch (type) {
		case 0:// 全部

			getGroupOder(0);

			break;

		case 1:// 待付款
			getGroupOder(1);
			break;

		case 2:// 拼团中

			getGroupOder(2);
			break;

		default:
			break;
		}

	}

	/**
	 * 拼团订单
	 * 
	 * @param type
	 */
	private void getGroupOder(final int type) {

		appAction.getMyGroups(type, userId, page, pageSize,
				new ActionCallbackListener<SpellOrderPage>() {

					@Override
					public void onSuccess(SpellOrderPage data) {

						// A null page leaves the current list on screen. Otherwise the list
						// becomes the response's goods, and the adapter receives the tab type
						// along with it.
						if (data != null) {
							sList.clear();
							sList = data.getGoods();
							spellAdapter.setData(sList, type);
							spellAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(int errorEvent, String message) {

						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(context, message, 0).show();
					}
				});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the arguments that newInstance sets, with the tab stored under key.
		type = getArguments().getInt("key");
	}

	public static SpellFragment newInstance(int integer) {
		SpellFragment fragment = new SpellFragment();
		Bundle args = new Bundle();
		args.putInt("key", integer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_spell;
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing type_spell extra falls back to 1. The new type is kept in the field, so
			// later init calls use it too.
			int type2 = intent.getIntExtra("type_spell", 1);
			type = type2;
			init();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreateView.
		context.unregisterReceiver(receiver);
	}

}
