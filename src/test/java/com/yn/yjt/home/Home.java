package com.yn.yjt.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.ui.MainActivity;

import org.robolectric.Robolectric;

/** 首页测试的公共步骤 */
final class Home {

    private Home() {
    }

    /** 从启动入口打开应用，等首页“精选”的热门商品出来 */
    static MainActivity start() {
        TestSupport.startServer();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("首页未加载", TestSupport.await(() -> count(main, R.id.gv_remen) > 0));
        return main;
    }

    static int count(Activity a, int id) {
        return count(a.getWindow().getDecorView(), id);
    }

    static int count(View root, int id) {
        AdapterView<?> v = root == null ? null : (AdapterView<?>) root.findViewById(id);
        return v == null || v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    /** 首页分类页 position 的视图（0 为精选） */
    static View page(MainActivity main, int position) {
        ViewPager vp = (ViewPager) main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(position).getView();
    }

    /** 再处理一会儿主线程消息，让迟到的答复也到 */
    static void settle() {
        final long end = System.currentTimeMillis() + 500;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    /** 点列表的第 position 项 */
    static void clickItem(Activity a, int id, int position) {
        clickItem(a.getWindow().getDecorView(), id, position);
    }

    static void clickItem(View root, int id, int position) {
        AdapterView<?> v = (AdapterView<?>) root.findViewById(id);
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
    }

    /** 在 root 下找显示 text 的视图 */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** 下一个被启动的界面，须是 cls */
    static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("未启动 " + cls.getSimpleName() + "：" + i, i != null && cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }
}
