/*
 * Base for the platform picker. show takes the context as an Activity and builds a dialog holding
 * a grid of every platform ShareSDK reports, with a cancel button that only dismisses it.
 * Subclasses choose the grid adapter and, through it, the column count. A tap on a cell reaches
 * onPlatformClick, which closes the dialog and hands the platform to the OnekeyShareThemeImpl for
 * sharing.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.module.shareSdk.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 平台页：列出可分享的平台，点一个就分享到那里
 */
public abstract class PlatformPage {

    protected final OnekeyShareThemeImpl impl;
    protected Activity activity;
    private Dialog dialog;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        // The cast throws ClassCastException unless the context is an Activity, so callers must
        // pass one.
        activity = (Activity) context;
        onCreate();
    }

    public void onCreate() {
        // The platform array is copied into a mutable ArrayList of Object so the adapter can take
        // it as a generic list.
        ArrayList<Object> list = new ArrayList<Object>(Arrays.asList((Object[]) ShareSDK.getPlatformList()));
        PlatformPageAdapter adapter = newAdapter(list);
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.ssdk_platform_page);
        GridView grid = (GridView) dialog.findViewById(R.id.ssdk_platform_grid);
        // The column count comes from whichever adapter the subclass returned.
        grid.setNumColumns(adapter.getColumns());
        grid.setAdapter(adapter);
        dialog.findViewById(R.id.ssdk_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void requestPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void requestLandscapeOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> list);

    /** 点了一个平台 */
    void onPlatformClick(Object item) {
        // Closes the picker first, so the dialog is gone before the platform's share call starts.
        dialog.dismiss();
        // The cast holds because every list item came from ShareSDK.getPlatformList.
        impl.share((Platform) item);
    }
}
