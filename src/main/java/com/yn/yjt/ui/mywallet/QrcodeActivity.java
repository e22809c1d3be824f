/*
 * Shows the signed-in user's QR code. On creation it registers a receiver for the
 * "broadcast_filter" action, requests a code from the server, and draws the returned string with
 * QRCode.createQRCode at size 500. The request parameters are collected in a TreeMap before they
 * are passed through MfPasswordUtils.client. The returned string is kept in qrCode so the handler
 * can redraw it. Tapping the card row opens MyBankCardActivity with request code 2, and a
 * successful result relabels the card with the last four digits of the chosen number. A
 * "refresh_qrcode" broadcast closes the screen, and onDestroy unregisters the receiver and cancels
 * the timer.
 */
package com.yn.yjt.ui.mywallet;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.QRCode;
import com.yn.yjt.Manifest;
import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.QrInfo;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.util.MfPasswordUtils;
import com.yn.yjt.util.StringUtils;
import com.yn.yjt.view.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 我的二维码
 *
 */
public class QrcodeActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.iv_left)
    private TextView ivLeft;
    @InjectView(R.id.tv_center)
    private TextView tvCenter;
    @InjectView(R.id.iv_qr)
    private ImageView ivQr;

    @InjectView(R.id.ll_card)
    private LinearLayout llCard;
    @InjectView(R.id.tv_card)
    private TextView tvCard;
    @InjectView(R.id.tv_amount)
    private TextView tvAmount;

    /**
     * Holds the code string from the last successful request. It stays null until then, and the
     * handler reads it when redrawing.
     */
    private String qrCode;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getproduceQrcode because the request shows pDialog, and init
        // creates that dialog when the base class has not.
        init();
        getproduceQrcode();
    }

    private void init(){
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("broadcast_filter");
        // Only senders holding the app's BROADCAST permission reach this receiver. The
        // registration is undone in onDestroy.
        context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
        // pDialog is inherited. It is created here only if it is still null, so getproduceQrcode
        // always has a dialog to show.
        if(pDialog == null){
            pDialog = new CustomProgressDialog(this, "请稍等...");
        }
        ivLeft.setOnClickListener(this);
        llCard.setOnClickListener(this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_card:
                Intent intent = new Intent(context, MyBankCardActivity.class);
                // Request code 2 is the value onActivityResult checks for. payFlag 1 is passed
                // along to the card screen.
                intent.putExtra("payFlag", 1);
                startActivityForResult(intent, 2);
                break;
        }
    }

    public void getproduceQrcode(){
        pDialog.show();
        // A TreeMap keeps keys in natural, case-sensitive order. For example, "aMT" sorts before
        // "acctId" because 'M' precedes 'c', and that order is what MfPasswordUtils.client
        // receives.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", ApiCache.getBaseUserInfo(mCache).getMisname());
        params.put("sysId", "app_yn");
        // shopId, acctId and remark are sent as empty strings rather than left out, so every key
        // is present in the map.
        params.put("shopId", "");
        params.put("qRcodeType", "0");
        params.put("acctId", "");
        params.put("payType", "0");
        params.put("aMT", "0");
        params.put("remark", "");

        try {
            appAction.produceQrCode(MfPasswordUtils.client(params), new ActionCallbackListener<QrInfo>() {
                @Override
                public void onSuccess(QrInfo data) {
                    // The dialog is hidden first, so it closes even when the returned code is
                    // blank and nothing gets drawn.
                    pDialog.hide();
                    qrCode=data.getqRcode();
                    // A blank code leaves the previous image in place. A non-blank one is rendered
                    // with size 500 and replaces it.
                    if(!StringUtils.isBlank(qrCode)) {
                        Bitmap bitmap = QRCode.createQRCode(qrCode, 500);
                        ivQr.setImageBitmap(bitmap);
                    }
                    Log.i("ss",data.toString());
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    pDialog.hide();
                    // The server's failure message is shown unchanged in a short toast.
                    Toast.makeText(QrcodeActivity.this.context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled card picker leaves the label
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras();
                switch (requestCode) {
                    case 2:
                        // A "type" extra of "0" leaves the label alone. Any other value relabels
                        // the card.
                        if (!data.getStringExtra("type").equals("0")) {
                            String cardNum = b.getString("cardNum");
                            // The label ends with the last four digits. For a 16-digit cardNum,
                            // substring(12, 16) takes characters 13 to 16, for example "7890".
                            tvCard.setText("民丰银行储蓄卡(" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")");
                        }
                        break;
                }
        }
    }

    /**
     * The handler is created on the main thread, so work on other threads can post here to touch
     * ivQr. It acts on what == 1 by redrawing qrCode and ignores any other message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {// 刷新二维码图像
                String contentString = qrCode;
                // A null or whitespace-only qrCode, such as before the first request succeeds,
                // shows a toast instead of drawing.
                if (contentString != null && contentString.trim().length() > 0) {
                    Bitmap bitmap = QRCode.createQRCode(contentString, 500);
                    ivQr.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(context, "Text can not be empty", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    /**
     * This runs on the Timer's background thread. It only posts message 1 to the handler instead
     * of touching views directly.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
        // Cancelling ends the timer's thread, so no task posts to the handler after the activity
        // is gone.
        timer.cancel();
    }

    /**
     * 收到刷新二维码广播时关闭当前页
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String flag = intent.getStringExtra("broadcast_intent");
            // Other values of the extra are ignored here, including "close_activity", which the
            // finish screens send on the same action.
            if (flag.equals("refresh_qrcode")) {
                finish();
            }
        }
    }
}
