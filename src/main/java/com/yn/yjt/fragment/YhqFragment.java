/*
 * Shows the coupons for one status (0, 1 or 2) taken from the "key" argument. init attaches that
 * status's adapter before requesting data, and the success callback pushes the response into the
 * adapter through onDateChange. Only the status 0 list reacts to taps, opening YhqQrcodeActivity
 * with the tapped coupon's qrcode, and onResume refetches it.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.YhqAdapter;
import com.yn.yjt.adapter.YhqYgqAdapter;
import com.yn.yjt.adapter.YhqYsyAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.ui.YhqQrcodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
 */
public class YhqFragment extends BaseFragment {
	private int type;
	@InjectView(R.id.lv_yhq)
	private ListView lvYhq;
	private List<YhqInfo> list = new ArrayList<>();
	private YhqAdapter yhqAdapter;
	private YhqYsyAdapter yhqYsyAdapter;
	private YhqYgqAdapter yhqYgqAdapter;
	/**
	 * Stays the empty string when the cached user has no id, and that empty id is sent with the
	 * request.
	 */
	private String userId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}
	/**
	 * 初始化数据
	 */
	private void init() {
		// The cache lookup runs twice, once for the null check and once to read the id.
		if(ApiCache.getBaseUserInfo(mCache).getUser_id() != null){
			userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
		}
		switch (type) {
		case 0:
			if(yhqAdapter ==  null){
				yhqAdapter = new YhqAdapter(list, context);
				
			}
			lvYhq.setAdapter(yhqAdapter);
			// The handler reads from the list field, which after a successful load refers to the
			// response list, so the position indexes that response.
			lvYhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, YhqQrcodeActivity.class);
					String qrCode = list.get(position).getQrcode();
					intent.putExtra("qrCode", qrCode);
					startActivity(intent);
				}
			});
			getYhqInfo("0");
			break;
		case 1:
			if(yhqYsyAdapter ==  null){
				yhqYsyAdapter = new YhqYsyAdapter(list, context);
			}
			lvYhq.setAdapter(yhqYsyAdapter);
			getYhqInfo("1");
			break;
		case 2:
			if(yhqYgqAdapter ==  null){
				yhqYgqAdapter = new YhqYgqAdapter(list, context);
			}
			lvYhq.setAdapter(yhqYgqAdapter);
			getYhqInfo("2");
			break;
		}
	}
	/**
	 * 请求优惠券数据
	 */
	private void getYhqInfo(final String status) {
		appAction.getWdyhqInfo(userId, status,new ActionCallbackListener<List<YhqInfo>>() {
			
			@Override
			public void onSuccess(List<YhqInfo> data) {
				// A null response leaves the list and the adapter unchanged; an empty list
				// replaces the old data and clears the view.
				if(data !=null){//判断拿到的数据是否为空
					list.clear();
					list = data;
					// Switches on the type field rather than the requested status; the two match
					// because init always requests the code equal to type.
					switch (type) {
					case 0:
						yhqAdapter.onDateChange(list);
						yhqAdapter.notifyDataSetChanged(); 
						break;
					case 1:
						yhqYsyAdapter.onDateChange(list);
						yhqYsyAdapter.notifyDataSetChanged(); 
						break;
					case 2:
						yhqYgqAdapter.onDateChange(list);
						yhqYgqAdapter.notifyDataSetChanged();
						break;
						
					}
				}
				
			}
			
			@Override
			public void onFailure(int errorEvent, String message) {
				// Shows the server message on failure and keeps whatever list is already
				// displayed.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type  = getArguments().getInt("key");
	}

	public static YhqFragment newInstance(int value) {
		YhqFragment f = new YhqFragment();
		Bundle args = new Bundle();
		args.putInt("key", value);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only status 0 refetches on every resume; on first display this follows the request
		// already made by init, so that list is fetched twice.
		if(type == 0){
			getYhqInfo("0");
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_yhq;
	}
}
