/*
 * Builds a square QR code bitmap with ZXing. The text is encoded as UTF-8 with a one-module
 * margin, and each matrix cell becomes a black or white ARGB pixel. Encoding failures are logged
 * and return null.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成
 */
public class QRCode {

    private static final String TAG = QRCode.class.getSimpleName();

    /**
     * 生成正方形二维码图片
     *
     * @param content 二维码内容
     * @param size    边长(像素)
     * @return 生成失败返回null
     */
    public static Bitmap createQRCode(String content, int size) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix size comes from the writer and can differ from the requested size, so the
            // bitmap uses these values.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major at index y * width + x, which matches setPixels with
                    // stride width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.w(TAG, "二维码生成失败", e);
            return null;
        }
    }
}
