/*
 * Web page screen. On create it enables JavaScript, keeps navigation inside the WebView, and asks
 * the server for the subject page address, sending the user ID and the platform name. It loads
 * that address once it arrives. The back button steps back through WebView history before closing
 * the screen, and a progress dialog covers the wait until success or failure.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 民政专题：取专题页地址后在网页中打开
 */
@SuppressLint("SetJavaScriptEnabled")
public class CamWebViewActivity extends BaseActivity {
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvTitle;
	@InjectView(R.id.wv_cam)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps tapped links loading in this WebView instead of passing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());

		// Logged-out users send an empty user ID.
		String userId = ApiCache.isLoginStatus(mCache) ? ApiCache.getBaseUserInfo(mCache).getUser_id() : "";
		pDialog = new CustomProgressDialog(context, "加载中...");
		pDialog.show();
		appAction.get_mz_subject_index(userId, "android", new ActionCallbackListener<String>() {
			@Override
			public void onSuccess(String url) {
				pDialog.hide();
				// The returned address passes through MyApplication.toServer before loading.
				webView.loadUrl(MyApplication.toServer(url));
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				pDialog.hide();
				// On failure the page stays blank and the server's message is shown.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_cam_web_view;
	}
}
