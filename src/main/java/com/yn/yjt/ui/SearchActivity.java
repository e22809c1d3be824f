/*
 * Lets the user search one seller's goods by keyword and shows the matches in a grid, where
 * tapping an item opens GoodsActivity with that item's goods id. init wires the search and back
 * views, creates the progress dialog and the grid adapter over lstGoods, and reads the seller id
 * from the launching intent. A tap on the search view runs showSearchResult, which rejects a blank
 * keyword and otherwise calls appAction.getSpssInfo. On success it swaps the returned list into
 * both lstGoods and the adapter, so item clicks index the same list the grid displays.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.go_search)
    private TextView tvSearch;
    @InjectView(R.id.search_word)
    private EditText searchWord;
    /**
     * Backing list for the grid; it is replaced by each successful search result and read by the
     * item click listener to turn a grid position into a goods id.
     */
    private List<GoodsInfo> lstGoods = new ArrayList<GoodsInfo>();

    /**
     * 填充商品的gridview区域
     */
    @InjectView(R.id.main_service_gridview)
    private GridView gvSP;
    private SjGoodsGridAdapter goodsGridAdapter;
    /**
     * Starts empty and is overwritten in init from the "seller_id" intent extra; every search
     * sends it along with the keyword.
     */
    private String seller_id = "";//商家id
    /**
     * 返回按钮
     */
    @InjectView(R.id.img_back)
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // A dialog is created only if none exists yet, so every later search shows and hides the
        // same instance.
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        gvSP.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击时没有背景
        if (goodsGridAdapter == null) {
            goodsGridAdapter = new SjGoodsGridAdapter(lstGoods, context);
        }

        seller_id = StringUtils.getString(getIntent().getStringExtra("seller_id"), "");
        gvSP.setAdapter(goodsGridAdapter);

        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsActivity.class);
                // The position indexes lstGoods directly, which lines up with the grid because the
                // adapter is given that same list reference after each successful search.
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes with no exit animation, like the back image does, and the
        // event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);//去掉默认动画
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_search:
                showSearchResult();
                break;
            case R.id.img_back:
                finish();
                overridePendingTransition(0, 0);//去掉默认动画
                break;
            default:
                break;
        }
    }


    /**
     * 获取搜索结果
     */
    private void showSearchResult() {
        String word = searchWord.getText().toString().trim();
        // Input made only of spaces trims to empty, so it only shows a toast and sends no request.
        if (word.equals("")) {

            ToastUtils.showToast(this, "请输入搜索内容");

        } else {
            pDialog.show();
            appAction.getSpssInfo(seller_id, word, new ActionCallbackListener<List<GoodsInfo>>() {
                @Override
                public void onSuccess(List<GoodsInfo> data) {
                    // The dialog is hidden on both outcomes; a null result leaves the previous
                    // matches on screen.
                    pDialog.hide();
                    if (data != null) {
                        lstGoods.clear();
                        // The field now points at the returned list, so the adapter must be handed
                        // the same reference; setDate followed by notifyDataSetChanged redraws the
                        // grid.
                        lstGoods = data;
                        goodsGridAdapter.setDate(lstGoods);
                        goodsGridAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    pDialog.hide();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
