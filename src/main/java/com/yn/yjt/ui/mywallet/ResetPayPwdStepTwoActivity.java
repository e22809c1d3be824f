/*
 * Collects a new payment password and its confirmation through a custom secure keyboard, then
 * submits both in RSA-encrypted form together with the identity details passed in from the first
 * step. The two fields never hold the real characters: each key press inserts a "*" placeholder,
 * while the keyboard keeps the typed password and hands out its encrypted form on request. The
 * flag field records which field is active. Touching the other field first captures the encrypted
 * value of the current one, then clears the keyboard for the new entry. On submit the active
 * field's value is captured last, and a "0" result broadcasts a close request so the first step
 * finishes along with this one.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
 * 重置支付密码 第二步页面
 */
public class ResetPayPwdStepTwoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_new_pwd)
    private EditText etPwd;
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    /**
     * One keyboard instance serves both fields and holds only the entry of the field that flag
     * names, so its buffer must be read before switching fields.
     */
    private MFKeyboardUtil keyBoard;
    @InjectView(R.id.et_new_pwd_two)
    private EditText etPwdTwo;
    // 当前输入框
    // 1----新密码输入
    // 2----确认密码输入
    private String flag = "";
    // 加密的支付密码 / 确认密码
    private String confirmPwdStr;
    private String newPwdStr;
    // 公钥
    public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
    private static final String TAG = "ResetPayPwdStepTwoActivity";
    /**
     * Values from the first step's intent, forwarded unchanged to resetPayPwd; getStringExtra
     * leaves any of them null if that extra was not sent.
     */
    private String code;
    private String custName;
    //身份证号
    private String idNo;
    //手机号
    private String phone;
    private String accNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_zfpwd2;
    }

    private void init() {
        tvCenter.setText("重置密码");
        ll_back.setOnClickListener(this);

        Intent intent = getIntent();
        code = intent.getStringExtra("code");

        custName = intent.getStringExtra("custName");
        idNo = intent.getStringExtra("idNo");
        phone = intent.getStringExtra("phone");
        accNo = intent.getStringExtra("accNo");


        TextView next = (TextView) findViewById(R.id.bt_resetpwd_next);
        next.setOnClickListener(this);
        keyBoard = new MFKeyboardUtil(context);
        keyBoard.setEncryptionMode(1);// RSA非对称密钥加密
        // Only the delete and data-key callbacks change the fields, mirroring the keyboard in the
        // field that flag names; while flag is still empty, key presses are not mirrored anywhere.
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
                if ("1".equals(flag)) {
                    Editable editable = etPwd.getText();
                    int start = etPwd.getSelectionStart();
                    // At cursor 0 there is nothing before it to delete; with the cursor at 3 the
                    // character at index 2 is removed.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else if ("2".equals(flag)) {
                    Editable editable = etPwdTwo.getText();
                    int start = etPwdTwo.getSelectionStart();
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            }

            @Override
            public void onClickDataKey() {
                if ("1".equals(flag)) {
                    Editable editable = etPwd.getText();
                    int start = etPwd.getSelectionStart();
                    // The placeholder keeps the field's length in step with the keyboard's entry,
                    // so the emptiness check in valiInfo reflects whether anything was typed.
                    editable.insert(start, "*");
                } else if ("2".equals(flag)) {
                    Editable editable = etPwdTwo.getText();
                    int start = etPwdTwo.getSelectionStart();
                    editable.insert(start, "*");
                }

            }

            @Override
            public void onClickCompleteBtn() {
                if ("1".equals(flag)) {
                }

            }

            @Override
            public void onClickCancelBtn() {
            }
        });
        // Paired with stopWatch in onDestroy.
        keyBoard.startWatch();
        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Leaving the confirmation field: its encrypted value is saved before
                // clearPassword below discards the keyboard's buffer.
                if ("2".equals(flag)) {
                    confirmPwdStr = keyBoard.getEncryptionData(serverPublicKey);
                }
                //清除获取焦点时edittext默认的连接输入事件(弹出系统输入键盘,键盘不消失,已点选中为准)
                int inputback = etPwd.getInputType();
                etPwd.setInputType(0);
                //显示自定义安全键盘
                keyBoard.setVisible(true);
                //清空上次输入
                keyBoard.clearPassword();
                //信息清空
                etPwd.setText("");

                // Set before the touch is passed on, so the keys pressed from now on are mirrored
                // into the new-password field.
                flag = "1";
                // The EditText handles the touch while its input type is null, so it takes focus and
                // places the cursor.
                etPwd.onTouchEvent(event);
                // Restores the saved input type once the touch is handled, so only this touch runs
                // with input type 0.
                etPwd.setInputType(inputback);
                // Returning true consumes the event, because it has already been delivered to the
                // field by hand above.
                return true;
            }
        });
        etPwdTwo.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ("1".equals(flag)) {
                    // Leaving the new-password field: its encrypted value is saved before the
                    // keyboard buffer is cleared on the next line.
                    newPwdStr = keyBoard.getEncryptionData(serverPublicKey);
                }
                //清空上次输入
                keyBoard.clearPassword();

                //清除获取焦点时edittext默认的连接输入事件(弹出系统输入键盘,键盘不消失,已点选中为准)
                int inputback = etPwdTwo.getInputType();
                etPwdTwo.setInputType(0);
                //显示自定义安全键盘
                keyBoard.setVisible(true);
                //信息清空
                etPwdTwo.setText("");

                flag = "2";
                etPwdTwo.onTouchEvent(event);
                etPwdTwo.setInputType(inputback);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watching started in init.
        keyBoard.stopWatch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                //返回
                finish();
                break;

            case R.id.bt_resetpwd_next:
                // valiInfo only checks that both fields are non-empty.
                boolean flagBoolean = valiInfo();
                if (flagBoolean) {
                    //调用重置支付密码接口
                    if (pDialog == null) {
                        pDialog = new CustomProgressDialog(context, "重置中...");
                    }
                    pDialog.show();
                    //获取当前输入框的加密密码
                    if ("2".equals(flag)) {
                        confirmPwdStr = keyBoard.getEncryptionData(serverPublicKey);
                    } else {
                        newPwdStr = keyBoard.getEncryptionData(serverPublicKey);
                    }

                    String userId = ApiCache.getBaseUserInfo(mCache).getMisname();
                    // The user id comes from the cached base user info; the remaining arguments
                    // are the encrypted passwords and the first step's values.
                    appAction.resetPayPwd(userId, code, newPwdStr, confirmPwdStr, custName, idNo, phone, accNo, new ActionCallbackListener<String>() {

                        @Override
                        public void onSuccess(String data) {
                            pDialog.hide();
                            Log.i(TAG, "abcdd====" + data);
                            // Only the result "0" counts as success; any other data just hides the
                            // dialog and leaves this screen open.
                            if ("0".equals(data)) {
                                Toast.makeText(context, "重置支付密码成功", Toast.LENGTH_SHORT).show();
                                //重置密码成功后关闭上一步页面及该界面
                                Intent intent = new Intent();
                                // The action and extra match the receiver that the first step
                                // registers, which finishes that screen on "close_activity".
                                intent.setAction("broadcast_filter");
                                intent.putExtra("broadcast_intent", "close_activity");
                                sendBroadcast(intent);

                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            pDialog.hide();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            default:
                break;
        }

    }

    //判断是否输入密码
    private boolean valiInfo() {
        // Both fields contain only "*" placeholders, so this can test for emptiness but cannot
        // compare the two passwords.
        boolean z = false;
        String pwdStr = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwdStr)) {
            Toast.makeText(context, "请输入新的支付密码", Toast.LENGTH_SHORT).show();
        } else {
            String pwdTwoStr = etPwdTwo.getText().toString();
            if (TextUtils.isEmpty(pwdTwoStr)) {
                Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
            } else {
                z = true;
            }
        }
        return z;
    }

}
