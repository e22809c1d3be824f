/*
 * Lists the goods of one category in a grid. Goods are fetched page by page from
 * appAction.getSecondCategoryPage and sorted by sales or by price. gridMode binds the adapter to
 * lstGoods and loads the first page. Scrolling to the bottom loads the next page through getData,
 * and switching the sort radio button resets paging and fetches again. show appends each page to
 * lstGoods and advances page, so page names the next page to ask for.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.QbspInfo;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGoodsGridView;

import java.util.ArrayList;
import java.util.List;

/*********************************
 * 类功能描述：全部商品
 
 *********************************/
public class QbspActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

	@InjectView(R.id.img_back)
	private ImageView ivBack;
	@InjectView(R.id.search_word)
	private EditText etSearchWord;
	@InjectView(R.id.go_search)
	private TextView tvSearch;
	@InjectView(R.id.rg_main)
	private RadioGroup rg;
	@InjectView(R.id.rb_xl)
	private RadioButton rbXl;
	@InjectView(R.id.rb_jg)
	private RadioButton rbJg;
	@InjectView(R.id.main_service_gridview)
	private MyGoodsGridView gvSP;

	/**
	 * This counter is static, so it lives on the class. Every reset in this class sets it back to
	 * 1 before a fresh load.
	 */
	private static int page = 1; //此页
	private SjGoodsGridAdapter goodsGridAdapter;
	private List<GoodsInfo> lstGoods = new ArrayList<GoodsInfo>();
	private int pageSize = 10;
	/**
	 * Set from each successful reply. It stays 0 until the first page arrives, so a bottom scroll
	 * before then shows the no-more toast: page 1 is greater than 0.
	 */
	private int totalPage = 0;
	private int totalCout = 0;
	private int type = 0; //类型
	private final static String XIAOLIANG = "xiaoliang";
	private final static String JIAGE = "jiage";
	/**
	 * Decides whether getData asks for type 0 (sales) or type 1 (price).
	 */
	private String currentSort =XIAOLIANG;
	private String cat_id =""; 
	private String name =""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) //创建
	{
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() //初始数据
	{
		// This is checked before the listener is attached, so it does not trigger
		// onCheckedChanged. gridMode makes the first request instead.
		rbXl.setChecked(true);
		rg.setOnCheckedChangeListener(this);
		cat_id = StringUtils.getString(getIntent().getStringExtra("cat_id"), "");
		etSearchWord.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		
		gridMode(cat_id); //适配器设置
	}

	@Override
	public int getLayoutId() //获取布局
	{
		return R.layout.activity_qbsp;
	}

	@Override
	public void onClick(View v) //点击事件
	{
		switch (v.getId()) {

			case R.id.search_word:
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.go_search:
				ToastUtils.showToast(context, "请点击输入框输入关键字");
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 适配器
	 */
	private void gridMode(final String cat_id)
	{
		// A color of 0 is fully transparent, so tapping an item shows no highlight.
		gvSP.setSelector(new ColorDrawable(0));

		// The adapter gets the same list that show appends to and that the item click reads by
		// position.
		goodsGridAdapter = new SjGoodsGridAdapter(lstGoods,context);
		gvSP.setAdapter(goodsGridAdapter);
		page = 1; //从第一页开始执行
		currentSort = XIAOLIANG; //当前等于销量
		lstGoods.clear();   //清空集合
		show(0,cat_id);  //显示

		// 跳转到商品详细页面
		gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodsActivity.class);
				intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
				startActivity(intent);
			}
		});

		// 置顶监听
		gvSP.setOnGridScroll2TopListener(new MyGoodsGridView.OnGridScroll2TopListener() {
			@Override
			public void scroll2Top() {
			}
		});

		// 滚屏监听
		gvSP.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override  
	        public void onScrollStateChanged(AbsListView view, int scrollState) {  
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动停止到底部  
	                // This runs only when scrolling has stopped with the last item visible.
	                // Example: with totalPage 3, the first load leaves page at 2. Two bottom
	                // scrolls load pages 2 and 3 and leave page at 4, and the next scroll only
	                // shows the no-more toast.
	                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
	                	if(page<=totalPage){
	    					getData(currentSort,cat_id);}
							else if(page>totalPage){
								ToastUtils.showToast(context, "没有更多");
							}
	                }
	            }  
			}  
	  
	    	@Override  
	       	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
	        	int totalItemCount) 
	    	{
	        }  
		});
	}

	private void getData(String order,String cat_id) 
	{
		// The type is chosen from currentSort, not from the order argument.
		switch (currentSort) {

			case XIAOLIANG:
				show(0,cat_id);
				break;
			case JIAGE:
				show(1,cat_id);
				break;
			default:
				break;
		}
	}

	private void show(final int type,String cat_id)
	{
		appAction.getSecondCategoryPage(type, page, pageSize,cat_id,name, new ActionCallbackListener<QbspInfo>() {

			@Override
			public void onSuccess(QbspInfo data) 
			{
				// totalPage is refreshed from each reply. page advances only on success, so after
				// a failed request the next bottom scroll asks for the same page again.
				totalPage = data.getTotalPage();
				lstGoods.addAll(data.getGoods());
				goodsGridAdapter.setDate(lstGoods);
				goodsGridAdapter.notifyDataSetChanged();
				QbspActivity.page++;
			}

			@Override
			public void onFailure(int errorEvent, String message) 
			{
				ToastUtils.showToast(context, message);
			}
		});
	}

	
	// 点击销量和价格 发起http请求
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (rbXl.getId() == checkedId) 
		{
			// Switching the sort restarts from page 1 with an empty list, so pages of the two
			// orders never mix.
			page = 1;
			currentSort = XIAOLIANG;
			lstGoods.clear();
			show(0,cat_id);

		} else if (rbJg.getId() == checkedId) {
			page = 1;
			currentSort =JIAGE;
			lstGoods.clear();
			show(1,cat_id);
		}
	}
}
