/*
 * Takes the payment password for a withdrawal and submits it together with the card id and amount
 * received from WalletOutCashActivity. Input comes from a custom keyboard object: the EditText
 * only receives one asterisk per key press, while the keyboard keeps the entry and returns it
 * encrypted with serverPublicKey. Touching the field suppresses the system keyboard, shows the
 * custom one and clears both the mask and the stored password. A reply of "0" opens the result
 * screen and finishes this one.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 提现支付密码输入
 */
public class WalletOutCashActivityTwo extends BaseActivity implements View.OnClickListener {

    //服务端公钥
    public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";

    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    @InjectView(R.id.tv_next_btn)
    private Button btNext;
    @InjectView(R.id.et_zf_pwd)
    private EditText zfPwd;
    @InjectView(R.id.et_zf_pwd_hide)
    private EditText zfPwdHide;

    //keyboard
    private MFKeyboardUtil keyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        tvCenter.setText("提现");
        ll_back.setOnClickListener(this);
        btNext.setOnClickListener(this);

        // The keyboard must exist before the touch listener and onClick use it. startWatch here is
        // paired with stopWatch in onDestroy.
        keyBoard = new MFKeyboardUtil(context);
        keyBoard.setEncryptionMode(1);
        keyBoard.setOnHomePressedListener(new MFKeyboardUtil.OnKeyboardPressedListener() {
            @Override
            public void onVisibleChange() {
            }

            @Override
            public void onSwitchToUpperCase() {
            }

            @Override
            public void onSwitchToLowerCase() {
            }

            @Override
            public void onSwitchNumberView() {
            }

            @Override
            public void onSwitchABCView() {
            }

            @Override
            public void onKeyBoardModelChange() {
            }

            @Override
            public void onClickDeleteBtn() {
                // Removes the mask character just before the cursor, keeping the asterisk count in
                // step with the keyboard's own entry. With the cursor at position 0, nothing is
                // removed.
                Editable et = zfPwd.getText();
                int start = zfPwd.getSelectionStart();
                if (start > 0) {
                    et.delete(start - 1, start);
                }
            }

            @Override
            public void onClickDataKey() {
                Editable et = zfPwd.getText();
                int start = zfPwd.getSelectionStart();
                // Each data key adds exactly one asterisk at the cursor, so the field length
                // mirrors the password length without showing characters.
                et.insert(start, "*");
            }

            @Override
            public void onClickCompleteBtn() {
            }

            @Override
            public void onClickCancelBtn() {
            }
        });

        keyBoard.startWatch();
        zfPwd.setOnTouchListener(new View.OnTouchListener() {
            // 如果设置了触摸监听，那么需要在这个监听内实现具体的功能
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 首先保存当前输入框的类型
                int inputback = zfPwd.getInputType();
                // 设置成null才能去除原生键盘
                zfPwd.setInputType(0);
                // Shows the custom keyboard and resets both the stored password and the mask, so
                // every touch starts the password from scratch.
                keyBoard.setVisible(true);
                keyBoard.clearPassword();
                zfPwd.setText("");
                // The EditText handles the touch itself before the saved type is set again.
                zfPwd.onTouchEvent(event);
                // 再设置一次保存的键盘类型
                zfPwd.setInputType(inputback);
                // Returning true consumes the touch. The manual onTouchEvent call above still
                // places focus and cursor while the input type is 0, which keeps the system
                // keyboard closed.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left: {
                finish();
            }
            break;
            case R.id.tv_next_btn: {
                String oldPwdStr = zfPwd.getText().toString();
                // Only the mask is checked here; it is empty when no key was pressed since the
                // last reset.
                if (TextUtils.isEmpty(oldPwdStr)) {
                    Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Intent intent = getIntent();
                // These are the extras WalletOutCashActivity put into the intent: the hidden
                // account id and the re-rendered amount string.
                String cardId = intent.getStringExtra("accId");
                String amount = intent.getStringExtra("amount");

                // The password sent is the keyboard's encrypted output, not the asterisks shown in
                // the field.
                sendCashOutInterface(cardId, amount, keyBoard.getEncryptionData(serverPublicKey));
            }
        }
    }

    private void sendCashOutInterface(final String cardId, final String amount, String pwd) {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "提现中...");
        }
        pDialog.show();
        // The button is disabled while the request runs so repeated taps do not submit again.
        btNext.setEnabled(false);

        String userId = ApiCache.getBaseUserInfo(mCache).getMisname();

        // userId comes from the cached base user info, and the empty second argument is passed as
        // is.
        appAction.cashout(userId, "" ,cardId, amount, pwd, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                pDialog.hide();

                // Only a reply of "0" leads to the result screen, which receives the amount and
                // type "1" before this screen finishes.
                if("0".equals(data)) {
                    Toast.makeText(context, "提现成功", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, RechangeFinishActivity.class);
                    i.putExtra("amount", amount);
                    i.putExtra("type", "1");
                    startActivity(i);
                    btNext.setEnabled(true);
                    finish();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.hide();
                btNext.setEnabled(true);
                // The server's message is shown to the user directly.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_outcash_two;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watch started in init.
        keyBoard.stopWatch();
    }
}
