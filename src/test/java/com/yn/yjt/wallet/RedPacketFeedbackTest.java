/*
 * Covers the red-packet screen and its rules page, the feedback form, and the topic page. Red
 * packets and feedback are reached through the wallet home's "+" menu via menu(), which returns
 * the Intent the chosen item fires; the rules and topic pages are WebViews, checked by the last
 * URL Robolectric recorded for them against the server_url string resource.
 */
package com.yn.yjt.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.mywallet.CamWebViewActivity;
import com.yn.yjt.ui.mywallet.DisplayWebActivity;
import com.yn.yjt.ui.mywallet.FeedbackActivity;
import com.yn.yjt.ui.mywallet.PurseIndexActivity;
import com.yn.yjt.ui.mywallet.RedPacketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 红包、规则说明页和民政专题页（经服务器设置）、意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketFeedbackTest extends WalletTestBase {

    @Test
    public void redPacketsRulesPageAndFeedback() {
        login("13800000001");
        PurseIndexActivity home = start(PurseIndexActivity.class);

        RedPacketsActivity packets = start(RedPacketsActivity.class, menu(home, R.id.tv_pop_red_packets));
        // The server answer must give a count of 2 and a total of 13.8.
        awaitText(packets, R.id.rp_times, "2");
        awaitText(packets, R.id.rp_amount, "13.8");
        // The detail list must hold as many rows as the count shown above.
        assertEquals(2, ((ListView) packets.findViewById(R.id.lv_rp_detail)).getAdapter().getCount());

        click(packets, R.id.id_rp_detail);
        DisplayWebActivity rules = start(DisplayWebActivity.class, next(packets));
        awaitText(rules, R.id.id_left_center, "规则说明");
        WebView web = (WebView) rules.findViewById(R.id.wv_nongji_xq);
        // The rules page must load exactly server_url plus "/palmyn/help", with nothing appended.
        assertEquals(app.getString(R.string.server_url) + "/palmyn/help", shadowOf(web).getLastLoadedUrl());

        FeedbackActivity feedback = start(FeedbackActivity.class, menu(home, R.id.tv_pop_feedback));
        EditText content = (EditText) feedback.findViewById(R.id.feedback_content_edit);
        // A single character is refused with the same toast as empty content.
        content.setText("好");
        click(feedback, R.id.id_right);
        awaitToast("请输入反馈内容");
        content.setText("希望增加水费缴纳");
        click(feedback, R.id.id_right);
        awaitToast("感谢您的反馈");
        // After the thanks toast the form closes itself.
        assertTrue(TestSupport.await(feedback::isFinishing));
    }

    @Test
    public void civilAffairsTopicPageOpensThroughTheServerSetting() {
        // 发现页“民政专题”以空 Intent 打开
        CamWebViewActivity topic = start(CamWebViewActivity.class);
        WebView web = (WebView) topic.findViewById(R.id.wv_cam);
        // The URL is loaded asynchronously, so wait until one is recorded before checking it.
        assertTrue(TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        // Only the prefix is fixed; anything after topLineList is allowed.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.getString(R.string.server_url) + "/yjt_webview/topLineList"));
    }
}
