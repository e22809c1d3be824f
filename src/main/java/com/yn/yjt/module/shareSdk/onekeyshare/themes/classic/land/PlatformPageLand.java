/*
 * Landscape variant of the classic platform page. It requests landscape orientation before the
 * base page's onCreate runs. When the base asks for an adapter over its item list, it supplies
 * PlatformPageAdapterLand.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.land;

import com.yn.yjt.module.shareSdk.onekeyshare.OnekeyShareThemeImpl;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPage;
import com.yn.yjt.module.shareSdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterLand(this, list);
	}
}
