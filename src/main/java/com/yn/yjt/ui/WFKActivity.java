/*
 * Shows the user's orders in four tabs, one for each order state. Each tab replaces the
 * main_fragment container with a new WdddFragment whose state index is 0 to 3: 待提货, 未付款, 已完成 and
 * 已取消. The first tab is selected during initView, so the first list appears without any user
 * action.
 */
package com.yn.yjt.ui;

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

public class WFKActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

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
        // The listener is registered first, so this check fires onCheckedChanged and loads the
        // state-0 list.
        rbDth.setChecked(true);
        tvCenter.setText("我的订单");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch creates a fresh fragment, so switching back to a tab reloads its list
        // instead of reusing the earlier one.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_wfk;
    }

    /**
     * 切换订单列表
     *
     * @param targetFragment
     */
    private void changeFragment(Fragment targetFragment) {
        // Replace removes whatever occupies main_fragment, so only one order list is attached at a
        // time, all under the tag fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }
}
