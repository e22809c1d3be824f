package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 社交分享平台SDK的替身（该SDK不在Maven上）：一个分享平台。分享时不连任何平台，
 * 记下最近一次分享的内容，然后回调完成。
 */
public class Platform {

    private final String name;
    private PlatformActionListener listener;
    /** 最近一次分享的内容 */
    private ShareParams lastShared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every share here ends in onComplete; onError and onCancel are never called, though a real
     * share can fail or be cancelled.
     */
    public void share(ShareParams params) {
        lastShared = params;
        if (listener != null) {
            listener.onComplete(this, 9, new HashMap<String, Object>());
        }
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    /** 分享内容 */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public String getTitle() {
            return (String) params.get("title");
        }

        public String getText() {
            return (String) params.get("text");
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }
    }
}
