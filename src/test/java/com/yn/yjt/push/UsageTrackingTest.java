/*
 * Checks the page-duration tracking the push client sets up at app start: pausing an activity
 * writes a timestamp into the "cn.jiguang.analytics" shared preferences. The test brackets the
 * pause with the current time and requires every stored value to fall in that window.
 */
package com.yn.yjt.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yn.yjt.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.fenvatra.KeydemoActivity;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {

    /**
     * 应用启动时推送客户端登记了页面时长统计：页面暂停时记下暂停时刻。
     * （之后读写页面记录的 JsonCache 在类初始化时因字符串表为空而停下。）
     */
    @Test
    public void pausingAPageRecordsItsEndTime() {
        Application app = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = app.getSharedPreferences("cn.jiguang.analytics", Context.MODE_PRIVATE);
        ActivityController<KeydemoActivity> c = Robolectric.buildActivity(KeydemoActivity.class).setup();
        // Taken after setup and before pause, so it is a lower bound for any time recorded on
        // pause.
        final long paused = System.currentTimeMillis();
        // Setup alone must write nothing, so every entry seen later comes from the pause.
        assertTrue(prefs.getAll().isEmpty());
        c.pause();
        assertTrue(TestSupport.await(() -> !prefs.getAll().isEmpty()));
        // Every value must be a Long between the lower bound and the time of the check.
        for (Object v : prefs.getAll().values()) {
            assertTrue((Long) v >= paused && (Long) v <= System.currentTimeMillis());
        }
    }
}
