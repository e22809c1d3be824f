/*
 * Confirmation screen for cancelling an order, titled like ShopOrderCancelActivity. The cancel
 * button sends the "broadcast_filter" action with refresh_order and type "0", then finishes; the
 * back bar only finishes. No appAction method is called here.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;

public class ShopOrderCancelTipsActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;
    @InjectView(R.id.id_left_center)
    private TextView tvTitle;
    @InjectView(R.id.btn_to_cancel_order)
    private Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
        setOnclick();
        loadData();
    }

    private void init() {
    }

    private void initViews() {
        tvTitle.setText("取消订单");
    }

    private void setOnclick() {
        btnCancel.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    private void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_cancel_tips;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.btn_to_cancel_order:
                // Same action and extras as ShopOrderCancelActivity's success path, so any
                // receiver registered for "broadcast_filter" gets the same refresh signal.
                Intent intent = new Intent();
                intent.setAction("broadcast_filter");
                intent.putExtra("broadcast_intent", "refresh_order");
                intent.putExtra("broadcast_type", "0");
                context.sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
