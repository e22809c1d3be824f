package cn.jiguang.core.service;

/**
 * 推送服务配置
 */
class ServiceConfig {
    /** 注册方式 */
    static long registerMode;
}
