/*
 * Single-method callback that receives a ShareSDK Platform and its ShareParams.
 */
package com.yn.yjt.module.shareSdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
