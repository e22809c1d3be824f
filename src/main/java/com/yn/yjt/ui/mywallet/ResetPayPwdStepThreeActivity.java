/*
 * Final step of resetting the payment password. It sets its title, and a Timer task starts
 * PurseIndexActivity and finishes this screen two seconds after creation. Tapping back cancels the
 * timer before finishing, so the jump does not follow the user out. onDestroy cancels the timer as
 * well.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置支付密码
 */
public class ResetPayPwdStepThreeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        tvCenter.setText("重置支付密码");
        ll_back.setOnClickListener(this);
        timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ResetPayPwdStepThreeActivity.this,PurseIndexActivity.class);
                startActivity(intent);
                ResetPayPwdStepThreeActivity.this.finish();
                this.cancel();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_zfpwd3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                timer.cancel();
                finish();
                break;
            default:
                break;
        }
    }
}
