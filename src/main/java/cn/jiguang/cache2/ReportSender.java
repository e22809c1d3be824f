/*
 * Sends one JSON report over HTTP. It builds the endpoint with JsonCache and makes sure a
 * signature can be made. It then optionally gzips the UTF-8 body and POSTs it with a Basic
 * Authorization header built from the signed data. It returns the HTTP status or a negative local
 * code, and the connection is released in finally.
 */
package cn.jiguang.cache2;

import android.content.Context;

import com.yn.yjt.application.MyApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * 把上报的JSON POST到上报地址（经服务器设置），返回HTTP状态码；
 * 本地错误：-1 网络出错，-2 没有地址，-3 没有签名
 */
class ReportSender {

    static int send(Context context, JSONObject json, boolean gzip) {
        // The URL is checked before signing, so a missing URL gives -2 even when signing would
        // also fail.
        String url = JsonCache.buildUrl(0);
        if (url == null || url.length() == 0) {
            return -2;
        }
        String body = json.toString();
        // The signature covers the uncompressed JSON text and is made before any gzip.
        String signed = JsonCache.buildSignedData(body, 0);
        if (signed == null) {
            return -3;
        }
        HttpURLConnection connection = null;
        try {
            // Encoded as UTF-8 explicitly rather than with the platform default.
            byte[] data = body.getBytes("UTF-8");
            if (gzip) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream zip = new GZIPOutputStream(out);
                zip.write(data);
                // close writes the gzip trailer, so the output is read only after it.
                zip.close();
                data = out.toByteArray();
            }
            // The stored URL goes through MyApplication.toServer before the connection opens.
            connection = (HttpURLConnection) new URL(MyApplication.toServer(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 30 seconds each for connect and read. A timeout throws SocketTimeoutException, an
            // IOException, and so yields -1.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json");
            if (gzip) {
                // The header is set only when the body really is gzipped, so it always matches the
                // bytes sent.
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setRequestProperty("Authorization", "Basic " + JsonCache.base64Encode(signed));
            OutputStream os = connection.getOutputStream();
            os.write(data);
            os.close();
            // getResponseCode completes the exchange and returns the status as it is, for example
            // 200 or 500; non-success codes are not mapped to negatives.
            return connection.getResponseCode();
        } catch (IOException e) {
            // Only IOException maps to -1; runtime exceptions pass to the caller after finally
            // disconnects.
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
