/*
 * Transfers the amount given in the intent to the owner of a QR code, paying from the user's bank
 * card. init looks up the receiving user through userInfoByQtCode and loads the user's cards
 * through bank_account_search. From the first card it caches the account id and number in
 * ApiCache. Tapping the card row opens MyBankCardActivity with request 2, and tapping OK opens
 * PayWhiteActivity with request 3. onActivityResult takes the SMS code and password from the
 * returned extras and calls payForMF. payForMF sends the payment with the cached account id and
 * opens ExchangeFinishActivity on success.
 */
package com.yn.yjt.ui.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.UserInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.TreeMap;

/**
 * 转账
 */
public class BankTransferActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = BankTransferActivity.class.getSimpleName();
	@InjectView(R.id.iv_left)
	private TextView ivLeft;
	@InjectView(R.id.tv_center)
	private TextView tvCenter;
	@InjectView(R.id.id_right)
	private TextView tvRight;
	@InjectView(R.id.tv_trans)
	private TextView tvTrans;
	@InjectView(R.id.ll_card)
	private LinearLayout llCard;
	@InjectView(R.id.tv_card)
	private TextView tvCard;
	@InjectView(R.id.tv_money)
	private TextView tvMoney;
	@InjectView(R.id.bt_ok)
	private Button btOk;
	private String qrcode;
	/**
	 * Starts empty and is replaced by verifyCode from the returned extras before payForMF.
	 */
	String smsCode =   "";
	private String amount;
	private String qrUserId;
	private String password;
	private String userId;
	private String smsLimit;
	/**
	 * Starts true, so both buttons go ahead while the card search is still running; it becomes
	 * false only if the search returns no rows.
	 */
	private boolean isHasCard = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    init();
	}

    private void init(){
    	if (pDialog == null) {
			pDialog = new CustomProgressDialog(this, "请稍等...");
		}
    	ivLeft.setText("取消");
		tvCenter.setText("转账");
		tvTrans.setText("");
		tvRight.setVisibility(View.INVISIBLE);
        qrcode=getIntent().getStringExtra("qrcode");
        amount=getIntent().getStringExtra("amount");
        tvMoney.setText(amount);
        llCard.setOnClickListener(this);
        btOk.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        TreeMap<String, Object> params = new TreeMap<String, Object>();
	  	params.put("qTCode", qrcode);
	  	try {
	  		appAction.userInfoByQtCode(MfPasswordUtils.client(params), new ActionCallbackListener<UserInfo>() {

				@Override
				public void onSuccess(UserInfo dat) {
	        		// The receiver id appears in the title and is sent by payForMF; it stays null
	        		// if this lookup fails.
	        		qrUserId=dat.getqRC_USERID();
	        		tvTrans.setText("向"+qrUserId+"转账");
				}

				@Override
				public void onFailure(int errorEvent, String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
	        });
	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}

        appAction.bank_account_search(ApiCache.getBaseUserInfo(mCache).getMisname(), new ActionCallbackListener<CardReturn>() {

			@Override
			public void onSuccess(CardReturn dat) {
				// Only the first returned card is used; an empty list blocks the card and OK
				// buttons through isHasCard.
				if(dat.getRow().size()==0){
					isHasCard = false;
					Toast.makeText(context, "请先添加民丰银行卡", Toast.LENGTH_SHORT).show();
				}else{
					String cardNum = dat.getRow().get(0).getAccNo();
					String accId = dat.getRow().get(0).getAccId();
					smsLimit = dat.getRow().get(0).getSmsLimit();
					// Updates the BankInfoModel already cached when there is one, so only accId
					// and accNo are changed and its other fields are kept.
					BankInfoModel bankInfo = ApiCache.getBankInfo(mCache);
					if(bankInfo==null){
						bankInfo = new BankInfoModel();
					}
					bankInfo.setAccId(accId);
					bankInfo.setAccNo(cardNum);
					ApiCache.saveBankInfo(mCache, bankInfo);
					// Shows the last four digits. Example: accNo "6212345678" is shown with
					// "(5678)".
					tvCard.setText("民丰银行储蓄卡("+cardNum.substring(cardNum.length()-4, cardNum.length())+")");
				}
			}

			@Override
			public void onFailure(int errorEvent, String message) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
    }

  //返回Activity携带参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 取消返回时不带数据
    	if (data == null) {
    		return;
    	}
    	Bundle b=data.getExtras();
        // RESULT_OK with request 2 updates the card and returns. RESULT_OK with any other request,
        // or resultCode 3, goes on to the payment check below. Any other resultCode returns.
        switch (resultCode) {
        case Activity.RESULT_OK:
        	switch (requestCode) {
        	case 2:
        		// A type of "0" leaves the current card and smsLimit unchanged.
        		if(!data.getStringExtra("type").equals("0")){
            		String cardNum = b.getString("cardNum");
            		smsLimit = b.getString("smsLimit");
            		tvCard.setText("民丰银行储蓄卡("+cardNum.substring(cardNum.length()-4, cardNum.length())+")");
            	}
        		// 选卡只换卡，不付款
        		return;

        	default:
        		break;
        	}
        	break;
        case 3:
        	break;
        default:
        	return;
        }
        // Payment runs only when the returned type is not "0".
        if(!b.getString("type").equals("0")){
    		smsCode = b.getString("verifyCode");
    		password = b.getString("password");
    		payForMF();
    	}
    }

	@Override
	public int getLayoutId() {
		return R.layout.activity_bank_transfer;
	}

	@Override
	public void onClick(View v) {
		Intent intent1;
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_card:
			if(!isHasCard){
				Toast.makeText(context, "请先添加民丰银行卡", Toast.LENGTH_SHORT).show();
			}else{
			Intent intent2= new Intent(context, MyBankCardActivity.class);
			// payFlag 1 is passed to the card list, which opens for result with request code 2.
			intent2.putExtra("payFlag", 1);
			startActivityForResult(intent2, 2);
			}
			break;
		case R.id.bt_ok:
			if(!isHasCard){
				Toast.makeText(context, "请先添加民丰银行卡", Toast.LENGTH_SHORT).show();
			}else{
			intent1= new Intent(context, PayWhiteActivity.class);
			// The payment screen gets type "4", the amount and the smsLimit from the chosen card.
			intent1.putExtra("type", "4");
			intent1.putExtra("amount", amount);
			intent1.putExtra("smsLimit", smsLimit);
			startActivityForResult(intent1, 3);
			}
			break;
		}

	}
	private void payForMF(){
		pDialog.show();
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("sysId", "app_yn");
		params.put("qrCode", qrcode);
		params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
		params.put("password", password);
		// The account id is read from the cached BankInfoModel, not from a field of this class.
		params.put("acctId", ApiCache.getBankInfo(mCache).getAccId());
		params.put("aMT", amount);
		params.put("payType", "1");
		params.put("sMSCode", smsCode);
		params.put("qrUserId", qrUserId);
		params.put("source", "YJT");
    	try {
    		appAction.payByQrCode(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {

				@Override
				public void onSuccess(Boolean dat) {
					pDialog.hide();
					Intent intent = new Intent(context, ExchangeFinishActivity.class);
					intent.putExtra("amount", amount);
					// getorpay 1 marks the result as an outgoing payment.
					intent.putExtra("getorpay", 1);//支出
					startActivity(intent);
					// Finishing means going back from the result screen skips this transfer page.
					finish();
				}

				@Override
				public void onFailure(int errorEvent, String message) {
					pDialog.hide();
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
            });
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	@Override
    protected void onResume() {
    	super.onResume();
    }
}
