/*
 * Shows the user's orders in four state tabs, as WdddFragment instances swapped into
 * main_fragment. Boolean intent extras can start it on another tab. The 待提货 tab is always checked
 * first, and each flag that is set then checks its own tab. Each check triggers a fragment replace
 * through onCheckedChanged.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.fragment.WdddFragment;

public class WdddActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    @InjectView(R.id.rb_dth)
    private RadioButton rbDth;
    @InjectView(R.id.rb_wfk)
    private RadioButton rbWfk;
    @InjectView(R.id.rb_ywc)
    private RadioButton rbYwc;
    @InjectView(R.id.rb_yqx)
    private RadioButton rbYqx;

    FragmentManager fManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fManager = getSupportFragmentManager();
        initView();
    }

    private void initView(){
        rg.setOnCheckedChangeListener(this);
        // The listener is already set, so this check loads the state-0 list before any flag is
        // looked at.
        rbDth.setChecked(true);
        Intent intent = getIntent();
        // Each missing flag defaults to false, so a plain launch stays on the 待提货 tab.
        boolean dfkFlag = intent.getBooleanExtra("dfkFlag", false);
        boolean YqxFlag = intent.getBooleanExtra("yqxFlag", false);
        boolean ywcFlag = intent.getBooleanExtra("ywcFlag", false);
        // The flags are applied in this order, so when several are true the last one wins. For
        // example, with dfkFlag and yqxFlag set, lists 0, 1 and 3 are committed in turn and 已取消
        // ends up shown.
        if(dfkFlag){
            rbWfk.setChecked(true);
        }
        if(YqxFlag){
            rbYqx.setChecked(true);
        }
        if(ywcFlag){
            rbYwc.setChecked(true);
        }

        tvCenter.setText("我的订单");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_wddd;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab to the state index that WdddFragment receives: 0 待提货, 1 未付款, 2 已完成, 3 已取消.
        if(rbDth.getId() == checkedId){
            //待提货
            changeFragment(WdddFragment.newInstance(0));
        }else if(rbWfk.getId() == checkedId){
            //未付款
            changeFragment(WdddFragment.newInstance(1));
        }else if(rbYwc.getId() == checkedId){
            //已完成
            changeFragment(WdddFragment.newInstance(2));
        }else if(rbYqx.getId() == checkedId){
            //已取消
            changeFragment(WdddFragment.newInstance(3));
        }
    }
    /**
     * 切换订单列表
     *
     * @param targetFragment
     */
    private void changeFragment(Fragment targetFragment) {
        // Each call commits its own replace transaction, so several tab changes during initView
        // run in the order of the checks.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

}
