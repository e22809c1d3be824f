/*
 * Result screen shown after a payment or a receipt of money. It picks its labels from the
 * "getorpay" extra and shows the "amount" extra after a yuan sign. Pressing OK sends a broadcast
 * with action "broadcast_filter" and extra "refresh_qrcode", then closes the screen.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class ExchangeFinishActivity extends BaseActivity {

    @InjectView(R.id.tv_pay)
    private TextView tvPay;
    @InjectView(R.id.tv_amount)
    private TextView tvAmount;
    @InjectView(R.id.tv_get_amount)
    private TextView tvGetAmount;
    @InjectView(R.id.bt_ok)
    private Button btOk;
    private String amount;
    private int getorpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        //1   支付
        //0   收款
        getorpay = this.getIntent().getIntExtra("getorpay", 0);
        amount = this.getIntent().getStringExtra("amount");
        // Only 1 selects the payment labels. 0, a missing extra and any other number all show the
        // receipt labels. The amount string is appended unchanged in both branches.
        if (getorpay == 1) {
            tvPay.setText("支付成功");
            tvGetAmount.setText("支付金额");
            tvAmount.setText("￥" + amount);
        } else {

            tvPay.setText("收款成功");
            tvGetAmount.setText("收款金额");
            tvAmount.setText("￥" + amount);
        }

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("broadcast_filter");
                intent.putExtra("broadcast_intent", "refresh_qrcode");
                // The broadcast is sent before finish so that receivers get it while this screen
                // closes.
                context.sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_fininsh;
    }
}
