/*
 * Places orders for a fresh user through appAction.saveOrderInfo and counts rows on the tabs of
 * MyOneBuyActivity and MySpellGroupActivity. order() submits a one-item order with a given
 * activity id and type. rows() clicks a tab and reads lv_spell's adapter count after a fixed
 * pause. Two more users joining the group order move it from one tab to another, and the pickup
 * button reloads the list once its dialog is confirmed.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MyOneBuyActivity;
import com.yn.yjt.ui.MySpellGroupActivity;
import com.yn.yjt.ui.SpellGoodsActivity;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** 任务5：我的一元抢购记录和我的拼团，按标签页 */
@RunWith(RobolectricTestRunner.class)
public class MyRecordsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** 下一张只有一件活动商品的单（未付款） */
    private static void order(final AppAction app, String userId, String goodsId, String productId, String activeId,
                              String activeType) {
        // goods is a one-element JSON array with num 1, promotion is empty, and the address is a
        // fixed JSON object, so each call creates exactly one single-item order.
        final Map<String, String> order = new HashMap<>();
        order.put("user_id", userId);
        order.put("goods", "[{\"goods_id\":\"" + goodsId + "\",\"active_id\":\"" + activeId + "\",\"active_type\":\""
                + activeType + "\",\"products_id\":\"" + productId + "\",\"num\":\"1\"}]");
        order.put("promotion", "");
        order.put("address", "{\"address_id\":\"\",\"accept_name\":\"赵六\",\"address\":\"宿迁市宿豫区顺河街道1号\",\"mobile\":\"13700000010\"}");
        order.put("seller_id", "1");
        order.put("discount", "0");
        order.put("type", "1");
        TestSupport.Answer<Map<String, Object>> saved = new TestSupport.Answer<>();
        app.saveOrderInfo(order, saved);
        // The answer is read before returning, so each order is placed before the next step runs.
        saved.get();
    }

    /** 点标签页，等服务器答复（本机替身答得很快，给半秒）后数列表行 */
    private static int rows(final Activity a, int tab) {
        Ui.click(a, tab);
        // A fixed half-second pause is used instead of a condition because an expected count of 0
        // gives nothing to wait for.
        TestSupport.settle(500);
        return ((ListView) a.findViewById(R.id.lv_spell)).getAdapter().getCount();
    }

    @Test
    public void myOneYuanRecordsAndGroupBuysByTab() {
        final AppAction app = Robolectric.buildActivity(LoginActivity.class).setup().get().appAction;
        Ui.newUser(app, "13700000010", 0);
        // user_id comes from the ACache entry written by the login inside Ui.newUser.
        String userId = ApiCache.getBaseUserInfo(ACache.get(RuntimeEnvironment.getApplication())).getUser_id();
        // Activity 21 with type 1 on goods 2 is the one-yuan order; activity 31 with type 3 on
        // goods 1 is the group order.
        order(app, userId, "2", "201", "21", "1");
        order(app, userId, "1", "101", "31", "3");

        MyOneBuyActivity one = Robolectric.buildActivity(MyOneBuyActivity.class).setup().get();
        assertEquals("一元抢购", ((TextView) one.findViewById(R.id.id_left_center)).getText().toString());
        // The one-yuan order appears only under the first tab, and the other two tabs are empty.
        assertEquals(1, rows(one, R.id.rb_announce));
        View row = ((ListView) one.findViewById(R.id.lv_spell)).getAdapter().getView(0, null, null);
        assertEquals("玉米种子1kg", ((TextView) row.findViewById(R.id.tv_order_title)).getText().toString());
        assertEquals(0, rows(one, R.id.rb_spell));
        assertEquals(0, rows(one, R.id.rb_spell_no));

        MySpellGroupActivity spell = Robolectric.buildActivity(MySpellGroupActivity.class).setup().get();
        assertEquals(1, rows(spell, R.id.rb_announce));
        assertEquals(0, rows(spell, R.id.rb_spell));
        // 拼团商品页：3人团，剩余名额 2
        final SpellGoodsActivity goods = Robolectric.buildActivity(SpellGoodsActivity.class, new Intent()
                .putExtra("goodsId", "1").putExtra("activeId", "31")).setup().get();
        assertTrue(TestSupport.await(() -> "2".equals(((TextView) goods.findViewById(R.id.num_people)).getText().toString())));
        // 又有两人参团，满3人成团：订单到“拼团中”
        order(app, "1", "1", "101", "31", "3");
        order(app, "2", "1", "101", "31", "3");
        // The third order completes the group, so it leaves rb_announce and appears under
        // rb_spell.
        assertEquals(0, rows(spell, R.id.rb_announce));
        assertEquals(1, rows(spell, R.id.rb_spell));
        // 取货：出示收货二维码，确认后列表重新加载
        View group = ((ListView) spell.findViewById(R.id.lv_spell)).getAdapter().getView(0, null, null);
        android.widget.Button pickup = (android.widget.Button) group.findViewById(R.id.btn_order);
        assertEquals("取货", pickup.getText().toString());
        // The click opens a confirmation dialog; after confirming and settling, the reloaded list
        // still has one row and rb_spell_no stays empty.
        pickup.performClick();
        Ui.confirm();
        TestSupport.settle(500);
        assertEquals(1, ((ListView) spell.findViewById(R.id.lv_spell)).getAdapter().getCount());
        assertEquals(0, rows(spell, R.id.rb_spell_no));
    }
}
