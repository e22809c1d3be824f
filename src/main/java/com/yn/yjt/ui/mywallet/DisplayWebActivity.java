/*
 * Shows a web page in a WebView, taking the address, title, type and flags from the launching
 * Intent. onCreate runs init, which sets the title, can wire the top-right image to open a rules
 * page in a new instance of this same activity, and then calls displayWeb; setListener then wires
 * the back control. displayWeb loads the page through MyApplication.toServer and installs the
 * chrome, page and key handlers. When the content is not flagged as a direct URL, it also checks
 * whether one specific other package is installed and exposes a "downLoad" JavaScript bridge. The
 * shared flag bHaveYNTrace then decides whether the page's changeButtonName script runs after
 * loading and whether the bridge launches that package or downloads an APK.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.service.DownloadService;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.List;

/**
 * 网页详情Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class DisplayWebActivity extends BaseActivity {

    private final String TAG = DisplayWebActivity.class.getSimpleName();
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ivBack;
    @InjectView(R.id.id_left_center)
    private TextView tvTitle;// 标题
    @InjectView(R.id.wv_nongji_xq)
    private WebView webView;// 查看内容
    @InjectView(R.id.id_rp_detail)
    private ImageView right;

    /**
     * Read only when the top-right image is clicked: "0" and "1" each pick a rules page, and any
     * other value leaves the address empty.
     */
    private String type;//0为积分规则 1为红包规则
    /**
     * Set in displayWeb only for non-direct content. It is true when the installed-package scan
     * finds the target package, and it is read by both the progress callback and the JavaScript
     * bridge.
     */
    private boolean bHaveYNTrace = false;
    /**
     * Defaults to true when the "isDirectUrl" extra is absent, so the package check and the bridge
     * are skipped unless a caller passes false.
     */
    private boolean bUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题和内容
        init();
        setListener();
    }

    private void init() {
        String tempUrl;
        String title;
        Intent intent = getIntent();
        tempUrl = StringUtils.getString(intent.getStringExtra("url"), "");
        bUrl = intent.getBooleanExtra("isDirectUrl", true);//是否是一个url，而不是页面html
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        tvTitle.setText("");
        // A missing "title" extra falls back to a fixed default. The page's own title later
        // replaces it in onReceivedTitle.
        if (title == null) {
            title = "详情";
        }
        boolean isDisplay = intent.getBooleanExtra("rightIsDisplay", false);
        if (isDisplay) {
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = "";
                    // Any type other than "0" or "1" still starts the activity below, with an
                    // empty address.
                    switch (type) {
                        case "0":
                            url = "http://203.0.113.10:9013/manage/mobile/integralDetail";
                            break;
                        case "1":
                            url = "http://203.0.113.10:9013/manage/mobile/redPacketDetail";
                            break;
                    }

                    // The rules page opens in a fresh instance of this activity with isDirectUrl
                    // true. That instance therefore never adds the bridge or runs the package
                    // scan.
                    Intent intent = new Intent(context, DisplayWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "规则说明");
                    intent.putExtra("isDirectUrl", true);
                    startActivity(intent);
                }

            });
        }
        tvTitle.setText(title);
        displayWeb(tempUrl);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps back through the WebView history first and closes the activity only when
                // there is no page left to go back to.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
    }

    protected void displayWeb(String url) {
        // A new dialog is built on each call, but it is shown only for a non-null address. It is
        // hidden when progress reaches 100.
        pDialog = new CustomProgressDialog(this, "加载中...");
        if (url != null) {
            pDialog.show();
            try {
                Log.d(TAG, "url:" + url);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(MyApplication.toServer(url));

                // Only for page content (isDirectUrl false): the package scan fills bHaveYNTrace,
                // and the bridge is registered under the name "downLoad".
                if (!bUrl) {
                    bHaveYNTrace = getAvilible();
                    webView.addJavascriptInterface(new downLoadJavaScriptInterface(), "downLoad");
                }
            } catch (Exception e) {

            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }

            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 marks a finished load. Only then is the page script called, when the package
                // is present, and the progress dialog hidden.
                if (newProgress == 100) {
                    if (bHaveYNTrace) {
                        // evaluateJavascript exists only from KitKat, so older devices run the
                        // same script by loading a javascript: URL.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            webView.loadUrl("javascript:changeButtonName()");
                            Log.i(TAG, "excute success loadUrl");
                        }
                        else {
                            webView.evaluateJavascript("javascript:changeButtonName()", null);
                            Log.i(TAG, "excute success   evaluateJavascript");
                        }
                    }
                    pDialog.hide();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed from the page is loaded in this same WebView. Returning true
                // stops the system from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only on key-down while web history exists. Returning
                // false in every other case lets the activity's normal back handling run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// goback
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        else
                            return false;
                    } else
                        return false;
                } else
                    return false;
            }
        });
    }

    /**
     * Bridge object exposed to page scripts. Its processEvent method is annotated with
     * JavascriptInterface, so scripts on API 17 and above can call it.
     */
    class downLoadJavaScriptInterface {
        @JavascriptInterface
        public void processEvent() {
            if (bHaveYNTrace) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.yinong.ynbv1", "com.yinong.ynbv1.ui.StartMainActivity");
                intent.setComponent(cn);
                // A negative request code means no result is delivered back to this activity, so
                // the target is just launched.
                startActivityForResult(intent, -1);
            }
            else {
                downLoadApk();
            }
        }
    }

    /**
     * Walks every installed package and compares names ignoring case. It returns true at the first
     * match and false when none matches.
     */
    private boolean getAvilible() {
        PackageManager packageManager = this.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase("com.yinong.ynbv1"))
                return true;
        }
        return false;
    }

    /**
     * Shows a toast, then gives DownloadService the fixed APK address through the "url" extra.
     */
    private void downLoadApk() {
        Log.i(TAG, "start to downLoad yinongsuyuan.apk.");
        Toast.makeText(this, "开始下载e农溯源!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", "http://www.app-download.example/mobile/yinongsuyuan.apk");
        startService(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_web;
    }
}
