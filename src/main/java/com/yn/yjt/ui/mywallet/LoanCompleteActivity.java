/*
 * Confirmation screen after a loan, showing the amount passed by the caller in the "thisloan"
 * extra. onCreate wires the back, help and completion clicks to this activity, then fills the
 * amount label from the launching intent. The completion button starts PurseIndexActivity, the
 * help icon opens the loan help page, and back finishes the screen.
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

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.ui.BaseActivity;

public class LoanCompleteActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    @InjectView(R.id.id_rp_detail)
    private ImageView iv_rp_detail;
    @InjectView(R.id.id_tv_thisloan)
    private TextView tv_thisloan;
    @InjectView(R.id.id_load_complete)
    private Button load_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initViews();
        loadData();
    }

    private void init() {

    }

    private void initViews() {
        tvTitle.setText("贷款");
        llBack.setOnClickListener(this);
        iv_rp_detail.setOnClickListener(this);
        load_complete.setOnClickListener(this);
    }
    private void loadData(){
        // With no "thisloan" extra, getStringExtra returns null and the label shows no text.
        String thisload=getIntent().getStringExtra("thisloan");
        tv_thisloan.setText(thisload);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_complete;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_load_complete:
                // Completion starts PurseIndexActivity as a new activity; this screen is not
                // finished here.
                Intent iAccount= new Intent(LoanCompleteActivity.this,PurseIndexActivity.class);
                startActivity(iAccount);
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

    /**
     * Same help-page launch as in LoanActivity: the page name is appended to a fixed server base
     * URL and opened with isDirectUrl set.
     */
    private void openWebByUrl(String url,String title){
        Intent intent = new Intent(context, DisplayWebActivity.class);
        intent.putExtra("url", "http://203.0.113.10:9013/manage/mobile/"+url);
        intent.putExtra("title",title);
        intent.putExtra("isDirectUrl",true);
        startActivity(intent);
    }
}
