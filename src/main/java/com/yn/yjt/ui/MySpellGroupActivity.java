/*
 * Hosts one SpellFragment at a time under the "拼团" title and switches it from a three-button radio
 * group. Each button maps to index 0, 1 or 2 for SpellFragment.newInstance. The first button is
 * checked during creation, so the index-0 list can appear without a tap.
 */
package com.yn.yjt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.fragment.SpellFragment;

/**
 * 我的拼团界面
 */
public class MySpellGroupActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @InjectView(R.id.rg_main)
    private RadioGroup rg;

    @InjectView(R.id.rb_announce)
    private RadioButton rbAnce;

    @InjectView(R.id.rb_spell)
    private RadioButton rbSpell;

    @InjectView(R.id.rb_spell_no)
    private RadioButton rbSpellNo;

    @InjectView(R.id.id_left_top_left)
    private LinearLayout llBack;//返回按钮

    @InjectView(R.id.id_left_center)
    private TextView tvCenter;//标题


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_spell_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * 初始化界面数据
     */
    private void initView() {
        rg.setOnCheckedChangeListener(this);
        // Must come after the listener is set. If the button was not already checked, this fires
        // onCheckedChanged and shows the index-0 fragment; otherwise nothing is shown until a
        // button is tapped.
        rbAnce.setChecked(true);
        tvCenter.setText("拼团");
        llBack.setOnClickListener(new View.OnClickListener() {//返回按钮事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (rbAnce.getId() == checkedId) {//待宣布
            changeFragment(SpellFragment.newInstance(0));
        } else if (rbSpell.getId() == checkedId) {//拼团中
            changeFragment(SpellFragment.newInstance(1));
        } else if (rbSpellNo.getId() == checkedId) {//拼团结束
            changeFragment(SpellFragment.newInstance(2));

        }
    }

    /**
     * 替换fragment
     *
     * @param targetFragment
     */
    private void changeFragment(Fragment targetFragment) {
        // Each switch replaces the container's content with a new fragment tagged "fragment", so
        // no earlier tab's fragment is kept or reused. The change uses a fade transition.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

    }
}
