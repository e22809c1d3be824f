package cn.sharesdk.framework;

/**
 * 社交分享平台SDK的替身（该SDK不在Maven上）：可分享的平台列表。
 */
public class ShareSDK {

    private static Platform[] platforms;

    public static synchronized Platform[] getPlatformList() {
        if (platforms == null) {
            platforms = new Platform[]{new Platform("Wechat"), new Platform("WechatMoments"),
                    new Platform("QQ"), new Platform("SinaWeibo")};
        }
        return platforms;
    }
}
