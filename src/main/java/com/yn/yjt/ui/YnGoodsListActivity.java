/*
 * Lists goods for a category id or search keyword taken from the launching intent, with sort
 * controls for default, newest, price and sales order. The sort controls exist twice: once in a
 * header view added to the list, and once in an overlay header in the activity layout. Each byX
 * method recolors both copies, resets the other sorts' direction flags, clears the results,
 * restarts at page 1 and calls getData. A scroll listener shows the overlay header while scrolling
 * back up, shows a back-to-top image away from the top, and asks for the next page at the end of
 * the list.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.GoodsListGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.model.GoodsDetailInfo;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class YnGoodsListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Order values passed to getData: the plain word is used when that sort's flag is true (shown
	 * with the down icon), and the _toggle form when it is false (up icon).
	 */
	private static final String UPNEWEST = "new_toggle";
	private static final String DOWNNEWEST = "new";
	private static final String UPPRICE = "price_toggle";
	private static final String DOWNPRICE = "price";
	private static final String UPSALE = "sale_toggle";
	private static final String DOWNSALE = "sale";
	/**
	 * Values held in currentSort to name the active sort; getData branches on them, and the
	 * load-more check requests again with the current one.
	 */
	private static final String DEFECTKEY = "defectSort";
	private static final String SALEKEY = "getGoodsSaleList";
	private static final String NEWESTKEY = "getGoodsNewList";
	private static final String PRICEKEY = "getGoodsPriceList";

	/**
	 * First visible item index from the previous onScroll call; comparing the new index against it
	 * gives the scroll direction.
	 */
	private int mLastFirstPosition;
	private ImageView mBack;
	/** size of per page */
	private int pageSize = 10;
	/**  page */
	private static int page = 1;
	/** page count：like 89/20 = 4 */
	private int totalPage = 0;
	/** goods count ：like 89 */
	private int totalCout = 0;
	private ImageView newestImg;
	private TextView newestText;
	private ImageView priceImg;
	private TextView priceText;
	private ImageView saleImg;
	private TextView saleText;
	private TextView defectText;

	/**
	 * Direction of each sort. A click on its button flips it, and choosing any other sort sets it
	 * back to false, so re-entering a sort always starts at true (down icon, plain order value).
	 */
	private boolean isNewest;
	private boolean isSale;
	private boolean isPrice;

	private GoodsListGridAdapter goodsGridAdapter;
	private GoodsListGridAdapter goodsListAdapter;

	@InjectView(R.id.goodsListView)
	private MyListView goodsListView;
	/** the category id */
	private String thirdCategoryId;

	private String searchWord = "";

	/**
	 * Results for the current sort; every sort change clears it before fetching.
	 */
	List<GoodsDetailInfo> resultData;
	int redColor;
	int blackColor;

	/**
	 * Header view added to the list; it holds the first set of sort controls and the back button.
	 */
	private View head;
	@InjectView(R.id.progressBar1)
	private ProgressBar mProgressBar;
	/**
	 * Overlay header outside the list that carries the second set of sort controls (the head_
	 * fields).
	 */
	@InjectView(R.id.overlayHeader)
	private View mOverlayHeader;
	@InjectView(R.id.category_search_bar)
	private RelativeLayout mSearchBar;
	/**
	 * Back-to-top image; a tap on it selects list position 0.
	 */
	@InjectView(R.id.img_overlay)
	private ImageView overlay;
	@InjectView(R.id.by_newest)
	private TextView head_newestText;
	@InjectView(R.id.img_newest)
	private ImageView head_newestImg;
	@InjectView(R.id.by_price)
	private TextView head_priceText;
	@InjectView(R.id.img_price)
	private ImageView head_priceImg;
	@InjectView(R.id.by_sale)
	private TextView head_saleText;
	@InjectView(R.id.img_sale)
	private ImageView head_saleImg;
	@InjectView(R.id.defect_sort)
	private TextView head_defectText;
	private String currentSort = "defectSort";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_overlay:
			goodsListView.setSelection(0);
			break;
		case R.id.category_search_bar:
			gotoSearch();
			break;
		case R.id.defect_sort:
			// Repeated taps on the default sort do nothing while it is active, whereas the other
			// sorts refetch on every tap in order to flip direction.
			if (currentSort != DEFECTKEY) {
				byDefect();
			}
			break;
		case R.id.btn_newest:
			// currentSort is set before byNewest because getData switches on currentSort, not on
			// its argument; the same order holds for price and sale below.
			isNewest = (isNewest == true) ? false : true;
			mProgressBar.setVisibility(View.VISIBLE);
			currentSort = NEWESTKEY;
			byNewest(isNewest);
			break;
		case R.id.btn_price:
			isPrice = (isPrice == true) ? false : true;
			mProgressBar.setVisibility(View.VISIBLE);
			currentSort = PRICEKEY;
			byPrice(isPrice);
			break;
		case R.id.btn_sale:
			isSale = (isSale == true) ? false : true;
			mProgressBar.setVisibility(View.VISIBLE);
			currentSort = SALEKEY;
			bySale(isSale);
			break;
		}
	}

	private void gotoSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		this.overridePendingTransition(0, 0);
	}

	/**
	 * b picks the direction: true shows the down icon in both headers and requests DOWNNEWEST,
	 * false shows the up icon and requests UPNEWEST. Clearing isSale and isPrice here is what
	 * makes a later switch to those sorts start again at true.
	 */
	private void byNewest(boolean b) {
		resultData.clear();
		page = 1;
		newestText.setTextColor(redColor);
		newestImg.setVisibility(View.VISIBLE);
		head_newestText.setTextColor(redColor);
		head_newestImg.setVisibility(View.VISIBLE);
		defectText.setTextColor(blackColor);
		head_defectText.setTextColor(blackColor);
		saleText.setTextColor(blackColor);
		saleImg.setVisibility(View.INVISIBLE);
		isSale = false;
		head_saleText.setTextColor(blackColor);
		head_saleImg.setVisibility(View.INVISIBLE);
		priceText.setTextColor(blackColor);
		priceImg.setVisibility(View.INVISIBLE);
		isPrice = false;
		head_priceText.setTextColor(blackColor);
		head_priceImg.setVisibility(View.INVISIBLE);
		if (b) {
			newestImg.setImageResource(R.mipmap.sort_button_price_down);
			head_newestImg.setImageResource(R.mipmap.sort_button_price_down);
			getData(DOWNNEWEST);
		} else {
			newestImg.setImageResource(R.mipmap.sort_button_price_up);
			head_newestImg.setImageResource(R.mipmap.sort_button_price_up);
			getData(UPNEWEST);
		}
	}

	/**
	 * Same steps as byNewest, applied to price: highlight price in both headers, hide and reset
	 * the other two sorts, then request DOWNPRICE or UPPRICE.
	 */
	private void byPrice(boolean b) {
		resultData.clear();
		page = 1;
		priceText.setTextColor(redColor);
		priceImg.setVisibility(View.VISIBLE);
		head_priceText.setTextColor(redColor);
		head_priceImg.setVisibility(View.VISIBLE);
		defectText.setTextColor(blackColor);
		head_defectText.setTextColor(blackColor);
		saleText.setTextColor(blackColor);
		saleImg.setVisibility(View.INVISIBLE);
		isSale = false;
		head_saleText.setTextColor(blackColor);
		head_saleImg.setVisibility(View.INVISIBLE);
		newestText.setTextColor(blackColor);
		newestImg.setVisibility(View.INVISIBLE);
		isNewest = false;
		head_newestText.setTextColor(blackColor);
		head_newestImg.setVisibility(View.INVISIBLE);
		if (b) {
			priceImg.setImageResource(R.mipmap.sort_button_price_down);
			head_priceImg.setImageResource(R.mipmap.sort_button_price_down);
			getData(DOWNPRICE);
		} else {
			priceImg.setImageResource(R.mipmap.sort_button_price_up);
			head_priceImg.setImageResource(R.mipmap.sort_button_price_up);
			getData(UPPRICE);
		}

	}

	/**
	 * Same steps as byNewest, applied to sales, requesting DOWNSALE or UPSALE.
	 */
	private void bySale(boolean b) {
		resultData.clear();
		page = 1;
		saleText.setTextColor(redColor);
		saleImg.setVisibility(View.VISIBLE);
		head_saleText.setTextColor(redColor);
		head_saleImg.setVisibility(View.VISIBLE);
		defectText.setTextColor(blackColor);
		head_defectText.setTextColor(blackColor);
		priceText.setTextColor(blackColor);
		priceImg.setVisibility(View.INVISIBLE);
		isPrice = false;
		head_priceText.setTextColor(blackColor);
		head_priceImg.setVisibility(View.INVISIBLE);
		newestText.setTextColor(blackColor);
		newestImg.setVisibility(View.INVISIBLE);
		isNewest = false;
		head_newestText.setTextColor(blackColor);
		head_newestImg.setVisibility(View.INVISIBLE);
		if (b) {
			saleImg.setImageResource(R.mipmap.sort_button_price_down);
			head_saleImg.setImageResource(R.mipmap.sort_button_price_down);
			getData(DOWNSALE);
		} else {
			saleImg.setImageResource(R.mipmap.sort_button_price_up);
			head_saleImg.setImageResource(R.mipmap.sort_button_price_up);
			getData(UPSALE);
		}

	}

	/**
	 * Highlights only the default label in both headers, hides all three direction icons and
	 * resets all three flags; this sort shows no icon.
	 */
	private void byDefect() {
		resultData.clear();
		page = 1;
		defectText.setTextColor(redColor);
		head_defectText.setTextColor(redColor);
		saleText.setTextColor(blackColor);
		saleImg.setVisibility(View.INVISIBLE);
		isSale = false;
		head_saleText.setTextColor(blackColor);
		head_saleImg.setVisibility(View.INVISIBLE);
		priceText.setTextColor(blackColor);
		priceImg.setVisibility(View.INVISIBLE);
		isPrice = false;
		head_priceText.setTextColor(blackColor);
		head_priceImg.setVisibility(View.INVISIBLE);
		newestText.setTextColor(blackColor);
		newestImg.setVisibility(View.INVISIBLE);
		isNewest = false;
		head_newestText.setTextColor(blackColor);
		head_newestImg.setVisibility(View.INVISIBLE);
		getData(DEFECTKEY);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_goods_list_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultData and both colors must exist before byDefect runs below, since it clears the
		// list and recolors labels.
		resultData = new ArrayList<GoodsDetailInfo>();
		redColor = getResources().getColor(R.color.red);
		blackColor = getResources().getColor(R.color.black);
		Intent intent = getIntent();
		// Either extra may be absent and so null; searchWord then loses its empty-string default.
		thirdCategoryId = intent.getStringExtra("categoryid");
		searchWord = intent.getStringExtra("searchkey");
		currentSort = DEFECTKEY;
		// listMode must run before byDefect and setOnListener: it inflates the header that fills
		// newestText, defectText, mBack and the other fields they use.
		listMode();// default in listMode
		byDefect();
		setOnListener();
	}

	private void listMode() {
		head = initHeadView();
		// Added as a non-selectable header before setAdapter, so it takes list position 0 and is
		// counted by getCount.
		goodsListView.addHeaderView(head, null, false);
		goodsListAdapter = new GoodsListGridAdapter(this, false);
		goodsListView.setAdapter(goodsListAdapter);
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		goodsListView.setOnScroll2TopListener(new MyListView.OnScroll2TopListener() {
			@Override
			public void scroll2Top() {
				mOverlayHeader.setVisibility(View.INVISIBLE);
			}
		});
		goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// A smaller first index than last time shows the overlay header, a larger one hides
			// it, and an equal one leaves it as is; e.g. 5 then 3 shows it, 3 then 4 hides it.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑动方向为向下 true
				if (firstVisibleItem < mLastFirstPosition) {
					mOverlayHeader.setVisibility(View.VISIBLE);
					// 为向上
				} else if (firstVisibleItem > mLastFirstPosition) {
					Log.e("--->", "向上滑动");
					mOverlayHeader.setVisibility(View.INVISIBLE);
				}
				// 重置
				mLastFirstPosition = firstVisibleItem;

				// Index 0 is the list header, so the back-to-top image appears once the header is
				// no longer the first visible item.
				if (firstVisibleItem > 0) {
					overlay.setVisibility(View.VISIBLE);
				} else {
					overlay.setVisibility(View.INVISIBLE);
				}
			}

			// Acts only when scrolling stops with the last item visible (getCount includes the
			// header). While page is at most totalPage, the next page is requested for
			// currentSort; otherwise a no-more toast is shown. With totalPage at its initial 0 and
			// page at 1, the toast branch is taken.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当滑到最后一个的时候
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					if (page <= totalPage) {
						getData(currentSort);
					} else if (page > totalPage) {
						ToastUtils.showToast(context, "没有更多");
					}
				}
			}
		});
	}

	private void gridMode() {
	}

	/**
	 * Same end-of-list check as the listener set in listMode, taking the list view as a parameter.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当滑到最后一个的时候
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (page <= totalPage) {
				getData(currentSort);
			} else if (page > totalPage) {
				ToastUtils.showToast(context, "没有更多");
			}
		}

	}

	/**
	 * mBack is set by initHeadView, so this must run after listMode; the sort buttons here are
	 * looked up through the activity, while initHeadView registers the header's own copies.
	 */
	private void setOnListener() {
		overlay.setOnClickListener(this);
		mBack.setOnClickListener(this);
		this.findViewById(R.id.btn_newest).setOnClickListener(this);
		this.findViewById(R.id.btn_price).setOnClickListener(this);
		this.findViewById(R.id.btn_sale).setOnClickListener(this);
		head_defectText.setOnClickListener(this);
		mSearchBar.setOnClickListener(this);
	}

	/**
	 * Branches on currentSort rather than on order, so callers set currentSort first. The default
	 * sort and any unknown key share the last branch. For the three explicit sorts, it tests for a
	 * keyword search given with no category id.
	 */
	private void getData(String order) {
		switch (currentSort) {
		case NEWESTKEY:
		case PRICEKEY:
		case SALEKEY:
			if (thirdCategoryId == null && searchWord != null) {

			}
			break;
		case DEFECTKEY:
		default:
			break;
		}
	}

	private View initHeadView() {
		// Inflated with no parent; each found view is kept in a field so the byX methods can
		// recolor it together with its overlay copy.
		View headView = getLayoutInflater().inflate(R.layout.head_condition_goodslist, null);
		mBack = (ImageView) headView.findViewById(R.id.img_back);
		headView.findViewById(R.id.category_search_bar).setOnClickListener(this);
		headView.findViewById(R.id.btn_newest).setOnClickListener(this);
		headView.findViewById(R.id.btn_price).setOnClickListener(this);
		headView.findViewById(R.id.btn_sale).setOnClickListener(this);
		newestImg = (ImageView) headView.findViewById(R.id.img_newest);
		newestText = (TextView) headView.findViewById(R.id.by_newest);
		priceImg = (ImageView) headView.findViewById(R.id.img_price);
		priceText = (TextView) headView.findViewById(R.id.by_price);
		saleImg = (ImageView) headView.findViewById(R.id.img_sale);
		saleText = (TextView) headView.findViewById(R.id.by_sale);
		defectText = (TextView) headView.findViewById(R.id.defect_sort);
		defectText.setOnClickListener(this);
		return headView;
	}
}
