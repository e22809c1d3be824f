/*
 * Looks up electricity arrears for a customer number entered by the user. The pay-type id proId is
 * read from the launching intent in init and forwarded unchanged. On a successful query it opens
 * WireChargeDetailActivity with proId and the returned pay info, then closes itself. A failed
 * query hides the progress dialog and shows the server message.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.utdid2.android.utils.StringUtils;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.RetPayInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 欠费查询（电费）
 * 
 */
public class WireChargeActivity extends BaseActivity {

	protected static final String TAG = WireChargeActivity.class.getSimpleName();
	@InjectView(R.id.et_num)
	private EditText etNum;
	@InjectView(R.id.bt_next)
	private Button btNext;
	@InjectView(R.id.id_left_center)
	private TextView tvTitle;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout llBack;

	/**
	 * Set from the input field on each button press and read by electricQuery.
	 */
	private String payNum;// 缴费标识
	private String proId;// 缴费种类的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initListener();
	}

	private void init() {
		proId = getIntent().getStringExtra("proId");
		// Creates the dialog only if the base class has not already provided one.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "电费查询中...");
		}
		tvTitle.setText("欠费查询");
	}

	private void initListener() {
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payNum = etNum.getText().toString();
				// Empty input shows a toast and sends no request.
				if (StringUtils.isEmpty(payNum)) {
					Toast.makeText(context, "请输入客户编号", Toast.LENGTH_SHORT).show();
				} else {
					electricQuery();
				}
			}

			// A private method of the anonymous listener, so only this click handler calls it; it
			// reads the activity's payNum and proId fields.
			private void electricQuery() {
				pDialog.show();
				appAction.electricQuery(payNum, new ActionCallbackListener<RetPayInfo>() {

					@Override
					public void onSuccess(RetPayInfo data) {
						pDialog.hide();
						Intent intent = new Intent(context, WireChargeDetailActivity.class);
						intent.putExtra("proId", proId);
						Bundle mBundle = new Bundle();
						// putSerializable needs the pay info object to be Serializable so it can
						// travel in the Intent.
						mBundle.putSerializable("payInfo", data.getPayInfo());
						intent.putExtras(mBundle);
						startActivity(intent);
						// Finishing here means that pressing back on the detail screen skips this
						// lookup screen.
						finish();
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						pDialog.hide();
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wire_charge;
	}
}
