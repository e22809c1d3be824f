package com.yn.yjt.util;

import android.content.Context;

/**
 * 分享工具：打开一键分享的平台页
 */
public class ShareUtil {

    /** 分享商品页，imageUrl为商品图片 */
    public static void showShare(String imageUrl, Context context) {
    }
}
