/*
 * Stand-in for the camera QR/barcode scanner screen (com.zxing.activity.CaptureActivity).
 * The camera is a device, so this screen takes a picture file in place of the camera frame:
 * <app external files dir>/camera_frame.png. It shows the picture, decodes it with zxing core
 * and, when a code is found, returns its text as the result extra "result" (RESULT_OK) and
 * closes, as the scanner does. With no picture or no code it says so and stays until closed
 * (RESULT_CANCELED).
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yn.yjt.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫（替身：以图片文件代替摄像头画面）
 */
public class CaptureActivity extends Activity {

    /** 代替摄像头画面的图片文件名 */
    public static final String FRAME_FILE = "camera_frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ImageView ivFrame = (ImageView) findViewById(R.id.iv_capture_frame);
        TextView tvTip = (TextView) findViewById(R.id.tv_capture_tip);
        findViewById(R.id.btn_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setResult(RESULT_CANCELED);

        File frame = new File(getExternalFilesDir(null), FRAME_FILE);
        Bitmap bitmap = readFrame(frame);
        if (bitmap == null) {
            tvTip.setText("没有摄像头画面");
            return;
        }
        ivFrame.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (text == null) {
            tvTip.setText("未识别到二维码");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private static Bitmap readFrame(File frame) {
        if (!frame.exists()) {
            return null;
        }
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(frame));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /** 识别图片中的二维码/条码，识别不到返回null */
    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
