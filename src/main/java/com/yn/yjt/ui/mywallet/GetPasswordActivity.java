/*
 * Lets the user either set a new password, which also asks for the last six characters of an ID
 * number, or reset a forgotten one, depending on the "createNewPasswd" extra. init reads that flag
 * and makes the progress dialog. initView shows the ID field only in set mode and installs
 * watchers that clear a password field whenever it holds anything other than ASCII letters and
 * digits. setupView wires the submit button. Submit checks the ID in set mode, shows the dialog,
 * then calls setUserPasswd with an MD5 of the new password or resetPasswd with both plain entries.
 * Each callback hides the dialog and closes the screen on success.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.CipherUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetPasswordActivity extends BaseActivity {

    private static final String TAG = "GetPasswordActivity";
    @InjectView(R.id.et_new_password)
    private EditText newPassword;                 //新密码
    @InjectView(R.id.et_repeat_new_password)
    private EditText repeatPassword;                    //验证密码
    @InjectView(R.id.et_id_num)
    private EditText idNum;
    @InjectView(R.id.bt_modify_password)
    private Button modifyPassword;                  //修改密码
    @InjectView(R.id.id_left_center)
    private TextView ivTopText;                    //title
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ivBack;                    //返回
    /**
     * False when the extra is absent, which takes the reset path and hides the ID field.
     */
    private boolean isSetNewPasswd;                //是设置新密码还是重置密码
    private String idNumber;                    //身份证号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setupView();
    }

    private void init() {
        isSetNewPasswd = getIntent().getBooleanExtra("createNewPasswd", false);
        // Created only if nothing has set pDialog yet. Both submit paths rely on it and must hide
        // it on every outcome.
        if (pDialog == null) pDialog = new CustomProgressDialog(context, "加载中...");
    }

    private void initView() {
        if (isSetNewPasswd) idNum.setVisibility(View.VISIBLE);
        else idNum.setVisibility(View.GONE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        newPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The star lets an empty field match. Clearing the field fires this watcher again
                // with empty text, which matches, so the reset does not repeat.
                Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                Matcher m = p.matcher(s);
                if (!m.matches()) {
                    Toast.makeText(GetPasswordActivity.this, "密码格式不正确,必须是数字或者字母!", Toast.LENGTH_SHORT).show();
                    // Any disallowed character wipes the whole field, not just that character:
                    // "ab#" becomes "".
                    newPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        repeatPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same letters-and-digits rule as the first field, applied to the confirmation
                // entry.
                Pattern p = Pattern.compile("[0-9a-zA-Z]*");
                Matcher m = p.matcher(s);
                if (!m.matches()) {
                    Toast.makeText(GetPasswordActivity.this, "密码格式不正确,必须是数字或者字母!", Toast.LENGTH_SHORT).show();
                    repeatPassword.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    private void setupView() {

        // The title is the same in both modes.
        ivTopText.setText("设置新密码");
        modifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSetNewPasswd) {
                    idNumber = idNum.getText().toString();
                    if (TextUtils.isEmpty(idNumber)) {
                        Toast.makeText(GetPasswordActivity.this, "请填写身份证号后六位！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // matches() needs the whole input to fit: five digits, then one digit or
                    // letter. "12345X" passes, while "1234X5" and "123456Z" fail.
                    if (!isMatchPattern(idNumber, "(\\d{5}[0-9a-zA-Z])")) {
                        Toast.makeText(context, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                        idNum.requestFocus();
                        return;
                    }
                }
                // The dialog is shown before dispatch, so processSetNewPasswd must hide it on its
                // own early return.
                pDialog.show();
                if (isSetNewPasswd) processSetNewPasswd();
                else
                    forgetPasswd();
            }

            protected void processSetNewPasswd() {
                String passwd = newPassword.getText().toString();
                // Only the set path checks emptiness and equality locally. The reset path passes
                // both entries straight to resetPasswd.
                if (TextUtils.isEmpty(passwd) || !passwd.equals(repeatPassword.getText().toString())) {
                    pDialog.hide();
                    Toast.makeText(GetPasswordActivity.this, "密码为空或两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                // The phone is read from the cache key "user_name", with "" when it is absent.
                map.put("tel", mCache.getAsString("user_name", ""));
                // Only the MD5 digest of the password is sent. identityNo is the six-character
                // value checked in onClick.
                map.put("password", CipherUtils.md5(newPassword.getText().toString()));
                map.put("identityNo", idNumber);
                appAction.setUserPasswd(map, new ActionCallbackListener<Void>() {

                    @Override
                    public void onSuccess(Void data) {

                        pDialog.hide();
                        Toast.makeText(GetPasswordActivity.this, "设置密码成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        pDialog.hide();
                        Toast.makeText(GetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        Log.w(TAG, message);
                    }
                });
            }

            protected void forgetPasswd() {
                appAction.resetPasswd(mCache.getAsString("user_name", ""),
                        newPassword.getText().toString(), repeatPassword.getText().toString(), new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                pDialog.hide();
                                Toast.makeText(GetPasswordActivity.this, "重置密码成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onFailure(int errorEvent, String message) {
                                pDialog.hide();
                                // Error code 0 shows the message. Code 1 also clears both fields
                                // and refocuses the first. Any other code is only logged.
                                if (errorEvent == 0) {
                                    Toast.makeText(GetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                                if (errorEvent == 1) {
                                    Toast.makeText(GetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                                    newPassword.setText("");
                                    repeatPassword.setText("");
                                    newPassword.requestFocus();
                                }

                                //请求失败，给予用户提示，例如弹出Toast
                                Log.w(TAG, message);
                            }
                        }
                );
            }
        });
    }

    /**
     * Compiles the pattern on every call and needs a full-string match rather than a substring
     * find.
     */
    public static boolean isMatchPattern(String source, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.matches();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_getpassword;
    }

}
