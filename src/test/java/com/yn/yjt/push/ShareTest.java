/*
 * Checks the share flow on a flash-sale goods page. Once the page has loaded its goods data, the
 * share button opens a platform dialog with four entries. Clicking the first one closes the
 * dialog, shows a success toast and records what was shared on that Platform object. The shared
 * content must carry the goods image and the app name.
 */
package com.yn.yjt.push;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.LimitTimeBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** 商品页的分享：打开平台页，点一个平台，商品图片分享到那里 */
    @Test
    public void sharesAGoodsPageToThePickedPlatform() {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimitTimeBuyActivity.class);
        intent.putExtra("goodsId", "3");
        intent.putExtra("activeId", "11");
        final LimitTimeBuyActivity a = Robolectric.buildActivity(LimitTimeBuyActivity.class, intent).setup().get();
        // The share content is built from the loaded goods, so the test waits until the remaining
        // count shows before sharing.
        assertTrue(TestSupport.await(() -> ((TextView) a.findViewById(R.id.tv_remain_count)).getText().length() > 0));

        a.findViewById(R.id.limit_share).performClick();
        final Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        GridView grid = (GridView) page.findViewById(R.id.ssdk_platform_grid);
        assertEquals(4, grid.getAdapter().getCount());
        // With a null convertView, the adapter builds a fresh row view for position 0, which is a
        // TextView in this dialog.
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        assertEquals("微信好友", first.getText().toString());
        first.performClick();

        // Picking a platform closes the dialog before the share result toast appears.
        assertFalse(page.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // getItem(0) is the Platform behind the clicked row, and getLastShared exposes the
        // parameters it last shared.
        Platform wechat = (Platform) grid.getAdapter().getItem(0);
        // The image URL is the goods picture, e.g. one ending in goods3.png for goods "3".
        assertTrue(wechat.getLastShared().getImageUrl().endsWith("goods3.png"));
        assertTrue(wechat.getLastShared().getText().contains(a.getString(R.string.app_name)));
    }
}
