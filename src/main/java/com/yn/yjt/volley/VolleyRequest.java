/*
 * Builds Volley requests for views, bitmaps and JSON GET/POST calls and adds them to the request
 * queue from MyApplication. The JSON calls first cancel queued requests carrying the same tag, so
 * repeating a call with one tag keeps only the newest. They then take their listeners from a
 * VolleyInterface and set a 20 s timeout with one retry. Each request is also kept in a static
 * field that the next call of that kind overwrites.
 */
package com.yn.yjt.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yn.yjt.R;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.core.ActionCallbackListener;

import java.util.Map;

/**
 * 封装Volley请求方法
 */
public class VolleyRequest {

    /*get方式请求*/
    private static JsonObjectRequest jsonRequest;
    /*ImageRequest用于请求图片*/
    private static ImageRequest imageRequest;
    /*post方式请求*/
    private static NormalPostRequest jsonPostRequest;
    /*上下文环境*/
    private static Context context;

    /**
     * 生成对应请求的bitmap对象
     */
    public static void volleyBitmapRequest(String url, final ActionCallbackListener<Bitmap> listener) {
        // 第三参数为容许的图片最大宽度，0表示无限制;第四参数为容许的图片最大高度，0表示无限制;
        imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // The decoded bitmap is handed on with no size limit, since both maximums are 0;
                // RGB_565 uses two bytes per pixel and has no alpha channel.
                listener.onSuccess(bitmap);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every failure, whatever its cause, is reported as code 0 with the same timeout
                // message; the VolleyError is not read.
                listener.onFailure(0, "网络请求超时");
            }
        });
        MyApplication.getHttpQueues().add(imageRequest);
    }

    /**
     * 发送一个网络图片的请求
     *
     * @param imageView
     * @param url
     * @param maxWidth  设定volley框架加载图片的最大宽度
     * @param maxHeight 设定volley框架加载图片的最大高度
     */
    public static void volleyImageRequest(ImageView imageView, String url, int maxWidth, int maxHeight) {
        /*ImageLoader的目标就是避免重复的请求,当对于同一个URL地址已经有请求正在发送，就将新的请求缓冲起来，
        等原始的请求返回来时，同时将结果赋给这些缓冲的请求*/
        //第二个参数为默认显示的图片，第三个参数为加载图片失败时显示的图片
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img);
        // Volley's ImageLoader keys its memory cache by URL together with maxWidth and maxHeight,
        // so the same URL at another size is fetched and decoded again.
        MyApplication.getImageLoader().get(url, imageListener, maxWidth, maxHeight);
    }

    /**
     * 发送一个get请求
     *
     * @param url    地址
     * @param tag    标签
     * @param vif    VolleyInterface类
     */
    public static void volleyRequestGet(Context context, String url, String tag, VolleyInterface vif) {
        MyApplication.getHttpQueues().cancelAll(tag);
        jsonRequest = new JsonObjectRequest(Request.Method.GET, url, vif.onLoadingListener(), vif.onErrorListener());
        // 添加超时重试机制 第一参数表示每次超时时间20s,第二个参数retryCount，重试次数为1，第三个参数为超时时间的退避乘数
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        // The retry policy set above gives the first attempt 20 s. On timeout the retry's limit
        // grows by 20000 × 1.0 to 40 s, so about 60 s can pass before the error listener runs.
        jsonRequest.setTag(tag);
        MyApplication.getHttpQueues().add(jsonRequest);
    }

    /**
     * 发送一个post请求
     *
     * @param url    地址
     * @param tag    标签
     * @param params 后台需要的Key集合
     * @param vif    VolleyInterface类
     */
    public static void volleyRequestPost(Context context, String url, String tag, Map<String, String> params, VolleyInterface vif) {
        // NormalPostRequest gets the params map to send; the cancel-then-add order and retry
        // settings match the GET path.
        MyApplication.getHttpQueues().cancelAll(tag);
        jsonPostRequest = new NormalPostRequest(url, vif.onLoadingListener(), vif.onErrorListener(), params);
        // 添加超时重试机制
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        jsonPostRequest.setTag(tag);
        MyApplication.getHttpQueues().add(jsonPostRequest);
    }
}
