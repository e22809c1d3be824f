/*
 * Home screen built as a fragment. It asks the server for goods categories and turns the reply
 * into a pager whose first tab is a fixed featured page and whose other tabs each show one
 * category. It also lets the user pick an area, open search, or scan a QR code to open a product.
 * Control runs from onCreateView through the async loadData callback into initView, which builds
 * the titles and pages. Page selection then hands the matching category to its page, and scan and
 * area-picker results come back through onActivityResult.
 */
package com.yn.yjt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.HomePagerAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.fragment.BaseFragment;
import com.yn.yjt.fragment.GoodsCateFragment;
import com.yn.yjt.fragment.IndexFragment;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.NavitationScrollLayout;
import com.yn.yjt.view.dialog.DialogCallbackListener;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragment implements View.OnClickListener {
	private static final String TAG = HomeActivity.class.getSimpleName();

	private GoodsCateFragment goodsFragment;

	private HomePagerAdapter homePagerAdapter;

	@InjectView(R.id.layout_home_search)
	private ImageView ivSearch;

	@InjectView(R.id.ll_area_select)
	private LinearLayout llAreaSelect;

	@InjectView(R.id.iv_saoyisao)
	private ImageView ivSaoYiSao;

	@InjectView(R.id.tv_area)
	private TextView tvArea;

	@InjectView(R.id.tv_comPrice)
	private TextView comPrice;

	@InjectView(R.id.bar)
	private NavitationScrollLayout navitationScrollLayout;

	@InjectView(R.id.viewpager)
	private ViewPager viewPager;

	private boolean[] ifLoad;
	/**
	 * titles has one entry per pager page: index 0 is the fixed first tab and index i+1 is the
	 * i-th entry of lstFenLei.
	 */
	private String[] titles;

	/**
	 * Handed to the pager adapter; page index p lines up with titles[p] and, for p > 0, with
	 * lstFenLei[p - 1].
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<FenLeiInfo> lstFenLei = new ArrayList<FenLeiInfo>();
	private static final int SCANNIN_GREQUEST_CODE = 2;
	/**
	 * Default area code, used unless the cached or chosen area name is 皂河.
	 */
	private String areaId = "321311100";

	public static HomeActivity newInstance() {
		HomeActivity h = new HomeActivity();
		return h;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// loadData only starts a request, so the view is returned before any tab exists; the pager
		// is filled later when the reply reaches initView.
		loadData();
		setOnclick();
		Log.i(TAG, "onCreateView");
		return view;
	}

	private void initView() {
		// 分类答复到达时已切到别的标签页：回到首页时会重新加载
		if (!isAdded()) {
			return;
		}
		// The "dqxz" cache key keeps the last picked area name; only 皂河 changes areaId, and any
		// other stored name keeps the default.
		String mName = mCache.getAsString("dqxz", "");
		if (!StringUtils.isEmpty(mName)) {
			tvArea.setText(mName);
			if (mName.equals("皂河")) {
				areaId = "321311104";
			}
		}
		// Example: 3 categories give 4 titles, "精选" first. A name longer than 4 characters keeps
		// only its first 4, so "ABCDEF" shows as "ABCD".
		titles = new String[lstFenLei.size() + 1];
		titles[0] = "精选";
		for (int i = 0; i < lstFenLei.size(); i++) {
			FenLeiInfo info = lstFenLei.get(i);
			if (info.getCat_name().length() > 4) {
				titles[i + 1] = info.getCat_name().substring(0, 4);
			} else {
				titles[i + 1] = info.getCat_name();
			}
		}
		ifLoad = new boolean[lstFenLei.size()];
		for (int i = 0; i < lstFenLei.size(); i++) {
			ifLoad[i] = false;
		}
		// 再次回到首页时视图重建，先清空旧的分类页
		fragments.clear();
		// Page 0 is always an IndexFragment and every later page a GoodsCateFragment. With an
		// empty category list only the featured page is built.
		for (int i = 0; i < lstFenLei.size() + 1; i++) {
			if (i == 0) {
				fragments.add(new IndexFragment());
			} else {
				fragments.add(new GoodsCateFragment());
			}
		}
		homePagerAdapter = new HomePagerAdapter(getChildFragmentManager(),
				fragments);
		viewPager.setAdapter(homePagerAdapter);
		navitationScrollLayout.setViewPager(context, titles, viewPager,
				R.color.black, R.color.limegreen, 16, 16, 6, true,
				R.color.black, 0, 0, 0, 75);
		navitationScrollLayout.setNavLine((Activity) context, 3, R.color.limegreen);
	}

	private void loadData() {
		appAction
				.getGoodsCategory(new ActionCallbackListener<List<FenLeiInfo>>() {
					@Override
					public void onSuccess(List<FenLeiInfo> data) {
						// A null reply leaves the tabs unbuilt. A non-null one replaces the whole
						// list before the pager is rebuilt.
						if (data != null) {
							lstFenLei.clear();
							lstFenLei.addAll(data);
							initView();
						}
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						ToastUtils.showToast(context, message);
						// The pager is still built on failure, from whatever lstFenLei holds from
						// an earlier success, or from nothing.
						initView();
					}
				});
	}

	private void gotoSearch() {
		Intent intent = new Intent(context, SearchActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}

	private void setOnclick() {
		llAreaSelect.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		ivSaoYiSao.setOnClickListener(this);
		comPrice.setOnClickListener(this);
		navitationScrollLayout
				.setOnNaPageChangeListener(new NavitationScrollLayout.OnNaPageChangeListener() {
					@Override
					public void onPageSelected(int position) {

						// Position 0 has no category. Position p maps to lstFenLei[p - 1], so p =
						// 2 refreshes the second category's page. The cast relies on initView
						// making every page after the first a GoodsCateFragment.
						if (position > 0) {
							goodsFragment = (GoodsCateFragment) homePagerAdapter
									.getItem(position);
							FenLeiInfo info = lstFenLei.get(position - 1);
							goodsFragment.refreshData(info);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_home;
	}

	private void getGoodsId(String goodsId) {
		appAction
				.getGoodsIdByQrcode(goodsId, new ActionCallbackListener<String>() {
					@Override
					public void onSuccess(String data) {
						if (data != null) {
							Intent intent = new Intent(context, GoodsActivity.class);
							intent.putExtra("goodsId", data);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						// Error code 20 gets a confirm dialog whose button does nothing more. Any
						// other code shows the server message as a toast.
						if (errorEvent == 20) {
							ConformDialog.setConfirmDialog(context, "提示", "暂时没有这种商品信息\n再试试其他的吧",
									new DialogCallbackListener<Void>() {
										@Override
										public void onConform(Void data) {

										}
									});
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 1 is the area picker started from onClick. An "area" extra of "1" selects 皂河 and
		// any other value selects 顺河. The name is cached so initView restores it next time.
		case 1:
			if (getActivity().RESULT_OK == resultCode) {
				String text = data.getStringExtra("area");
				if (text.equals("1")) {
					tvArea.setText("皂河");
					mCache.put("dqxz", "皂河");
					this.areaId = "321311104";
				} else {
					tvArea.setText("顺河");
					mCache.put("dqxz", "顺河");
					this.areaId = "321311100";
				}

				Log.i(TAG, text);
			}
			break;
		case SCANNIN_GREQUEST_CODE:
			if (getActivity().RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				// The scanner returns its text under the "result" key.
				getGoodsId(bundle.getString("result"));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentScan;
		switch (v.getId()) {
		case R.id.ll_area_select:
			Intent intent = new Intent(context, DqxzActivity.class);
			// The current choice is passed as "type" with the same "1"/"0" coding that comes back
			// as "area".
			if (tvArea.getText().toString().equals("皂河")) {
				intent.putExtra("type", "1");
			} else {
				intent.putExtra("type", "0");
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.layout_home_search:
			gotoSearch();
			break;
		case R.id.iv_saoyisao:
			intentScan = new Intent();
			intentScan.setClass(context, CaptureActivity.class);
			intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentScan, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.tv_comPrice:
			// The price view opens the same scanner with the same request code, so its result is
			// handled exactly like a scan.
			Intent intentPrice = new Intent();
			intentPrice.setClass(context, CaptureActivity.class);
			intentPrice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentPrice, SCANNIN_GREQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
