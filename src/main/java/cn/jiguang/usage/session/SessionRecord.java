/*
 * Immutable pair of a page name and how long the page was shown, in seconds.
 */
package cn.jiguang.usage.session;

/**
 * 一个页面的停留时长（秒）
 */
class SessionRecord {
    final String pageName;
    final long durationSeconds;

    SessionRecord(String pageName, long durationSeconds) {
        this.pageName = pageName;
        this.durationSeconds = durationSeconds;
    }
}
