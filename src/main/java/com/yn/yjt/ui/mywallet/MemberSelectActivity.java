/*
 * Picker that lists members and returns the tapped one. The intent flag isMemberRep sets the title
 * and goes into the member list request together with the cached member number and 1. Results fill
 * a string list shared with an ArrayAdapter, each entry being the name followed by the member
 * number in parentheses. A tap returns RESULT_OK with that text under CONTENT and finishes.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.MemberInfoModel;
import com.yn.yjt.model.ResponsePageModel;
import com.yn.yjt.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择社员（isMemberRep 为 true 时选收款代表），返回 CONTENT = "姓名(会员号)"
 */
public class MemberSelectActivity extends BaseActivity {
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.lv_member)
	private ListView lvMember;

	/**
	 * Shared with the adapter, so it must be changed in place and notifyDataSetChanged called for
	 * the list view to update.
	 */
	private List<String> members = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing flag reads as false, giving the ordinary member list.
		boolean isMemberRep = getIntent().getBooleanExtra("isMemberRep", false);
		tvCenter.setText(isMemberRep ? "选择收款代表" : "选择社员");
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, members);
		lvMember.setAdapter(adapter);
		lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Returns the display string itself, e.g. "Name(1001)", so a caller that needs the
				// member number must parse it out of the parentheses.
				intent.putExtra("CONTENT", members.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		appAction.getMemberList(isMemberRep, ApiCache.getMemberNo(mCache), 1,
				new ActionCallbackListener<ResponsePageModel<MemberInfoModel>>() {
					@Override
					public void onSuccess(ResponsePageModel<MemberInfoModel> data) {
						// Clearing first makes a repeated success replace the entries rather than
						// append to them.
						members.clear();
						// A null list leaves the picker empty instead of throwing.
						if (data.getLstResponse() != null) {
							for (MemberInfoModel member : data.getLstResponse()) {
								members.add(member.getName() + "(" + member.getMemberNo() + ")");
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						// On failure the list stays as it was and only the message is shown.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_member_select;
	}
}
