package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.MainActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** 任务 4：扫商品条码，打开这件商品 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** 扫一扫：摄像头画面（图片文件）上是条码 code，把扫描界面的结果交回首页 */
    private static void scan(MainActivity main, int button, String code) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 160);
        Bitmap frame = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FileOutputStream out = new FileOutputStream(new File(main.getExternalFilesDir(null), CaptureActivity.FRAME_FILE));
        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        main.findViewById(button).performClick();
        Intent intent = Home.next(main, CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        shadowOf(main).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scannedBarcodeOpensItsGoods() throws Exception {
        final MainActivity main = Home.start();
        scan(main, R.id.iv_saoyisao, "6900000000035");
        assertTrue(TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals("3", Home.next(main, GoodsActivity.class).getStringExtra("goodsId"));

        // 没有这个条码的商品
        scan(main, R.id.tv_comPrice, "6901234567892");
        assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Home.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时没有这种商品信息\n再试试其他的吧") != null);
    }
}
