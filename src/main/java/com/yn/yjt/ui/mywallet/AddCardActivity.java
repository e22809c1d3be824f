/*
 * Takes a holder name, ID number, card number and phone number, checks them, and sends a bank
 * account check. On success it stores the card in ApiCache and opens VerifyMobileActivity. At
 * start, getSignedCustomer asks the server about the user. A reply of the form "name,idNumber"
 * fills in and locks the name and ID fields and sets isSignUser. custname and idNo are shared by
 * that callback and the submit handler. For a signed user, the submit sends the full ID from the
 * server and not the masked text in the field.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.utdid2.android.utils.StringUtils;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.TelNumMatch;
import com.yn.yjt.view.CustomProgressDialog;

/**
 * 银行卡维护 
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "AddCardActivity";
	@InjectView(R.id.iv_back)
	private LinearLayout llBack;
	@InjectView(R.id.ll_right)
	private LinearLayout llRight;
	@InjectView(R.id.id_center)
	private TextView tvCenter;
	@InjectView(R.id.id_right)
	private TextView tvRight;
	@InjectView(R.id.et_name)
	private EditText etName;
	@InjectView(R.id.et_identify)
	private EditText etIdent;
	@InjectView(R.id.et_card_no)
	private EditText etCardNo;
	@InjectView(R.id.et_phone)
	private EditText etPhone;
	@InjectView(R.id.tv_card_btn)
	private TextView btCard;
	private String userId;
	private String accNo;
	private String accType;
	private String phone;
	private String custname;
	private String idNo;
	@InjectView(R.id.mf_bank_xieyi)
	private TextView xieyi;
	@InjectView(R.id.mf_bank_xieyi_select)
	private CheckBox ivSelect;
	/**
	 * Stays false until getSignedUserInfo succeeds, so a submit before the reply uses the typed
	 * name and ID.
	 */
	private Boolean isSignUser=false;
	private int click = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		tvCenter.setText("添加银行卡");
		tvRight.setVisibility(View.GONE);
		llBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		
		ivSelect.setOnClickListener(this);
		btCard.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		
		llRight.setVisibility(View.GONE);
		if(pDialog==null){
			pDialog=new CustomProgressDialog(context, "加载中...");
		}
		getSignedCustomer();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_add_card;
	}

	@Override
	public void onClick(View v) {
		// ivSelect, xieyi and tvRight are registered in init but have no case here, so their
		// clicks do nothing in this method.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_card_btn:
			// Each failed check shows a toast and breaks out of the switch, so only the first
			// problem is reported. The order is name, ID, card, phone, phone format, then the
			// agreement box.
			if(StringUtils.isEmpty(etName.getText().toString())){
				Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmpty(etIdent.getText().toString())){
				Toast.makeText(context, "身份照号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmpty(etCardNo.getText().toString())){
				Toast.makeText(context, "卡号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmpty(etPhone.getText().toString())){
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			TelNumMatch telNum=new TelNumMatch(etPhone.getText().toString());
			// Only a matchNum result of 1, 2 or 3 is accepted; any other value rejects the number.
			if(telNum.matchNum()==1||telNum.matchNum()==2||telNum.matchNum()==3){
			}else{
				Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!ivSelect.isChecked()) {
				Toast.makeText(context, "请同意用户协议", Toast.LENGTH_SHORT).show();
				break;
			}
			userId = ApiCache.getBaseUserInfo(mCache).getMisname();
			accNo = etCardNo.getText().toString();
			// Account type is always sent as "0".
			accType = "0";
			phone =etPhone.getText().toString();
			pDialog.show();
			// For a signed user, custname and idNo keep the values from getSignedCustomer, because
			// the ID field only shows masked digits.
			if(!isSignUser){    //不在合约期
			custname=etName.getText().toString();
			idNo=etIdent.getText().toString();
			}
			appAction.bank_account_check(accNo, accType, custname, idNo, phone,
					userId, new ActionCallbackListener<Void>() {

						@Override
						public void onSuccess(Void dat) {
							pDialog.hide();
							BankInfoModel bankInfo = new BankInfoModel();
							bankInfo.setAccNo(accNo);
							bankInfo.setAccType(accType);
							bankInfo.setCustname(custname);
							bankInfo.setIdNo(idNo);
							bankInfo.setPhone(phone);
							bankInfo.setUserId(userId);
							// The same values are cached here and also passed as extras to the
							// next screen.
							ApiCache.saveBankInfo(mCache, bankInfo);
							Intent intentNext = new Intent(context,
									VerifyMobileActivity.class);
							intentNext.putExtra("isSignUser", isSignUser);
							intentNext.putExtra("accNo", accNo);
							intentNext.putExtra("accType", accType);
							intentNext.putExtra("custname", custname);
							intentNext.putExtra("idNo", idNo);
							intentNext.putExtra("phone", phone);
							startActivity(intentNext);
							// Finishing means going back from the verify screen skips this form.
							finish();
						}

						@Override
						public void onFailure(int errorEvent, String message) {
							pDialog.hide();
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
						}
					});
			break;
		}
	}
	
	/**
	 * 是否在合约期
	 */
	private void getSignedCustomer(){
		appAction.getSignedUserInfo(ApiCache.getBaseUserInfo(mCache).getMisname(),
				new ActionCallbackListener<String>() {

					@Override
					public void onSuccess(String data) {
						// The reply must hold at least two comma-separated parts, and the second
						// must have at least 4 characters. Example: "A,123456789012" gives
						// custname "A" and shows "********9012".
						String[] arr=data.split(",");
						etName.setText(arr[0]);
						custname=arr[0];
						etName.setEnabled(false);
						idNo=arr[1];
						etIdent.setText("********"+arr[1].substring(arr[1].length()-4,arr[1].length()));
						etIdent.setEnabled(false);
						isSignUser=true;
					}


					@Override
					public void onFailure(int errorEvent, String message) {
						Log.w(TAG, message);
						// A failure leaves both fields editable, and the typed values are used on
						// submit.
						isSignUser=false;
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

}
