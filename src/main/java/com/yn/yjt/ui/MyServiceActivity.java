/*
 * Shows the "我的服务" screen with its title and a back button. The back button's listener only
 * finishes this activity.
 */
package com.yn.yjt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;

/**
 * 我的服务
 */
public class MyServiceActivity extends BaseActivity {

    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;//返回按钮

    @InjectView(R.id.id_left_center)
    private TextView tvCenter;//标题

    @InjectView(R.id.common_listview_3)
    private PullToRefreshListView ptrList;//列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and listener are set after super.onCreate, because the injected views are used
        // here.
        tvCenter.setText("我的服务");
        llBack.setOnClickListener(new View.OnClickListener() {//返回按钮事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_service;
    }
}
