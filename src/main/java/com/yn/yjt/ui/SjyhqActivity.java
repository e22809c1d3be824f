/*
 * Lists the coupons available to the cached user and lets a tap either open the issuing seller's
 * goods screen or claim the coupon first. onCreate runs init, which sets the title, resolves
 * userId, creates the progress dialog and installs the item click handler, and then loadData
 * fetches the coupons. Fetched coupons are copied into one shared list, which the adapter wraps
 * and the click handler reads by position.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.YhqAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SjyhqActivity extends BaseActivity {

    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;


    @InjectView(R.id.lv_yhq)
    private ListView lvYhq;
    /**
     * The same instance is wrapped by yhqAdapter and read by the click handler, so reloads refill
     * it instead of replacing it.
     */
    private List<YhqInfo> list = new ArrayList<>();
    private YhqAdapter yhqAdapter;
    /**
     * Null when no user_base_info object is cached; it is still sent to the list and claim
     * requests.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // init must run first because it creates pDialog, which loadData shows.
        loadData();
    }

    private void loadData() {
        pDialog.show();
        appAction.getAllYhqInfo(userId, new ActionCallbackListener<List<YhqInfo>>() {
            @Override
            public void onSuccess(List<YhqInfo> data) {
                pDialog.hide();
                // A null payload leaves the previous list on screen; only the dialog is hidden.
                if (data != null) {
                    list.clear();
                    list.addAll(data);
                    // The adapter is created once, and setAdapter runs after each successful load
                    // so the refilled list is shown.
                    if (yhqAdapter == null) {
                        yhqAdapter = new YhqAdapter(list, context);
                    }
                    lvYhq.setAdapter(yhqAdapter);
                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
    }

    private void init() {
        tvCenter.setText("优惠券");
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        lvYhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (list.get(position).getReceiveState().equals("1")) {//已领取，进入商家
                    Intent intent = new Intent(context, SjspActivity.class);
                    intent.putExtra("seller_id", list.get(position).getSeller_id());
                    startActivity(intent);
                }else {
                    // An unclaimed coupon is claimed first; only a true result opens the seller's
                    // screen and re-fetches this list so the claimed state is shown.
                    appAction.getLqyhqInfo(userId, list.get(position).getPromotion_id(), new ActionCallbackListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data) {
                                ToastUtils.showToast(context, "领券成功！");
                                Intent intent = new Intent(context, SjspActivity.class);
                                intent.putExtra("seller_id", list.get(position).getSeller_id());
                                startActivity(intent);
                                // The reload starts after the seller screen is launched, so the
                                // list is refreshed behind it.
                                loadData();
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            ToastUtils.showToast(context, message);
                        }
                    });
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sjyhq;
    }
}
