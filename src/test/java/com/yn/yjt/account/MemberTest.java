/*
 * Drives MemberActivity under Robolectric against the server that setUp starts, first with a
 * personal profile and then with a company profile that needs three licence photos. Each test
 * builds the activity once only to reach its appAction and registers and logs in a fresh user
 * through Ui.newUser. It then builds a second activity, which loads that user's data. Saves go
 * through ll_right and are judged by the latest toast, and a further activity built afterwards
 * shows what the server kept.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.MemberActivity;
import com.yn.yjt.util.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 任务6：会员中心——个人资料的查看与保存；企业资料和三张证照上传 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Before
    public void setUp() {
        // Runs before each test, so every activity built below has a server to talk to.
        TestSupport.startServer();
    }

    private static String text(MemberActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 证照格子里有照片（不是“添加”格） */
    private static boolean photo(MemberActivity a, int gridId) {
        // Only cell 0 is inspected, so this reports whether the first cell holds an image; a null
        // item gives false rather than an exception.
        ImageItem item = (ImageItem) ((GridView) a.findViewById(gridId)).getAdapter().getItem(0);
        // 拍的照片，不是替身服务器的 1x1 占位图
        return item != null && item.getBitmap().getWidth() > 1;
    }

    @Test
    public void viewAndSaveAPersonsData() {
        MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The first activity only supplies appAction, and the user is created after it, so the
        // next activity is the one that loads this user's profile; type 0 is a personal account.
        Ui.newUser(a.appAction, "13700000005", 0);
        a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        final MemberActivity shown = a;
        // The member level is filled in asynchronously, so the test waits for non-empty text
        // before asserting its value.
        assertTrue(TestSupport.await(() -> text(shown, R.id.tv_member_level).length() > 0));
        assertEquals("普通会员", text(a, R.id.tv_member_level));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_person).getVisibility());

        Ui.type(a, R.id.et_name, "王五");
        a.findViewById(R.id.rbFemale).performClick();
        // A four-digit ID number gets the format toast; the 18-digit value typed next passes and
        // the save succeeds.
        Ui.type(a, R.id.et_idNo, "3213");
        Ui.type(a, R.id.et_work_unit, "顺河农民专业合作社");
        Ui.click(a, R.id.ll_right);
        Ui.awaitToast("身份证号码格式不正确");

        Ui.type(a, R.id.et_idNo, "321311199203031234");
        Ui.click(a, R.id.ll_right);
        Ui.awaitToast("提交成功待审核");

        // 再进会员中心，显示保存的资料
        final MemberActivity again = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // Waiting on the name field covers the asynchronous load, and the other fields are read
        // once it has arrived.
        assertTrue(TestSupport.await(() -> text(again, R.id.et_name).equals("王五")));
        assertEquals("321311199203031234", text(again, R.id.et_idNo));
        assertEquals("顺河农民专业合作社", text(again, R.id.et_work_unit));
        assertTrue(((RadioButton) again.findViewById(R.id.rbFemale)).isChecked());
    }

    @Test
    public void saveACompanyWithItsThreeLicences() {
        MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // Type 1 registers a company account, for which the assertion below expects the ll_company
        // section to be visible.
        Ui.newUser(a.appAction, "13700000006", 1);
        a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        final MemberActivity shown = a;
        assertTrue(TestSupport.await(() -> text(shown, R.id.tv_member_level).length() > 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_company).getVisibility());
        Ui.type(a, R.id.et_company, "宿迁果蔬有限公司");
        Ui.type(a, R.id.et_agent, "赵六");

        // With no photos the business licence is reported missing first; once business and hygiene
        // photos are added, the food licence is reported, so the checks follow that order.
        Ui.click(a, R.id.ll_right);
        Ui.awaitToast("请上传营业执照");
        Ui.addPhoto(a, R.id.business, R.id.et_company);
        Ui.addPhoto(a, R.id.hygiene, R.id.et_company);
        Ui.click(a, R.id.ll_right);
        Ui.awaitToast("请上传食品流通许可证");
        Ui.addPhoto(a, R.id.food, R.id.et_company);
        // photo() passes only for an image wider than one pixel, such as the 20x20 picture
        // Ui.writePicture produces.
        assertTrue(photo(a, R.id.food));
        Ui.click(a, R.id.ll_right);
        Ui.awaitToast("提交成功待审核");

        // 再进会员中心：公司资料和三张证照都在，状态待审核
        final MemberActivity again = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // tv_state and all three grids load asynchronously, so one wait covers them together
        // before the exact values are compared.
        assertTrue(TestSupport.await(() -> text(again, R.id.tv_state).length() > 0
                && photo(again, R.id.business) && photo(again, R.id.hygiene) && photo(again, R.id.food)));
        assertEquals("宿迁果蔬有限公司", ((EditText) again.findViewById(R.id.et_company)).getText().toString());
        assertEquals("赵六", text(again, R.id.et_agent));
        assertEquals("待审核", text(again, R.id.tv_state));
    }
}
