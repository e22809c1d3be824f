package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** 任务10：“我的”页检查新版本；登录后换头像 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void checkForANewVersionThenLogInAndChangeTheAvatar() {
        final MainActivity main = Ui.start();
        Ui.click(main, R.id.rb_mine);
        assertTrue(TestSupport.await(() -> main.findViewById(R.id.main_quick_service) != null));
        GridView grid = (GridView) main.findViewById(R.id.main_quick_service);
        int check = grid.getAdapter().getCount() - 1;//最后一项：新版本检测
        grid.performItemClick(null, check, check);
        Ui.awaitToast("当前版本已是最新版本!");

        // 先打开“我的”页，再登录
        Ui.click(main, R.id.iv_denglu);
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        Ui.type(login, R.id.et_input_phone_num, "13800000002");
        Ui.type(login, R.id.et_input_password, "123456");
        Ui.click(login, R.id.bt_login_system);
        Ui.awaitToast("登录成功");
        shadowOf(main).receiveResult(forLogin.intent, 20001, new Intent());

        // 头像：拍照 → 裁剪 → 上传
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Ui.click(main, R.id.iv_user);
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Ui.writePicture(new File(FileUtils.SDPATH, "user_head_photo.jpg"));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        final ACache cache = ACache.get(main);
        assertTrue(TestSupport.await(() -> ApiCache.getBaseUserInfo(cache).getHead_icon() != null
                && !ApiCache.getBaseUserInfo(cache).getHead_icon().isEmpty()));

        // 服务器记下了头像：重新登录拿到同一个地址
        String icon = ApiCache.getBaseUserInfo(cache).getHead_icon();
        cache.put("user_base_info", new com.yn.yjt.model.UserBaseInfoModel());
        Ui.login(main.appAction, "13800000002");
        assertEquals(icon, ApiCache.getBaseUserInfo(cache).getHead_icon());
    }
}
