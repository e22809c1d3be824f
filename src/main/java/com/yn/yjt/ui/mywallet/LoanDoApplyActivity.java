/*
 * Runs the loan application screen. init reads the account, loan amount, phone and SMS threshold
 * from the launching intent. When the amount is above the threshold it shows the phone and code
 * fields and requests an SMS code at once. The payment password is typed on the MFKeyboardUtil
 * custom keyboard, which yields data encrypted with serverPublicKey, while the visible field only
 * collects "*" placeholders. Submitting sends a key-sorted parameter map through
 * MfPasswordUtils.client to appAction.toLoan and opens LoanCompleteActivity on success. A Handler
 * drives a one-second countdown on the get-code button.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.TreeMap;

public class LoanDoApplyActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Public key handed to keyBoard.getEncryptionData when submitting; the password sent is never
   * read from the text of etPasswd.
   */
  public static final String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzzVkZk5bVe+So5GFyfAth4/td/31BG4K2PyUMyEQBTBdABu94kj/5t88JmiAQdHRCVF6/bHPYmk0e7msDJTg+u6I6jqdUKb8sxKwRDLJWFt4/Gh4yJ8PynijAM2vvUh7EGAxHAFpq0EI1jiMEgILM+oCNUSrPJBKFReUH35G/0QIDAQAB";
  protected static final String TAG = "LoanDoApplyActivity";
  
  /**
   * Seconds the get-code button stays disabled after a confirmed send; countDown counts time down
   * from this value.
   */
  protected static final int RETRY_INTERVAL = 60;

  @InjectView(R.id.id_center) private TextView tvTitle; 
  @InjectView(R.id.iv_back) private LinearLayout llBack;
  @InjectView(R.id.id_rp_detail) private ImageView iv_rp_detail;
  @InjectView(R.id.id_loan_toapply) private Button btn_loan_toapply;
  
  @InjectView(R.id.bt_get_verify_code) private Button btGetVerifyCode;//点击获取验证码
  @InjectView(R.id.et_input_verify_code) private EditText etVerifyCode;//验证码编辑框
  @InjectView(R.id.et_input_phone_num) private EditText etPhone;//输入手机号编辑
  @InjectView(R.id.et_input_dopay_passwd) private EditText etPasswd;//输入支付密码编辑框
  @InjectView(R.id.ll_verify_code)private LinearLayout ll_verify_code;//整个验证码布局
  private String strthisloan;
  private String strphone;
  /**
   * Seconds left in the running countdown; set back to RETRY_INTERVAL when it reaches zero.
   */
  private int time;
  /**
   * Main-thread handler that carries countDown's delayed ticks; all of them are removed in
   * onDestroy.
   */
  private final Handler handler = new Handler();
  private String verifyCode;
  private String acctId;
  private MFKeyboardUtil keyBoard;
  /**
   * Raw threshold string from the intent; sendCodeToUser compares the loan amount against it to
   * set is_limitSms.
   */
  String limitSms;
  /**
   * True when the loan amount is above limitSms; it decides whether the phone and code fields are
   * shown, prefilled and required.
   */
  private Boolean is_limitSms = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  	// Order matters: init sets is_limitSms and the intent-derived fields before loadData reads
  	// them.
  	init();
  	initViews();
  	setOnclick();
  	loadData();
  }
  private void init(){
  	verifyCode = "";
  	time = RETRY_INTERVAL;
  	// Reads the intent and sets is_limitSms, so the check below sees the decided value.
  	sendCodeToUser();
    if(!is_limitSms){
    	// Without the SMS step the password field gets a null input type, so the system keyboard
    	// does not open on it and only the custom keyboard types into it.
    	etPasswd.setInputType(InputType.TYPE_NULL);
    }
  	keyBoard();
  }
  private void initViews(){
  	 tvTitle.setText("贷款");
  }
  private void setOnclick(){
  	llBack.setOnClickListener(this);
  	iv_rp_detail.setOnClickListener(this);
  	btn_loan_toapply.setOnClickListener(this);
  	btGetVerifyCode.setOnClickListener(this);
  }
  private void loadData(){
  	if(is_limitSms){
      // Prefills the phone from cached user info only when the SMS step is shown.
      UserBaseInfoModel uBaseInfoModel = ApiCache.getBaseUserInfo(mCache);
      etPhone.setText(uBaseInfoModel.getMobile().toString());
  	}
  }

  @Override
  public void onClick(View v) {
  	// Read for every click, though only the get-code branch uses it.
  	final String phone = etPhone.getText().toString();
  	switch (v.getId()) {
  	case R.id.iv_back:
  		finish();
  		break;
  	case R.id.bt_get_verify_code:
  		getVerifyCode(phone);
  		break;
  	case R.id.id_loan_toapply:
  		applyLoan();
  		break;

  	case R.id.id_rp_detail:
  	  openWebByUrl("loanServiceDetail","贷款说明");
  	  Log.i("tag",R.id.id_rp_detail+"");
  		break;
  	default:
  		break;
  	}
  }
  /**
   * 申请贷款
   */
  private void applyLoan() {
  	// Stays empty when no SMS step is needed; in that case sMSCode is also left out of the
  	// request.
  	String verigyCode = "";
  	if(is_limitSms){
  		verigyCode = etVerifyCode.getText().toString();
     if(verigyCode.equals("")){
    	Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
      return;
    	}
  	}
  	// The field holds only "*" placeholders, so this check only tells whether any key was pressed;
  	// the real value comes from keyBoard below.
  	if (etPasswd.getText().toString().equals(""))
  		Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
  	else{
  	  String pwd = keyBoard.getEncryptionData(serverPublicKey);
  		// 调用后台贷款申请接口
  		TreeMap<String, Object> params;
  	  // TreeMap iterates in ascending key order, so MfPasswordUtils.client receives the parameters
  	  // in the same order on every call.
  	  params = new TreeMap<String, Object>();
  		params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
  		params.put("sysId", "app_yn");
  		params.put("password", pwd);
  		params.put("cardType", "0");
  		params.put("acctId", acctId);
  		// Loan amount string from the intent, sent unchanged.
  		params.put("aMT", strthisloan);
  		if(is_limitSms){
  		 params.put("sMSCode", verigyCode);
  		}

  		try {			
  			// The progress dialog is created once and reused on later submissions; it is hidden,
  			// not dismissed.
  			if (pDialog == null) pDialog = new CustomProgressDialog(context, "加载中...");
  			pDialog.show();
  			appAction.toLoan(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {
  				@Override
  				public void onSuccess(Boolean data) {
  					// Only a true result opens the completion screen and hides the dialog.
  					if (data == true) {
  						gotoSuccess();
  						pDialog.hide();
  					}
  				}
  				@Override
  				public void onFailure(int errorEvent, String message) {
  					pDialog.hide();
  					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  					Log.w(TAG, message);
  				}
  			});
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
    	}
  }
  /**
   * 若申请成功跳转到贷款成功页面
   */
  private void gotoSuccess() {
  		// Passes the loan amount on as "thisloan"; this activity is not finished, so it stays on
  		// the back stack.
  		Intent isuccess = new Intent(this, LoanCompleteActivity.class);
  		isuccess.putExtra("thisloan", strthisloan);
  		startActivity(isuccess);
  	
  }
  /**
   * 向用户发送验证码
   */
  private void sendCodeToUser() {
  		// Besides requesting the code, this method loads acctId, strthisloan, strphone and
  		// limitSms, which the rest of the activity uses.
  		Intent intent = getIntent();
      acctId = intent.getStringExtra("acctId");
      strthisloan = intent.getStringExtra("thisloan");
      strphone = intent.getStringExtra("phone");
      limitSms = intent.getStringExtra("limitSms");
      // Both extras are parsed as doubles. Example: limitSms "5000" and thisloan "8000" give 8000
      // > 5000, so the SMS step is shown. Equal values take the else branch.
      Double d_limitSms = Double.parseDouble(limitSms);
      Double d_strthisloan = Double.parseDouble(strthisloan); 
    	if(d_strthisloan > d_limitSms){
    		is_limitSms = true;
  			etPhone.setVisibility(View.VISIBLE);
  			ll_verify_code.setVisibility(View.VISIBLE);
  			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)etPasswd.getLayoutParams();
  			// Top margin of 2 pixels when the code fields sit above the password field, against 15
  			// in the else branch.
  			lp.setMargins(0, 2, 0, 0);//int left, int top, int right, int bottom
        etPasswd.setLayoutParams(lp); 
  			
        TreeMap<String, Object> params = new TreeMap<String, Object>();
    		// Its return value is discarded.
    		ApiCache.getMemberNo(mCache);
    		params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
    		params.put("sysId", "app_yn");
    		// At screen open the code goes to the phone from the intent, not to etPhone, and no
    		// countdown is started.
    		params.put("phone", strphone);
    		params.put("type", "6");
    		  try {
    				appAction.getSmsCode(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {
    					@Override
    					public void onSuccess(Boolean data) {
    						Log.w(TAG, "已经发送短信给用户手机号。");
    					}
    					@Override
    					public void onFailure(int errorEvent, String message) {
    						Log.w(TAG, message);
    					}
    				});
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    	  }else{
    		is_limitSms = false;
    	 	etPhone.setVisibility(View.GONE);
  			ll_verify_code.setVisibility(View.GONE);
  			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)etPasswd.getLayoutParams();
  			lp.setMargins(0, 15, 0, 0);//int left, int top, int right, int bottom
        etPasswd.setLayoutParams(lp); 
    	}
  }

  private void openWebByUrl(String url, String title){
  	Intent intent = new Intent(context, DisplayWebActivity.class);
  	// Appends the page name to a fixed server base path; isDirectUrl tells DisplayWebActivity to
  	// load it as given.
  	intent.putExtra("url", "http://203.0.113.10:9013/manage/mobile/" + url);
  	intent.putExtra("title", title);
  	intent.putExtra("isDirectUrl", true);
  	startActivity(intent);
  }
  @Override
  public int getLayoutId(){
  	return R.layout.activity_loan_doapply;
  }
  
  
  
  @Override
  protected void onDestroy() {
  	super.onDestroy();
  	// Stops the watch started in keyBoard() and drops pending countdown ticks, so none runs
  	// against views after destruction.
  	keyBoard.stopWatch();
  	handler.removeCallbacksAndMessages(null);
  }
  
  /* 获取验证码 */
  private void getVerifyCode(String phone) {
  	// Only emptiness and length are checked; for example, a 10-character entry is rejected, but
  	// the characters themselves are not.
  	if (TextUtils.isEmpty(phone)) {
  		Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
  		etPhone.requestFocus();
  	} else if (phone.length() != 11) {
  		Toast.makeText(context, "手机号必须为11位数字", Toast.LENGTH_SHORT).show();
  		etPhone.requestFocus();
  	} else {
  		// Checks with the server that the number exists, so only a registered number reaches the
  		// confirmation dialog.
  		appAction.validateTel(phone, new ActionCallbackListener<Boolean>() {
  			@Override
  			public void onSuccess(Boolean data) {
  				if (!data) {
  					Toast.makeText(context, "此手机号不存在，请先注册", Toast.LENGTH_SHORT).show();
  					etPhone.requestFocus();
  				} else
  					showGetVerifyCodeDialog(phone);
  			}

  			@Override
  			public void onFailure(int errorEvent, String message) {
  				Log.w(TAG, message);
  			}
  		});
  	}
  }

  /* 显示获取验证码的对话框 */
  protected void showGetVerifyCodeDialog(final String phone) {
  	ConformDialog.setSystemDialog(context, "发送短信验证码", "确认发生短信验证码到手机号" + phone + "吗？", new DialogCallbackListener<Void>() {
  		@Override
  		public void onConform(Void data) {
  			// The countdown starts as soon as the user confirms, before the SMS request returns,
  			// so the button is locked even if sending fails.
  			countDown();
  			TreeMap<String, Object> params = new TreeMap<String, Object>();
  			ApiCache.getMemberNo(mCache);
  			params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
  			params.put("sysId", "app_yn");
  			params.put("phone", phone);
  			params.put("type", "6");
  			try {
  				appAction.getSmsCode(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {
  					@Override
  					public void onSuccess(Boolean data) {
  						if (data) Toast.makeText(context, "验证码发送成功，请注意查收。", Toast.LENGTH_SHORT).show();
  					}
  					@Override
  					public void onFailure(int errorEvent, String message) {
  						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  						Log.w(TAG, message);
  					}
  				});
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  	});
  }
  /*验证码重试等待时间倒计时*/
  protected void countDown() {
  	// Clearing pending ticks first keeps a single tick chain, so another call restarts the
  	// one-second wait instead of adding a second chain. Example: time 60 shows "等待 59 秒" after one
  	// second; the tick that takes 1 to 0 enables the button and resets time to 60.
  	handler.removeCallbacksAndMessages(null);
  	handler.postDelayed(new Runnable() {
  		@Override
  		public void run() {
  			time--;
  			if (time == 0) {
  				btGetVerifyCode.setText(Html.fromHtml("未接收到验证码？"));
  				btGetVerifyCode.setEnabled(true);
  				time = RETRY_INTERVAL;
  			} else {
  				btGetVerifyCode.setText(Html.fromHtml("等待 " + time + " 秒"));
  				btGetVerifyCode.setEnabled(false);
  				countDown();
  			}
  		}
  	}, 1000);
  }
   
  private void keyBoard(){
  	// 自定义键盘
  	keyBoard = new MFKeyboardUtil(context);
  	keyBoard.setEncryptionMode(1);
  	keyBoard.setOnHomePressedListener(new MFKeyboardUtil.OnKeyboardPressedListener() {
  		@Override
  		public void onVisibleChange() {

  		}
  		@Override
  		public void onSwitchToUpperCase() {

  		}
  		@Override
  		public void onSwitchToLowerCase() {
  		}
  		@Override
  		public void onSwitchNumberView() {

  		}
  		@Override
  		public void onSwitchABCView() {

  		}
  		@Override
  		public void onKeyBoardModelChange() {
  		}

  		@Override
  		public void onClickDeleteBtn() {
  			// 删除
  			Editable editable = etPasswd.getText();
  			// Removes the character just before the cursor; with the cursor at the start there is
  			// nothing to remove.
  			int start = etPasswd.getSelectionStart();
  			if (start <= 0)
  				return;
  			editable.delete(start - 1, start);
  		}

  		@Override
  		public void onClickDataKey() {
  			// 插入
  			Editable editable = etPasswd.getText();
  			int start = etPasswd.getSelectionStart();
  			// Each data key adds one "*" at the cursor; the real character stays inside the
  			// keyboard.
  			editable.insert(start, "*");
  		}

  		@Override
  		public void onClickCompleteBtn() {

  		}

  		@Override
  		public void onClickCancelBtn() {

  		}
  	});
  	// Paired with stopWatch in onDestroy.
  	keyBoard.startWatch();
  	etPasswd.setOnTouchListener(new View.OnTouchListener() {
  		@SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event) {
  			// Hides any open system keyboard before the custom one is shown.
  			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  			final int inputback = etPasswd.getInputType();
  			// The input type stays null until the EditText has handled the touch, which keeps the
  			// system keyboard from opening on this field.
  			etPasswd.setInputType(InputType.TYPE_NULL);
  			keyBoard.setVisible(true);
  			// Every touch clears both the keyboard's stored password and the visible field, so
  			// they stay in step and the password is retyped in full.
  			keyBoard.clearPassword();
  			etPasswd.setText("");
  			// The EditText handles the touch while its input type is null, for focus and cursor.
  			etPasswd.onTouchEvent(event);
  			// Restores the input type saved before the touch was handled.
  			etPasswd.setInputType(inputback);
  			// Consumes the touch so the default handling does not run again.
  			return true;
  		}
  	});
  	etPhone.setOnTouchListener(new View.OnTouchListener() {
  		@SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event) {
  			// Touching the phone field hides the custom keyboard; returning false lets normal
  			// handling give focus and open the system keyboard.
  			keyBoard.setVisible(false);
  			return false;
  		}
  	});
  	etVerifyCode.setOnTouchListener(new View.OnTouchListener() {
  		@SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event) {
  			// Same as the phone field: hide the custom keyboard and let the code field handle the
  			// touch normally.
  			keyBoard.setVisible(false);
  			return false;
  		}
  	});
  }
}
