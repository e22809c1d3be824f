/*
 * Downloads an image on a background thread and sets it as a view's background on the UI thread.
 * doInBackground resolves the first argument through MyApplication.toServer, fetches it with
 * 20-second connect and read timeouts and decodes the stream. onPostExecute applies the bitmap
 * only when one was produced.
 */
package com.yn.yjt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.yn.yjt.application.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片并设为控件背景
 */
public class SetBackgroundUrl extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = SetBackgroundUrl.class.getSimpleName();

    private View view;

    public SetBackgroundUrl(View view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // Only params[0] is used; with no arguments this index access throws and ends in the
            // catch below.
            HttpURLConnection conn = (HttpURLConnection) new URL(MyApplication.toServer(params[0])).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            try {
                InputStream in = conn.getInputStream();
                try {
                    // decodeStream yields null for data it cannot decode, which onPostExecute then
                    // skips.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    return bitmap;
                } finally {
                    // The stream is closed before the outer finally disconnects, on success and on
                    // failure.
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Every failure maps to null, so the view keeps its current background.
            Log.w(TAG, "图片下载失败:" + params[0]);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
