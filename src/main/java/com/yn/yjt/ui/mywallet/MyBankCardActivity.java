/*
 * Lists the user's bound bank cards in one of two roles chosen by the "payFlag" extra. With 1 the
 * screen is a picker: it returns the tapped card's id, number and SMS limit as its result and also
 * writes them into the cached BankInfoModel. Otherwise it shows the add-card entry. Cards come
 * from appAction.bank_account_search into a list shared with CardAdapter. An unbind starts from
 * the adapter's click callback, asks PayWhiteActivity for a password, calls bank_account_unbind
 * and on success sends a "broadcast_filter" broadcast that MyReceiver turns into a reload.
 */
package com.yn.yjt.ui.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.adapter.CardAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener, CardAdapter.Callback {
	private static final String TAG = MyBankCardActivity.class.getSimpleName();
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ll_back;
	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.lv_card)
	ListView lvCard;
	/**
	 * The adapter is given this same list, and loadData clears and refills it in place, so item
	 * positions and unbindPosition index into what is shown.
	 */
	private List<CardReturn.Card> list = new ArrayList<CardReturn.Card>();
	private CardAdapter adapter;
	@InjectView(R.id.ll_add)
	private LinearLayout llAdd;

	/**
	 * Any other value, including the default 0 when the extra is absent, means plain card
	 * management.
	 */
	private int payFlag; // 1：订单选择银行卡

	private MyReceiver myReceiver;

	/**
	 * Set from the tapped view's tag in click and read in onActivityResult; if the list reloads in
	 * between, it indexes the reloaded list.
	 */
	private int unbindPosition; // 要解绑的卡在列表中的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regiserBrodcast();
		init();
		// Uses the pDialog and adapter that init creates, so it must follow init.
		loadData();
		initListener();
		
	}
	
	private void initListener() {
		lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only in picker mode; otherwise an item tap does nothing here.
				if(payFlag == 1){  //订单选择银行卡
					CardReturn.Card card = list.get(position);
					String accId = card.getAccId();
					String cardNum = card.getAccNo();
					String smsLimit = card.getSmsLimit();
					
					// The result rides on the launching intent itself, with type "1" marking a
					// real pick, against "0" for back or cancel.
					Intent intent2 = getIntent();
					intent2.putExtra("accId", accId);
					intent2.putExtra("cardNum", cardNum);
					intent2.putExtra("smsLimit", smsLimit);
					intent2.putExtra("type", "1");
					
					// The cached bank info is updated so that later cache reads return the picked
					// card.
					BankInfoModel info = ApiCache.getBankInfo(mCache);
					info.setAccId(accId);
					info.setAccNo(cardNum);
					info.setSmsLimit(smsLimit);
					
					ApiCache.saveBankInfo(mCache, info);
					
					setResult(RESULT_OK, intent2);
					finish();
				}
			}
		});
	}

	private void init() {

		// The dialog is created only once and reused by every loadData call.
		if(pDialog == null){
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		
		Intent intent = getIntent();
		payFlag = intent.getIntExtra("payFlag", 0);
		
		//订单需选择银行卡号，因此不显示添加银行卡
		if(payFlag == 1){
			llAdd.setVisibility(View.GONE);
		}else{
			llAdd.setVisibility(View.VISIBLE);
		}

		tvCenter.setText("我的银行卡");
		ll_back.setOnClickListener(this);
		llAdd.setOnClickListener(this);
		boolean isLogin = ApiCache.isLoginStatus(mCache);
		if (!isLogin) {
			login();
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			if (adapter == null) {
				// payFlag and this activity as Callback go to the adapter, whose click routes back
				// into click for unbinding.
				adapter = new CardAdapter(list, context, ApiCache.getBaseUserInfo(mCache).getMisname(), payFlag, this);
			}
			lvCard.setAdapter(adapter);
		}
	}

	private void login() {
		Intent intent = new Intent(context, LoginActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	private void regiserBrodcast() {
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter("broadcast_filter");
		// Only senders holding this app permission reach the receiver; it is unregistered in
		// onDestroy.
		registerReceiver(myReceiver, filter, Manifest.permission.BROADCAST, null);
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String broadcastIntent = intent.getStringExtra("broadcast_intent");
			// Any other "broadcast_intent" value is ignored.
			if (broadcastIntent.equals("refresh_mycard")) {
				loadData();
			}
		}
	}

	private void loadData() {
		pDialog.show();
		appAction.bank_account_search(ApiCache.getBaseUserInfo(mCache).getMisname(),
				new ActionCallbackListener<CardReturn>() {
					@Override
					public void onSuccess(CardReturn data) {
						pDialog.hide();
						// A null reply leaves the current list unchanged; the dialog is hidden
						// either way.
						if (data != null) {
							list.clear();
							list.addAll(data.getRow());
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailure(int errorEvent, String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						pDialog.hide();
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_bankcard;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			// Picker mode returns empty strings with type "0" so the caller can tell the choice
			// was cancelled.
			if (payFlag == 1) {
				Intent intent = getIntent();
				intent.putExtra("accId", "");
				intent.putExtra("cardNum", "");
				intent.putExtra("smsLimit", "");
				intent.putExtra("type", "0");
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.ll_add:
			Intent intentAdd = new Intent(context, AddCardActivity.class);
			startActivity(intentAdd);
			break;
		default:
			break;
		}
	}

	/**
	 * 解绑银行卡
	 */
	@Override
	public void click(View v) {
		// The adapter must tag the unbind view with its Integer row position.
		unbindPosition = (Integer) v.getTag();
		Intent intent = new Intent(context, PayWhiteActivity.class);
		intent.putExtra("type", "5");
		// Request code 3 is matched in onActivityResult; type "5" is passed on to the password
		// screen.
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; any other result code is ignored.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras();
			switch (requestCode) {
			case 3:
				String type = b.getString("type");
				// A type of "0" means no password was given, so no unbind is sent.
				if (!type.equals("0")) {
					String password = b.getString("password"); // 密码

					// 解绑所点的那张卡（缓存里的卡是最后画出的一行）
					BankInfoModel info = ApiCache.getBankInfo(ACache.get(context));

					// The card id comes from the list at unbindPosition; only the user id is read
					// from the cached bank info.
					appAction.bank_account_unbind(info.getUserId(), list.get(unbindPosition).getAccId(), password,
							new ActionCallbackListener<Void>() {
								@Override
								public void onSuccess(Void data) {
									Toast.makeText(context, "解绑银行卡成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setAction("broadcast_filter");
									intent.putExtra("broadcast_intent", "refresh_mycard");
									// The list is refreshed through this app's own broadcast,
									// which MyReceiver receives and answers with loadData.
									context.sendBroadcast(intent);
								}

								@Override
								public void onFailure(int errorEvent, String message) {
									Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
								}
							});
				}
				break;
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back in picker mode returns the same cancel result as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && payFlag == 1) {
			Intent intent = getIntent();
			intent.putExtra("accId", "");
			intent.putExtra("cardNum", "");
			intent.putExtra("smsLimit", "");
			intent.putExtra("type", "0");
			setResult(RESULT_OK, intent);
		}

		// Every back press finishes here; the event is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
