package com.yn.yjt.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yn.yjt.R;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.core.AppActionImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：全局的请求队列、图片加载和AppAction
 */
public class MyApplication extends Application {

    /** 微信支付 */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI api;

    /** 服务器地址：代码里的每个 scheme://host:port 都换成它 */
    private static String serverUrl;
    /** 把请求地址指向服务器设置 */
    public static final HurlStack.UrlRewriter URL_REWRITER = new HurlStack.UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            return toServer(originalUrl);
        }
    };

    private static RequestQueue queues;
    private static ImageLoader imageLoader;
    private AppAction appAction;

    @Override
    public void onCreate() {
        super.onCreate();
        serverUrl = getString(R.string.server_url);
        queues = Volley.newRequestQueue(getApplicationContext(), new HurlStack(URL_REWRITER));
        imageLoader = new ImageLoader(queues, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        // Picasso 取图也指向服务器设置
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
                @Override
                protected HttpURLConnection openConnection(Uri path) throws IOException {
                    return super.openConnection(Uri.parse(toServer(path.toString())));
                }
            }).build());
        } catch (IllegalStateException e) {
            // 已设置过（同一进程里再次创建 Application，如测试）
        }
        appAction = new AppActionImpl(this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        JPushInterface.init(this);
    }

    /**
     * 把url的 scheme://host:port 换成服务器设置；空格和非 ASCII 字符按 UTF-8 百分号编码
     * （Android 的 HttpURLConnection 发请求时也这样编码，JDK 的不编码）
     */
    public static String toServer(String url) {
        if (url == null || serverUrl == null) {
            return url;
        }
        String s = url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", serverUrl);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                out.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
            for (byte b : s.substring(i, end).getBytes(Charset.forName("UTF-8"))) {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
            i = end - 1;
        }
        return out.toString();
    }

    public AppAction getAppAction() {
        return appAction;
    }

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
