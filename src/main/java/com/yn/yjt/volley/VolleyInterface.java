/*
 * Adapts Volley's success and error listener interfaces to two abstract methods that a subclass
 * implements. onLoadingListener and onErrorListener each build a new listener that forwards to
 * onVolleySuccess or onVolleyError, store it in a static field and return it. VolleyRequest passes
 * these to each request it builds. Because the fields are static, every instance shares one
 * current pair, and each call replaces it.
 */
package com.yn.yjt.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * 封装了对volley请求结果的自定义监听器，作用是让volley调用时不用重写onResponse和onErrorResponse方法
 */
abstract public class VolleyInterface {
    /*上下文*/
    private Context context;
    /*自定义监听，请求成功Response*/
    public static Response.Listener<JSONObject> listener;
    /*自定义错误监听，请求失败ErrorResponse*/
    public static Response.ErrorListener errorListener;

    /**
     * 自定义监听器构造方法
     *
     * @param context  上下文对象
     * @param listener 自定义监听，请求成功
     */
    public VolleyInterface(Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Assigning through this still writes the static fields, so the most recently constructed
        // instance's listeners are the ones stored.
        this.context = context;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public VolleyInterface() {
    }

    /**
     * 请求成功监听
     *
     * @return Response.Listener<JSONObject>
     */
    public Response.Listener<JSONObject> onLoadingListener() {
        listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Reflection exceptions thrown by onVolleySuccess are only printed, so such a
                // response never reaches onVolleyError.
                try {
                    onVolleySuccess(response);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        };
        return listener;
    }

    /**
     * 请求失败监听
     *
     * @return Response.ErrorListener
     */
    public Response.ErrorListener onErrorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onVolleyError(volleyError);
            }
        };
        return errorListener;
    }

    public abstract void onVolleySuccess(JSONObject result)throws IllegalAccessException,InvocationTargetException;

    public abstract void onVolleyError(VolleyError error);
}
