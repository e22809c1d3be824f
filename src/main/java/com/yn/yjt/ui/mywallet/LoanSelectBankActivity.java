/*
 * Runs the loan application screen: on creation it asynchronously loads the user's bank accounts
 * and the amount the user may still borrow, shows the first account (last four digits) and stores
 * its account id in the cached bank info. Tapping the card row reloads the accounts and opens a
 * picker whose choice overwrites that cached account id. The confirm button checks the typed
 * amount against the minimum and the available amount, then starts LoanDoApplyActivity with the
 * cached account id, the amount, limitSms and the user's phone. The screen state shared between
 * steps is the cached BankInfoModel, limitSms and the available-amount text, which gotoPay parses
 * back into a number.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.CardAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.CItem;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LoanSelectBankActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    protected static final String TAG = "LoanSelectBankActivity";
    @InjectView(R.id.tv_bankcard)
    private TextView bankCard;
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    @InjectView(R.id.id_rp_detail)
    private ImageView iv_rp_detail;
    /**
     * These three views are looked up by hand in init rather than injected, so they stay null
     * until init runs.
     */
    private TextView tv_available;
    private EditText tv_thisloan;
    private Button loan_sure;
    private List<CardReturn.Card> list = new ArrayList<CardReturn.Card>();
    @InjectView(R.id.id_tv_clause)
    private TextView tv_clause;
    private CardAdapter adapter;
    @InjectView(R.id.tr_bankcard_select)
    private LinearLayout trCardSelect;
    /**
     * Filled only when checkAmount succeeds; until then it is null and appears that way in the
     * picker title and the extra passed on to LoanDoApplyActivity.
     */
    private String limitSms;
    /**
     * Built by getBank from the account list, paired with cardAdapter.
     */
    List<CItem> cItemsList;
    ArrayAdapter<CItem> cardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_selectbank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
        setOnclick();
        loadData();
    }

    private void init() {
        tv_thisloan = (EditText) findViewById(R.id.id_tv_thisloan);
        tv_available = (TextView) findViewById(R.id.id_tv_available);
        loan_sure = (Button) findViewById(R.id.id_loan_sure);
        // Uses the first returned account as the default card for the loan.
        appAction.bank_account_search(ApiCache.getBaseUserInfo(mCache).getMisname(), new ActionCallbackListener<CardReturn>() {
            @Override
            public void onSuccess(CardReturn data) {
                // With no accounts the card label keeps its layout text and no bank info is saved,
                // so gotoPay later relies on whatever bank info is already cached.
                if (data.getRow().size() == 0) {
                    Toast.makeText(LoanSelectBankActivity.this.context, "请先添加民丰银行卡", Toast.LENGTH_SHORT).show();
                } else {
                    String cardNum = data.getRow().get(0).getAccNo();
                    String accId = data.getRow().get(0).getAccId();
                    // Reuses any cached bank info so its other fields survive, and creates one
                    // only when none is cached yet.
                    BankInfoModel bankInfo = ApiCache.getBankInfo(mCache);
                    if (bankInfo == null) {
                        bankInfo = new BankInfoModel();
                    }
                    bankInfo.setAccId(accId);
                    bankInfo.setAccNo(cardNum);
                    ApiCache.saveBankInfo(mCache, bankInfo);
                    // Shows only the last four characters of the account number, e.g. "6228001234"
                    // gives "1234"; the account number needs at least four characters.
                    bankCard.setText("民丰银行储蓄卡" + "(" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")");
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(LoanSelectBankActivity.this.context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        tvTitle.setText("贷款");
        iv_rp_detail.setVisibility(View.GONE);
    }

    private void setOnclick() {
        llBack.setOnClickListener(this);
        iv_rp_detail.setOnClickListener(this);
        loan_sure.setOnClickListener(this);
        trCardSelect.setOnClickListener(this);
        tv_clause.setOnClickListener(this);
    }

    private void loadData() {
        getAmount();
        getBank();
    }

    /**
     * Converts every returned account into a CItem of account id and number and wraps the list in
     * a spinner-style ArrayAdapter.
     */
    public void getBank() {
        ApiCache.getBaseUserInfo(mCache);
        appAction.bank_account_search(ApiCache.getBaseUserInfo(mCache).getMisname(), new ActionCallbackListener<CardReturn>() {
            @Override
            public void onSuccess(CardReturn data) {
                // A null or empty result leaves cItemsList and cardAdapter as they were.
                if (data != null && data.getRow().size() > 0) {
                    cItemsList = new ArrayList<CItem>();
                    for (CardReturn.Card c : data.getRow()) {
                        CItem cItem = new CItem(c.getAccId(), c.getAccNo());
                        cItemsList.add(cItem);
                    }
                    cardAdapter = new ArrayAdapter<>(LoanSelectBankActivity.this.context,
                            android.R.layout.simple_spinner_item,
                            cItemsList);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(LoanSelectBankActivity.this.context, "没有绑定民丰卡，请您先去签约绑定。",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getAmount() {
        // TreeMap keeps the parameters ordered by key, so sysId comes before userId when the map
        // is handed to MfPasswordUtils.client.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        ApiCache.getMemberNo(mCache);
        params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
        params.put("sysId", "app_yn");
        // If building the request throws, the stack trace is printed and no request is sent, so
        // the available amount and limitSms stay unset.
        try {
            appAction.checkAmount(MfPasswordUtils.client(params), new ActionCallbackListener<AmountInfo>() {
                @Override
                public void onSuccess(AmountInfo data) {
                    if (data != null) {
                        // The available amount is kept only as view text; gotoPay reads it back
                        // and parses it as a double.
                        tv_available.setText(data.getUsebleAmount());
                        tv_thisloan.setHint("0~" + data.getUsebleAmount());
                        limitSms = data.getLimitSms();
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    Log.w(TAG, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.id_tv_clause: {
                openWebByUrl("loanServiceDetail", "贷款说明");
                Log.i("tag", v.getId() + "");
                break;
            }
            case R.id.id_loan_sure:
                gotoPay();
                break;
            case R.id.id_rp_detail: {
                openWebByUrl("loanServiceDetail", "贷款说明");
                Log.i("tag", v.getId() + "");
                break;
            }
            case R.id.tr_bankcard_select:
            	// The progress dialog is created on the first tap and reused, and each callback
            	// hides it again.
            	if(pDialog == null){
            		pDialog = new CustomProgressDialog(context , "加载中...");
            	}
            	pDialog.show();
                UserBaseInfoModel userInfo = ApiCache.getBaseUserInfo(mCache);
                String userId = userInfo.getMisname();
                appAction.bank_account_search(userId, new ActionCallbackListener<CardReturn>() {
                    @Override
                    public void onSuccess(CardReturn card) {
                    	pDialog.hide();
                        List<CardReturn.Card> cardList = card.getRow();
                        // Each entry is "label,accId", sized to the account list; the dialog hands
                        // back the chosen string, which onConform splits on the comma.
                        String[] cardInfo = new String[cardList.size()];
                        for (CardReturn.Card item : cardList) {
                            int index = cardList.indexOf(item);
                            String accNo = item.getAccNo();
                            String accId = item.getAccId();
                            String fourNo = accNo.substring(accNo.length() - 4);
                            cardInfo[index] = ("民丰银行卡(" + fourNo + ")," + accId);
                        }
                        ConformDialog.setSingleHideDialog(LoanSelectBankActivity.this.context, "选择银行卡(短信提醒:" + limitSms + ")", cardInfo, new DialogCallbackListener<String>() {
                            @Override
                            public void onConform(String data) {
                                // arr[0] is the display label and arr[1] the account id, so the
                                // label must not contain a comma. Only the account id is updated
                                // in the cache, not the account number.
                                String[] arr = data.split(",");
                                bankCard.setText(arr[0]);
                                BankInfoModel bankInfo = ApiCache.getBankInfo(mCache);
                                if (bankInfo == null) {
                                    bankInfo = new BankInfoModel();
                                }
                                bankInfo.setAccId(arr[1]);
                                ApiCache.saveBankInfo(mCache, bankInfo);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        pDialog.hide();
                        Log.w(TAG, message);
                    }
                });
                break;
            default:
                break;
        }

    }

    private void gotoBindBank() {
        Intent intent = new Intent(this, MyBankCardActivity.class);
        startActivity(intent);

    }

    /**
     * Checks run in order: empty input, below 100, then above the available amount. With "5000"
     * available, "80" is rejected as too small, "6000" as too large, and "3000" opens the apply
     * screen. Non-numeric input, an available amount not yet loaded, or no cached bank info all
     * raise exceptions that end in the generic failure toast.
     */
    private void gotoPay() {
        try {
            String stravailable = tv_available.getText().toString();
            String strthisloan = tv_thisloan.getText().toString();

            if (strthisloan.equals("")) {
                // Makes the amount field focusable and moves focus to it so the user can type the
                // missing amount right away.
                tv_thisloan.setFocusable(true);
                //点击的时候，获取焦点
                tv_thisloan.setFocusableInTouchMode(true);
                tv_thisloan.requestFocus();
                Toast.makeText(context, "请填写申请贷款金额", Toast.LENGTH_SHORT).show();

            } else if (Double.parseDouble(strthisloan) < 100) {
                Toast.makeText(context, "申请贷款金额不能小于100元", Toast.LENGTH_SHORT).show();

            } else {
                Double thisLoan = Double.parseDouble(strthisloan);
                Double availableLoan = Double.parseDouble(stravailable);
                if (thisLoan > 0 && thisLoan <= availableLoan) {
                    Intent isure = new Intent(this,
                            LoanDoApplyActivity.class);
                    // The account id comes from the cached bank info set either by init or by the
                    // card picker.
                    isure.putExtra("acctId", ApiCache.getBankInfo(mCache).getAccId());
                    isure.putExtra("thisloan", tv_thisloan.getText().toString());
                    isure.putExtra("limitSms", limitSms);
                    isure.putExtra("phone", ApiCache.getBaseUserInfo(mCache).getMobile());
                    startActivity(isure);
                } else {
                    Toast.makeText(context, "贷款金额不能大于本账号的可贷款金额", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            Toast.makeText(context, "贷款申请失败，请重新申请。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Appends the page name to a fixed base address and asks DisplayWebActivity to load it
     * directly with the given title.
     */
    private void openWebByUrl(String url, String title) {
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", "http://203.0.113.1:9013/manage/mobile/" + url);
        intent.putExtra("title", title);
        intent.putExtra("isDirectUrl", true);
        startActivity(intent);
    }
}
