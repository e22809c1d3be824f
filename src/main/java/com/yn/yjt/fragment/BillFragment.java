/*
 * Loads a logged-in user's bill list page by page into a pull-to-refresh list. onCreateView runs
 * init, setListener and lazyLoad; loadFromSer sends the request through appAction, processData
 * merges the result, and showList binds it and ends the refresh indicator. requestPage and
 * totalPage are shared by all of these and decide whether a pull up fetches more. When the user is
 * logged out or has user type 0, nothing is requested and the list is hidden.
 */
package com.yn.yjt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yn.yjt.ui.mywallet.AccountDetailsActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class BillFragment extends BaseFragment {
	protected static final String TAG = AccountDetailsActivity.class.getSimpleName();
	private List<BillDetailsInfo> lstBill = new ArrayList<BillDetailsInfo>();
	
	@InjectView(R.id.lv_bill)
	private PullToRefreshListView mPullRefreshListView;  //账户List:
	/**
	 * Hides the inherited pDialog; this class shows and hides only its own field.
	 */
	private CustomProgressDialog pDialog;
	
	private BillAdapter adapter;
	
	/**
	 * Set by init; lazyLoad does nothing while it is false.
	 */
	private boolean isPrepared; 
	private int totalPage;
	/**
	 * Next 1-based page to request; after a successful load it is one past the last loaded page.
	 */
	private int requestPage;
	private int pageSize;
	private int timeType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		init();
        setListener();
		lazyLoad();
		return this.view;
	}
	
	public static BillFragment newInstance() {
		BillFragment f = new BillFragment();
		return f;
	}
	
	private void init(){
		isPrepared = true;

		requestPage = 1;
        totalPage = 0;
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        if(lstBill == null){
        	lstBill = new ArrayList<BillDetailsInfo>();
        }
        // Called here only to show or hide the list for the current login state.
        this.isNeedRefresh();
	    // Reuses the host activity's dialog and builds a new one only if the activity has none.
	    pDialog = ((BaseActivity)context).getDialog();
        if(pDialog == null){
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
	}

	private boolean isNeedRefresh() {
		boolean isNeed = false;
		if(ApiCache.isLoginStatus(ACache.get(context)) && ApiCache.getUserType(ACache.get(context)) != 0){
			mPullRefreshListView.setVisibility(View.VISIBLE);
			isNeed = true;
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			
		}
		return isNeed;
	}
	
	private void loadFromSer() {
		if(isNeedRefresh()){
			if(pDialog != null){
				pDialog.show();
			}
			// TreeMap keeps the parameters in key order when they are passed to
			// MfPasswordUtils.client.
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			params.put("sysId", "app_yn");
			params.put("userId", ApiCache.getBaseUserInfo(mCache).getUser_id());
			params.put("type", "0");
			params.put("cardNo", "");
			params.put("pageNum", requestPage);
			params.put("pageSize", "10");
			try {
				appAction.checkBillList(MfPasswordUtils.client(params), new ActionCallbackListener<BillInfos>(){
					@Override
					public void onSuccess(BillInfos data) {
						if (data == null) {
							Log.i(TAG, "data is null");
						} else {
							processData(data);
						}
					}
					@Override
					public void onFailure(int errorEvent, String message) {
						// On failure of page 1 the list is emptied, and showList still ends the
						// refresh indicator.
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
	
	protected void processData(BillInfos data) {
			// Page 1 replaces the list and later pages append to it; for example, after pages 1
			// and 2 load, requestPage is 3.
			totalPage = data.getTotalPage();
			if(requestPage == 1){
				lstBill.clear();
			}
			lstBill.addAll(data.getBillInfos());
			requestPage++;
			showList();
		
	}
	
	private void showList(){
		// The Handler binds to the calling thread's Looper, so the update is queued on that
		// thread. showList must therefore be called from a thread that has a Looper, such as the
		// main thread.
		Handler h = new Handler();
		h.post(new Runnable(){
			@Override
			public void run(){
				// The first call creates the adapter over lstBill; later calls hand the list to
				// onDateChange.
				if(adapter == null){
					adapter = new BillAdapter(lstBill, context, "0");
					mPullRefreshListView.setAdapter(adapter);
				}else{
					adapter.onDateChange(lstBill);
				}
				mPullRefreshListView.onRefreshComplete();
				if(pDialog != null){
					pDialog.hide();
				}
			}
		});
	}
	
	private void setListener(){
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				requestPage = 1;
				loadFromSer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh totalPage = " + totalPage + "and requestPage = " + requestPage);
				// Example: with totalPage 3, after three loads requestPage is 4, so 3 == 4 - 1 and
				// no request is sent; showList only ends the indicator. A totalPage of 0 also
				// sends nothing, which covers a pull up before any load has succeeded.
				if(totalPage == (requestPage - 1) || totalPage == 0){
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
		requestPage = 1;
		loadFromSer();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_detail;
	}
}
