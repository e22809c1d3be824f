/*
 * Returns ExtraInfoFiller's copied map of registered component versions, for attaching to crash
 * reports.
 */
package cn.jiguang.cache;

import android.content.Context;

import cn.jiguang.cache2.ExtraInfoFiller;

import java.util.Map;

/**
 * 崩溃报告附带的组件版本，即 ExtraInfoFiller 的登记
 */
class ExtraInfoCollector {

    static Map<String, String> collect(Context context) {
        return ExtraInfoFiller.versions();
    }
}
