/*
 * Main screen whose bottom radio group swaps the content area between six tabs. onCheckedChanged
 * maps the checked button to a fragment: the home, shop, nearby, find and mine fragments are
 * created on first use and reused, while the cart fragment is built anew on every selection.
 * onCreate checks home first, then selectTab may move to the shop tab when the launching intent
 * asks for it, and onNewIntent repeats that check for later intents. setIsLogined writes the login
 * state into the cache.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yn.yjt.R;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.fragment.CartFragment;
import com.yn.yjt.fragment.FindFragment;
import com.yn.yjt.fragment.MineFragment;
import com.yn.yjt.fragment.NearbyFragment;
import com.yn.yjt.fragment.ShopFragment;

/**
 * 主界面：首页、商家、附近、农综社、购物车、我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    @InjectView(R.id.rb_home)
    private RadioButton rbHome;
    @InjectView(R.id.rb_shop)
    private RadioButton rbShop;
    @InjectView(R.id.rb_nearby)
    private RadioButton rbNearby;
    @InjectView(R.id.rb_find)
    private RadioButton rbFind;
    @InjectView(R.id.rb_cart)
    private RadioButton rbCart;
    @InjectView(R.id.rb_mine)
    private RadioButton rbMine;

    private HomeActivity homeFragment;
    private ShopFragment shopFragment;
    private NearbyFragment nearbyFragment;
    private FindFragment findFragment;
    private MineFragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before home is checked, so that check fires onCheckedChanged and
        // loads the first fragment.
        rg.setOnCheckedChangeListener(this);
        // Home is checked even when the intent asks for shop; the shop switch then follows, so
        // home is created and replaced right away in that case.
        rbHome.setChecked(true);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent for any later read.
        setIntent(intent);
        selectTab(intent);
    }

    /** 从购物车“去逛逛”进来时显示商家页 */
    private void selectTab(Intent intent) {
        // A missing extra reads as false, so only an explicit true switches tabs, and false leaves
        // the current tab as it is.
        if (intent.getBooleanExtra("rbShop", false)) {
            // If shop is already checked, the group reports no change and the fragment is not
            // replaced again.
            rbShop.setChecked(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared in turn; an id matching none of the six buttons, such as -1 when the
        // group is cleared, does nothing.
        if (rbHome.getId() == checkedId) {
            if (homeFragment == null) {
                homeFragment = HomeActivity.newInstance();
            }
            changeFragment(homeFragment);
        } else if (rbShop.getId() == checkedId) {
            if (shopFragment == null) {
                shopFragment = ShopFragment.newInstance();
            }
            changeFragment(shopFragment);
        } else if (rbNearby.getId() == checkedId) {
            if (nearbyFragment == null) {
                nearbyFragment = NearbyFragment.newInstance();
            }
            changeFragment(nearbyFragment);
        } else if (rbFind.getId() == checkedId) {
            if (findFragment == null) {
                findFragment = FindFragment.newInstance();
            }
            changeFragment(findFragment);
        } else if (rbCart.getId() == checkedId) {
            // 购物车在未登录时会打开登录页，所以每次选中时才创建
            changeFragment(CartFragment.newInstance());
        } else if (rbMine.getId() == checkedId) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance();
            }
            changeFragment(mineFragment);
        }
    }

    /**
     * 记录登录状态
     *
     * @param isLogined 是否已登录
     * @param status    登录状态缓存值，"1"已登录
     * @param message   未用
     */
    public void setIsLogined(boolean isLogined, String status, String message) {
        // Stores logged-in only when isLogined is true and status equals "1", e.g. (true, "0")
        // stores false. Calling equals on the literal makes a null status give false instead of an
        // exception.
        ApiCache.setLoginStatus(mCache, isLogined && "1".equals(status));
    }

    private void changeFragment(Fragment targetFragment) {
        // replace drops whatever fragment sits in main_fragment, using the same "fragment" tag for
        // every tab. commitAllowingStateLoss lets the switch go through even after state is saved,
        // at the cost of that switch being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }
}
