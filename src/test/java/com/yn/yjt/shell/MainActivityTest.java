/*
 * Covers MainActivity's tab shell. The launcher intent resolves to MainActivity with the home
 * fragment in place, and each bottom radio button swaps in its fragment. With nobody logged in,
 * the cart tab asks for the login screen. A new intent with the rbShop extra selects the shop tab.
 * The shop tab's web page is fetched and its first showSellerInfo call replayed on the
 * displaySeller bridge, after which the bottom bar shows that seller and opens its shop. Every
 * fragment check goes through shown(), which idles the main looper first.
 */
package com.yn.yjt.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.fragment.CartFragment;
import com.yn.yjt.fragment.FindFragment;
import com.yn.yjt.fragment.MineFragment;
import com.yn.yjt.fragment.NearbyFragment;
import com.yn.yjt.fragment.ShopFragment;
import com.yn.yjt.ui.HomeActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions commit asynchronously, so the looper is idled before the container
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The launcher intent opens MainActivity on the home tab; each tab shows its fragment. */
    @Test
    public void launcherOpensTabs() {
        TestSupport.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.yn.yjt");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(shown(activity) instanceof HomeActivity);
        // Each row pairs a radio button id with the fragment class it must show; home is last, so
        // the loop ends back on the first tab.
        Object[][] tabs = {{R.id.rb_shop, ShopFragment.class}, {R.id.rb_nearby, NearbyFragment.class},
                {R.id.rb_find, FindFragment.class}, {R.id.rb_mine, MineFragment.class},
                {R.id.rb_cart, CartFragment.class}, {R.id.rb_home, HomeActivity.class}};
        for (Object[] tab : tabs) {
            ((RadioButton) activity.findViewById((Integer) tab[0])).performClick();
            assertTrue(((Class<?>) tab[1]).isInstance(shown(activity)));
        }
        // nobody is logged in: the cart tab asked for the login screen
        Intent started;
        boolean login = false;
        // Drains every recorded start, because tabs can start other screens and the login request
        // need not be first.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            login |= LoginActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(login);
    }

    /** "Go shopping" from the cart comes back to the running MainActivity on the shop tab. */
    @Test
    public void rbShopExtraSelectsShopTab() {
        TestSupport.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers the extra to the already running activity, the path taken when returning from
        // the cart.
        controller.newIntent(new Intent().putExtra("rbShop", true));
        assertTrue(shown(controller.get()) instanceof ShopFragment);
    }

    /** The shop tab's page lists its area's sellers; the one picked shows in the bottom bar, which opens its shop. */
    @Test
    public void shopTabPicksASellerOfItsArea() throws Exception {
        MainActivity main = TestSupport.startApp();
        main.findViewById(R.id.rb_shop).performClick();
        assertTrue(shown(main) instanceof ShopFragment);
        WebView web = (WebView) main.findViewById(R.id.wv_my_shop);
        // The page is fetched from the URL the WebView last loaded, since Robolectric's WebView
        // does not run the page's script.
        String page = new String(TestSupport.fetch(shadowOf(web).getLastLoadedUrl()), StandardCharsets.UTF_8);
        // Captures the four quoted arguments of the first showSellerInfo call in the page source.
        Matcher pick = Pattern.compile("showSellerInfo\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(page);
        assertTrue(pick.find());
        assertTrue(page.contains("绿色果蔬店") && page.contains("function getMapInfo("));
        Object bridge = shadowOf(web).getJavascriptInterface("displaySeller");
        Method show = bridge.getClass().getMethod("showSellerInfo", String.class, String.class, String.class, String.class);
        show.setAccessible(true);
        // Calls the bridge as the page's script would, then idles so any work posted to the main
        // thread has run before the views are read.
        show.invoke(bridge, pick.group(1), pick.group(2), pick.group(3), pick.group(4));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the pick, goods_currentPrice holds the seller name and goods_no its promotion
        // text.
        assertEquals("滇中农资店", ((TextView) main.findViewById(R.id.goods_currentPrice)).getText().toString());
        assertEquals("满100减10", ((TextView) main.findViewById(R.id.goods_no)).getText().toString());
        main.findViewById(R.id.rl_sjsy).performClick();
        // The bottom bar opens the picked seller's shop with seller_id "1".
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("seller_id"));
    }
}
