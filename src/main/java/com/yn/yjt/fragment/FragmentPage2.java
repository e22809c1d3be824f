/*
 * Shows a paged list of unsettled bills for the logged-in user, with a header that shows a date
 * and a total amount. Each load goes through loadFromSer, which sends the user id and requestPage
 * to appAction.checkUnBillList. On success, processData stores totalPage, replaces or extends
 * lstBill and advances requestPage, and showList then pushes lstBill into the adapter and stops
 * the refresh and progress indicators. onCreateView, onResume and pull-down start again from page
 * 1, while pull-up fetches the next page until totalPage is reached. Unless the user is logged in
 * with a non-zero user type, nothing is requested and the list is hidden.
 */
package com.yn.yjt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.UnreceiveBillAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.pulltorefresh.PullToRefreshBase;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.UnreceiveBill;
import com.yn.yjt.model.UnreceiveBillDetails;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 未结算账单
 *
 */
public class FragmentPage2 extends BaseFragment {


    protected static final String TAG = FragmentPage2.class.getSimpleName();
    @InjectView(R.id.lv_bill)
    private PullToRefreshListView mPullRefreshListView;

    @InjectView(R.id.tv_left)
    private TextView tvLeft;

    @InjectView(R.id.tv_right)
    private TextView tvRight;

    private List<UnreceiveBillDetails> lstBill;
    private UnreceiveBillAdapter adapter;
    private CustomProgressDialog pDialog;
    private String userId = "";
    /**
     * The next page to request, counted from 1. processData increments it after each successful
     * page, so after page n has loaded it holds n+1.
     */
    private int requestPage;
    /**
     * Set only by init(), so lazyLoad does nothing until onCreateView has run.
     */
    private boolean isPrepared;


    /**
     * The page count from the last successful response. A value of 0 means none has arrived yet,
     * and pull-up treats that as nothing more to load.
     */
    private int totalPage;
    private int pageSize; //每页显示的个数

    public FragmentPage2() {
        lstBill = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_2;
    }

    public static FragmentPage2 newInstance() {
        FragmentPage2 f = new FragmentPage2();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);

        init();
        setListener();
        // Comes after init and setListener because loading needs isPrepared, userId and pDialog,
        // which init sets.
        lazyLoad();

        return view;
    }

    private void init() {

        isPrepared = true;
        requestPage = 1;
        totalPage = 0;


        // When no cached user info exists, userId stays empty and requests send an empty userId.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null){
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
        }


        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        if (lstBill == null){
            lstBill = new ArrayList<>();
        }

        // Called here only to show or hide the list; the returned value is not used.
        isNeedRefresh();

        // Reuses the host activity's dialog when it has one. The cast requires the host to be a
        // BaseActivity, or it throws ClassCastException.
        pDialog = ((BaseActivity) context).getDialog();
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context,
                    "加载中...");
        }
    }

    /**
     * 判断用户是否登录和用户类型
     * @return
     */
    private boolean isNeedRefresh(){
        boolean isNeed = false;
        // A user type of 0 is handled the same as being logged out: the list is hidden and
        // loadFromSer sends nothing.
        if (ApiCache.isLoginStatus(ACache.get(context)) && ApiCache.getUserType(ACache.get(context)) != 0){
            mPullRefreshListView.setVisibility(View.VISIBLE);
            isNeed = true;
        }else{
            // 未登录状态
            mPullRefreshListView.setVisibility(View.GONE);
        }

        return isNeed;
    }

    /**
     * 加载数据
     */
    private void loadFromSer() {

        if (isNeedRefresh()){
            if (pDialog != null){
                pDialog.show();
            }

            // A TreeMap keeps the parameters sorted by key before they go to
            // MfPasswordUtils.client. pageNum carries the current requestPage, and pageSize is
            // sent as the string "10".
            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("sysId", "app_yn");
            params.put("userId",userId);
            params.put("cardNo","");
            params.put("pageNum",requestPage);
            params.put("pageSize", "10");

            try {
                appAction.checkUnBillList(MfPasswordUtils.client(params), new ActionCallbackListener<UnreceiveBill> () {
                    @Override
                    public void onSuccess(UnreceiveBill data) {

                        if (data == null){
                            Log.i(TAG,"data is null");
                        }else{

                            Log.i(TAG,"wsl = "+data.toString());
                            processData(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        // On failure of page 1 the list is emptied; the list is then shown. showList() also ends the
                        // refresh animation and hides the dialog.
                        if (requestPage == 1){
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
     * 处理从服务器获取的数据
     *
     * @param data
     */
    protected void processData(UnreceiveBill data) {
        // 处理页数
        totalPage = data.getTotalPage();

        // Page 1 (first load or pull-down) replaces the list, and any later page is appended to
        // it.
        if (requestPage == 1){
            lstBill.clear();
        }

        tvLeft.setText(data.getDate());
        // The header shows the response's date and its total amount, with the yuan sign placed
        // before the amount.
        tvRight.setText("￥"+data.getTotalAmt());
        lstBill.addAll(data.getUnSettledBillInfo());

        // Advanced only after a page succeeds, so after a failure the next pull-up asks for the
        // same page again.
        requestPage++;

        Log.i(TAG,"wsl-------"+requestPage);
        showList();
    }

    private void showList(){

        // Posted through a Handler bound to the current thread's Looper, so the adapter update
        // runs on a later pass of that message loop instead of inline.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                // The adapter is created once over lstBill, and every later call hands the same
                // list to onDateChange.
                if (adapter == null){

                    adapter = new UnreceiveBillAdapter(lstBill,context);
                    mPullRefreshListView.setAdapter(adapter);
                }else{
                    adapter.onDateChange(lstBill);
                }

                mPullRefreshListView
                        .onRefreshComplete();

                if (pDialog != null){
                    pDialog.hide();
                }
            }

        });

    }

    private void setListener() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "onPullDownToRefresh");
                requestPage = 1;

                loadFromSer();
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "onPullUpToRefresh totalPage = " + totalPage + "and requestPage = " +requestPage );
                // Loads more only while pages remain. With totalPage 3, after page 1 requestPage
                // is 2 and 3 != 1, so page 2 loads. After page 3, requestPage is 4 and 3 == 3, so
                // showList only ends the pull animation. A totalPage of 0 also only ends it.
                if (totalPage != requestPage -1  && totalPage != 0) {
                    loadFromSer();
                } else {
                    showList();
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
    public void onResume() {

        // Runs on every resume, so returning to this fragment reloads the list from page 1.
        lazyLoad();

        super.onResume();
    }
}
