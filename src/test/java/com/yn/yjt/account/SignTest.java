/*
 * Builds SignActivity the way the home page does. It fetches signInPage for a new user, copies
 * points, state and sign times into intent extras, then launches the activity. Tapping iv_sign
 * updates the points text, marks today in the DPCManager calendar singleton and swaps the icon. A
 * second tap on the same day is refused and leaves the points unchanged.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.test.sign_calender.DPCManager;
import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SignTime;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/** 任务8：每日签到，日历标出签到的日子，积分增加 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void signInTodayMarksTheCalendarAndAddsPoints() {
        final AppAction app = Robolectric.buildActivity(LoginActivity.class).setup().get().appAction;
        Ui.newUser(app, "13700000007", 0);

        // 首页“签到”先取签到页数据，再这样打开签到页
        TestSupport.Answer<SignInfo> answer = new TestSupport.Answer<>();
        app.signInPage(com.yn.yjt.api.ApiCache.getBaseUserInfo(
                com.yn.yjt.util.ACache.get(org.robolectric.RuntimeEnvironment.getApplication())).getUser_id(), answer);
        SignInfo page = answer.get();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignActivity.class);
        ArrayList<String> times = new ArrayList<>();
        // Only the time strings are passed on, as an ArrayList extra under signTimes.
        for (SignTime t : page.getSignTimes()) {
            times.add(t.getTime());
        }
        intent.putExtra("true", "1");
        intent.putExtra("point", page.getPoint());
        intent.putExtra("state", page.getState());
        intent.putStringArrayListExtra("signTimes", times);

        SignActivity a = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        final TextView point = (TextView) a.findViewById(R.id.tv_point);
        // A new user starts with zero points and an unmarked today.
        assertEquals("积分总数:0", point.getText().toString());
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added, for example January gives 0 + 1 = 1, to get
        // the month number passed to isDecorBG.
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        assertTrue(!DPCManager.getInstance().isDecorBG(y, m, d));

        Ui.click(a, R.id.iv_sign);
        // After signing, the text is the bare number 5 without the prefix shown at start, and the
        // wait covers the server's reply.
        assertTrue(TestSupport.await(() -> "5".equals(point.getText().toString())));
        assertTrue(DPCManager.getInstance().isDecorBG(y, m, d));
        // The icon must be the drawable created from the qiandao_y resource.
        assertEquals(R.mipmap.qiandao_y, shadowOf(((android.widget.ImageView) a.findViewById(R.id.iv_sign))
                .getDrawable()).getCreatedFromResId());

        // 同一天再签：服务器说已签过
        Ui.click(a, R.id.iv_sign);
        Ui.awaitToast("今天已经签到过了");
        // The refused second sign-in leaves the points at 5.
        assertEquals("5", point.getText().toString());
    }
}
