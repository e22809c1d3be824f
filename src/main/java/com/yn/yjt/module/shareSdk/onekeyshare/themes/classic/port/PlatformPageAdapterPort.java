/*
 * Portrait platform grid adapter that ties itself to a PlatformPagePort and fixes the column count
 * at 4.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.port;

import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏平台格子：每行4个
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> list) {
        super(page, list, 4);
    }
}
