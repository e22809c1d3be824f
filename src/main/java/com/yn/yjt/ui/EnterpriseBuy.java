/*
 * Shows a paged grid of company-purchase goods loaded through appAction.getCompanyBuy, sorted by
 * whichever of two radio buttons is checked. gridMode binds the adapter to lstGoods and requests
 * the first page with type 0. Scrolling to the last item while idle requests the next page through
 * getData, and switching the radio button clears the list and reloads from page 1. Each successful
 * response appends its goods, stores totalPage and advances the page counter that all these paths
 * share. Tapping the search box opens SearchActivity, and the back icon closes the screen.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.yn.yjt.model.EnterpriseInfoPage;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGoodsGridView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseBuy extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private static final String XIAOLIANG = "xiaoliang";
    private static final String JIAGE = "jiage";

    @InjectView(R.id.img_back)
    private ImageView ivBack;
    private List<GoodsInfo> lstGoods = new ArrayList<GoodsInfo>();
    private SjGoodsGridAdapter goodsGridAdapter;
    @InjectView(R.id.go_search)
    private TextView tvSearch;
    @InjectView(R.id.search_word)
    private EditText etSearchWord;
    /**
     * Static, so every instance of this activity shares one counter; it holds the 1-based number
     * of the next page to request and is reset to 1 before each fresh load.
     */
    private static int page = 1;
    private int pageSize = 10;
    /**
     * Stays 0 until the first response arrives, so a scroll to the bottom before then fails 1 <= 0
     * and only shows the no-more toast.
     */
    private int totalPage = 0;
    private int totalCout = 0;
    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    private int type = 0;
    private String currentSort = XIAOLIANG;
    @InjectView(R.id.rb_xl)
    private RadioButton rbXl;
    @InjectView(R.id.rb_jg)
    private RadioButton rbJg;
    /**
     * Sent as the name argument of every request; nothing in this class changes it.
     */
    private String name = "";
    @InjectView(R.id.main_service_gridview)
    private MyGoodsGridView gvSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // rbXl is checked before the listener is registered, so only gridMode loads the first page.
        rbXl.setChecked(true);
        rg.setOnCheckedChangeListener(this);

        getIntent().getStringExtra("cat_id");
        etSearchWord.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        gridMode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qbsp;
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        // The search text view only shows a prompt; the actual search starts from the input box,
        // which opens SearchActivity.
        switch (v.getId()) {
            case R.id.img_back:
                EnterpriseBuy.this.finish();
                break;
            case R.id.go_search:
                ToastUtils.showToast(context, "请点击输入框输入关键字");
                break;
            case R.id.search_word:
                intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter over the same lstGoods instance that show appends to, so the adapter only
     * needs to be notified, not rebuilt, after each page.
     */
    private void gridMode() {
        gvSP.setSelector(new ColorDrawable(Color.TRANSPARENT));
        goodsGridAdapter = new SjGoodsGridAdapter(lstGoods, context);
        gvSP.setAdapter(goodsGridAdapter);
        page = 1;
        currentSort = XIAOLIANG;
        lstGoods.clear();
        show(0);
        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsActivity.class);
                // position indexes lstGoods directly, which holds because the adapter was built on
                // that same list.
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
                intent.putExtra("activeId", lstGoods.get(position).getActive_id());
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
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // 加载更多功能的代码

                        if (page <= totalPage) {
                            // With totalPage 3, three successful loads leave page at 4, so 4 <= 3
                            // fails and the no-more toast is shown instead of a fourth request.
                            getData(currentSort);
                        } else if (page > totalPage) {
                            ToastUtils.showToast(context, "没有更多");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Maps the sort key to the request type: XIAOLIANG gives 0 and JIAGE gives 1; any other key
     * sends no request.
     */
    private void getData(String currentsort) {
        switch (currentSort) {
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
     * Reads page and pageSize when the request is made; the callback runs later, so the list and
     * counter change only once the response arrives.
     */
    private void show(int type) {
        appAction.getCompanyBuy(type, name, page, pageSize, new ActionCallbackListener<EnterpriseInfoPage>() {
            @Override
            public void onSuccess(EnterpriseInfoPage data) {
                totalPage = data.getTotalPage();
                // Appends rather than replaces, so callers that want a fresh list must clear
                // lstGoods first, as gridMode and onCheckedChanged do.
                lstGoods.addAll(data.getGoods());
                goodsGridAdapter.setDate(lstGoods);
                goodsGridAdapter.notifyDataSetChanged();
                // Advanced only on success, so after a failure the next scroll to the bottom
                // retries the same page.
                page = page + 1;
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                ToastUtils.showToast(context, message);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Resets the counter and clears the list before loading, so goods in the new order replace
        // the old ones instead of being appended after them.
        if (rbXl.getId() == checkedId) {
            page = 1;
            currentSort = XIAOLIANG;
            lstGoods.clear();
            show(0);
        } else if (rbJg.getId() == checkedId) {
            page = 1;
            currentSort = JIAGE;
            lstGoods.clear();
            show(1);
        }

    }

}
