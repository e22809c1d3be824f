/*
 * Shows the goods and second-level categories of one product category in two grids, sorted by
 * sales or by price, and loads more pages when the goods grid is scrolled to its end. refreshData
 * sets the category id and starts again from page 1. The radio group switches currentSort and
 * reloads, and getData turns currentSort into the sort code 0 or 1 that show needs. On success,
 * show replaces the category list, appends to the goods list and advances page. Tapping a category
 * opens QbspActivity and tapping a goods item opens GoodsActivity, while show sends no request
 * until refreshData has supplied a category id.
 */
package com.yn.yjt.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SecCateAdapter;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.SecCateModel;
import com.yn.yjt.model.TopCateModel;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.QbspActivity;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGoodsGridView;
import com.yn.yjt.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**产品分类fragment
 */
public class GoodsCateFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{
    private static final String TAG = GoodsCateFragment.class.getSimpleName();
    /**
     * Static, so this value is shared by every instance. init(), refreshData() and each sort
     * change reset it to 1.
     */
    private static int page = 1; // 第几页
    private int pageSize = 10; // 每页显示的个数
    /**
     * Taken from each successful response. Scrolling to the end loads more only while page <=
     * totalPage, so while this is still 0 it blocks loading until a response arrives.
     */
    private int totalPage = 0; // 总页数
    private int totalCout = 0; // 总个数

    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    @InjectView(R.id.rb_xl)
    private RadioButton rbXl;    //销量排序
    @InjectView(R.id.rb_jg)
    private RadioButton rbJg;    //价格排序
    @InjectView(R.id.main_service_gridview)
    private MyGoodsGridView gvSP;

    @InjectView(R.id.goods_gridview)
    private MyGridView myGridView;

    private SecCateAdapter secCateAdapter;

    private SjGoodsGridAdapter goodsGridAdapter;

    private static final String XIAOLIANG = "xiaoliang";
    private static final String JIAGE = "jiage";

    private int type = 0; // 销量与价格排序 0:销量 1:价格
    /**
     * Read by getData to choose the sort code; onCheckedChanged keeps it in step with the checked
     * radio button.
     */
    private String currentSort = XIAOLIANG; // 当前排序类型 xiaoliang：销量
    // jiage：价格

    private String cat_id = null;
    //商品列表
    private List<GoodsInfo> lstGoods = new ArrayList<>();
    //二级分类
    private List<SecCateModel> lstSecCate = new ArrayList<>();


    public GoodsCateFragment() {
    }

    public static GoodsCateFragment newInstance() {
        GoodsCateFragment g = new GoodsCateFragment();

        return g;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);

        // init() resets page and clears both lists before initView builds the adapters over those
        // same list objects.
        init();
        initView();
        setOnclick();
        Log.i(TAG, "onCreateView");
        return view;
    }

    private void init(){
        page = 1;
        currentSort = XIAOLIANG;

        lstGoods.clear();
        lstSecCate.clear();
    }

    private void setOnclick() {
        rg.setOnCheckedChangeListener(this);
        // The listener is set first, so if this call changes the checked state the change goes
        // through onCheckedChanged. Because cat_id is still null at that point, show() sends no
        // request.
        rbXl.setChecked(true);
    }

    private void initView() {

        // SecCateAdapter is built over lstSecCate, and the click handler below reads lstSecCate by
        // position, so the list and the grid must hold the same items.
        secCateAdapter = new SecCateAdapter(lstSecCate,context,R.color.black);
        myGridView.setAdapter(secCateAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,QbspActivity.class);
                intent.putExtra("cat_id",lstSecCate.get(position).getCat_id());
                startActivity(intent);
            }
        });


        // A transparent selector removes the default press highlight on goods cells.
        gvSP.setSelector(new ColorDrawable(0));
        goodsGridAdapter = new SjGoodsGridAdapter(lstGoods,context);
        gvSP.setAdapter(goodsGridAdapter);
        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,GoodsActivity.class);
                intent.putExtra("goodsId",lstGoods.get(position).getGoods_id());
                startActivity(intent);
            }
        });
        gvSP.setOnGridScroll2TopListener(new MyGoodsGridView.OnGridScroll2TopListener() {
            @Override
            public void scroll2Top() {
            }
        });

        gvSP.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires once scrolling stops with the last item visible. With totalPage 2, the
                    // first response leaves page at 2, so reaching the end loads page 2 and page
                    // becomes 3. The next time the end is reached, 3 > 2 and the "no more" toast
                    // is shown instead.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // page 1 means a fresh start, so the goods list is emptied before results
                        // are added to it.
                        if (page == 1) {
                            lstGoods.clear();
                        }
                        if (page <= totalPage) {
                            //加载更多
                            getData(cat_id);
                        } else if (page > totalPage)
                            ToastUtils.showToast(context,
                                    "没有更多");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void getData(String cat_id){
        // The switch compares strings with equals. currentSort is only ever assigned XIAOLIANG or
        // JIAGE, so one of these two cases always runs.
        switch (currentSort){
            case XIAOLIANG:
                show(0,cat_id);
                break;
            case JIAGE:
                show(1,cat_id);
                break;
        }
    }
    /**获取网络数据
     * @param type  0:销量 1:价格
     * @param cat_id    分类编号
     * */
    private void show(int type,String cat_id){

        // Without a category id no request is made; in this class, only refreshData sets cat_id.
        if (cat_id != null){
            appAction.topCategoryPage(type, cat_id, page, pageSize, new ActionCallbackListener<TopCateModel>() {
                @Override
                public void onSuccess(TopCateModel data) {
                    // Categories are replaced on every page while goods accumulate. The category
                    // grid therefore shows the latest response's categories, and the goods grid
                    // shows every page loaded so far.
                    totalPage = data.getTotalPage();
                    lstSecCate.clear();
                    lstSecCate.addAll(data.getSecCate());
                    secCateAdapter.setData(lstSecCate);
                    secCateAdapter.notifyDataSetChanged();
                    lstGoods.addAll(data.getGoods());
                    goodsGridAdapter.setDate(lstGoods);
                    goodsGridAdapter.notifyDataSetChanged();
                    // page advances only on success, so after a failed request the next scroll to
                    // the end asks for the same page again.
                    page++;
                }

                @Override
                public void onFailure(int errorEvent, String message) {

                }
            });
        }


    }

    /**刷新数据*/
    public void refreshData(FenLeiInfo info){
        // The lists are cleared and page reset before the request, so the grids show only the new
        // category's data.
        cat_id =  info.getCat_id();
        page = 1;
        lstSecCate.clear();
        lstGoods.clear();
        getData(cat_id);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goodcate;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Changing the sort starts again at page 1 with both lists cleared, then requests the
        // first page in the new order for the current category.
        if (rbXl.getId() == checkedId) {
            page = 1;
            currentSort = XIAOLIANG;
            lstGoods.clear();
            lstSecCate.clear();
            show(0,cat_id);
        } else if (rbJg.getId() == checkedId) {
            page = 1;
            currentSort = JIAGE;
            lstGoods.clear();
            lstSecCate.clear();
            show(1,cat_id);
        }
    }
}
