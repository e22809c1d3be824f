/*
 * Robolectric test of the favorites screen. A new user saves one ordinary good and one group-buy
 * good through AppAction.favorite, and MyCollecActivity must list both. Clicking each must open
 * the matching goods activity with its ids. Cancelling the first must then leave only the
 * group-buy good, both on screen and in the server's list.
 */
package com.yn.yjt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.yn.yjt.R;
import com.yn.yjt.TestSupport;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.model.FavoritePageModel;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.MyCollecActivity;
import com.yn.yjt.ui.SpellGoodsActivity;
import com.yn.yjt.util.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 任务4：我的收藏——列表、打开、取消收藏 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void listOpenAndRemoveFavourites() {
        // The login activity is built only to reach its AppAction.
        final AppAction app = Robolectric.buildActivity(LoginActivity.class).setup().get().appAction;
        Ui.newUser(app, "13700000009", 0);
        // Read from the cached base user info; both favorites below are saved under this id.
        final String userId = ApiCache.getBaseUserInfo(ACache.get(RuntimeEnvironment.getApplication())).getUser_id();
        // 商品页里收藏的一件普通商品和一件拼团商品
        TestSupport.Answer<String> goodsSaved = new TestSupport.Answer<>();
        app.favorite("1", userId, "0", "0", goodsSaved);
        // get waits for the reply and fails the test on an error, so both favorites exist before
        // the activity loads its list.
        goodsSaved.get();
        TestSupport.Answer<String> spellSaved = new TestSupport.Answer<>();
        app.favorite("3", userId, "32", "3", spellSaved);
        spellSaved.get();

        MyCollecActivity a = Robolectric.buildActivity(MyCollecActivity.class).setup().get();
        final GridView grid = (GridView) a.findViewById(R.id.mine_collect_gridview);
        // Waits for the list request; the clicks below take the ordinary good to be at index 0 and
        // the group-buy good at index 1.
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 2));

        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity consumes the recorded intent, so the second click's intent is
        // read fresh.
        Intent spell = shadowOf(a).getNextStartedActivity();
        assertEquals(SpellGoodsActivity.class.getName(), spell.getComponent().getClassName());
        assertEquals("3", spell.getStringExtra("goodsId"));
        assertEquals("32", spell.getStringExtra("activeId"));
        grid.performItemClick(null, 0, 0);
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goodsId"));

        // 点第一件的取消收藏
        View row = grid.getAdapter().getView(0, null, grid);
        // The row for item 0 is built through the adapter, so its cancel button can be clicked
        // without a laid-out grid.
        row.findViewById(R.id.iv_cancel).performClick();
        Ui.awaitToast("取消收藏成功");
        assertTrue(TestSupport.await(() -> grid.getAdapter().getCount() == 1));
        TestSupport.Answer<FavoritePageModel> left = new TestSupport.Answer<>();
        // Asks the server directly for page 1 of up to 10 favorites, so the removal must be saved,
        // not just hidden on screen.
        app.myFavorite(userId, 1, 10, left);
        assertEquals(1, left.get().getFavorite().size());
        assertEquals("3", left.get().getFavorite().get(0).getGoods_id());
    }
}
