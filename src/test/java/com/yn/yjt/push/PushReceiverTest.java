/*
 * Sends the three push broadcast kinds the app's receiver handles and checks what each one does. A
 * custom message titled quickPay opens the exchange result page with the amount, and one without a
 * title opens nothing. A received notification only stores a "have new message" flag in ACache. An
 * opened notification routes by the pushType in its extra JSON. Each broadcast is restricted to
 * the app's package and followed by a looper idle, so the receiver has run before the next started
 * activity is consumed.
 */
package com.yn.yjt.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.WebActivity;
import com.yn.yjt.ui.YfqActivity;
import com.yn.yjt.ui.mywallet.ExchangeFinishActivity;
import com.yn.yjt.util.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** 推送的三种消息：自定义消息 quickPay 打开兑换结果页，通知标记有新消息，点开的通知打开它的类型所指的页面 */
    @Test
    public void theThreeKindsOfPushOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();

        // The alert value becomes the amount extra, e.g. "12.34", and getorpay is 0 for this
        // message.
        send(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"title\":\"quickPay\",\"alert\":\"12.34\"}"));
        Intent exchange = next(app);
        assertEquals(ExchangeFinishActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("12.34", exchange.getStringExtra("amount"));
        assertEquals(0, exchange.getIntExtra("getorpay", -1));
        // 不带标题的自定义消息不打开页面
        send(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"alert\":\"hi\"}"));
        // next() consumes started activities, so null here means this message started none.
        assertNull(next(app));

        // The flag starts absent, so the "1" afterwards can only come from the notification.
        assertNull(ACache.get(app).getAsString("have_new_message", null));
        send(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "订单已发货")
                .putExtra(JPushInterface.EXTRA_ALERT, "您的订单已发货")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushType\":\"2\"}"));
        assertEquals("1", ACache.get(app).getAsString("have_new_message", null));
        assertNull(next(app));

        // pushType "1" opens YfqActivity without any extra key.
        send(app, opened("{\"pushType\":\"1\"}"));
        assertEquals(YfqActivity.class.getName(), next(app).getComponent().getClassName());
        // For pushType "8" the extraKey is passed on as goodsId.
        send(app, opened("{\"pushType\":\"8\",\"extraKey\":\"3\"}"));
        Intent goods = next(app);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("3", goods.getStringExtra("goodsId"));
        // For pushType "10" the extraKey becomes orderNo, and the page is opened with direction 5.
        send(app, opened("{\"pushType\":\"10\",\"extraKey\":\"D2024001\"}"));
        Intent order = next(app);
        assertEquals(WebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(5, order.getIntExtra("direction", 0));
        assertEquals("D2024001", order.getStringExtra("orderNo"));
    }

    private static Intent opened(String extra) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    private static void send(Application app, Intent intent) {
        // Setting the package keeps delivery to this app's receivers; idling runs onReceive before
        // the caller checks results.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Application app) {
        // Removes the intent from the recorded queue, so each call sees the next start or null.
        return shadowOf(app).getNextStartedActivity();
    }
}
