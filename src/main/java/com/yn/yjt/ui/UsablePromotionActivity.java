/*
 * Shows the coupons passed in the promotions intent extra. When one is tapped, it broadcasts that
 * coupon's id and amount and closes. With no coupons, the list is hidden and a link to
 * SjyhqActivity is shown instead. The values sent are read back as strings from the tapped row's
 * tv_promotion_id and tv_amount text, so they match whatever the adapter rendered.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.YhqAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.model.YhqInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsablePromotionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UsablePromotionActivity";
    @InjectView(R.id.ll_left)
    private LinearLayout llLeft;
    @InjectView(R.id.tv_center)
    private TextView topCenter;
    @InjectView(R.id.lv_yhq)
    private ListView lvYhq;
    @InjectView(R.id.ll_get_promotion)
    private LinearLayout getPromotion;
    private List<YhqInfo> list = new ArrayList<>();
    private YhqAdapter yhqAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"init start......");
        init();
    }
    private void init(){
        topCenter.setText("优惠券");
        llLeft.setOnClickListener(this);
        getPromotion.setOnClickListener(this);
        //获取优惠券列表
        list = (List<YhqInfo>) getIntent().getSerializableExtra("promotions");
        // An empty list is treated the same as a missing one.
        if(list != null && list.size()>0){
            getPromotion.setVisibility(View.GONE);
            lvYhq.setVisibility(View.VISIBLE);
            if(yhqAdapter==null){
                yhqAdapter = new YhqAdapter(list,context);
            }
            lvYhq.setAdapter(yhqAdapter);
            lvYhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i(TAG,""+position);
                    TextView tvAmount = (TextView)view.findViewById(R.id.tv_amount);
                    TextView tvPromotionId = (TextView)view.findViewById(R.id.tv_promotion_id);
                    Log.i(TAG,tvAmount.getText().toString()+"="+tvPromotionId.getText().toString());
                    Intent intent = new Intent();
                    // The receiver is selected by the action broadcast_filter, and the
                    // broadcast_intent value params_promotion marks the kind of payload.
                    intent.setAction("broadcast_filter");//设置Intent的接收广播
                    intent.putExtra("broadcast_intent", "params_promotion");//设置广播值，intent能够传递复杂数据类型的数据
                    Map<String,Object> map = new HashMap<>();
                    map.put("promotionId",tvPromotionId.getText().toString());
                    map.put("yhAmount",tvAmount.getText().toString());
                    // HashMap is Serializable, so the map can be carried as an intent extra
                    // holding the promotionId and yhAmount strings.
                    intent.putExtra("promotionMap", (Serializable) map);
                    sendBroadcast(intent);//发送广播
                    // Closes right after sending, so one tap both returns the choice and leaves
                    // the screen.
                    finish();
                }
            });
        }else{
            getPromotion.setVisibility(View.VISIBLE);
            lvYhq.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_left:
                finish();
                break;
            // Opens the coupon-getting screen and finishes this one, so going back from it does
            // not return here.
            case R.id.ll_get_promotion:
                Intent intent = new Intent(context, SjyhqActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_usable_promotion;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-runs onCreate without saved state, which repeats init and reloads the coupons from the
     * same intent.
     */
    public void refresh() {
        onCreate(null);
    }
}
