/*
 * Collects a new payment password through the MFKeyboardUtil on-screen keyboard and forwards it,
 * encrypted, to ModifyPayPwdActivity together with the old password this screen was started with.
 * The visible EditText has system input turned off. Touching it shows the custom keyboard, each
 * data key inserts a "*" at the cursor, and delete removes the character before the cursor, so the
 * field only mirrors the length of what was typed. When the next button is pressed, the keyboard
 * is asked for its encrypted data under serverPublicKey. Watching starts at the end of init and
 * stops in onDestroy.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class ModifyPayPwdActivityTwo extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    @InjectView(R.id.et_new_pwd_hide)
    private EditText newPwdHide;
    @InjectView(R.id.et_new_pwd)
    private EditText newPwd;
    private String strPassword;
    /**
     * Key passed to getEncryptionData both by the keyboard's complete handler and by the next
     * button.
     */
    public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
    private MFKeyboardUtil keyBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        tvCenter.setText("修改支付密码");
        ll_back.setOnClickListener(this);
        TextView save = (TextView) findViewById(R.id.tv_next_btn);
        save.setOnClickListener(this);

        // TYPE_NULL keeps the system soft keyboard from opening for this field, so only the custom
        // keyboard writes into it.
        newPwd.setInputType(InputType.TYPE_NULL);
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
                Editable editable = newPwd.getText();
                int cursorPos = newPwd.getSelectionStart();                //获取光标位置
                // At position 0 nothing precedes the cursor and delete(-1, 0) would throw, so a
                // delete tap there is ignored.
                if (cursorPos > 0) {
                    editable.delete(cursorPos - 1, cursorPos);            //Edit的删除方法
                }
            }

            @Override
            public void onClickDataKey() {
                Editable editable = newPwd.getText();
                int cursorPos = newPwd.getSelectionStart();                //获取光标位置
                // Only a placeholder enters the field; after three data keys it holds "***", which
                // is all the empty check in onClick ever sees.
                editable.insert(cursorPos, "*");
            }

            @Override
            public void onClickCompleteBtn() {
                // Holds the encrypted value when the keyboard's complete button is pressed;
                // onClick asks the keyboard again instead of reading this field.
                strPassword = keyBoard.getEncryptionData(serverPublicKey);
            }

            @Override
            public void onClickCancelBtn() {

            }
        });

        // Paired with stopWatch in onDestroy.
        keyBoard.startWatch();
        newPwd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyBoard.setVisible(true);
                // Returning false lets the EditText still take the touch for focus and cursor
                // placement, which getSelectionStart in the key handlers depends on.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyBoard.stopWatch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_zfpwd_two;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.tv_next_btn:
                String newPwdStr = newPwd.getText().toString();
                // The text here is only asterisks, so this checks that at least one key was
                // pressed, not what was typed.
                if (TextUtils.isEmpty(newPwdStr)) {
                    Toast.makeText(this,"请输入新支付密码！",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentPwd = getIntent();
                // Passed through unchanged from the launching intent; it is null if that intent
                // carried no "oldPwd".
                String oldPwd = intentPwd.getStringExtra("oldPwd");
                Intent intent = new Intent(context, ModifyPayPwdActivity.class);
                // The extra is the keyboard's encrypted data, not the asterisk text of the field.
                intent.putExtra("newPwd", keyBoard.getEncryptionData(serverPublicKey));
                intent.putExtra("oldPwd", oldPwd);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
