/*
 * Shows the user's coupons under three radio tabs. Each tab maps to YhqFragment.newInstance with
 * 0, 1 or 2, and selecting a tab replaces the fragment in the main_fragment container.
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
import com.yn.yjt.fragment.YhqFragment;

/**
 * @ClassName: YfqActivity
 * @Description: 我的优惠券
 * 
 */
public class YfqActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.rb_wsy)
	private RadioButton rbWsy;
	@InjectView(R.id.rb_ysy)
	private RadioButton rbYsy;
	@InjectView(R.id.rb_ygq)
	private RadioButton rbYgq;
	@InjectView(R.id.rg_main)
	private RadioGroup rg;

	FragmentManager fManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fManager = getSupportFragmentManager();
		initView();
	}

	private void initView() {
		// The listener is registered before setChecked(true), so that initial check fires
		// onCheckedChanged and shows the tab-0 fragment.
		rg.setOnCheckedChangeListener(this);
		rbWsy.setChecked(true);
		tvCenter.setText("我的优惠券");
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YfqActivity.this.finish();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_yhq;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs map to fragment arguments in order: rbWsy is 0, rbYsy is 1, rbYgq is 2; any other
		// id changes nothing.
		if (rbWsy.getId() == checkedId) {
			changeFragment(YhqFragment.newInstance(0));
		} else if (rbYsy.getId() == checkedId) {
			changeFragment(YhqFragment.newInstance(1));
		} else if (rbYgq.getId() == checkedId) {
			changeFragment(YhqFragment.newInstance(2));
		}
	}

	/**
	 * 切换fragment
	 * 
	 * @param targetFragment
	 */
	private void changeFragment(Fragment targetFragment) {
		// Replace removes the current fragment, and each switch builds a new instance, so a tab's
		// fragment state does not survive switching away and back.
		FragmentManager fManager = getSupportFragmentManager();
		fManager.beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}
}
