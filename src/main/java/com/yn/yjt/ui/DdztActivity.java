/*
 * Order-list screen that reads an int type extra, defaulting to 0, and shows a WdddFragment built
 * for that type in the main_fragment container; the back control finishes the activity.
 */
package com.yn.yjt.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.fragment.WdddFragment;

/**
 * @description 订单状态
 * @name DdztActivity
 */
public class DdztActivity extends BaseActivity {
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		type = getIntent().getIntExtra("type", 0);
		
		initView(type);
	}

	private void initView(int type) {
		tvCenter.setText("我的订单");
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only types 0 to 3 load a fragment; any other value leaves the container empty.
		switch (type) {
		case 0:
			changeFragment(WdddFragment.newInstance(0));
			break;
		case 1:
			changeFragment(WdddFragment.newInstance(1));
			break;
		case 2:
			changeFragment(WdddFragment.newInstance(2));
			break;
		case 3:
			changeFragment(WdddFragment.newInstance(3));
			break;
		default:
			break;
		}
	}

	/**
	 * replace removes whatever fragment occupies main_fragment, so only one stays under the tag
	 * "fragment"; commit applies the transaction asynchronously.
	 */
	private void changeFragment(Fragment targetFragment) {
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_ddzt;
	}

}
