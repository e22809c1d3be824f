package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatra.MFKeyboardUtil;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.LoanDetailInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.TreeMap;

/**
 * Repayment screen for one loan. It shows the loan amounts, lets the user pick a pay type,
 * collects credentials through PayWhiteActivity, then submits the repayment.
 */
public class ReturnActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = ReturnActivity.class.getSimpleName();
    @InjectView(R.id.et_return)
    private EditText etReturn;
    @InjectView(R.id.tv_card)
    private TextView tvCard;
    @InjectView(R.id.bt_ensure)
    private Button btEnsure;
    @InjectView(R.id.id_left_top_left)
    private LinearLayout ivLeft;
    @InjectView(R.id.Rl_pay_type)
    private RelativeLayout rlPayType;
    @InjectView(R.id.tv_sum)
    private TextView tvSum;//贷款总额
    @InjectView(R.id.tv_owner)
    private TextView tvOwner;//本金


    @InjectView(R.id.tv_interest)
    private TextView tvInterset;//利息


    @InjectView(R.id.tv_total)
    private TextView tvTotal;//未还金额

    private MFKeyboardUtil keyBoard;

    /**
     * Starts as "1". It is replaced only by the "paytype" extra returned from PursePayType under
     * request code 1.
     */
    private String paytype = "1";//PayType 1,2,4
    private String whAmount;//未还本金

    private String acctId = ""; //银行卡账户ID
    private String cardNo = ""; //银行卡卡号

    private String no; //贷款编号
    private String password;
    private String smsLimit;

    private String totalAmount;

    private String lxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loan id from the launching intent. It is sent as "dkId" when loading details and as
        // "loanId" when repaying.
        no = getIntent().getStringExtra("no");


        init();
        loadData();

    }

    private void loadData(){


        // TreeMap keeps the parameters sorted by key before they go to MfPasswordUtils.client.
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("sysId","app_yn");
        params.put("dkId",no);

        try {
            appAction.checkLoanDetail(MfPasswordUtils.client(params),new ActionCallbackListener<LoanDetailInfo>() {
                @Override
                public void onSuccess(LoanDetailInfo data) {
                    tvSum.setText(data.getTotalAmt());
                    tvOwner.setText(data.getWhAmt());
                    tvInterset.setText(data.getLx());
                    // Outstanding total is unpaid principal plus interest as floats. For example,
                    // "1000.50" plus "12.25" shows 1012.75, and a blank value counts as 0 through
                    // convertFloat.
                    tvTotal.setText(""+(float)(convertFloat(data.getWhAmt()) + convertFloat(data.getLx())));
                    // The hint shows the same principal-plus-interest sum as the upper bound.
                    etReturn.setHint("0~"+(float)(convertFloat(data.getWhAmt()) + convertFloat(data.getLx())));
                    // These values are kept for the amount check in onClick and for the request
                    // and balance in Submitpay.
                    lxId = data.getLxId();
                    totalAmount = data.getTotalAmt();
                    whAmount = data.getWhAmt();

                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private void init() {
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        displayBalance();

        smsLimit = ApiCache.getBlnLimit(mCache);
        btEnsure.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        rlPayType.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_left_top_left:
                finish();
                break;
            case R.id.bt_ensure:
                if (StringUtils.isBlank(etReturn.getText().toString())) {
                    Toast.makeText(context, "还款金额应大于0", Toast.LENGTH_SHORT).show();
                } else if (convertFloat(whAmount) < convertFloat(etReturn.getText().toString())) {
                    Toast.makeText(context, "还款金额不能大于未还金额", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, PayWhiteActivity.class);
                    // Amount and smsLimit are passed only for types "1" and "4". Type "2" sends
                    // only the type.
                    if (paytype.equals("4") || paytype.equals("1")) {  //余额或银行卡支付
                        intent.putExtra("amount", etReturn.getText().toString());
                        intent.putExtra("smsLimit", smsLimit);

                    }
                    intent.putExtra("type", paytype);
                    // The result comes back under request code 2, and onActivityResult may then
                    // call Submitpay.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.Rl_pay_type:
                Intent intent = new Intent(context, PursePayType.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled, so a cancelled picker or payment screen leaves the current
        // state unchanged.
        switch (resultCode) {
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                switch (requestCode) {
                    case 1:
                        paytype = bundle.getString("paytype");
                        if (paytype.equals("1")) {
                            tvCard.setText("余额支付");
                        }

                        if (paytype.equals("2")) {
                            tvCard.setText("贷款授信额度支付");
                        }
                        // For type "4", the chosen card's account id, number and SMS limit come
                        // from the picker.
                        if (paytype.equals("4")) {
                            String cardNum = bundle.getString("cardnum");
                            smsLimit = bundle.getString("smsLimit");
                            tvCard.setText(cardNum);
                            acctId = bundle.getString("acctId");
                            cardNo = bundle.getString("cardNo");
                        }

                        break;
                    case 2:
                        String type = bundle.getString("type");
                        // A returned type of "0" submits nothing. Any other type supplies
                        // verifyCode and password and submits at once.
                        if (!type.equals("0")) {

                            smsCode = bundle.getString("verifyCode");

                            password = bundle.getString("password");
                            Submitpay();
                        }
                        break;
                    default:
                        break;
                }

                break;


            default:
                break;
        }
    }

    String smsCode = "";

    private void Submitpay() {
        pDialog.show();

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("sysId", "app_yn");
        params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
        params.put("payType", paytype);
        params.put("password", password);
        params.put("acctId", acctId);
        params.put("cardNo", cardNo);
        params.put("loanId", no);
        params.put("lxId", lxId);
        params.put("money", etReturn.getText().toString());
        params.put("sMSCode",smsCode);
        params.put("orderId","");
        Log.i("wsss","-------"+params.keySet());

        try {
            appAction.LoanRepay(MfPasswordUtils.client(params), new ActionCallbackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    pDialog.hide();

                    // Remaining amount is the unpaid amount minus the amount paid, e.g. "5000" -
                    // "1200" gives 3800.0. Float.valueOf is used directly for the amount paid, so
                    // it must parse.
                    Float balance = convertFloat(whAmount)-Float.valueOf(etReturn.getText().toString());

                    Log.i(TAG,"wsl----"+balance);

                    Intent intent = new Intent(context, paymentsActivity.class);
                    intent.putExtra("paymoney", etReturn.getText().toString());
                    intent.putExtra("paytype", paytype);
                    intent.putExtra("balance", balance);
                    startActivity(intent);
                    // Finishing removes this screen, so leaving the results screen does not come
                    // back to a submitted form.
                    ReturnActivity.this.finish();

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
    /**
     * Blank text maps to 0. Non-blank text must parse as a float, or Float.valueOf throws
     * NumberFormatException.
     */
    private float convertFloat(String text) {
        if (!StringUtils.isBlank(text))
            return Float.valueOf(text);
        else
            return 0f;
    }

    /**
     * Requests the account balance. The success value is not used; only a failure shows a toast.
     */
    private void displayBalance() {

        BaseActivity activity = (BaseActivity) context;
        final AppAction appAction = activity.getAppAction();

        appAction.getMyBalance(ApiCache.getBaseUserInfo(mCache)
                .getMisname(), new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String balance) {
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
