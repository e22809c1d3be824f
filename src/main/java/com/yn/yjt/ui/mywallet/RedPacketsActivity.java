/*
 * Lists the user's red packets and totals them. onCreate sets the page to 1, looks up the views,
 * wires the clicks, then asks getRedPacket for page 1 with page size 10. A successful response
 * replaces lstData with the page's list, refreshes the adapter, and sets the count and total
 * labels. A failure clears the list and logs the message. showList creates the RedPacketAdapter
 * once and afterwards only hands it new data. The rules icon opens a help page in
 * DisplayWebActivity.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.RedPacketAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.RedPacket;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的红包
 */
public class RedPacketsActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_center)
    private TextView tvTitle;

    protected static final String TAG = "RedPacketsActivity";
    private RedPacketAdapter adapter;
    @InjectView(R.id.lv_rp_detail)
    private ListView lstView;
    @InjectView(R.id.id_rp_detail)
    private ImageView iv_rp_detail;
    /**
     * Starts as an empty list so onFailure can clear it and showList can build an adapter before
     * any response arrives. A success replaces it with the server's list.
     */
    private List<RedPacket> lstData;

    /**
     * Page number sent as pageNum. init sets it to 1.
     */
    private int requestPage;

    private TextView rp_amount,rp_times,rp_tv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // init has to run first because initViews attaches a listener to rp_tv_more, which only
        // init looks up.
        initViews();
        loadData();
    }

    private void init() {
        requestPage = 1;
        lstData=new ArrayList<>();
        rp_amount=(TextView)findViewById(R.id.rp_amount);
        rp_times=(TextView) findViewById(R.id.rp_times);
        iv_rp_detail = (ImageView) findViewById(R.id.id_rp_detail);
        rp_tv_more = (TextView) findViewById(R.id.rp_tv_more);
    }

    private void initViews() {
        tvTitle.setText("红包");
        llBack.setOnClickListener(this);
        iv_rp_detail.setOnClickListener(this);
        rp_tv_more.setOnClickListener(this);
    }

    private void loadData() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
        // pageNum goes in as an int while pageSize is the string "10". The map takes Object
        // values, so both types pass through to MfPasswordUtils.client.
        params.put("pageNum", requestPage);
        params.put("pageSize", "10");

        try {
            appAction.getRedPacket(MfPasswordUtils.client(params),
                    new ActionCallbackListener<ResponsePageModel<RedPacket>>() {
                        @Override
                        public void onSuccess(ResponsePageModel<RedPacket> data) {
                            // A null response leaves the list, the adapter and the labels as they
                            // were.
                            if (data != null) {
                                lstData = data.getLstResponse();
                                showList();
                                setTextValue();
                            }

                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            // Clearing the current list and redrawing empties the list view on
                            // failure.
                            lstData.clear();
                            showList();
                            Log.w(TAG, message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setListener() {

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void showList() {
        // The adapter is built once with the first list. Later calls pass the new list to
        // onDateChange instead of creating another adapter.
        if (adapter == null) {
            adapter = new RedPacketAdapter(lstData, context);
            lstView.setAdapter(adapter);
        } else {
            adapter.onDateChange(lstData);
        }
    }

    /**
     * Sets the count label to the list size and the amount label to the sum of each packet's hbje
     * string parsed as a double. For example, "1.5" and "2" give count 2 and total "3.5".
     */
    private void setTextValue(){
        int totols;
        double totolAmount = 0.0d;
        if (lstData.size() > 0) {
            totols = lstData.size();
        } else {
            totols = 0;
        }
        rp_times.setText(totols + "");
        if (totols > 0) {
            for (RedPacket rp : lstData) {
                totolAmount += Double.parseDouble(rp.getHbje());
            }
        }

        rp_amount.setText(totolAmount + "");
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packets;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.id_rp_detail:
                // The path is joined to a fixed http host and port inside openWebByUrl.
                openWebByUrl("/palmyn/help", "规则说明");
                Log.i("tag", R.id.id_rp_detail+"");
                break;

        }
    }

    private void openWebByUrl(String url, String title) {
        Intent intent = new Intent(context, DisplayWebActivity.class);
        // The full url is built here from the host and the given path, and isDirectUrl is passed
        // as true alongside it.
        intent.putExtra("url", "http://203.0.113.10:80" + url);
        intent.putExtra("title", title);
        intent.putExtra("isDirectUrl", true);
        startActivity(intent);
    }
}
