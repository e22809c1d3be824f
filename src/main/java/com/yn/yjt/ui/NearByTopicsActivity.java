/*
 * Shows the goods of one topic in a grid, sorted by sales or by price as picked in a radio group,
 * and opens a goods page when an item is tapped. onCreate runs init, initView, initClick and
 * initData in that order. init reads topic_id from the launching intent and sets up the progress
 * dialog, adapter and grid click handler, and initData then issues the first getTopicsGoods
 * request. Each request uses the current type field, and onCheckedChanged updates type and
 * requests again. A successful reply sets the title from the topic and replaces lstGoods, which
 * both the adapter and the item click handler read.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.bean.NearByGoodsListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近主题
 */
public class NearByTopicsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

    @InjectView(R.id.id_left_center)
    private TextView tvTitle;
    @InjectView(R.id.id_left_top_left)
    private LinearLayout llLeft;

    @InjectView(R.id.main_service_gridview)
    private GridView gvSP;


    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    @InjectView(R.id.rb_xl)
    private RadioButton rbXl;
    @InjectView(R.id.rb_jg)
    private RadioButton rbJg;

    private String topic_id;
    Intent intent;
    private int type;//排序类型:0为按销量;1为按价格;
    /**
     * Backing list for the grid. It starts empty and is replaced, not refilled, by each successful
     * response, so code must read the field rather than keep its own reference.
     */
    private List<GoodsInfo> lstGoods = new ArrayList<>();
    private SjGoodsGridAdapter goodsGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initClick();
        initData();
    }

    private void init() {
        // Starts at sales order to match the sales button checked two lines below.
        type = 0;
        rg.setOnCheckedChangeListener(this);
        rbXl.setChecked(true);
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        // The intent and topic id are captured only while the intent field is still null, so a
        // later call to init keeps the first values.
        if(this.intent == null){
            this.intent = getIntent();
            this.topic_id = this.intent.getStringExtra("topic_id");
        }
        gvSP.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Created only once, so the same adapter is reused across reloads and given new data
        // through setDate.
        if (goodsGridAdapter==null){
            goodsGridAdapter = new SjGoodsGridAdapter(lstGoods,context);
        }
        gvSP.setAdapter(goodsGridAdapter);
        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsActivity.class);
                // Indexes the current lstGoods field, which holds the list the adapter was last
                // given, so the position maps to the tapped cell.
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    private void initView() {
    }

    private void initClick() {
        llLeft.setOnClickListener(this);
    }

    private void initData() {
       getTopicsGoods();
    }


    private void getTopicsGoods() {
        try {
            pDialog.show();
            // Only page 1 with a page size of 50 is requested, and type is sent as its string
            // form, for example 1 becomes "1" for price order.
            String page = "1";
            String pageSize = "50";
            appAction.getTopicsGoods(this.topic_id,""+type,page,pageSize,new ActionCallbackListener<NearByGoodsListBean>() {
                @Override
                public void onSuccess(NearByGoodsListBean data) {
                    pDialog.hide();
                    if (data!=null){
                        tvTitle.setText(data.getTopic().getTitle());
                        // The old list is cleared, then the field is pointed at the response list,
                        // which is handed to the adapter before it is told to redraw.
                        lstGoods.clear();
                        lstGoods = data.getData();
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

        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_topics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra("goodsId",lstGoods.get(position).getGoods_id());
        startActivity(intent);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button change sets the sort type and reloads. A checked id that matches neither
        // button does nothing.
        if (rbXl.getId()==checkedId){
            type = 0;
            getTopicsGoods();
        }else if (rbJg.getId()==checkedId){
            type = 1;
            getTopicsGoods();
        }
    }
}
