/*
 * Collects free-text feedback and submits it through appAction.commit_demand. onCreate wires the
 * views and focuses the editor, then popupKey opens the soft keyboard after a short delay. On
 * submit, text under five characters after trimming is rejected with a toast. Otherwise the fixed
 * source, the member number, the phone and the text are sent while a progress dialog is shown.
 * Success closes the screen; failure keeps it open with the text intact so the user can retry.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseActivity {
    private String   TAG          = FeedbackActivity.class.getSimpleName();
    @InjectView(R.id.iv_back)
    private LinearLayout mBack;
    @InjectView(R.id.id_center)
    private TextView     mTitle;

    @InjectView(R.id.id_right)
    private TextView mRight;

    @InjectView(R.id.feedback_content_edit)
    private EditText mContentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        popupKey();
    }

    private void popupKey() {
        // The one-shot timer waits 500 ms so the keyboard is requested after the layout is up.
        // Cancelling inside run stops the timer thread after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {//显示软件盘
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) mContentEdit.getContext()
                                                                              .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mContentEdit, 0);
            }
        }, 500);
    }

    private void initView() {
        // Focus is taken first so the later showSoftInput call targets this editor.
        mContentEdit.requestFocus();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(R.string.title);
        mRight.setText(R.string.submit);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContentEdit.getText().toString().trim();
                // Length is counted after trimming: "  abcd  " becomes "abcd", length 4, and is
                // rejected.
                if (content.length() < 5) {
                    Toast.makeText(FeedbackActivity.this, R.string.request_content, Toast.LENGTH_SHORT)
                         .show();
                } else {
                    pDialog = new CustomProgressDialog(context, "提交中...");
                    pDialog.show();
                    Map<String, String> map = new HashMap<String, String>();
                    // The source is always "1". The member number and phone come from mCache
                    // through ApiCache.
                    map.put("source", "1");
                    map.put("memberNo", ApiCache.getMemberNo(mCache));
                    map.put("tel", ApiCache.getTel(mCache));
                    map.put("detail", content);
                    appAction.commit_demand(map, new ActionCallbackListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            pDialog.hide();
                            Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            pDialog.hide();
                            Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                            //请求失败，给予用户提示，例如弹出Toast
                            Log.w(TAG, message);
                        }
                    });
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_faceback;
    }
}
