/*
 * Shows a nearby-merchants screen: a header with an area picker and a cart entry, two grids of
 * merchant categories, and a WebView that renders a map page for the current area. Tapping a
 * category stores its number in type and posts MSG_UPDATE_TEXT to a main-thread Handler, which
 * calls the page's getMapInfo JavaScript function with type and areaId. The page reports a chosen
 * seller through the displaySeller bridge. The bridge copies the seller fields and posts
 * MSG_UPDATE_VISIBLE so the bottom bar is filled on the UI thread. The area picker answers through
 * onActivityResult, which caches the chosen name under dqxz, switches areaId and loads the page
 * again.
 */
package com.yn.yjt.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.adapter.SerPictureAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.ui.DqxzActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.ShoppingCartActivity;
import com.yn.yjt.ui.SjspActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近界面
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = ShopFragment.class.getSimpleName();
	/**
	 * Handler message codes: MSG_UPDATE_TEXT pushes the current type and areaId into the page, and
	 * MSG_UPDATE_VISIBLE shows the bottom seller bar from the fields set by the JavaScript bridge.
	 */
	protected static final int MSG_UPDATE_TEXT = 1;
	protected static final int MSG_UPDATE_VISIBLE = 2;

	@InjectView(R.id.iv_center)
	private ImageView ivCenter;
	@InjectView(R.id.tv_area)
	private TextView tvArea;
	@InjectView(R.id.ll_area_select)
	private LinearLayout llAreaSelect;
	@InjectView(R.id.rl_gwc)
	private RelativeLayout rlGwc;
	@InjectView(R.id.img_ad)
	private ImageView ivSouSou;

	@InjectView(R.id.wv_my_shop)
	private WebView webView;
	/**
	 * Backing lists for the short five-entry grid and the full fifteen-entry grid; initServiceView
	 * and initServiceView1 clear and refill them.
	 */
	private List<PictureModel<Integer>> serPictures;
	private List<PictureModel<Integer>> serPicture1;
	@InjectView(R.id.main_service_gridview)
	private MyGridView serMainGridview;
	@InjectView(R.id.main_service_gridview1)
	private MyGridView serMainGridview1;
	/**
	 * Category number passed to getMapInfo; it is the grid position plus one, so the first
	 * category gives 1.
	 */
	private int type = 1;
	/**
	 * Area id used both in the page URL and in getMapInfo calls; this default stays unless the
	 * cached or the chosen area is 皂河.
	 */
	private String areaId = "321311100";

	@InjectView(R.id.rl_sjsy)
	private RelativeLayout rlSjsy;
	@InjectView(R.id.iv_center1)
	private ImageView ivCenter1;
	@InjectView(R.id.iv_center2)
	private ImageView ivCenter2;
	@InjectView(R.id.id_center)
	private TextView tvTitle;

	@InjectView(R.id.rl_sj)
	private RelativeLayout rlSj;// 底部弹出栏
	@InjectView(R.id.goods_currentPrice)
	private TextView tvName;
	@InjectView(R.id.goods_no)
	private TextView tvHdsp;
	@InjectView(R.id.goodsId_text)
	private ImageView ivHd;

	/**
	 * Created in init before any grid click or bridge call can post to it; both the grid listeners
	 * and the JavaScript bridge need it to be non-null.
	 */
	private Handler mMainHanlder;// 设置图标文本

	/**
	 * Latest seller reported by the page. The JavaScript bridge writes these fields and the
	 * Handler reads them on the UI thread; they stay empty strings until the page reports a
	 * seller.
	 */
	private String sellerName1 = "";
	private String sellerId1 = "";
	private String promId1 = "";
	private String promTitle1 = "";

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tab2;
	}

	public static ShopFragment newInstance() {
		ShopFragment fragment = new ShopFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// init uses the injected widgets and the inherited view, so it runs only after the
		// superclass call.
		super.onCreateView(inflater, container, savedInstanceState);

		init();

		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		tvTitle.setText("附近");
		llAreaSelect.setOnClickListener(this);
		rlGwc.setOnClickListener(this);
		ivCenter1.setOnClickListener(this);
		ivCenter2.setOnClickListener(this);
		ivCenter.setOnClickListener(this);
		rlSjsy.setOnClickListener(this);// 底部弹出栏
		ivSouSou.setOnClickListener(this);

		// The lists are created only once per fragment instance; the init methods clear them
		// before refilling, so entries are not duplicated when the view is built again.
		if (serPictures == null) {
			serPictures = new ArrayList<PictureModel<Integer>>();
		}

		if (serPicture1 == null) {
			serPicture1 = new ArrayList<PictureModel<Integer>>();
		}

		// Restores the last chosen area. The cached name is shown, and 皂河 switches areaId to its
		// own id; any other name keeps the default id.
		String mName = mCache.getAsString("dqxz", "");
		if (!StringUtils.isEmpty(mName)) {
			tvArea.setText(mName);
			if (mName.equals("皂河")) {
				areaId = "321311104";
			}
		}

		initServiceView();
		initServiceView1();

		// The Handler is built on the thread running onCreateView, which is the main thread.
		// Bridge calls that arrive on another thread can therefore reach the WebView and widgets
		// through it.
		mMainHanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPDATE_TEXT:
					// Example: choosing position 2 in either grid sets type to 3, so the page runs
					// getMapInfo(3,'<areaId>') with the current areaId quoted as a string.
					webView.loadUrl("javascript:getMapInfo(" + type + ",'"
							+ areaId + "')");
					break;
				case MSG_UPDATE_VISIBLE:

					rlSj.setVisibility(View.VISIBLE);
					tvName.setText(sellerName1);
					// A seller with an empty promotion title hides both the promotion icon and the
					// text; otherwise both are shown with the title.
					if (promTitle1.equals("")) {
						ivHd.setVisibility(View.GONE);
						tvHdsp.setVisibility(View.GONE);
					} else {
						ivHd.setVisibility(View.VISIBLE);
						tvHdsp.setVisibility(View.VISIBLE);
						tvHdsp.setText(promTitle1);
					}

					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		// The URL is built after the cache check, so a cached 皂河 loads that area's page on the
		// first load.
		String url = "http://shop.example/ganji/index?" + "areaId=" + areaId;

		loadUrl(url);

	}

	/**
	 * 加载Url
	 * 
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(String url) {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		// JavaScript is enabled and the bridge is registered as displaySeller before the first
		// load, so the page can call displaySeller.showSellerInfo as soon as it runs.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new downLoadJavaScriptInterface(),
				"displaySeller");

		// The URL passes through MyApplication.toServer here and in onActivityResult alike.
		webView.loadUrl(MyApplication.toServer(url));

		// The back key walks back through the page history and consumes the event. With no history
		// it returns false, so the key reaches the activity.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isBack = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							isBack = true;
						}
					}
				}
				return isBack;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			@SuppressLint("NewApi")
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_area_select:// 选择地区

			// Hides the seller bar before leaving. The picker gets type "1" when the current label
			// is 皂河 and "0" otherwise, and it answers with request code 1, which onActivityResult
			// handles.
			rlSj.setVisibility(View.GONE);
			Intent intent = new Intent(context, DqxzActivity.class);
			if (tvArea.getText().toString().equals("皂河")) {
				intent.putExtra("type", "1");
			} else {
				intent.putExtra("type", "0");
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_gwc:// 购物车

			// The cart needs a login; without one the user gets a toast and is sent to the login
			// screen instead.
			if (!ApiCache.isLoginStatus(mCache)) {
				Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent intent2 = new Intent(context, ShoppingCartActivity.class);
				startActivity(intent2);
			}

			break;
		case R.id.img_ad:// 做跳转

			// Opens the seller page for the last seller reported by the bridge; sellerId1 is still
			// empty if no seller has been reported.
			Intent channgeIntent = new Intent(context, SjspActivity.class);
			channgeIntent.putExtra("seller_id", sellerId1);
			startActivity(channgeIntent);

			break;
		case R.id.iv_center1:// 放大图标

			// iv_center1 and iv_center2 toggle between the short grid and the full grid; after
			// each tap exactly one icon and one grid are visible.
			ivCenter1.setVisibility(View.GONE);
			ivCenter2.setVisibility(View.VISIBLE);
			serMainGridview1.setVisibility(View.VISIBLE);
			serMainGridview.setVisibility(View.GONE);

			break;

		case R.id.iv_center2:
			// There is no break here: after switching back to the short grid, control falls into
			// the iv_center case and the bottom bar is hidden as well.
			ivCenter2.setVisibility(View.GONE);
			ivCenter1.setVisibility(View.VISIBLE);
			serMainGridview.setVisibility(View.VISIBLE);
			serMainGridview1.setVisibility(View.GONE);

		case R.id.iv_center:
			rlSj.setVisibility(View.GONE);// 隐藏底部栏
			break;
		case R.id.rl_sjsy:// 底部弹出栏

			// Tapping the bottom bar opens the same seller page as img_ad, using sellerId1.
			Intent intent1 = new Intent(context, SjspActivity.class);
			intent1.putExtra("seller_id", sellerId1);
			startActivity(intent1);
		default:
			break;

		}
	}

	// 进入地区选择跳回来
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			Activity result = getActivity();
			// Only a successful result changes the area. An area extra of "1" selects 皂河 and any
			// other value selects 顺河. Either way the name is cached under dqxz so init restores it
			// next time, and the page is loaded with the new areaId.
			if (resultCode == result.RESULT_OK) {
				String mName = data.getStringExtra("area");
				if (mName.equals("1")) {
					tvArea.setText("皂河");
					mCache.put("dqxz", "皂河");
					areaId = "321311104";
					webView.reload();
					String url = "http://shop.example/ganji/index?" + "areaId="
							+ areaId;
					webView.loadUrl(MyApplication.toServer(url));
				} else {
					tvArea.setText("顺河");
					mCache.put("dqxz", "顺河");
					areaId = "321311100";
					webView.reload();
					String url = "http://shop.example/ganji/index?" + "areaId="
							+ areaId;
					webView.loadUrl(MyApplication.toServer(url));
				}

			}
		default:
			break;
		}

	};

	/**
	 * Builds the short grid. TITLE and IMAGES are paired by index, so both arrays must keep the
	 * same length and order.
	 */
	private void initServiceView() {

		String[] TITLE = { "美食", "小吃", "休闲娱乐", "酒店住宿", "足疗洗浴" };
		int[] IMAGES = { R.mipmap.fenlei_ms, R.mipmap.fenlei_xc,
				R.mipmap.fenlei_xxyl, R.mipmap.fenlei_jdzs,
				R.mipmap.fenlei_zlxy };
		serPictures.clear();
		for (int i = 0; i < TITLE.length; i++) {
			serPictures.add(new PictureModel(TITLE[i], IMAGES[i]));
		}
		// 取消GridView默认的点击背效果
		serMainGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		SerPictureAdapter adapter = new SerPictureAdapter(serPictures, context,
				Color.parseColor("#000000"));
		serMainGridview.setAdapter(adapter);
		serMainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each position maps to type = position + 1 and triggers a map refresh; any other
				// position sends nothing.
				switch (position) {
				case 0:// 美食

					type = 1;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);

					break;

				case 1:// 小吃
					type = 2;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 2:// 休闲娱乐
					type = 3;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 3:// 酒店住宿

					type = 4;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);

					break;
				case 4:// 足疗洗浴

					type = 5;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;

				default:
					break;

				}
			}
		});
	}

	/**
	 * Builds the full grid. Its first five titles and icons match the short grid, so both grids
	 * send the same type for the same category.
	 */
	private void initServiceView1() {

		String[] TITLE = { "美食", "小吃", "休闲娱乐", "酒店住宿", "足疗洗浴", "养生", "服饰鞋帽",
				"母婴", "婚庆", "美发", "装修装潢", "电子电器", "烟酒百货", "医疗", "其他" };
		int[] IMAGES = { R.mipmap.fenlei_ms, R.mipmap.fenlei_xc,
				R.mipmap.fenlei_xxyl, R.mipmap.fenlei_jdzs,
				R.mipmap.fenlei_zlxy, R.mipmap.fenlei_ys,
				R.mipmap.fenlei_fsxm, R.mipmap.fenlei_my, R.mipmap.fenleli_hq,
				R.mipmap.fenlei_mf, R.mipmap.fenlei_zxzh, R.mipmap.fenlei_dzdq,
				R.mipmap.fenlei_yjbh, R.mipmap.fenlei_yl, R.mipmap.fenlei_qt };
		serPicture1.clear();
		for (int i = 0; i < TITLE.length; i++) {
			serPicture1.add(new PictureModel(TITLE[i], IMAGES[i]));
		}
		// 取消GridView默认的点击背效果
		serMainGridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		SerPictureAdapter adapter = new SerPictureAdapter(serPicture1, context,
				Color.parseColor("#000000"));
		serMainGridview1.setAdapter(adapter);
		serMainGridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Uses the same mapping as the short grid, type = position + 1, from 1 up to 15
				// for the last entry.
				switch (position) {
				case 0:// 美食

					type = 1;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);

					break;

				case 1:// 小吃
					type = 2;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 2:// 休闲娱乐
					type = 3;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 3:// 酒店住宿

					type = 4;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);

					break;
				case 4:// 足疗洗浴

					type = 5;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 5:// 养生

					type = 6;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 6:// 服饰鞋帽

					type = 7;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 7:// 母婴

					type = 8;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 8:// 婚庆

					type = 9;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;

				case 9:// 美发

					type = 10;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 10:// 装修装潢

					type = 11;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 11:// 电子电器

					type = 12;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 12:// 烟酒百货

					type = 13;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 13:// 医疗

					type = 14;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;
				case 14:// 其他

					type = 15;
					mMainHanlder.sendEmptyMessage(MSG_UPDATE_TEXT);
					break;

				default:
					break;

				}
			}
		});
	}

	class downLoadJavaScriptInterface {
		@JavascriptInterface
		public void showSellerInfo(String sellerName, String sellerId,
				String promTitle, String promId) {
			sellerName1 = sellerName;
			sellerId1 = sellerId;
			promId1 = promId;
			promTitle1 = promTitle;

			Log.i(TAG, "sellerId = " + sellerId);
			Log.i(TAG, "promId = " + promId);
			Log.i(TAG, "promTitle = " + promTitle);
			mMainHanlder.sendEmptyMessage(MSG_UPDATE_VISIBLE);

		}
	}

}
