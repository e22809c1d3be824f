/*
 * Landscape platform grid adapter that ties itself to a PlatformPageLand and fixes the column
 * count at 6.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.land;

import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏平台格子：每行6个
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> list) {
        super(page, list, 6);
    }
}
