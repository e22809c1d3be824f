/*
 * Fills in a delivery address for a logged-in user. Toasts must stop a save with no name and a
 * district choice made before a city. City, district and town are then picked from server-loaded
 * dialogs, and picking the district again forces a new town choice. Saving must broadcast the
 * address and close the screen, and reopening must show the saved full address. The pick helper is
 * shared with SettleTest.
 */
package com.yn.yjt.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.MyAddrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 收货地址：选城市、区县、乡镇，填写后保存，结算页收到新地址 */
@RunWith(RobolectricTestRunner.class)
public class MyAddrTest {

    @Test
    public void saveAddress() {
        TestSupport.startServer();
        TestSupport.login("13800000002");
        // A one-element array lets the anonymous receiver hand the captured intent back to the
        // test.
        final Intent[] sent = new Intent[1];
        // The receiver is registered on the application before the screen opens, so the broadcast
        // sent on save is caught.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = intent;
            }
        }, new IntentFilter("broadcast_filter"));
        MyAddrActivity a = Robolectric.buildActivity(MyAddrActivity.class).setup().get();

        // 没填姓名
        a.findViewById(R.id.ll_addr_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // 没选城市就选区县
        a.findViewById(R.id.rl_area).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        pick(a, R.id.rl_city, 0);
        assertEquals("宿迁市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
        pick(a, R.id.rl_area, 1);
        pick(a, R.id.rl_town, 1);
        assertEquals("皂河镇", ((TextView) a.findViewById(R.id.tv_town)).getText().toString());
        ((EditText) a.findViewById(R.id.et_street)).setText("果园路8号");
        // 改选区县后，旧区县的乡镇要重选
        pick(a, R.id.rl_area, 1);
        a.findViewById(R.id.ll_addr_save).performClick();
        assertEquals("请选择乡镇", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.rl_town, 1);
        a.findViewById(R.id.ll_addr_save).performClick();

        assertTrue(TestSupport.await(() -> sent[0] != null));
        assertEquals("params_addr", sent[0].getStringExtra("broadcast_intent"));
        Map<?, ?> addr = (Map<?, ?>) sent[0].getSerializableExtra("addrInfo");
        // preAddr joins province, city, district and town without the street, which appears only
        // in the full address on the reopened screen.
        assertEquals("江苏省宿迁市宿豫区皂河镇", addr.get("preAddr"));
        assertTrue(a.isFinishing());

        // 再打开时显示服务器保存的地址
        MyAddrActivity again = Robolectric.buildActivity(MyAddrActivity.class).setup().get();
        // The label changes to the edit wording only once the saved address has loaded, so the
        // test waits for it before checking the address.
        assertTrue(TestSupport.await(() -> "修改详细地址".equals(((TextView) again.findViewById(R.id.tv_mdaddr)).getText().toString())));
        assertEquals("江苏省宿迁市宿豫区皂河镇果园路8号", ((TextView) again.findViewById(R.id.tv_addr)).getText().toString());
    }

    /** 点开地区选择，等列表出来后选第 which 项 */
    static void pick(MyAddrActivity a, int row, int which) {
        // Remembers the current latest dialog so the wait below can tell a newly shown one from
        // it.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(row).performClick();
        // 先出现的是“加载中”进度框，等地区列表框
        assertTrue(TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        // Clicking item which of the list dialog sets the picked value, as the city and town
        // checks show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }
}
