/*
 * Shows the wallet's change balance and links to recharge and cash-out screens. When the cache
 * reports a logged-in user, displayBalance asks AppAction for the balance by the user's misname,
 * then writes it into tv_mybalance and keeps it in mybalance. The cash-out click forwards that
 * value as an extra. The fetch runs in init and again in every onResume, so a first launch sends
 * two requests and returning from either linked screen refreshes the figure.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.ui.BaseActivity;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyBalanceActivity.class.getSimpleName();
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;

    /**
     * Raw balance string from the last successful fetch; it stays null until one succeeds, and
     * then the cash-out extra carries null.
     */
    private String mybalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        tvCenter.setText("零钱");
        ll_back.setOnClickListener(this);

        Intent intent = getIntent();
        boolean isLogin = ApiCache.isLoginStatus(mCache);
        if (isLogin) {
            displayBalance();
        }

        View in = findViewById(R.id.ll_balance_in);
        in.setOnClickListener(this);
        View out = findViewById(R.id.ll_balance_out);
        out.setOnClickListener(this);
    }

    /**
     * 获取零钱余额
     */
    private void displayBalance() {
        // The cast needs context to be a BaseActivity, which gives access to getAppAction.
        BaseActivity activity = (BaseActivity) context;
        AppAction appAction = activity.getAppAction();

        appAction.getMyBalance(ApiCache.getBaseUserInfo(mCache).getMisname(), new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {

                TextView tv = (TextView) findViewById(R.id.tv_mybalance);
                // A reply of "12.50" is shown as "￥12.50".
                tv.setText("￥" + data);
                mybalance = data;
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // On failure only the message is shown; the balance text and mybalance keep their
                // previous values.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume so the figure reflects recharge or cash-out done in the screens
        // opened from here.
        boolean isLogin = ApiCache.isLoginStatus(mCache);
        if (isLogin) {
            displayBalance();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_balance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.ll_balance_in:
                Intent intent = new Intent(context, WalletRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_balance_out:
                Intent intent2 = new Intent(context, WalletOutCashActivity.class);
                // The balance string as last fetched, or null if no fetch has succeeded.
                intent2.putExtra("mybalance", mybalance);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
