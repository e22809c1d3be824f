/*
 * Wallet home screen built from two grids of icon entries and a balance label. init creates the
 * backing lists, wires the title buttons and fetches the balance when a user is logged in.
 * initServiceView fills the one-entry receive grid, and initOtherService fills the pay, balance
 * and bank card grid; each grid gets a click handler keyed by position. The pay entry starts the
 * QR scanner, and onActivityResult forwards the scanned text to SetAmountActivity, while onResume
 * fetches the balance again.
 */
package com.yn.yjt.ui.mywallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.PurseAdapter;
import com.yn.yjt.adapter.SerPictureAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.view.AddPopWindow;
import com.yn.yjt.view.MyGridView;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class PurseIndexActivity extends BaseActivity implements View.OnClickListener {
    //标题部分
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;  //返回按钮
    @InjectView(R.id.iv_right)
    private ImageView ivRight;

    /**
     * 第一行：付款（扫一扫）、余额、银行卡
     */
    @InjectView(R.id.main_service_gridview)
    private MyGridView mainGridview;
    @InjectView(R.id.tv_balance)
    private TextView tvBalance; //余额显示
    /**
     * Backing list for mainGridview, filled by initOtherService.
     */
    private List<PictureModel<Integer>> serPictures;

    /**
     * 第二行：收款
     */
    @InjectView(R.id.main_quick_service)
    private MyGridView quickService;
    /**
     * Backing list for quickService, filled by initServiceView.
     */
    private List<PictureModel<Integer>> serOtherPictures;

    private static final int SCANNIN_GREQUEST_CODE = 1;//扫描二维码的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because both builders clear and refill the lists it creates.
        init();
        initServiceView();
        initOtherService();
    }

    private void initOtherService() {
        // TITLE and IMAGES are parallel arrays; each entry's index is the grid position handled in
        // the click switch below.
        final  String[] TITLE = {"付款","余额","银行卡"};
        final  int[] IMAGES  = {R.mipmap.purse_sao,R.mipmap.purse_balance,R.mipmap.purse_card};

        serPictures.clear();
        for (int i = 0; i < TITLE.length; i++) {
            serPictures.add(new PictureModel<Integer>(TITLE[i],IMAGES[i]));
        }

        // A transparent selector removes the default highlight on tapped cells.
        mainGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        PurseAdapter adapter = new PurseAdapter(serPictures, context, Color.parseColor("#ffffff"));
        mainGridview.setAdapter(adapter);
        mainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent3 = new Intent();
                        intent3.setClass(context, CaptureActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The scan result comes back to onActivityResult under
                        // SCANNIN_GREQUEST_CODE.
                        startActivityForResult(intent3, SCANNIN_GREQUEST_CODE);
                        break;

                    case 1:
                        Intent intent = new Intent(PurseIndexActivity.this,MyBalanceActivity.class);
                        // Strips the label prefix so only the value is passed on, so "余额：12.50"
                        // becomes "12.50"; text without the prefix is passed as displayed.
                        String balance = tvBalance.getText().toString().replaceAll("余额：","");
                        Log.i("PurseIndexActivity", balance);
                        intent.putExtra("balance", balance);
                        startActivity(intent);

                        break;
                    case 2:
                        Intent intentCard=new Intent(context,MyBankCardActivity.class);
                        startActivity(intentCard);
                        break;
                }

            }
        });
    }

    private void initServiceView() {
        // There is a single entry, so position 0 is the only case handled.
        final  String[] TITLE = {"收款"};
        final  int[] IMAGES = {R.mipmap.quick_receive};

        serOtherPictures.clear();

        for (int i = 0; i < TITLE.length; i++) {
            serOtherPictures.add(new PictureModel<Integer>(TITLE[i],IMAGES[i]));
        }

        quickService.setSelector(new ColorDrawable(Color.TRANSPARENT));
        SerPictureAdapter adapter = new SerPictureAdapter(serOtherPictures, context, Color.parseColor("#101010"));
        quickService.setAdapter(adapter);
        quickService.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, MyReceiptActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    private void openWebByUrl(String url, String title, String type) {
        Intent intent = new Intent(context, DisplayWebActivity.class);
        // The given url is appended to a fixed base path, and the extras ask the web screen for a
        // right-hand button with the rules caption.
        intent.putExtra("url", "http://203.0.113.10:9013/manage/mobile/" + url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("rightIsDisplay", true);
        intent.putExtra("text", "规则说明");
        intent.putExtra("isDirectUrl", true);
        startActivity(intent);
    }

    private void init() {
        if (serPictures == null) {
            serPictures = new ArrayList<PictureModel<Integer>>();
        }

        if (serOtherPictures == null) {
            serOtherPictures = new ArrayList<PictureModel<Integer>>();
        }

        //判断是否登录，如果登录显示余额
        if(ApiCache.isLoginStatus(mCache)){
            // The balance request is keyed by the cached user's misname, so it is made only for a
            // logged-in user.
            displayBalance();
        }

        llBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purse_index;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The scanner's "result" string is copied into the same bundle as "qrcode", and all
            // extras of that bundle go to SetAmountActivity; any non-OK result is ignored.
            case SCANNIN_GREQUEST_CODE:
                if(resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    Intent intent=new Intent(context,SetAmountActivity.class);
                    bundle.putString("qrcode", bundle.getString("result"));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //判断是否登录，如果登录显示余额
        if(ApiCache.isLoginStatus(mCache)){
            // Repeated on every resume, so the label picks up balance changes made on other
            // screens.
            displayBalance();
        }
    }

    /**
     * 显示余额
     */
    private void displayBalance() {
        // Gets AppAction through the context cast to BaseActivity; the server's string is shown as
        // returned, and a failure only toasts its message.
        BaseActivity activity = (BaseActivity)context;
        AppAction appAction = activity.getAppAction();
        appAction.getMyBalance(ApiCache.getBaseUserInfo(mCache).getMisname(),new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {
                tvBalance.setText(data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back closes the screen, and the right icon opens AddPopWindow
        // anchored to that icon.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_right:
                AddPopWindow addPopWindow = new AddPopWindow(PurseIndexActivity.this);
                addPopWindow.showPopupWindow(ivRight);
                break;
        }
    }
}
