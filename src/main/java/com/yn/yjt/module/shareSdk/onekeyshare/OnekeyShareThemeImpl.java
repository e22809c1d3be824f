/*
 * Drives one-tap sharing. show picks a landscape or portrait platform page from the current screen
 * orientation, and the page calls share when the user taps a platform. This object then listens
 * for that platform's result and shows a toast for completion, error or cancellation. The map
 * given at construction supplies the parameters for every share, and show must run before share
 * because the toast callbacks use the context it stores.
 */
package com.yn.yjt.module.shareSdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPage;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享：按屏幕方向打开平台页，用户选平台后把内容分享出去并提示结果
 */
public class OnekeyShareThemeImpl implements PlatformActionListener {

    private final HashMap<String, Object> shareParamsMap;
    /**
     * Set only in show, which is why show has to come before any share callback.
     */
    private Context context;

    public OnekeyShareThemeImpl(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    /** 打开平台页 */
    public void show(Context context) {
        this.context = context;
        PlatformPage page;
        // Any orientation other than landscape, including undefined or square, gets the portrait
        // page.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            page = new PlatformPageLand(this);
        } else {
            page = new PlatformPagePort(this);
        }
        page.show(context);
    }

    /** 分享到选中的平台 */
    public void share(Platform platform) {
        // The listener is attached before share so the result callbacks reach this object.
        platform.setPlatformActionListener(this);
        platform.share(new Platform.ShareParams(shareParamsMap));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, R.string.ssdk_share_completed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, R.string.ssdk_share_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, R.string.ssdk_share_canceled, Toast.LENGTH_SHORT).show();
    }
}
