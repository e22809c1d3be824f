/*
 * Walks the in-page update download from button press to installer launch. The page's JavaScript
 * bridge starts DownloadService, which the test runs by hand because started services are only
 * recorded. The test reads the DownloadManager request the service enqueued, then acts as the
 * system download manager: it fetches the file to the request's destination and broadcasts
 * completion with the same id. It then checks that the app opens the package installer on that
 * saved file. TestSupport.startServer must run first so the download URL can be served.
 */
package com.yn.yjt.push;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.service.DownloadService;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** 信息页的下载按钮：从服务器设置下载安装包，存到下载目录，下完打开安装 */
    @Test
    public void downloadsTheUpdateFromTheServerAndOpensTheInstaller() throws Exception {
        TestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent page = new Intent(app, DisplayWebActivity.class);
        // With isDirectUrl false, the page loads through the activity's own URL handling rather
        // than as-is.
        page.putExtra("url", "http://203.0.113.10:9013/manage/mobile/yinongsuyuan");
        page.putExtra("isDirectUrl", false);
        DisplayWebActivity a = Robolectric.buildActivity(DisplayWebActivity.class, page).setup().get();

        // 页面上的下载按钮调用 downLoad.processEvent()
        WebView web = (WebView) a.findViewById(R.id.wv_nongji_xq);
        // The bridge object is the one registered under "downLoad"; its method is called by
        // reflection just as the page script would call it.
        Object js = shadowOf(web).getJavascriptInterface("downLoad");
        Method m = js.getClass().getDeclaredMethod("processEvent");
        m.setAccessible(true);
        m.invoke(js);
        assertEquals("开始下载e农溯源!", ShadowToast.getTextOfLatestToast());
        // 应用启动时已启动了推送服务，跳过它
        Intent start = shadowOf(a).getNextStartedService();
        while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(a).getNextStartedService();
        }
        assertNotNull(start);

        // Robolectric only records startService, so the service is created and given the intent
        // directly.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The download id is kept in the private field enqueue; reading it is the only way to look
        // up the exact request.
        java.lang.reflect.Field f = DownloadService.class.getDeclaredField("enqueue");
        f.setAccessible(true);
        long id = f.getLong(service);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        Uri uri = shadowOf(request).getUri();
        // The file URL comes from the server settings, not from the page URL given in the intent.
        assertEquals("http://127.0.0.1:18089/mobile/yinongsuyuan.apk", uri.toString());

        // 系统下载管理器的活：取回文件存到目标位置，然后广播下载完成
        File file = new File(shadowOf(request).getDestination().getPath());
        // The destination's parent folder may not exist in the test file system.
        file.getParentFile().mkdirs();
        InputStream in = new URL(uri.toString()).openStream();
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        // The completion broadcast carries the enqueued id, so the app can match it to its own
        // download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 安装的是刚存下的那个文件（下载目录下的 zsyn_<毫秒>.apk）
        File saved = new File(install.getData().getPath());
        // The saved name is zsyn_ followed by digits, e.g. zsyn_1700000000000.apk, and must be the
        // same file written above.
        assertTrue(saved.getName().matches("zsyn_\\d+\\.apk"));
        assertEquals(file.getName(), saved.getName());
        assertEquals("Download", saved.getParentFile().getName());
        assertTrue(file.length() > 0);
    }
}
