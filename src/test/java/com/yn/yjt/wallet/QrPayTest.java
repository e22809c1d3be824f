/*
 * Runs a payment between two wallet users on one device. The payee's QR code bitmap is saved as a
 * PNG file, and the payer scans it and enters 6000. The payer then swaps the debit card and pays
 * with password and SMS code. Native graphics mode gives the bitmap and its PNG real pixel data.
 * The scan page is built directly with Robolectric and its result handed to the home page by hand.
 * The test ends on the finish page showing the paid amount.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.mywallet.BankTransferActivity;
import com.yn.yjt.ui.mywallet.ExchangeFinishActivity;
import com.yn.yjt.ui.mywallet.MyBankCardActivity;
import com.yn.yjt.ui.mywallet.MyReceiptActivity;
import com.yn.yjt.ui.mywallet.PayWhiteActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.ui.mywallet.QrcodeActivity;
import com.yn.yjt.ui.mywallet.SetAmountActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** 收款码：我的二维码；另一个钱包用户扫码付款（金额、支付密码、超过短信额度要验证码） */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPayTest extends WalletTestBase {

    @Test
    public void receiveWithMyQrCodeAndPayItFromAnotherWallet() throws Exception {
        // 收款方：钱包首页 → 收款 → 二维码收款
        login("13800000001");
        PurseIndexActivity payeeHome = start(PurseIndexActivity.class);
        GridView quick = (GridView) payeeHome.findViewById(R.id.main_quick_service);
        // Quick service item 0 opens the receipt page.
        quick.performItemClick(quick.getChildAt(0), 0, 0);
        MyReceiptActivity receipt = start(MyReceiptActivity.class, next(payeeHome));
        click(receipt, R.id.ll_receipt);
        QrcodeActivity qr = start(QrcodeActivity.class, next(receipt));
        ImageView iv = (ImageView) qr.findViewById(R.id.iv_qr);
        assertTrue(TestSupport.await(() -> iv.getDrawable() instanceof BitmapDrawable));
        Bitmap code = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The bitmap is written losslessly as PNG to CaptureActivity.FRAME_FILE in the external
        // files dir, the file the scan below is expected to decode.
        File frame = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), CaptureActivity.FRAME_FILE);
        FileOutputStream out = new FileOutputStream(frame);
        code.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // 付款方：钱包首页 → 付款（扫一扫）
        login("13800000002");
        PurseIndexActivity home = start(PurseIndexActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.main_service_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult scanRequest = shadowOf(home).getNextStartedActivityForResult();
        // setup runs the scan page through its start-up lifecycle at once; it must already have
        // finished with RESULT_OK and a result intent.
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, scanRequest.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(home).receiveResult(scanRequest.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        SetAmountActivity setAmount = start(SetAmountActivity.class, next(home));
        click(setAmount, R.id.bt_next);
        // An empty amount is refused before continuing.
        awaitToast("请填写付款金额");
        ((EditText) setAmount.findViewById(R.id.et_amount)).setText("6000");
        click(setAmount, R.id.bt_next);

        BankTransferActivity transfer = start(BankTransferActivity.class, next(setAmount));
        awaitText(transfer, R.id.tv_trans, "向1001转账");
        // The preselected card is shown as a name followed by four digits in brackets.
        awaitText(transfer, R.id.tv_card, ".+\\(\\d{4}\\)");
        // 换一张卡：只换卡，不付款
        click(transfer, R.id.ll_card);
        ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
        // The card picker request must carry payFlag 1.
        assertEquals(1, pick.intent.getIntExtra("payFlag", 0));
        MyBankCardActivity cards = start(MyBankCardActivity.class, pick.intent);
        ListView lv = (ListView) cards.findViewById(R.id.lv_card);
        assertTrue(TestSupport.await(() -> lv.getAdapter().getCount() > 0));
        lv.performItemClick(null, 0, 0);
        // Clearing first lets the assertNull below prove that receiving the card result started
        // nothing new.
        shadowOf(transfer).clearNextStartedActivities();
        shadowOf(transfer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // No dialog may be showing after the swap.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(transfer).getNextStartedActivity());

        click(transfer, R.id.bt_ok);
        ShadowActivity.IntentForResult pwdRequest = shadowOf(transfer).getNextStartedActivityForResult();
        assertEquals(PayWhiteActivity.class.getName(), pwdRequest.intent.getComponent().getClassName());

        // 6000 超过短信额度 5000：密码页显示验证码，并已把验证码发到钱包手机
        PayWhiteActivity pay = start(PayWhiteActivity.class, pwdRequest.intent);
        // The verify code row must be visible as soon as the page opens.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_verify_code).getVisibility());
        // Waits until a code has been recorded for the payer's phone.
        assertTrue(TestSupport.await(() -> StubServer.lastSmsCode("13800000002") != null));
        ((EditText) pay.findViewById(R.id.et_input_verify_code)).setText(StubServer.lastSmsCode("13800000002"));
        Keys.touch(pay.findViewById(R.id.et_amount));
        Keys.type(pay, "123456");
        click(pay, R.id.bt_ensure);
        // The pay page's result is delivered back to transfer without checking that the pay page
        // has finished.
        shadowOf(transfer).receiveResult(pwdRequest.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());

        // Transfer closes after paying and hands over to the finish page.
        assertTrue(TestSupport.await(transfer::isFinishing));
        Intent done = next(transfer);
        assertEquals(ExchangeFinishActivity.class.getName(), done.getComponent().getClassName());
        ExchangeFinishActivity finish = start(ExchangeFinishActivity.class, done);
        awaitText(finish, R.id.tv_pay, "支付成功");
        awaitText(finish, R.id.tv_amount, "￥6000");
    }
}
