package com.yn.yjt.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.ui.DqxzActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.util.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务 5：选择地区（首页与商家页用同一套地区代码） */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    /** 在地区选择页点 area 那一行，把结果交回主界面 */
    private static void choose(MainActivity main, int area, String current) {
        main.findViewById(R.id.ll_area_select).performClick();
        Intent intent = Home.next(main, DqxzActivity.class);
        DqxzActivity dqxz = Robolectric.buildActivity(DqxzActivity.class, intent).setup().get();
        assertEquals("当前：" + current, ((TextView) dqxz.findViewById(R.id.tv_area)).getText().toString());
        dqxz.findViewById(area).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dqxz).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(dqxz).getResultIntent());
    }

    @Test
    public void chosenAreaShowsOnHomeAndShopTabs() {
        MainActivity main = Home.start();
        TextView area = (TextView) main.findViewById(R.id.tv_area);
        choose(main, R.id.tv_area1, "顺河");
        assertEquals("皂河", area.getText().toString());
        assertEquals("皂河", ACache.get(main).getAsString("dqxz", ""));

        // 商家页读同一个地区，再选回顺河
        main.findViewById(R.id.rb_shop).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        area = (TextView) main.findViewById(R.id.tv_area);
        assertEquals("皂河", area.getText().toString());
        choose(main, R.id.tv_area2, "皂河");
        assertEquals("顺河", area.getText().toString());
        assertEquals("顺河", ACache.get(main).getAsString("dqxz", ""));
    }
}
