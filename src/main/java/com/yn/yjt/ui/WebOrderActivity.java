/*
 * Loads the URL taken unchanged from the "url" intent extra into a WebView, with JavaScript on and
 * no order buttons. Page titles are pushed onto a list as they arrive. The header back image and
 * the hardware back key step back through web history, pop that list and show the previous title,
 * and the back image finishes the activity when there is no history.
 */
package com.yn.yjt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: WebOrderActivity
 * @Description: 公用网页加载
 * 
 */
public class WebOrderActivity extends BaseActivity {

	private String url;
	@InjectView(R.id.webView1)
	private WebView mWebView;
	@InjectView(R.id.img_back)
	private ImageView imgBack;
	@InjectView(R.id.tv_title)
	private TextView tvTitle;

	/**
	 * Title stack; the last entry is shown in the header and is removed on each step back.
	 */
	List<String> titles = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(pDialog==null){			
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		pDialog.show();
		initWebView();
		pDialog.dismiss();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Used as given, without the MyApplication.toServer step that WebActivity applies.
		url = this.getIntent().getStringExtra("url");
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					// Example: titles [A, B] become [A] and the header shows A; with one title or
					// none the header is left alone.
					if (titles.size() > 1) {
						titles.remove(titles.size() - 1);
						tvTitle.setText(titles.get(titles.size() - 1));
					}
				} else {
					finish();
				}
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
				titles.add(title);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// These four schemes go to another app through ACTION_VIEW, and true keeps the
				// WebView from loading them.
				if ((url.startsWith("mailto:")) || (url.startsWith("geo:")) || (url.startsWith("tel:")) || (url.startsWith("smsto:"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});

		mWebView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// With no web history this returns false, so the back key reaches the activity's
				// default handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (mWebView.canGoBack())) {
					mWebView.goBack();
					if (titles.size() > 1) {
						titles.remove(titles.size() - 1);
						tvTitle.setText(titles.get(titles.size() - 1));
					}
					return true;
				}
				return false;
			}
		});
	}


	@Override
	public int getLayoutId() {
		// Uses its own layout, which must contain webView1, img_back and tv_title for the injected
		// fields.
		return R.layout.activity_ddxq;
	}
	
}
