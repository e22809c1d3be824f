/*
 * Collects a recharge amount and a bank account, then hands both to WalletRechargeActivityTwo. On
 * creation it registers a receiver that closes the screen on a "close_activity" broadcast, fetches
 * the user's cards and preselects the first one. The visible label shows only the last four
 * digits, while a hidden text view holds the account id that is later passed on. Tapping the card
 * row fetches the list again and offers a picker. The next button validates the amount before
 * starting the second screen with "accId" and "amount" extras.
 */
package com.yn.yjt.ui.mywallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 钱包充值页面
 * 
 */
public class WalletRechargeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "WalletRechargeActivity";
	public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";

	@InjectView(R.id.id_left_center)
	private TextView tvCenter;
	@InjectView(R.id.id_left_top_left)
	private LinearLayout ll_back;
	@InjectView(R.id.tr_amount)
	private EditText rechargeAmount;
	@InjectView(R.id.tr_bankcard_select)
	private LinearLayout trCardSelect;
	@InjectView(R.id.tv_bankcard)
	private TextView bankCard;
	@InjectView(R.id.tv_bankcard_hide)
	private TextView bankCardHide;
	@InjectView(R.id.tv_recharge_btn)
	private Button rechargeNextBtn;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * unregisterReceiver fails.
	 */
	private InnerReceiver receiver;

	/**
	 * Starts empty, so the card row sends the user to the binding screen until getCardList stores
	 * a non-empty result; each search replaces it.
	 */
	private List<CardReturn.Card> cardList = new ArrayList<CardReturn.Card>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new InnerReceiver();
		// Listens for the "broadcast_filter" action and accepts it only from senders holding the
		// app's BROADCAST permission.
		registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

		init();
	}

	/**
	 *	初始化
	 */
	private void init() {
		tvCenter.setText("充值");
		// Creates the dialog only if the base class has not already set one; getCardList's success
		// path dismisses it.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(context, "加载中...");
		}
		ll_back.setOnClickListener(this);
		EditText et = (EditText) findViewById(R.id.tr_amount);
		String digists = "0123456789.";
		// Limits typing to digits and a dot, but text such as "1.2.3" can still be entered, so the
		// format is checked again on submit.
		et.setKeyListener(DigitsKeyListener.getInstance(digists));
		trCardSelect.setOnClickListener(this);
		rechargeNextBtn.setOnClickListener(this);

		// 获取银行卡列表
		getCardList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_top_left:
			finish();
			break;
		case R.id.tr_bankcard_select:
			// Queries again only when an earlier fetch found cards; otherwise it goes straight to
			// binding a card.
			if (cardList != null && cardList.size() > 0) {
				pDialog.show();
				String userId = ApiCache.getBaseUserInfo(mCache).getMisname();

				appAction.bank_account_search(userId, new ActionCallbackListener<CardReturn>() {

					@Override
					public void onSuccess(CardReturn card) {
						pDialog.hide();
						cardList = card.getRow();
						if (cardList != null && cardList.size() > 0) {
							// Each picker entry has the form "label(last4),accId", so the chosen
							// string can be split on the comma back into its label and id.
							String[] cardInfo = new String[cardList.size()];
							for (CardReturn.Card cardItem : cardList) {
								int i = cardList.indexOf(cardItem);
								String accNo = cardItem.getAccNo();
								String accId = cardItem.getAccId();
								// Takes the last four characters, e.g. "6217000012345678" gives
								// "5678"; account numbers shorter than four characters make
								// substring throw.
								String fourNo = accNo.substring(accNo.length() - 4);
								cardInfo[i] = "民丰银行卡(" + fourNo + ")," + accId;
							}
							/** 弹出选择银行卡框 **/
							ConformDialog.setSingleHideDialog(context, "选择银行卡", cardInfo, new DialogCallbackListener<String>() {

								@Override
								public void onConform(String data) {
									// arr[0] becomes the visible label and arr[1] the hidden id
									// that the recharge button reads.
									String[] arr = data.split(",");
									bankCard.setText(arr[0]);
									bankCardHide.setText(arr[1]);
								}
							});
						} else {
							Toast.makeText(context, "请绑定银行卡", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context, MyBankCardActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int errorEvent, String message) {
						Log.w(TAG, message);
						pDialog.dismiss();
					}
				});
			} else {
				Toast.makeText(context, "请绑定银行卡", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, MyBankCardActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_recharge_btn:
			String amount = rechargeAmount.getText().toString();
			String cardId = bankCardHide.getText().toString();

			// The card is checked before the amount, so with both missing only the card prompt
			// shows.
			if (TextUtils.isEmpty(cardId)) {
				Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(amount)) {
				Toast.makeText(this, "请填写充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// A dot sends the input to the regex path; without one it goes to the integer parse
			// path.
			int decimal = amount.indexOf(".");
			// 是小数
			if (decimal >= 0) {
				// Rejects leading zeros unless the whole part is exactly 0, and allows at most two
				// decimals: "12.34" and "5." pass, "012.3" and "1.234" fail.
				Pattern pat = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 判断小数点后2位的数字的正则表达式
				Matcher mat = pat.matcher(amount);
				if (!mat.matches()) {
					Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
					return;
				}

				double amountDouble = Double.parseDouble(amount);
				// "0.00" passes the regex but is caught here; String.valueOf then reformats, e.g.
				// "5." becomes "5.0" and "12.30" becomes "12.3".
				if (amountDouble > 0) {
					Intent intent = new Intent(context, WalletRechargeActivityTwo.class);
					intent.putExtra("accId", cardId);
					intent.putExtra("amount", String.valueOf(amountDouble));

					startActivity(intent);
				} else {
					Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				int amountInt;
				try {
					// Overflowing input such as "99999999999" throws NumberFormatException and
					// gets the toast; "007" parses to 7 and is passed as "7".
					amountInt = Integer.parseInt(amount);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
					return;
				}
				// Negative values cannot be typed because the key listener has no minus sign, so
				// zero is the only remaining invalid integer.
				if (amountInt == 0) {
					Toast.makeText(this, "请输入有效金额", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(context, WalletRechargeActivityTwo.class);
				intent.putExtra("accId", cardId);
				intent.putExtra("amount", String.valueOf(amountInt));

				startActivity(intent);
			}
			break;
		}
	}

	/** 获取银行卡列表 **/
	public void getCardList() {
		UserBaseInfoModel userInfo = ApiCache.getBaseUserInfo(mCache);
		String userId = userInfo.getMisname();
		appAction.bank_account_search(userId, new ActionCallbackListener<CardReturn>() {

			@Override
			public void onSuccess(CardReturn card) {
				// An empty or null result leaves both labels as they were.
				cardList = card.getRow();
				if (cardList == null || cardList.size() == 0) {
					pDialog.dismiss();
					return;
				}
				// The first card becomes the default selection, so the user can submit without
				// opening the picker.
				CardReturn.Card dCard = cardList.get(0);
				String accNo = dCard.getAccNo();
				String accId = dCard.getAccId();
				String fourNo = accNo.substring(accNo.length() - 4);
				bankCard.setText("民丰银行卡(" + fourNo + ")");
				bankCardHide.setText(accId);
				pDialog.dismiss();
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				Log.w(TAG, message);
			}
		});
	}

	class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only when the "broadcast_intent" extra equals "close_activity".
			if (intent.getStringExtra("broadcast_intent").equals("close_activity")) {
				finish();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_wallet_recharge;
	}

}
