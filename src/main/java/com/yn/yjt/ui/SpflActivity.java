/*
 * Lists goods categories fetched once during init and opens the category goods screen for a tapped
 * row, passing its cat_id. The adapter is created over lstFenLei. After a successful load, the
 * fetched list replaces lstFenLei and is handed to the adapter, so the click handler and the
 * adapter read the same list.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.GoodsCategory;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.FenLeiInfo;
import com.yn.yjt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class SpflActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_back)
    private LinearLayout llBack;
    @InjectView(R.id.lv_spfl)
    private ListView lvSpfl;
    @InjectView(R.id.id_right_center)
    private TextView tvCenter;

    private GoodsCategory goodsAdapter;
    private List<FenLeiInfo> lstFenLei = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        llBack.setOnClickListener(this);
        tvCenter.setText("商品分类");
        // The adapter is built only once and starts on the empty list, so the screen shows no rows
        // until the fetch returns.
        if(goodsAdapter  == null){
            goodsAdapter = new GoodsCategory(lstFenLei,context);
        }
        lvSpfl.setSelector(new ColorDrawable(0));//去边线
        lvSpfl.setAdapter(goodsAdapter);
        //加载数据
        appAction.getGoodsCategory(new ActionCallbackListener<List<FenLeiInfo>>() {
            @Override
            public void onSuccess(List<FenLeiInfo> data) {
                // A null result leaves the current list and rows as they are.
                if(data!=null){
                    lstFenLei.clear();
                    // The field now points at the response list, so later item clicks index the
                    // same data the adapter displays.
                    lstFenLei = data;
                    goodsAdapter.setData(lstFenLei);
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                ToastUtils.showToast(context,message);
            }
        });

        lvSpfl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,QbspActivity.class);
                // The category id is passed to QbspActivity under the key cat_id.
                intent.putExtra("cat_id",lstFenLei.get(position).getCat_id());// 分类ID
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spfl;
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; clicks from other views do nothing.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
         }
    }
}
