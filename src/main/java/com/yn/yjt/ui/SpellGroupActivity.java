/*
 * Shows group-buy goods in a paged grid, sorted by sales or by price, and opens a goods detail
 * screen for a tapped item. gridMode wires the adapter and listeners and requests page 1 in sales
 * order. The radio group resets paging and restarts loading in the chosen order. Scrolling to the
 * bottom of the grid while it is idle requests the next page. Pages accumulate in lstGoods, which
 * the adapter and item clicks share, and only a successful response advances page.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SpellGoodsGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.SpellGoodsPage;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGoodsGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团主页
 */
public class SpellGroupActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.ll_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_right_center)
    private TextView title;
    @InjectView(R.id.rg_main)
    private RadioGroup rg; //销量、价格 排序
    @InjectView(R.id.rb_xl)
    private RadioButton rbXl;
    @InjectView(R.id.rb_jg)
    private RadioButton rbJg;
    @InjectView(R.id.main_service_gridview)
    private MyGoodsGridView gvSP;

    /**
     * Sort keys held in currentSort; getData maps XIAOLIANG to request type 0 and JIAGE to type 1.
     */
    private static final String XIAOLIANG = "xiaoliang";
    private static final String JIAGE = "jiage";
    /**
     * Next page number to request. It is static, so every instance of this activity shares it, and
     * it is reset to 1 before each fresh load.
     */
    private static int page = 1;
    /**
     * All pages loaded so far, appended in request order; item positions in the grid index into
     * this list.
     */
    private List<SpellGroupInfo> lstGoods = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Page count from the last successful response. It is 0 until one arrives, so a bottom-scroll
     * before then reports that there is no more data.
     */
    private int totalPage = 0;
    private int totalCout = 0;
    private int type = 0;
    private String currentSort = XIAOLIANG;
    private SpellGoodsGridAdapter goodsGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        // rbXl is checked before the listener is registered, so only gridMode loads the first page.
        rbXl.setChecked(true);
        rg.setOnCheckedChangeListener(this);
        llBack.setOnClickListener(this);
        title.setText("拼团");
        gridMode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spell_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void gridMode(){
        gvSP.setSelector(new ColorDrawable(0));//去边线
        goodsGridAdapter = new SpellGoodsGridAdapter(lstGoods,context);
        gvSP.setAdapter(goodsGridAdapter);
        //加载数据
        currentSort =  XIAOLIANG;
        page = 1;
        lstGoods.clear();
        show(0);

        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SpellGoodsActivity.class);
                // Position is used directly on lstGoods, which stays valid because the adapter
                // shows this same list.
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());// 商品ID
                intent.putExtra("activeId", lstGoods.get(position).getActive_id());// 活动ID
                startActivity(intent);
            }
        });
        gvSP.setOnGridScroll2TopListener(new MyGoodsGridView.OnGridScroll2TopListener() {
            @Override
            public void scroll2Top(){
            }
        });
        gvSP.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last item visible, not on every
                // scroll frame.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(view.getLastVisiblePosition() == view.getCount()-1){
                        // With totalPage 3, after pages 1 to 3 load, page is 4, so the next
                        // bottom-scroll shows a toast instead of requesting.
                        if (page <= totalPage) {
                            getData();
                        } else if (page > totalPage) {
                            ToastUtils.showToast(context, "没有更多");
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void getData(){
        // Repeats the request in the sort currently chosen, so further pages keep the same order
        // as the first.
        switch (currentSort){
            case XIAOLIANG:
                show(0);
                break;
            case JIAGE:
                show(1);
                break;
            default:
                break;
        }
    }

    /**
     *
     * @param type 0  按销量排  1  按价格排
     */
    private void show(int type){
        // Requests the current page with the shared pageSize; the response is appended rather than
        // replacing the list.
        appAction.getGroupsList(type, page, pageSize, new ActionCallbackListener<SpellGoodsPage>() {
            @Override
            public void onSuccess(SpellGoodsPage data) {
                // The total is refreshed on every response, so the end-of-data check uses the
                // latest count.
                totalPage = data.getTotalPage();
                lstGoods.addAll(data.getGoods());
                goodsGridAdapter.setDate(lstGoods);
                goodsGridAdapter.notifyDataSetChanged();
                // Incremented only after the append succeeds; a failed request leaves page
                // unchanged, so the same page is asked for again next time.
                page++;
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                ToastUtils.showToast(context,message);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(rbXl.getId() == checkedId){
            page = 1;
            currentSort =  XIAOLIANG;
            lstGoods.clear();
            // The adapter is told at once, so the grid empties before the new first page arrives.
            goodsGridAdapter.notifyDataSetChanged();
            show(0);
        }else if(rbJg.getId() == checkedId){
            page = 1;
            currentSort =  JIAGE;
            lstGoods.clear();
            goodsGridAdapter.notifyDataSetChanged();
            show(1);
        }
    }
}
