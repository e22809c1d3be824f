/*
 * Shows the user's bill records in a pull-to-refresh list and loads them from the server 15 rows
 * per page. onCreate runs init, setListener and lazyLoad in that order. Pulling down resets
 * requestPage to 1 and reloads, pulling up asks for the next page until totalPage is reached, and
 * onResume sends another request. requestPage, totalPage and lstBill are shared by the request,
 * its callbacks and the adapter. Nothing is requested, and the list is hidden, unless the user is
 * logged in with a user type other than 0.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.BillAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.pulltorefresh.PullToRefreshBase;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BillDetailsInfo;
import com.yn.yjt.model.BillInfos;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 账单明细加载页面
 */
public class AccountDetailsActivity extends BaseActivity{

	protected static final String TAG = AccountDetailsActivity.class.getSimpleName();
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	@InjectView(R.id.lv_bill)
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Next page to ask for, counting from 1; it goes up by one only after a page arrives in
	 * processData.
	 */
	private int requestPage;// 请求页数
	/**
	 * Stays 0 until the first reply sets it from the server's total page count.
	 */
	private int totalPage;// 共有多少页
	private BillAdapter adapter;
	
	private List<BillDetailsInfo> lstBill = new ArrayList<BillDetailsInfo>();
	/**
	 * Set by init so that lazyLoad, which is called right after, goes on to load.
	 */
	private boolean isPrepared;
	private int pageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
		lazyLoad();

	}

	private void init() {
		isPrepared = true;
		requestPage = 1;
		totalPage = 0;
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// BOTH turns on pull-down and pull-up, which call the two methods set in setListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		if (lstBill == null) {
			lstBill = new ArrayList<BillDetailsInfo>();
		}
		// Called here only to show or hide the list before the first load; the result is ignored.
		isNeedRefresh();

		// Uses the dialog held by the BaseActivity context and creates its own only when that is
		// null.
		pDialog  = ((BaseActivity) context).getDialog();
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		
	}

	/**
	 * 方法描述：是显示账单列表 
	 * @return 是否需要刷新
	 */
	private boolean isNeedRefresh() {
		boolean isNeed = false;
			// Both conditions must hold: the user is logged in and the cached user type is not 0.
			if(ApiCache.isLoginStatus(ACache.get(context)) && ApiCache.getUserType(ACache.get(context)) != 0){
				isNeed = true;
				mPullRefreshListView.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshListView.setVisibility(View.GONE);
			}
		
		return isNeed;
	}

	private void loadFromSer() {
		if (isNeedRefresh()) {
			if (pDialog != null) {
				pDialog.show();
			}
			// The TreeMap keeps the parameters sorted by key before MfPasswordUtils.client gets
			// them.
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			params.put("sysId", "app_yn");
			params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
			params.put("type", "1");
			params.put("cardNo", "");
			// pageNum is the int requestPage, while pageSize is always the string "15".
			params.put("pageNum", requestPage);
			params.put("pageSize", "15");
			
			try {
				appAction.checkBillList(MfPasswordUtils.client(params),
						new ActionCallbackListener<BillInfos>() {

							@Override
							public void onSuccess(BillInfos dat) {
								if (dat == null) {
									Log.i(TAG, "data is null");
								} else {
									processData(dat);
								}
							}

							@Override
							public void onFailure(int errorEvent, String message) {
								// On failure of page 1 the list is emptied, so the screen shows no
								// bills instead of the old page.
								if (requestPage == 1) {
									lstBill.clear();
								}
								showList();
								Log.w(TAG, message);
							}
						});
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
    }

	/**
	 * 方法描述：处理后台返回的数据  
	 * @return void
	 */
	protected void processData(BillInfos dat) {
		// Example: with requestPage 1 and a reply that reports 3 pages, the list is replaced by
		// page 1's rows, totalPage becomes 3 and requestPage becomes 2.
		totalPage = dat.getTotalPage();
		if (requestPage == 1) {
			lstBill.clear();
		}
		lstBill.addAll(dat.getBillInfos());
		requestPage++;
		showList();
	}

	/**
	 * 方法描述：更新界面   
	 * @return void
	 */
	private void showList() {
		// Builds the adapter on the first call and later only passes it the current list;
		// onRefreshComplete stops the pull animation on every path, including failures and "no
		// more pages".
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) {
					adapter = new BillAdapter(lstBill, context,"1");
					mPullRefreshListView.setAdapter(adapter);
				} else {
					adapter.onDateChange(lstBill);
				}
				mPullRefreshListView.onRefreshComplete();
				if (pDialog != null) {
					pDialog.hide();
				}
			}
		});
	}

	private void setListener() {
		              
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				requestPage = 1;
				loadFromSer();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh totalPage = "+totalPage+"and requestPage = "+requestPage);
				// Example: with totalPage 3, requestPage is 4 after three loads, so 3 == 4 - 1 and
				// no request is sent. totalPage 0 means no reply has set it yet. In both cases
				// showList only ends the refresh.
				if (totalPage == requestPage - 1 || totalPage == 0) {
					showList();
				} else {
					loadFromSer();
				}
			}
		});
	}

	protected void lazyLoad() {
		if (!isPrepared) {
			return;
		}
		requestPage=1;

		loadFromSer();
	}

	@Override
	protected void onResume() {
		// Asks for whatever page requestPage points at each time the screen resumes.
		loadFromSer();
		super.onResume();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_detail_load;
	}

}
