/*
 * Lists the four SDK components; name() gives the uppercase constant text.
 */
package cn.jiguang.api;

/**
 * SDK组件
 */
public enum SdkType {
    JCORE, JPUSH, JANALYTICS, JSHARE
}
