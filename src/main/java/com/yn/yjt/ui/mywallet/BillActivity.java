/*
 * Hosts two bill tabs in one fragment container. The SegmentView shows BillFragment at position 0
 * and FragmentPage2 at position 1. Each switch creates a new fragment and replaces what is in the
 * container, so this class keeps no earlier fragment. onCreate shows BillFragment first, then
 * wires the back button and the segment listener.
 */
package com.yn.yjt.ui.mywallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.fragment.BillFragment;
import com.yn.yjt.fragment.FragmentPage2;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.SegmentView;

public class BillActivity extends BaseActivity implements SegmentView.onSegmentViewClickListener{
	protected static final String TAG = BillActivity.class.getSimpleName();
	
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivLeft;
	@InjectView(R.id.id_ts_main_segment_view)
	private SegmentView segmentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeFragment(BillFragment.newInstance());
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initEvent();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_bill;
	}

	 private void initEvent() {
		 segmentView.setOnSegmentViewClickListener(this);
	}
	@Override
	public void onSegmentViewClick(View v, int position) {
		// Any position other than 0 or 1 is ignored.
		switch (position) {
		case 0:
			changeFragment(BillFragment.newInstance());
			break;
		case 1:
			changeFragment(FragmentPage2.newInstance());
			break;

		default:
			break;
		}
	}
	/** 
	 * 用replace方法把容器中的fragment替换为目标fragment
	 * */
	private void changeFragment(Fragment targetFragment){
	    // replace removes the fragments in ts_main_fragment and adds the new one under the tag
	    // "fragment". commit queues the change and does not apply it at once.
	    getSupportFragmentManager().beginTransaction()
	            .replace(R.id.ts_main_fragment, targetFragment, "fragment")
	            .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
	            .commit();
	}


}
