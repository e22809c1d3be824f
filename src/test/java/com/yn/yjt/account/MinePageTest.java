/*
 * Walks the main screen's "mine" tab. The version check is the last quick-service grid item, login
 * is started for a result, and the avatar goes through Ui.takePhoto's capture, crop and upload.
 * The avatar URL is read from ACache through ApiCache and compared byte for byte with the local
 * photo file. The test then checks that a fresh login returns the same URL.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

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
import java.nio.file.Files;

/** 任务10：“我的”页检查新版本；登录后换头像 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void checkForANewVersionThenLogInAndChangeTheAvatar() throws java.io.IOException {
        final MainActivity main = TestSupport.startApp();
        Ui.click(main, R.id.rb_mine);
        // The tab's content is created after the click, so the test waits for the grid view to
        // exist before using it.
        assertTrue(TestSupport.await(() -> main.findViewById(R.id.main_quick_service) != null));
        GridView grid = (GridView) main.findViewById(R.id.main_quick_service);
        int check = grid.getAdapter().getCount() - 1;//最后一项：新版本检测
        grid.performItemClick(null, check, check);
        Ui.awaitToast("当前版本已是最新版本!");

        // 先打开“我的”页，再登录
        Ui.click(main, R.id.iv_denglu);
        // LoginActivity is built from the very intent main started for a result, and result code
        // 20001 is then handed to main as the reply to that intent.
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
        Ui.takePhoto(main);
        final ACache cache = ACache.get(main);
        // The upload finishes asynchronously, and the cached user's head_icon stays null or empty
        // until it does.
        assertTrue(TestSupport.await(() -> ApiCache.getBaseUserInfo(cache).getHead_icon() != null
                && !ApiCache.getBaseUserInfo(cache).getHead_icon().isEmpty()));
        // 头像地址上是上传的那张照片
        assertArrayEquals(Files.readAllBytes(new File(FileUtils.SDPATH + "personalPhoto.JPEG").toPath()),
                TestSupport.fetch(ApiCache.getBaseUserInfo(cache).getHead_icon()));

        // 服务器记下了头像：重新登录拿到同一个地址
        String icon = ApiCache.getBaseUserInfo(cache).getHead_icon();
        // Replacing the cached user with an empty model drops the old head_icon, so an equal value
        // after logging in again must come from the server's login reply.
        cache.put("user_base_info", new com.yn.yjt.model.UserBaseInfoModel());
        TestSupport.login("13800000002");
        assertEquals(icon, ApiCache.getBaseUserInfo(cache).getHead_icon());
    }
}
