package cn.jpush.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * 推送SDK客户端 PushJobService 的替身（该SDK不在Maven上）：网络任务触发时确保 PushService 在运行。
 */
public class PushJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, PushService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
