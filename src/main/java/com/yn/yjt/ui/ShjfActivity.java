/*
 * Shows a bill-payment menu of three tiles (phone top-up, water, electricity) in a grid and routes
 * taps to the matching screen. init sets the title and back action, builds serPictures from two
 * parallel arrays of titles and icons, and binds them through a PurseAdapter with white passed as
 * its colour argument. The click listener switches on the grid position, so the order of the
 * arrays decides which tile leads where.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.adapter.PurseAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.ui.mywallet.MobileFeeActivity;
import com.yn.yjt.ui.mywallet.WireChargeActivity;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:生活缴费页面
 */
public class ShjfActivity extends BaseActivity {

    @InjectView(R.id.main_service_gridview)
    private MyGridView quickService;//快捷服务显示区域
    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;//返回键
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;//标题
    /**
     * Tile models built in init; the list is cleared before filling so that running init again
     * does not duplicate tiles.
     */
    private List<PictureModel<Integer>> serPictures;//显示快捷服务图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        tvCenter.setText("生活缴费");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // TITLE and IMAGES are parallel arrays: index i pairs title i with icon i, and the loop
        // reads IMAGES at every index of TITLE, so IMAGES must be at least as long as TITLE.
        final String[] TITLE = {"充话费", "交水费", "交电费"};

        final int[] IMAGES = {R.mipmap.chf, R.mipmap.jsf, R.mipmap.jdf};

        if (serPictures == null) {
            serPictures = new ArrayList<>();
        }
        serPictures.clear();
        for (int i = 0; i < TITLE.length; i++) {
            serPictures.add(new PictureModel<Integer>(TITLE[i], IMAGES[i]));
        }
        quickService.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击时没有背景
        PurseAdapter adapter = new PurseAdapter(serPictures, context, Color.parseColor("#ffffff"));
        quickService.setAdapter(adapter);

        quickService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions follow the array order: 0 opens MobileFeeActivity, 1 only shows a
                // not-yet-available toast, 2 opens WireChargeActivity, and any other position does
                // nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, MobileFeeActivity.class);//充话费
                        // The target screen receives a fixed product id in the "proId" extra, and
                        // each payable tile passes its own id.
                        intent.putExtra("proId", StringUtils.getString("1611092013350006", ""));
                        startActivity(intent);
                        break;
                    case 1:
                        ToastUtils.showToast(context, "功能暂未开放，敬请期待！");
                        break;
                    case 2:
                        Intent wireIntent = new Intent(context, WireChargeActivity.class);
                        wireIntent.putExtra("proId", StringUtils.getString("1606151632121648", ""));
                        startActivity(wireIntent);//交电费
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shjf;
    }
}
