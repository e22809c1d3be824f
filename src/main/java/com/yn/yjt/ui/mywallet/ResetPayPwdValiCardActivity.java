/*
 * First step of resetting the payment password: shows the name and phone passed in, shows the
 * passed-in ID number in a disabled field, and asks for a bank card number. Once the ID number
 * matches a 15- or 18-character pattern and the card number is non-empty, it starts the second
 * step with these values and the code. This screen stays open meanwhile. A receiver registered in
 * onCreate finishes it when the second step broadcasts its close request after a successful reset,
 * and onDestroy unregisters that receiver.
 */
package com.yn.yjt.ui.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

/**
 * 忘记支付密码 重置支付密码
 * 第一步页面
 */
public class ResetPayPwdValiCardActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    //真实姓名
    @InjectView(R.id.tv_real_name)
    private TextView realName;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    /**
     * 身份证号
     */
    @InjectView(R.id.et_id_no)
    private EditText etIdNo;
    /**
     * 民丰银行卡号
     */
    @InjectView(R.id.et_card_no)
    private EditText accNo;
    //手机号
    @InjectView(R.id.tv_yl_phone)
    private TextView ylPhone;
    private String custName;
    private String idNo;
    private String phone;
    private String code;
    private InnerRecevier receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        receiver = new InnerRecevier();
        // Passing a permission means only senders holding it reach this receiver; the action
        // string must match the one the second step sends.
        registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

        init();
    }

    //广播接收器
    class InnerRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // 获取传递过来的数据
            final String data = intent.getStringExtra("broadcast_intent");
            // Any other value of the extra is ignored and the screen stays open.
            if (data.equals("close_activity")) {
                //接收到数据则调用关闭该页面
                finish();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_zfpwd_next;
    }


    private void init() {
        tvCenter.setText("重置密码");
        ll_back.setOnClickListener(this);

        TextView next = (TextView) findViewById(R.id.bt_resetpwd_next);
        next.setOnClickListener(this);

        //接收传递过来的参数
        Intent intent = getIntent();
        custName = intent.getStringExtra("custName");
        realName.setText(custName);
        idNo = intent.getStringExtra("idNo");
        phone = intent.getStringExtra("phone");
        ylPhone.setText(phone);
        code = intent.getStringExtra("code");
        // The field is disabled, so valiInfo normally validates the passed-in ID number.
        etIdNo.setText(idNo);
        //将身份证号设置为灰色且不可编辑
        etIdNo.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                //返回
                finish();
                break;

            case R.id.bt_resetpwd_next:
                boolean flagBoolean = valiInfo();
                if (flagBoolean) {
                    Intent intent = new Intent(context, ResetPayPwdStepTwoActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("custName", custName);
                    // Both values are read from their fields at click time, which is when they
                    // were validated.
                    intent.putExtra("accNo", accNo.getText().toString());
                    intent.putExtra("idNo", etIdNo.getText().toString());

                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    //验证信息是否填写正确
    private boolean valiInfo() {
        boolean z = false;
        // The 15-character form is 8 digits starting 1–9, a month 00–12, a day 00–31 and 3 digits
        // (8+2+2+3 = 15). The 18-character form is 6 region digits, a 4-digit year starting 1–9,
        // month, day, 3 digits and a final digit or X (6+4+2+2+3+1 = 18).
        String cardmsg15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
        // 18位身份证号末位可为校验码X
        String cardMsg18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$";
        //身份证号是否填写
        if (TextUtils.isEmpty(etIdNo.getText())) {
            Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
        } else if (!etIdNo.getText().toString().matches(cardmsg15)
                && !etIdNo.getText().toString().matches(cardMsg18)) {
            Toast.makeText(context, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(accNo.getText())) {
            // The card number is only checked for being non-empty, not for its format.
            Toast.makeText(context, "请输入民丰银行卡号", Toast.LENGTH_SHORT).show();
        } else {
            z = true;
        }
        return z;
    }

}
