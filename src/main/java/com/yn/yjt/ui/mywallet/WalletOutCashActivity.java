/*
 * Collects a withdrawal amount and a target bank card, then hands both to WalletOutCashActivityTwo
 * for password entry. On creation it registers a receiver that closes the screen when a matching
 * broadcast arrives. It also reads the balance passed in the launching intent and asks the server
 * for the user's bound cards, preselecting the first one. The visible card label and the hidden
 * account id are always set together: bankCard shows a masked number, while bankCardHide holds the
 * id that the next screen receives. The next button checks card, amount format, zero and balance
 * before starting the second step.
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
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletOutCashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WalletOutCashActivity";
    /**
     * Created and registered in onCreate and unregistered in onDestroy; keep that pairing so the
     * receiver does not outlive the activity.
     */
    private InnerReceiver receiver;

    @InjectView(R.id.id_left_top_left)
    private LinearLayout ll_back;
    @InjectView(R.id.id_left_center)
    private TextView tvCenter;
    @InjectView(R.id.tv_recharge_btn)
    private Button rechargeNextBtn;
    @InjectView(R.id.tr_bankcard_select)
    private LinearLayout trCardSelect;
    @InjectView(R.id.tr_amount)
    private EditText cashOutAmount;
    @InjectView(R.id.tv_bankcard)
    private TextView bankCard;
    /**
     * Invisible holder for the selected card's account id. The next button reads the card choice
     * only from here, so empty text means no card has been chosen.
     */
    @InjectView(R.id.tv_bankcard_hide)
    private TextView bankCardHide;

    // 卡列表
    private List<CardReturn.Card> cardList = new ArrayList<CardReturn.Card>();
    /**
     * Raw string from the "mybalance" extra. It is parsed only when the next button is pressed,
     * and a blank value counts as 0 through convertFloat.
     */
    private String myBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播 Activity自动作关闭
        receiver = new InnerReceiver();
        // Only senders holding the app's BROADCAST permission can reach this receiver, and the
        // action must be "broadcast_filter".
        registerReceiver(receiver, new IntentFilter("broadcast_filter"), Manifest.permission.BROADCAST, null);

        myBalance = getIntent().getStringExtra("mybalance");

        init();
    }

    private void init() {
        tvCenter.setText("提现");
        ll_back.setOnClickListener(this);

        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }

        // 限制输入框只能输入数字和小数点
        EditText editText = (EditText) findViewById(R.id.tr_amount);
        String digists = "0123456789.";
        // Only digits and '.' can be typed, but text like "1..2" is still possible. The parse and
        // regex checks in onClick reject such input.
        editText.setKeyListener(DigitsKeyListener.getInstance(digists));

        trCardSelect.setOnClickListener(this);
        rechargeNextBtn.setOnClickListener(this);

        // Loading starts after the click listeners are set, so the picker can be opened before the
        // server answers; it then sees the initial empty list.
        getCardList();
    }

    /**
     * 获取卡列表
     */
    public void getCardList() {
        // Shows the progress dialog, takes the user id from the cached base user info and queries
        // the bound accounts. The dialog is hidden on success and dismissed on failure.
        pDialog.show();
        UserBaseInfoModel userInfo = ApiCache.getBaseUserInfo(mCache);
        String userId = userInfo.getMisname();
        appAction.bank_account_search(userId, new ActionCallbackListener<CardReturn>() {
            @Override
            public void onSuccess(final CardReturn data) {
                // Replaces the list wholesale, so the picker in onClick works on the latest server
                // result.
                cardList = data.getRow();
                // 未绑定银行卡时不显示默认卡
                if (cardList != null && cardList.size() > 0) {
                    CardReturn.Card c = cardList.get(0);
                    String accNo = c.getAccNo();
                    final String accId = c.getAccId();
                    // Keeps only the last four digits for display. For example, an account number
                    // ending in 6789 is shown as the label with "(6789)", while the account id
                    // goes into the hidden view.
                    String fourNo = accNo.substring(accNo.length() - 4);
                    bankCard.setText("示例储蓄卡(" + fourNo + ")");
                    bankCardHide.setText(accId);
                }

                pDialog.hide();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Log.w(TAG, message);
                pDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_left_top_left: {
                finish();
            }
            break;
            case R.id.tr_bankcard_select:
                pDialog.show();
                String[] cardInfo = new String[cardList.size()];
                if (cardList != null && cardList.size() > 0) {
                    // 生成银行卡数组
                    for (CardReturn.Card c : cardList) {
                        // indexOf returns the position of the first equal element, so each label
                        // lands in the array slot that follows list order.
                        int index = cardList.indexOf(c);
                        String accNo = c.getAccNo();
                        final String accId = c.getAccId();
                        String fourNo = accNo.substring(accNo.length() - 4);
                        // Each option packs label and account id separated by a comma, for example
                        // "...(6789),A1". onConform splits on that comma to restore both parts.
                        cardInfo[index] = "示例储蓄卡(" + fourNo + ")" + "," + accId;
                    }
                    ConformDialog.setSingleHideDialog(context, "选择银行卡", cardInfo, new DialogCallbackListener<String>() {

                        @Override
                        public void onConform(String data) {
                            // arr[0] becomes the visible label and arr[1] the hidden account id
                            // that the next button sends on.
                            String[] arr = data.split(",");
                            bankCard.setText(arr[0]);
                            bankCardHide.setText(arr[1]);
                        }
                    });
                } else {
                    // 去绑定卡
                    Toast.makeText(context, "请绑定银行卡", Toast.LENGTH_SHORT).show();
                    // With no bound card, the user is sent to card management instead of seeing an
                    // empty picker.
                    Intent intent = new Intent(context, MyBankCardActivity.class);
                    startActivity(intent);
                }
                pDialog.hide();
                break;
            case R.id.tv_recharge_btn:

                final String amount = cashOutAmount.getText().toString();
                final String cardId = bankCardHide.getText().toString();

                // The card is checked before the amount, so when both are missing only the card
                // message appears.
                if (TextUtils.isEmpty(cardId)) {
                    Toast.makeText(WalletOutCashActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(WalletOutCashActivity.this, "请填写提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 提现不能大于余额
                float amountValue;
                try {
                    // Unparsable text such as "1.2.3" ends the click here with the invalid-amount
                    // message.
                    amountValue = convertFloat(amount);
                } catch (NumberFormatException e) {
                    Toast.makeText(WalletOutCashActivity.this, "请输入有效金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The balance check runs before the decimal-format regex. An amount that is both
                // over the balance and has too many decimals is therefore reported as exceeding
                // the balance.
                if (convertFloat(myBalance) < amountValue) {
                    Toast.makeText(WalletOutCashActivity.this, "提现金额不能大于余额", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 判断输入小数
                if (amount.indexOf(".") >= 0) {
                    // Accepts either 0 or a number without a leading zero, optionally followed by
                    // a point and at most two decimals. "0.5", "12.34" and "12." pass; "012.3" and
                    // "1.234" fail.
                    Pattern r = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
                    Matcher m = r.matcher(amount);
                    if (!m.matches()) {
                        Toast.makeText(WalletOutCashActivity.this, "请输入有效金额", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A value such as "0.00" passes the regex but is rejected here because it is
                    // not above zero.
                    double demicalDou = Double.parseDouble(amount);
                    if (demicalDou > 0d) {
                        Intent intent = new Intent(context, WalletOutCashActivityTwo.class);
                        intent.putExtra("accId", cardId);
                        // The amount is re-rendered through Double, so "12.50" is passed on as
                        // "12.5" and "12." as "12.0".
                        intent.putExtra("amount", String.valueOf(demicalDou));
                        startActivity(intent);
                    } else {
                        Toast.makeText(WalletOutCashActivity.this, "请输入有效金额", Toast.LENGTH_SHORT).show();
                        return;
                    }


                } else {
                    // 判断输入整数
                    int amount_int = Integer.parseInt(amount);
                    // Without a point, the text is parsed as an int. "0" or "000" stops here,
                    // while "007" is sent on as "7".
                    if (amount_int == 0) {
                        Toast.makeText(WalletOutCashActivity.this, "请输入有效金额", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Intent intent = new Intent(context, WalletOutCashActivityTwo.class);
                        intent.putExtra("accId", cardId);
                        intent.putExtra("amount", String.valueOf(amount_int));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_outcash;
    }

    class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("broadcast_intent");
            // Any broadcast on this filter whose "broadcast_intent" extra equals "close_activity"
            // finishes this screen.
            if (action.equals("close_activity")) {
                finish();
            }
        }
    }


    /**
     * 金额字符串转换为浮点数，空白时为0
     */
    private float convertFloat(String str) {
        // Blank input yields 0f. Non-numeric text is not caught here: the NumberFormatException
        // from Float.valueOf reaches the caller, and the amount check in onClick relies on that.
        float result = 0f;
        if(!StringUtils.isBlank(str)) {
            result = Float.valueOf(str);
        }
        return result;
    }
}
