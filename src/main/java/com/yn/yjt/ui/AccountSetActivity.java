/*
 * Shows the account settings screen and routes taps on its rows. Two rows open the password and
 * address screens, and the back control closes this screen. Logout first asks for confirmation. On
 * confirm, it marks the user logged out in the shared cache and broadcasts a logout notice. It
 * then overwrites the cached user info with an empty profile and closes the screen. All views and
 * the cache come from BaseActivity, which fills them before initEvent runs.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

public class AccountSetActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.id_left_center)
	private TextView tvTitle;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ivBack;
	@InjectView(R.id.rl_modify)
	private RelativeLayout rlModify;
	@InjectView(R.id.rl_address)
	private RelativeLayout rlAddress;
	@InjectView(R.id.rl_out)
	private RelativeLayout rlOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must follow super.onCreate, which injects the views used here; otherwise they would
		// still be null.
		initEvent();
	}

	private void initEvent() {
		tvTitle.setText("账户设置");
		rlModify.setOnClickListener(this);
		rlAddress.setOnClickListener(this);
		rlOut.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify:
			Intent modify = new Intent(context, ModifyPasswdActivity.class);
			startActivity(modify);
			break;
		case R.id.rl_address:
			Intent address = new Intent(context, MyAddrActivity.class);
			startActivity(address);
			break;
		case R.id.rl_out:
			logout();
			break;
		case R.id.id_left_top_left:
			finish();
			break;
		}
	}

	private void logout() {
		// Nothing is changed unless the user confirms in the dialog.
		ConformDialog.setSystemDialog(context, "退出登录", "确认退出登录吗？", new DialogCallbackListener<Void>() {				
			@Override
			public void onConform(Void t) {
				ApiCache.setLoginStatus(mCache, false);
				Intent intent = new Intent();
				// Any receiver listening for the "broadcast_filter" action sees the "logout" extra
				// and can react to the logout.
				intent.setAction("broadcast_filter");
				intent.putExtra("broadcast_intent", "logout");
				context.sendBroadcast(intent);
				
				// The cached profile is replaced rather than removed: it has an empty id and name
				// and a discount of "1.00".
				UserBaseInfoModel userInfo = new UserBaseInfoModel();
				userInfo.setUser_id("");
				userInfo.setMisname("");
				userInfo.setDiscount("1.00");
				mCache.put("login_status", "0");
				mCache.put("user_base_info", userInfo);
				
				finish();
				ToastUtils.showToast(context, "退出成功");
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_set;
	}

}
