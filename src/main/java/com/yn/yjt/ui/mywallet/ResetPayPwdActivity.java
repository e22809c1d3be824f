/*
 * First step of resetting the payment password. The user enters an 11-digit phone number and
 * confirms a dialog. That starts a 60-second countdown and asks the server to send an SMS code,
 * which the user then types in. On Next, once both fields are non-empty, the screen fetches the
 * signed user's details as one comma-separated string. It then starts ResetPayPwdValiCardActivity
 * with the typed code plus the name, ID number and phone taken from that string. The countdown
 * re-posts itself once a second on the shared handler, and onDestroy clears those posts. A
 * "close_activity" broadcast, such as the one the finish screen sends, closes this step.
 */
package com.yn.yjt.ui.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

/**
 * 重置支付密码
 */
public class ResetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;

    @InjectView(R.id.et_input_phone_num)
    private EditText phone;
    @InjectView(R.id.et_input_verify_code)
    private EditText valiCode;
    @InjectView(R.id.bt_get_verify_code)
    private TextView btGetVerifyCode;

    /**
     * Countdown length in seconds. countDown lowers time from this value once per second and
     * resets it to this value on reaching zero.
     */
    protected static final int RETRY_INTERVAL = 60;
    private int time;
    /**
     * Single handler for the countdown. countDown and onDestroy both clear all its pending posts,
     * so at most one tick is ever queued.
     */
    private final Handler handler = new Handler();

    private final static String TAG = "ResetPayPwdActivity";

    private InnerRecevier receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new InnerRecevier();
        // Registered with the app's BROADCAST permission, so only senders holding it can close
        // this screen. The receiver is unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);
        init();
    }

    private void init() {
        tvCenter.setText("重置密码");
        ll_back.setOnClickListener(this);
        time = RETRY_INTERVAL;
        TextView next = (TextView) findViewById(R.id.bt_resetpwd_next);
        next.setOnClickListener(this);
        btGetVerifyCode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks stops the countdown from updating the button after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_zfpwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.bt_get_verify_code:
                String phoneNum = phone.getText().toString();

                // Only the length is checked here. For example, a 10-character entry such as
                // "1381234567" stops at this toast and no dialog opens.
                if (phoneNum.length() != 11) {
                    Toast.makeText(context, "手机号必须为11位", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.i(TAG, phoneNum);
                TextView tv = (TextView) findViewById(R.id.hide_phone);
                // Copies the typed number into the hide_phone view before the confirm dialog
                // appears.
                tv.setText(phone.getText().toString());
                getVerifyCode(phoneNum);
                break;
            case R.id.bt_resetpwd_next:
                boolean flag = valiInfo();
                if (flag) {
                    UserBaseInfoModel userInfo = ApiCache.getBaseUserInfo(mCache);
                    String userId = userInfo.getMisname();
                    // The response is split on commas, and its first three fields become custName,
                    // idNo and phone. For example, "A,B,C" gives custName A, idNo B and phone C,
                    // so the phone extra comes from the server, not from the phone field.
                    appAction.getSignedUserInfo(userId, new ActionCallbackListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Log.i(TAG, "data====" + data);
                            String[] arr = data.split(",");
                            Intent intent = new Intent(context, ResetPayPwdValiCardActivity.class);
                            // The SMS code is not checked on this screen. It is passed to the next
                            // screen as the "code" extra.
                            intent.putExtra("code", valiCode.getText().toString());
                            intent.putExtra("custName", arr[0]);
                            intent.putExtra("idNo", arr[1]);
                            intent.putExtra("phone", arr[2]);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            // A failure is only logged, so the user stays on this screen with no
                            // message.
                            Log.w(TAG, message);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void getVerifyCode(String phoneStr) {
        // An empty number shows a toast and moves focus back to the phone field instead of opening
        // the dialog.
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
            phone.requestFocus();
        } else {
            showGetVerifyCodeDialog(phoneStr);
        }
    }

    private boolean valiInfo() {
        boolean flag = false;
        String phoneStr = phone.getText().toString();
        // Checks run in order, phone first and then the code, and only the first missing field is
        // reported.
        if (phoneStr == null || phoneStr.length() <= 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            String valiCodeStr = valiCode.getText().toString();
            if (TextUtils.isEmpty(valiCodeStr)) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    protected void showGetVerifyCodeDialog(final String phone) {
        ConformDialog.setSystemDialog(context, "发生短信验证码", "确认发生短信验证码到手机号" + phone + "吗？",
                new DialogCallbackListener<Void>() {

                    @Override
                    public void onConform(Void data) {
                        // The countdown starts as soon as the user confirms, before the server
                        // answers, and it keeps running even if the send fails.
                        countDown();
                        UserBaseInfoModel userInfo = ApiCache.getBaseUserInfo(mCache);
                        String userId = userInfo.getMisname();
                        // 获取短信验证码
                        appAction.getMsgVeifyCode(phone, "2", userId, new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Toast.makeText(context, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int errorEvent, String message) {
                                Log.w(TAG, message);
                            }
                        });
                    }
                });
    }

    protected void countDown() {

        // Clearing first means a second confirm restarts the countdown rather than running two at
        // once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Each tick lowers time by one and re-posts itself. Starting from 60, the button
                // reads "等待 59 秒" after one second. After 60 ticks it shows the retry text, is
                // re-enabled, and time goes back to 60.
                time--;
                if (time == 0) {
                    btGetVerifyCode.setText(Html.fromHtml("未接收到验证码？"));
                    btGetVerifyCode.setEnabled(true);
                    time = RETRY_INTERVAL;
                } else {
                    btGetVerifyCode.setText(Html.fromHtml("等待 " + time + " 秒"));
                    btGetVerifyCode.setEnabled(false);
                    countDown();
                }
            }
        }, 1000);

    }

    class InnerRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 关闭当前页
            String flag = intent.getStringExtra("broadcast_intent");
            // Only "close_activity" closes this screen. Other values, such as "refresh_qrcode",
            // are ignored.
            if (flag.equals("close_activity")) {
                ResetPayPwdActivity.this.finish();
            }
        }
    }
}
