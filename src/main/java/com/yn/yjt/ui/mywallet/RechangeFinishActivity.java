/*
 * Confirmation screen shown after a top-up or a withdrawal. The "type" extra chooses the heading:
 * "0" for top-up, anything else for withdrawal. The "amount" extra is shown after a ¥ sign. The
 * back arrow and the finish button both send the same "close_activity" broadcast on the
 * "broadcast_filter" action before finishing. This lets receivers registered for that action, such
 * as the one in ResetPayPwdActivity, close their screens too.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

/**
 * 充值、提现完成
 */
public class RechangeFinishActivity extends BaseActivity {

    @InjectView(R.id.iv_left)
    private ImageView ivLeft;
    @InjectView(R.id.tv_type)
    private TextView tvType;
    @InjectView(R.id.tv_balance)
    private TextView tvBalance;
    @InjectView(R.id.bt_finish)
    private Button btFinish;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // amount is kept as the raw string and displayed exactly as passed. For example, "100.00"
        // becomes "￥100.00" in init.
        amount = getIntent().getStringExtra("amount");
        if (getIntent().getStringExtra("type").equals("0")) {
            tvType.setText("充值已完成");
        }else{
            tvType.setText("提现已完成");
        }
        init();
    }

    private void init(){
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The action must match the "broadcast_filter" filter that listening screens
                // register. The "broadcast_intent" value decides which of them act on it.
                intent.setAction("broadcast_filter");
                intent.putExtra("broadcast_intent", "close_activity");
                sendBroadcast(intent);
                finish();
            }
        });
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("broadcast_filter");
                intent.putExtra("broadcast_intent", "close_activity");
                sendBroadcast(intent);
                finish();
            }
        });
        // This runs after onCreate has read amount, so the balance label gets the passed value
        // rather than null.
        tvBalance.setText("￥"+amount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rechange_finish;
    }

}
