/*
 * Exercises the government service pages. The first test filters the service grid and reads the
 * phone validation rule of a top-up service. It then files a benefit application through the
 * member picker, text editor and choice dialog, and cancels the resulting order. A second test
 * opens an existing order by id and confirms a refund. Sub-pages opened for a result are started
 * from the recorded request, and their result intent is fed back with receiveResult, which is how
 * the detail page gets each value. Both tests end by checking that the used action button is
 * hidden.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.ui.mywallet.GovernmentServiceActivity;
import com.yn.yjt.ui.mywallet.MemberSelectActivity;
import com.yn.yjt.ui.mywallet.ModifyContentActivity;
import com.yn.yjt.ui.mywallet.OrderDetailActivity;
import com.yn.yjt.ui.mywallet.ServiceDetailActivity;
import com.yn.yjt.view.InfoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 政务/代办服务：列表、搜索、下单（选社员、填内容、选项），订单详情里取消、确认收到退款 */
@RunWith(RobolectricTestRunner.class)
public class GovServiceTest extends WalletTestBase {

    @Test
    public void searchOrderAndCancelAService() throws Exception {
        login("13800000002");
        GovernmentServiceActivity gov = start(GovernmentServiceActivity.class);
        GridView grid = (GridView) gov.findViewById(R.id.gridview_government_service);
        // At least two services must load before filtering can show a narrowing.
        assertTrue(TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2));
        // 话费充值：手机号码是输入行，按手机号校验
        ((EditText) gov.findViewById(R.id.filter_edit)).setText("话费");
        // Setting the filter text alone must narrow the grid to one tile, with no submit step.
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        ServiceDetailActivity phone = start(ServiceDetailActivity.class, next(gov));
        LinearLayout phoneRows = (LinearLayout) phone.findViewById(R.id.ll_service_detail);
        assertTrue(TestSupport.await(() -> phoneRows.getChildCount() == 2));
        phoneRows.getChildAt(0).performClick();
        // Clicking the first row starts its editor for a result; the test only reads the
        // validation regex passed to it.
        String phoneRule = shadowOf(phone).getNextStartedActivityForResult().intent.getStringExtra("validType");
        // The rule must accept an 11-digit number and reject the same length ending in a letter.
        assertTrue("13800000002".matches(phoneRule) && !"1380000000a".matches(phoneRule));
        ((EditText) gov.findViewById(R.id.filter_edit)).setText("低保");
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 1
                && "低保申请".equals(((PictureModel<?>) grid.getAdapter().getItem(0)).getTitle())));
        grid.performItemClick(null, 0, 0);

        ServiceDetailActivity detail = start(ServiceDetailActivity.class, next(gov));
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.ll_service_detail);
        assertTrue(TestSupport.await(() -> rows.getChildCount() == 2));
        // Submitting before a member is chosen must fail on the member check first.
        click(detail, R.id.id_right);
        awaitToast("社员号不能为空");

        // 选社员
        click(detail, R.id.tv_select_member);
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        MemberSelectActivity members = start(MemberSelectActivity.class, pick.intent);
        ListView lv = (ListView) members.findViewById(R.id.lv_member);
        assertTrue(TestSupport.await(() -> lv.getAdapter().getCount() > 0));
        lv.performItemClick(null, 0, 0);
        // The member page sets its result when an item is clicked; delivering that intent lets the
        // detail page fill in the member.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // The chosen member appears as a name followed by an M-number in brackets, e.g. name(M12).
        awaitText(detail, R.id.tv_select_member, ".+\\(M\\d+\\)");

        // 输入项：单独的编辑页
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        ModifyContentActivity content = start(ModifyContentActivity.class, edit.intent);
        ((EditText) content.findViewById(R.id.et_modify)).setText("王五");
        click(content, R.id.id_right);
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        // The edited text must show as the first row's middle text once the result is delivered.
        assertEquals("王五", ((InfoItemView) rows.getChildAt(0)).getTV_Middle_Text());

        // 选项：单选框
        click(detail, R.id.id_right);
        // With member and text filled, validation moves on to the still empty choice row.
        awaitToast("申请类别不能为空");
        rows.getChildAt(1).performClick();
        // Item 1 of the single-choice dialog is picked; its label becomes the row's middle text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("农村低保", ((InfoItemView) rows.getChildAt(1)).getTV_Middle_Text());

        click(detail, R.id.id_right);
        // Submitting opens a confirmation dialog; the order goes through only after its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(detail::isFinishing));
        Intent toOrder = next(detail);
        assertEquals(OrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());

        OrderDetailActivity order = start(OrderDetailActivity.class, toOrder);
        // A fresh order must offer cancellation on the left button.
        awaitText(order, R.id.bt_ok_left, "取消订单");
        click(order, R.id.bt_ok_left);
        awaitToast("取消订单成功");
        assertTrue(TestSupport.await(() -> order.findViewById(R.id.bt_ok_left).getVisibility() == View.GONE));
    }

    @Test
    public void confirmRefundOfAServiceOrder() {
        login("13800000001");
        Intent intent = new Intent(app, OrderDetailActivity.class);
        // Opens order "1" directly by id, skipping the service list.
        intent.putExtra("orderId", "1");
        OrderDetailActivity order = start(OrderDetailActivity.class, intent);
        awaitText(order, R.id.bt_ok_left, "已收到退款");
        click(order, R.id.bt_ok_left);
        awaitToast("确认收到退款成功");
        assertTrue(TestSupport.await(() -> order.findViewById(R.id.bt_ok_left).getVisibility() == View.GONE));
        // Both action buttons end hidden once the refund is confirmed.
        assertEquals(View.GONE, ((TextView) order.findViewById(R.id.bt_ok_right)).getVisibility());
    }
}
