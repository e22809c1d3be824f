/*
 * Opens the one-key share screen with the app name as title, a share text built from the
 * ssdk_share_text string with the app name as its argument, and the given image URL.
 */
package com.yn.yjt.util;

import android.content.Context;

import com.yn.yjt.R;
import com.yn.yjt.module.shareSdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.HashMap;

/**
 * 分享工具：打开一键分享的平台页
 */
public class ShareUtil {

    /** 分享商品页，imageUrl为商品图片 */
    public static void showShare(String imageUrl, Context context) {
        String appName = context.getString(R.string.app_name);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", appName);
        params.put("text", context.getString(R.string.ssdk_share_text, appName));
        params.put("imageUrl", imageUrl);
        new OnekeyShareThemeImpl(params).show(context);
    }
}
