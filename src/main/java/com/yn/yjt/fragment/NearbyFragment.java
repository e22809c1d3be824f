/*
 * Shows the "附近" tab. It sets the title and click handlers, then requests one fixed page of nearby
 * goods and binds the rows through a new NearByAdapter. A shared progress dialog is shown before
 * the request and hidden in both callbacks. Cart taps open the cart, or the login screen when the
 * cache reports no login. Area taps open DqxzActivity for a result.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.NearByAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.bean.NearByBean;
import com.yn.yjt.bean.NearByGoodsBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.DqxzActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.ShoppingCartActivity;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近
 */
public class NearbyFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = NearbyFragment.class.getSimpleName();
	/**
	 * Request code sent with the area-selection start, so a returned result can be matched to this
	 * screen.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1; 
	// 顶部内容
	@InjectView(R.id.id_center)
	private TextView tvTitle;
	@InjectView(R.id.rl_gwc)
	private RelativeLayout rlGWC;
	@InjectView(R.id.ll_area_select)
	private LinearLayout llAreaSelect;
	@InjectView(R.id.lv_nearby_list)
	private ListView nbListView;
	@InjectView(R.id.tv_area)
	private TextView tvArea;
	private List<NearByGoodsBean> oList = new ArrayList<NearByGoodsBean>(); 	
	private NearByAdapter nbAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		init();
		loadData();
		return view;
	}

	private void init() {
		tvTitle.setText("附近");
		rlGWC.setOnClickListener(this);
		llAreaSelect.setOnClickListener(this);
	}

	public static NearbyFragment newInstance() {
		NearbyFragment fragment = new NearbyFragment();
		return fragment;
	}

	/**
	 * 加载附近列表数据
	 */
	private void loadData() {
		try {
			// The dialog is built once and reused, so repeated loads show the same dialog rather
			// than stacking new ones.
			if (pDialog == null) {
				pDialog = new CustomProgressDialog(context, "加载中...");
			}
			pDialog.show();
            // The query never varies: one area, page 1, at most 50 rows, sent as the strings "1"
            // and "50".
            String area_id = "321311100";
            int page = 1;
            int pageSize = 50;

			appAction.getTopicList(area_id,page + "",pageSize + "", new ActionCallbackListener<NearByBean>() {

				@Override
				public void onSuccess(NearByBean data) {
					// clear acts on the previous list object, and then the field is pointed at the
					// list from the response.
					oList.clear();
					oList = data.getData();
					// The tab's view is made anew on each visit, so the list gets the adapter at each load.
					nbAdapter = new NearByAdapter(oList, context);
					nbListView.setAdapter(nbAdapter);
					nbAdapter.notifyDataSetChanged();
					pDialog.hide();
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					// The adapter exists only after an earlier success, so a failure on the first
					// load skips the refresh.
					oList.clear();
					if (nbAdapter != null) {
						nbAdapter.notifyDataSetChanged();
					}
					pDialog.hide();
				}
			});
		}catch (Exception e){

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_gwc://购物车
				//判断是否登录，没有的话提示跳转登录
				if (!ApiCache.isLoginStatus(mCache)) {
					Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(context, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					Intent cartIntent = new Intent(context, ShoppingCartActivity.class);
					startActivity(cartIntent);
				}
				break;
			case R.id.ll_area_select:
				Intent dqxzIntent=new Intent(context, DqxzActivity.class);
				// The selection screen gets type "1" when the area label reads exactly "皂河", and
				// "0" for any other text.
				if(tvArea.getText().toString().equals("皂河")){
					dqxzIntent.putExtra("type","1");
				}else {
					dqxzIntent.putExtra("type","0");
				}

				startActivityForResult(dqxzIntent, SCANNIN_GREQUEST_CODE);
				break;

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tab_nearby;
	}
}
