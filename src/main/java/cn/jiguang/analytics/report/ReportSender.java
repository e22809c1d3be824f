/*
 * Entry point that passes the given Context straight to StatsCollector.collectAndReport and adds
 * no logic of its own.
 */
package cn.jiguang.analytics.report;

import android.content.Context;

import cn.jiguang.device.StatsCollector;

/**
 * 上报连接统计
 */
public class ReportSender {

    public static void send(Context context) {
        StatsCollector.collectAndReport(context);
    }
}
