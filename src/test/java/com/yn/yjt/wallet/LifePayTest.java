/*
 * Runs two bill payment flows from the wallet's life services page: a 50 phone top-up, and an
 * electricity arrears payment found by customer number. Each flow builds an order and checks the
 * servicetype extra handed to the pay page, 1 for phone and 2 for electricity. The pay page must
 * then report that payment did not succeed. The phone test finally reopens that order by its id
 * and expects confirming receipt to be refused.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.ShjfActivity;
import com.yn.yjt.ui.mywallet.MobileFeeActivity;
import com.yn.yjt.ui.mywallet.OrderDetailActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.ui.mywallet.ServicePayActivity;
import com.yn.yjt.ui.mywallet.WireChargeActivity;
import com.yn.yjt.ui.mywallet.WireChargeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 生活缴费：手机充值、电费欠费查询和缴纳（缴费是计费，替身答复未付）；代表确认收款 */
@RunWith(RobolectricTestRunner.class)
public class LifePayTest extends WalletTestBase {

    @Test
    public void phoneTopUpIsOrderedButNotPaid() {
        login("13800000002");
        PurseIndexActivity home = start(PurseIndexActivity.class);
        ShjfActivity life = start(ShjfActivity.class, menu(home, R.id.tv_pop_life));
        GridView tiles = (GridView) life.findViewById(R.id.main_service_gridview);
        // Tile 0 opens phone top-up; the electricity test uses tile 2.
        tiles.performItemClick(null, 0, 0);
        MobileFeeActivity fee = start(MobileFeeActivity.class, next(life));
        ((EditText) fee.findViewById(R.id.et_phone)).setText("13800000002");
        click(fee, R.id.bt_next);
        // Without a chosen amount the next step is refused.
        awaitToast("请选择充值金额");
        click(fee, R.id.tv_fifty);
        // Clicking the 50 tile must mark it selected before continuing.
        assertTrue(fee.findViewById(R.id.tv_fifty).isSelected());
        click(fee, R.id.bt_next);
        assertTrue(TestSupport.await(fee::isFinishing));
        Intent toPay = next(fee);
        assertEquals(1, toPay.getIntExtra("servicetype", 0));

        ServicePayActivity pay = start(ServicePayActivity.class, toPay);
        awaitText(pay, R.id.tv_amount, "￥50");
        click(pay, R.id.bt_pay);
        awaitToast("缴费未成功");
        // After the failed payment the pay button stays enabled.
        assertTrue(pay.findViewById(R.id.bt_pay).isEnabled());

        // 代表在订单详情里确认收款：没收到钱
        Intent detail = new Intent(app, OrderDetailActivity.class);
        // orderId is taken from the intent given to the pay page, so the same order is opened.
        detail.putExtra("orderId", toPay.getStringExtra("orderId"));
        OrderDetailActivity order = start(OrderDetailActivity.class, detail);
        awaitText(order, R.id.bt_ok_right, "确认收款");
        click(order, R.id.bt_ok_right);
        awaitToast("没有收到该订单的付款");
    }

    @Test
    public void electricityArrearsAreFoundAndOrderedButNotPaid() {
        login("13800000001");
        PurseIndexActivity home = start(PurseIndexActivity.class);
        ShjfActivity life = start(ShjfActivity.class, menu(home, R.id.tv_pop_life));
        GridView tiles = (GridView) life.findViewById(R.id.main_service_gridview);
        tiles.performItemClick(null, 2, 2);
        WireChargeActivity query = start(WireChargeActivity.class, next(life));
        click(query, R.id.bt_next);
        // An empty customer number is refused before any query.
        awaitToast("请输入客户编号");
        ((EditText) query.findViewById(R.id.et_num)).setText("0530001");
        click(query, R.id.bt_next);
        assertTrue(TestSupport.await(query::isFinishing));

        WireChargeDetailActivity bill = start(WireChargeDetailActivity.class, next(query));
        awaitText(bill, R.id.tv_custom_name, "张三");
        // The arrears amount 56.30 must reach the pay page as ￥56.30.
        awaitText(bill, R.id.tv_pay_amount, "56.30");
        click(bill, R.id.bt_next);
        assertTrue(TestSupport.await(bill::isFinishing));
        Intent toPay = next(bill);
        assertEquals(2, toPay.getIntExtra("servicetype", 0));

        ServicePayActivity pay = start(ServicePayActivity.class, toPay);
        awaitText(pay, R.id.tv_amount, "￥56.30");
        click(pay, R.id.bt_pay);
        awaitToast("缴费未成功");
    }
}
