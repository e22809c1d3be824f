/*
 * Volley POST that builds a multipart/form-data body in memory: each text field as its own part,
 * then every file as a part under one shared field name, then the closing boundary. The URL is
 * passed through MyApplication.toServer before Volley sees it. The reply body is decoded and
 * handed to the listener as a string.
 */
package com.yn.yjt.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yn.yjt.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 多文件上传：表单字段加同名的多个文件，返回字符串
 */
public class VolleyMultipartRequest extends Request<String> {

    /**
     * Fixed when the class loads, so every request in this process uses the same boundary, and
     * getBodyContentType must announce that same value.
     */
    private static final String BOUNDARY = "----VolleyMultipart" + System.currentTimeMillis();
    /**
     * Multipart header and delimiter lines end with CRLF.
     */
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFiles;
    private final Map<String, String> mParams;

    public VolleyMultipartRequest(String url, Response.ErrorListener errorListener,
                                  Response.Listener<String> listener, String filePartName,
                                  List<File> files, Map<String, String> params) {
        // 自建队列的请求也指向服务器设置
        super(Method.POST, MyApplication.toServer(url), errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFiles = files;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file bytes included, is held in memory before it is sent.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Null params or a null file list are skipped, so a request with neither still gets a
            // body made of only the closing delimiter.
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    // The empty line after the part headers separates them from the part content.
                    write(bos, "Content-Type: text/plain; charset=utf-8" + LINE_END + LINE_END);
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            if (mFiles != null) {
                for (File file : mFiles) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    // Every file uses mFilePartName as its field name and differs only in
                    // filename, so the server receives them as repeated values of one field.
                    write(bos, "Content-Disposition: form-data; name=\"" + mFilePartName
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                    write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    // The stream is closed in the finally block, even when a read fails part-way.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            bos.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    // CRLF ends the file data before the next delimiter line.
                    write(bos, LINE_END);
                }
            }
            // The closing delimiter carries two trailing dashes and must be written last.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // A failure to read any file leaves getBody as an AuthFailureError, the type getBody
            // is declared to throw, with the message and cause kept.
            throw new AuthFailureError("文件读取失败", e);
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String s) throws IOException {
        // All header text and field values are encoded as UTF-8.
        bos.write(s.getBytes("utf-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset from the response headers, defaulting to utf-8; if the named
            // charset is unsupported, it decodes with the platform default instead of failing.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
