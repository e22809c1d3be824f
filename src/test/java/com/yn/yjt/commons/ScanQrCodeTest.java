package com.yn.yjt.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.utils.QRCode;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** 扫一扫：识别 QRCode 生成的二维码，把文字放在结果 "result" 中返回 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrCodeTest {

    @Test
    public void scannerReturnsTextOfQrCode() throws Exception {
        // 没有画面：不返回结果，停在扫描界面
        CaptureActivity empty = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertFalse(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        File frame = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), CaptureActivity.FRAME_FILE);
        FileOutputStream out = new FileOutputStream(frame);
        QRCode.createQRCode("6901234567892", 500).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("6901234567892", shadowOf(scan).getResultIntent().getExtras().getString("result"));
    }
}
