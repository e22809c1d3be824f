/*
 * Displays a web page passed in the launching intent, under a title bar with a back button. init
 * takes the optional title and url extras and shows a progress dialog while the page loads, hiding
 * it once progress reaches 100. setListener, called after init, wires the back button to finish
 * the activity.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 农技详情
 */

public class NongjiXQActivity extends BaseActivity {

    private final String TAG = "NongjiXQ";
    private WebView webView;
    private TextView tvTitle;
    private LinearLayout ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setListener();
    }

    /**
     * 初始化
     */
    private void init() {
        Intent intent = getIntent();
        webView = (WebView)findViewById(R.id.wv_nongji_xq);
        tvTitle = (TextView)findViewById(R.id.id_left_center);
        // Default title, replaced below when the intent carries a non-null "title" extra.
        tvTitle.setText("农技详情");
        if(intent.getStringExtra("title")!=null){
            tvTitle.setText(intent.getStringExtra("title"));
        }
        ivBack = (LinearLayout)findViewById(R.id.id_left_top_left);
        // Without a "url" extra nothing is loaded and the progress dialog is never shown.
        String url = intent.getStringExtra("url");
        //增加进度条
        pDialog = new CustomProgressDialog(this, "加载中...");
        if(url!=null){
            pDialog.show();
            try {
                Log.d(TAG,"url:"+url);
                // JavaScript is turned on before loadUrl so the page's scripts run from the first
                // load.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(url);
            }catch (Exception e){}
        }
        // 加载完成后关闭进度条
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is hidden only when progress reports exactly 100, that is, a fully
                // loaded page.
                if(newProgress == 100){
                    pDialog.hide();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_web;
    }

    /**
     * 绑定点击事件
     */
    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
