/*
 * Drives the goods screen for goods id 3 through its spec dialog and checks that the chosen spec,
 * count and price are written back to the screen. The server is started first and the screen must
 * show the list price ￥39.90 before the dialog is opened from the spec row. Confirming with no
 * spec must toast and keep the dialog open. Picking the second option of the first spec row sets
 * the dialog price to 36.90, and after two adds and one reduce the confirmed count is 2.
 */
package com.yn.yjt.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.GoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商品详情选规格数量：所选规格、数量和该规格价格回到商品页 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSpecDialogTest {

    @Test
    public void chosenSpecCountAndPriceReachGoodsScreen() {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("goodsId", "3");
        final GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tv_goods_price);
        // The price arrives asynchronously, so the text is awaited rather than read once.
        assertTrue(TestSupport.await(() -> price.getText().toString().equals("￥39.90")));

        activity.findViewById(R.id.ll_select_goodstype).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The condition is already true and its result is not asserted, so only what await does
        // before checking matters here.
        TestSupport.await(() -> true);
        // 未选规格不能确定
        dialog.findViewById(R.id.btn_goods_confirm).performClick();
        assertEquals("请先选择商品规格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ListView specs = (ListView) dialog.findViewById(R.id.lv_specifiction);
        ViewGroup options = (ViewGroup) specs.getChildAt(0).findViewById(R.id.gvg_detail);
        // Index 1 is the second option in the first spec row's option group; the test expects that
        // option to be 青.
        options.getChildAt(1).performClick(); // 颜色: 青
        final TextView dialogPrice = (TextView) dialog.findViewById(R.id.goods_currentPrice);
        assertTrue(TestSupport.await(() -> dialogPrice.getText().toString().equals("36.90")));
        dialog.findViewById(R.id.btn_goods_add).performClick();
        dialog.findViewById(R.id.btn_goods_add).performClick();
        // The count starts at 1, so 1 + 1 + 1 − 1 = 2, which is the "2个" checked on the goods
        // screen.
        dialog.findViewById(R.id.btn_goods_reduce).performClick();
        dialog.findViewById(R.id.btn_goods_confirm).performClick();
        TestSupport.await(() -> true);

        assertFalse(dialog.isShowing());
        assertEquals("颜色:青", ((TextView) activity.findViewById(R.id.tv_goods_type)).getText().toString());
        assertEquals("2个", ((TextView) activity.findViewById(R.id.tv_goods_count)).getText().toString());
        // After confirming, the goods screen price shows the spec price as "36.90", without the ￥
        // prefix of the first load.
        assertEquals("36.90", price.getText().toString());
    }
}
