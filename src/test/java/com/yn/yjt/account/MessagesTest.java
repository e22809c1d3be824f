/*
 * Exercises MessageCenterActivity for a seeded user: the list loads, a pull-up on the last page
 * adds no rows, tapping rows starts activities chosen by message type, and clearing empties the
 * list on the server. pullUp feeds a synthetic drag straight to the PullToRefreshListView. Started
 * activities are read back from the activity's Robolectric shadow rather than launched.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;
import com.yn.yjt.model.MessageInfo;
import com.yn.yjt.ui.MessageCenterActivity;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务9：我的消息——列表、上拉翻页、按类型打开、清除 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static void pullUp(View v) {
        // All four events share downTime t. The y coordinate falls from 600 to 0 over two moves,
        // an upward drag of 600 pixels that the list treats as a pull from the bottom.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void listPageOpenByTypeAndClearMessages() {
        TestSupport.login("13800000001");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lst_message);
        final ListView list = ptr.getRefreshableView();
        // 两条消息，加列表头尾
        assertTrue(TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("服务订单", ((TextView) first.findViewById(R.id.tv_message_title)).getText().toString());

        // 已是最后一页：上拉只重画，不重复加载
        pullUp(ptr);
        // The gesture sets the refreshing state at once. After half a second it must be cleared
        // with the count still 4, showing that no second page was appended.
        assertTrue(ptr.isRefreshing());
        TestSupport.settle(500);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(!ptr.isRefreshing());

        // 类型10：按订单号打开网页；类型8：打开商品
        list.performItemClick(first, 1, 1);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(5, web.getIntExtra("direction", 0));
        assertEquals("SO0001", web.getStringExtra("orderNo"));
        // The second message, at position 2, is clicked with a null view.
        list.performItemClick(null, 2, 2);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goodsId"));

        Ui.click(a, R.id.ll_right);
        Ui.confirm();
        Ui.awaitToast("消息清除成功！");
        assertEquals(View.GONE, ptr.getVisibility());
        TestSupport.Answer<MessageInfo> left = new TestSupport.Answer<>();
        // Asking appAction directly for page 1 with size 20 checks the server's data rather than
        // the hidden list.
        a.appAction.getMessageInfo("1001", 1, 20, left);
        assertEquals(0, left.get().getData().size());
    }
}
