/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which is not served by any package registry:
 * only the members the app calls. send() really posts the form as multipart/form-data, to the
 * server setting (MyApplication.toServer), on a background thread; the callback runs on the
 * main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yn.yjt.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传表单
 */
public class HttpUtils {

    private static final String LINE = "\r\n";
    private final int timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing, while the real send returns a handler that can cancel the request; the
     * callback here never gets onStart or onLoading.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL goes through MyApplication.toServer before connecting, whereas the
                    // library connects to the URL as given.
                    final ResponseInfo<String> info = post(method, MyApplication.toServer(url), params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.statusCode / 100 == 2) {
                                callBack.onSuccess(info);
                            } else {
                                callBack.onFailure(new HttpException(info.statusCode, info.result), info.result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private ResponseInfo<String> post(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        String boundary = "----xutils" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            // A form without files is also sent as multipart/form-data, whereas real xUtils 2
            // sends such a form URL-encoded.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (RequestParams.Part part : params.getParts()) {
                out.writeBytes("--" + boundary + LINE);
                if (part.file == null) {
                    out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"" + LINE + LINE)
                            .getBytes("UTF-8"));
                    out.write(part.value.getBytes("UTF-8"));
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                            + part.file.getName() + "\"" + LINE).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: " + part.mimeType + LINE + LINE);
                    InputStream in = new FileInputStream(part.file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                }
                out.writeBytes(LINE);
            }
            out.writeBytes("--" + boundary + "--" + LINE);
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, body);
            in.close();
        }
        conn.disconnect();
        return new ResponseInfo<String>(body.toString("UTF-8"), code);
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
