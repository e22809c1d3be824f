/*
 * Checks that the life-payments hub grid holds three services and routes each tap. Position 0
 * starts the mobile-fee screen and position 2 the electricity screen, each with its own fixed
 * proId extra, and each captured intent is then used to build that screen.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.ShjfActivity;
import com.yn.yjt.ui.mywallet.MobileFeeActivity;
import com.yn.yjt.ui.mywallet.WireChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务11：生活缴费页打开钱包的充话费、交电费页 */
@RunWith(RobolectricTestRunner.class)
public class UtilityPaymentsTest {

    @Before
    public void setUp() {
        // Runs TestSupport.startServer before each test; the login below depends on it.
        TestSupport.startServer();
    }

    @Test
    public void hubOpensPhoneFeeAndElectricityScreens() {
        TestSupport.login("13800000001");
        ShjfActivity a = Robolectric.buildActivity(ShjfActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.main_service_gridview);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent phone = shadowOf(a).getNextStartedActivity();
        assertEquals(MobileFeeActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("1611092013350006", phone.getStringExtra("proId"));
        // Building the target from the captured intent checks that the screen can be created from
        // exactly these extras.
        Robolectric.buildActivity(MobileFeeActivity.class, phone).setup();

        grid.performItemClick(null, 1, 1);
        Ui.awaitToast("功能暂未开放，敬请期待！");

        grid.performItemClick(null, 2, 2);
        Intent power = shadowOf(a).getNextStartedActivity();
        assertEquals(WireChargeActivity.class.getName(), power.getComponent().getClassName());
        assertEquals("1606151632121648", power.getStringExtra("proId"));
        Robolectric.buildActivity(WireChargeActivity.class, power).setup();
    }
}
