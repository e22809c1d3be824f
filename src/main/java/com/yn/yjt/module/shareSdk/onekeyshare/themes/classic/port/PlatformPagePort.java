/*
 * Portrait variant of the classic platform page. It requests portrait orientation before the base
 * page's onCreate runs. When the base asks for an adapter over its item list, it supplies
 * PlatformPageAdapterPort.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.port;

import com.yn.yjt.module.shareSdk.onekeyshare.OnekeyShareThemeImpl;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPage;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(this, list);
	}
}
