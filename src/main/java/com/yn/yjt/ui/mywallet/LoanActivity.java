/*
 * Shows the user's available and total loan amounts and links to repayment details, bank selection
 * and a loan help page. onCreate looks up three views by id, attaches this activity as the click
 * listener for four views, then requests the amounts. loadData builds sorted request parameters
 * from the cached user, passes them through MfPasswordUtils.client and sends the result to
 * appAction.checkAmount, whose success callback fills the two amount labels. gotoSelectBank later
 * reads the available label back as a number to decide whether a loan can start.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.AmountInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;

import java.util.Map;
import java.util.TreeMap;

public class LoanActivity extends BaseActivity implements View.OnClickListener{
    protected static final String TAG="LoanActivity";
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    @InjectView(R.id.id_rp_detail)
    private ImageView iv_rp_detail;
    @InjectView(R.id.id_loan_repayments)
    private Button loan_repayments;
    /**
     * These three views are looked up in init rather than injected, so init must run before
     * initViews, which attaches a listener to load_goto.
     */
    private Button load_goto;
    private TextView tv_available;
    private TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
        loadData();
    }

    private void init() {
        tv_available = (TextView) findViewById(R.id.id_tv_available);
        tv_total=(TextView) findViewById(R.id.id_tv_total);
        load_goto=(Button) findViewById(R.id.id_loan_goto);

    }

    private void initViews() {
        tvTitle.setText("贷款");
        llBack.setOnClickListener(this);
        iv_rp_detail.setOnClickListener(this);
        load_goto.setOnClickListener(this);
        loan_repayments.setOnClickListener(this);
    }
    private void loadData(){
        // A TreeMap keeps the keys in sorted order, sysId then userId, when they are handed to
        // MfPasswordUtils.client.
        TreeMap<String,Object> params=new TreeMap<String,Object>();
        params.put("userId",ApiCache.getBaseUserInfo(mCache).getMisname());
        params.put("sysId","app_yn");

        try {
            Map<String,String> data=MfPasswordUtils.client(params);
            appAction.checkAmount(data, new ActionCallbackListener<AmountInfo>() {
                @Override
                public void onSuccess(AmountInfo data) {
                    // A null result leaves both labels unchanged.
                    if(data!=null) {
                        tv_available.setText(data.getUsebleAmount());
                        tv_total.setText(data.getTotalAmount());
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
    public int getLayoutId() {
        return R.layout.activity_loan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_loan_repayments:
                Intent iAccount= new Intent(LoanActivity.this,AccountDetailsActivity.class);
                startActivity(iAccount);
                break;
            case  R.id.id_loan_goto:
                gotoSelectBank();
                break;
            case R.id.id_rp_detail:
                openWebByUrl("loanServiceDetail", "贷款说明");
                Log.i("tag",R.id.id_rp_detail+"");
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }
    private  void gotoSelectBank(){
        // The decision rests on the text loadData wrote into the label: "12.50" parses to 12.5 and
        // opens LoanSelectBankActivity, while "0" or "0.00" shows the zero-balance toast.
        String av=tv_available.getText().toString();
        double av1=Double.parseDouble(av);
        if(av1>0){
            Intent iSelectBank=new Intent(context, LoanSelectBankActivity.class);
            startActivity(iSelectBank);
        }else{
            Toast.makeText(LoanActivity.this,"可用余额为零，不可以贷款。",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Appends the page name to a fixed server base URL and opens it in DisplayWebActivity with
     * isDirectUrl set.
     */
    private void openWebByUrl(String url,String title){
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", "http://203.0.113.10:9013/manage/mobile/"+url);
        intent.putExtra("title",title);
        intent.putExtra("isDirectUrl",true);
        startActivity(intent);
    }
}
