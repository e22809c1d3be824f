/*
 * Shows the page from the sysUrl extra in a WebView with JavaScript on, and keeps the title bar in
 * step with the page. Each page title is pushed onto titles. The back key steps back through the
 * WebView history and pops that list, so the bar shows the previous page's title.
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

import java.util.ArrayList;
import java.util.List;

/**********************************
 * 类功能描述：扫一扫结果页面
 
 ********************************/
public class SaoyiSaoInfoActivity extends BaseActivity
{
	@InjectView(R.id.ts_sys_webView) 
	private WebView mWebView;
	@InjectView(R.id.tv_title)
	private TextView tvTitle;
	@InjectView(R.id.img_back)
	private ImageView imgBack;
	
	List<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		initView();
		initEvent();

	}

	void initView()
	{
		tvTitle.setText("扫一扫");
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				finish(); //关闭
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initEvent()
	{
		String url = getIntent().getExtras().getString("sysUrl"); //获取传递的URL
		WebSettings webSettings = mWebView.getSettings(); //设置WebView属性,运行执行js脚本
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url); // 加载需要显示的网页
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override public void onReceivedTitle(WebView view, String title)
			{
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
				titles.add(title);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				boolean ret = false;
				// These schemes go to the system through ACTION_VIEW, and returning true stops the
				// WebView from loading them. Any other URL returns false and loads in the WebView.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("smsto:"))
				{
					ret = true;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				return ret;
			}
		});
		
		//点击返回 直接返回上一层 
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// With no history left, the key is not consumed, so the back press falls through
				// to the activity and closes the screen.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  
					mWebView.goBack();
					// The last remaining title is kept, so the bar is never left blank by going
					// back.
					if(titles.size()>1){
						titles.remove(titles.size()-1);
						tvTitle.setText(titles.get(titles.size()-1));
					}
					ret = true;
				}
				return ret;
			}
		});
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_saoyitao_open;
		
	}
}
