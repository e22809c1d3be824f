/*
 * Robolectric test of the membership application. A new user opens MemberRecordActivity and picks
 * a three-level area in a dialog of NumberPickers. The test waits for the server-fed cooperative,
 * village, group and representative spinners to fill, enters the applicant's details and submits.
 * A non-Chinese name and a missing photo must each be refused. A full submission must then finish
 * the activity, add one member record, and store the uploaded personal photo on the server byte
 * for byte.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.PersonInfoModel;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MemberRecordActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** 任务7：申请入社——选地区，再选合作社/村/组/代表，填资料，拍三张照片，提交 */
@RunWith(RobolectricTestRunner.class)
public class MemberRecordTest {

    private static final String PHONE = "13700000008";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Collects every NumberPicker under root depth-first, in child order, which is the order the
     * area wheels are indexed in below.
     */
    private static List<NumberPicker> wheels(View root, List<NumberPicker> out) {
        if (root instanceof NumberPicker) {
            out.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first Button, depth-first, whose text equals text exactly, or null if there is
     * none.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Queries the member list for the cached member number and waits for the reply; a failure
     * counts as zero members.
     */
    private static int members(MemberRecordActivity a) {
        final List<List<PersonInfoModel>> got = new ArrayList<>();
        a.appAction.getPersonInfo(ApiCache.getMemberNo(ACache.get(a)), new ActionCallbackListener<List<PersonInfoModel>>() {
            @Override
            public void onSuccess(List<PersonInfoModel> data) {
                got.add(data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                got.add(new ArrayList<PersonInfoModel>());
            }
        });
        // Callbacks arrive through the main looper, so await has to idle it before got gets an
        // entry.
        assertTrue(TestSupport.await(() -> !got.isEmpty()));
        return got.get(0).size();
    }

    @Test
    public void joinTheCooperativeWithAreaPickerAndPhotos() throws java.io.IOException {
        Ui.newUser(Robolectric.buildActivity(LoginActivity.class).setup().get().appAction, PHONE, 0);
        final MemberRecordActivity a = Robolectric.buildActivity(MemberRecordActivity.class).setup().get();
        assertEquals(0, members(a));
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.et_telephone_number)).getText().toString());

        // 地区：宿迁 宿豫区 顺河镇
        a.findViewById(R.id.et_name).requestFocus();
        // Gives the activity a focused view before the area picker opens.
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_name));
        Ui.click(a, R.id.tvOptions);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> w = wheels(picker.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // The picker must hold exactly three wheels, one per area level.
        assertEquals(3, w.size());
        // NumberPicker.setValue does not fire the change listener, so the next line calls it by
        // hand with old value 0 and new value 1 to refresh the third wheel.
        w.get(1).setValue(1);
        shadowOf(w.get(1)).getOnValueChangeListener().onValueChange(w.get(1), 0, 1);
        // Picks the third wheel's first entry after that refresh.
        w.get(2).setValue(0);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        // Confirming writes the three chosen names, joined with no separator, into tvOptions.
        assertEquals("宿迁宿豫区顺河镇", ((TextView) a.findViewById(R.id.tvOptions)).getText().toString());

        // 合作社、村、组、代表由服务器按地区给出，各取第一项
        final Spinner coop = (Spinner) a.findViewById(R.id.spinner);
        // The cooperative and village lists load from the server once the area is chosen; both
        // must be non-empty.
        final Spinner village = (Spinner) a.findViewById(R.id.spinner_village);
        final Spinner group = (Spinner) a.findViewById(R.id.spinner_group);
        final Spinner repr = (Spinner) a.findViewById(R.id.spinner_represent);
        assertTrue(TestSupport.await(() -> coop.getAdapter() != null && coop.getAdapter().getCount() > 0
                && village.getAdapter() != null && village.getAdapter().getCount() > 0));
        assertEquals("顺河农民专业合作社", coop.getAdapter().getItem(0));
        // The group list must have exactly two entries, so that index 1 used below exists.
        assertTrue(TestSupport.await(() -> group.getAdapter() != null && group.getAdapter().getCount() == 2));
        assertTrue(TestSupport.await(() -> repr.getAdapter() != null && repr.getAdapter().getCount() > 0));
        assertEquals("李四", repr.getAdapter().getItem(0));
        // 再选二组：代表按二组重新查
        group.setSelection(1, false);
        // Choosing the second group makes the activity request representatives again, so the test
        // waits for the new list and a selected row.
        assertTrue(TestSupport.await(() -> repr.getAdapter().getCount() > 0 && repr.getSelectedView() != null));
        assertEquals("李四", repr.getAdapter().getItem(0));

        Ui.type(a, R.id.et_name, "wang");
        Ui.type(a, R.id.et_idcard_number, "321311199505051234");
        Ui.click(a, R.id.radioMale);
        Ui.click(a, R.id.radio_party);
        // Submitting with a Latin-letter name must be refused with the name-format toast.
        Ui.click(a, R.id.id_right);
        Ui.awaitToast("姓名只可输入2-5位汉字!");

        Ui.type(a, R.id.et_name, "王小二");
        Ui.addPhoto(a, R.id.noScrollgridview_personal_photo, R.id.et_name);
        Ui.addPhoto(a, R.id.noScrollgridview_idcard_front, R.id.et_name);
        // Only two of the three required photos have been added, so this submission must be
        // refused.
        Ui.click(a, R.id.id_right);
        Ui.awaitToast("生活照、身份证正反面要同时上传");
        Ui.addPhoto(a, R.id.noScrollgridview_idcard_back, R.id.et_name);
        Ui.click(a, R.id.id_right);
        Ui.awaitToast("提交成功");
        assertTrue(a.isFinishing());
        // A successful submission raises the member count from 0 to 1.
        assertEquals(1, members(a));
        // 交上去的资料里政治面貌是“党员”
        java.util.Map<String, String> sent = org.robolectric.util.ReflectionHelpers.getField(a, "map");
        // The sent field map, read from the activity's private map field by reflection, must hold
        // the chosen radio options as their Chinese labels. The photo check then compares the
        // local file under FileUtils.SDPATH with the bytes the server returns for the stored
        // myPhoto name.
        assertEquals("党员", sent.get("politicsStatus"));
        assertEquals("男", sent.get("sex"));
        // 存下的生活照地址上是上传的那张
        assertArrayEquals(Files.readAllBytes(new File(FileUtils.SDPATH + "personalPhoto.JPEG").toPath()),
                TestSupport.fetch("http://photos/" + sent.get("myPhoto")));
    }
}
