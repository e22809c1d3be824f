package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 替身服务器收到的一个请求：查询串、表单体和 multipart 文本字段合在一起的参数（文件字段的参数是文件名） */
final class Req {

    final String path;
    /** 本服务器的地址（按请求的 Host 头）：给应用原样打开的网页和下载地址 */
    final String host;
    final Map<String, String> params = new HashMap<>();
    /** multipart 里上传的文件名，按出现顺序 */
    final List<String> files = new ArrayList<>();
    /** 同序的文件内容 */
    final List<byte[]> fileBytes = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        host = "http://" + ex.getRequestHeaders().getFirst("Host");
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** 文件字段 name 上传的内容，没有为 null */
    byte[] file(String name) {
        int i = files.indexOf(get(name));
        return i < 0 ? null : fileBytes.get(i);
    }

    int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // 没编码的值（含 % 或空格）原样收下
                params.put(k, v);
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(headers, "name");
            if (name == null) {
                continue;
            }
            String file = attr(headers, "filename");
            if (file != null) {
                files.add(file);
                fileBytes.add(value.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name, file != null ? file
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
