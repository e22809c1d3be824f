/*
 * Process-wide running flag, set true by ServiceManager.start and atomic for reads across threads.
 */
package cn.jiguang.core.service;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推送服务是否在运行
 */
class ServiceStatus {
    static final AtomicBoolean running = new AtomicBoolean(false);
}
