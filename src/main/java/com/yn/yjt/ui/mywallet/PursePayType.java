/*
 * Lets the user choose a payment source and hands it back to the calling screen through setResult.
 * Two fixed rows return pay type "1" or "2". The list shows the user's bank cards loaded by
 * loadData, and tapping a card returns type "4" with that card's account details. Each choice
 * finishes the screen with RESULT_OK.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.MfCardAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class PursePayType extends BaseActivity {
    @InjectView(R.id.mf_balance) private RelativeLayout rlBlance;
    @InjectView(R.id.mf_shouxin) private RelativeLayout rlMFShouXin;
    @InjectView(R.id.lv_mf) private ListView lvMf;
    private MfCardAdapter adapter;  //银行卡
    /**
     * Shared with the adapter; loadData replaces its contents in place, so the adapter and the
     * click handler see the same rows.
     */
    private List<CardReturn.Card> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before loadData, which shows pDialog and refreshes the adapter in its
        // callback.
        init();
        loadData();
        initListen();
    }

    private void initListen() {
        rlBlance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("paytype", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rlMFShouXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("paytype", "2");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        lvMf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strCard=list.get(position).getAccNo();
                Intent intent = new Intent();
                intent.putExtra("paytype", "4");
                intent.putExtra("smsLimit", list.get(position).getSmsLimit());
                intent.putExtra("acctId", list.get(position).getAccId());
                intent.putExtra("cardNo", strCard);
                // The display label ends with the last four characters of the account number, so
                // one ending in 5678 gives "(5678)".
                intent.putExtra("cardnum","民丰银行储蓄卡("+strCard.substring(strCard.length()-4,strCard.length())+")");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadData() {
        pDialog.show();
        appAction.bank_account_search(ApiCache.getBaseUserInfo(mCache).getMisname(),new ActionCallbackListener<CardReturn>() {
            @Override
            public void onSuccess(CardReturn data) {
                pDialog.hide();
                // A null response leaves the current list as it was; otherwise the returned rows
                // replace the old ones.
                if(data!=null){
                    //通知数据发生改变
                    list.clear();
                    list.addAll(data.getRow());
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(int errorEvent, String message) {
                pDialog.hide();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        // The dialog and adapter are created only when absent, so repeated calls reuse them; the
        // adapter also receives the cached user's misname.
        if(pDialog==null){
            pDialog=new CustomProgressDialog(context, "加载中...");
        }
        if(adapter==null){
            adapter=new MfCardAdapter(list,context, ApiCache.getBaseUserInfo(mCache).getMisname());
        }
        lvMf.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.purse_pay_type;
    }

}
