/*
 * Builds the home tab: a looping banner pager, four service tiles, the limited-time sale tabs with
 * their child list, the one-yuan draw panel, the hot-goods grid and the group-buy grid.
 * onCreateView runs init, which starts a network request for most sections through appAction, then
 * wires the click listeners, loads the banner and fills the service tiles. Each request answers
 * through an ActionCallbackListener that copies its result into a field (lstGoods,
 * spellGroupInfos, oneBuy, slideInfo) and refreshes the matching view; the grid click handlers and
 * the pager adapter later read those same fields by position. The banner advances every five
 * seconds through a Runnable that reposts itself and that onDestroyView removes, and one shared
 * progress dialog is shown and hidden by several requests.
 */
package com.yn.yjt.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SerPictureAdapter;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.adapter.SjSpellGridAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.countdown.CountdownView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.CustomerModel;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.LastOneBuy;
import com.yn.yjt.model.NowOneBuy;
import com.yn.yjt.model.OneBuyModel;
import com.yn.yjt.model.PictureModel;
import com.yn.yjt.model.SignInfo;
import com.yn.yjt.model.SignTime;
import com.yn.yjt.model.SlideInfo;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.EnterpriseBuy;
import com.yn.yjt.ui.GoodsActivity;
import com.yn.yjt.ui.LoginActivity;
import com.yn.yjt.ui.OneYuanGoodsActivity;
import com.yn.yjt.ui.SignActivity;
import com.yn.yjt.ui.SjyhqActivity;
import com.yn.yjt.ui.SpellGoodsActivity;
import com.yn.yjt.ui.SpellGroupActivity;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.MyGoodsGridView;
import com.yn.yjt.view.MyGridView;
import com.yn.yjt.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles taps on the four one-yuan panel views through onClick and changes of the sale-hour tab
 * through onCheckedChanged; setOnclick registers both.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener ,
        RadioGroup.OnCheckedChangeListener{
    @InjectView(R.id.view_top)
    private View top;
    @InjectView(R.id.rg_limit)
    private RadioGroup rg_limit;
    @InjectView(R.id.rb_9)
    private RadioButton rb9;
    @InjectView(R.id.rb_12)
    private RadioButton rb12;
    @InjectView(R.id.rb_18)
    private RadioButton rb18;
    @InjectView(R.id.rb_22)
    private RadioButton rb22;
    @InjectView(R.id.one_buy)
    private LinearLayout oneBuyLine;
    @InjectView(R.id.one_buy_left)
    private LinearLayout oneBuyLeft;
    @InjectView(R.id.one_buy_right)
    private LinearLayout oneBuyRight;
    @InjectView(R.id.iv_now_icon)
    private ImageView nowIcon;
    @InjectView(R.id.tv_now_title)
    private TextView nowTitle;
    @InjectView(R.id.tv_now_bgn)
    private TextView nowBgn;
    @InjectView(R.id.cv_countdownViewTest1)
    private CountdownView countView;
    @InjectView(R.id.iv_before_icon)
    private ImageView beforeIcon;
    @InjectView(R.id.tv_before_title)
    private TextView beforeTitle;
    @InjectView(R.id.tv_before_name)
    private TextView beforeName;
    @InjectView(R.id.tv_before_tel)
    private TextView berforeTel;
    @InjectView(R.id.main_quick_service)
    private MyGridView serMainGridview;//快速接入
    @InjectView(R.id.gv_remen)
    private MyGoodsGridView gvSP;
    @InjectView(R.id.gv_spell_group)
    private MyGoodsGridView gvSpell;//拼团


    @InjectView(R.id.img_indicator01)
    private ImageView mImageView;
    @InjectView(R.id.pager_banner)
    private ViewPager mPager;
    @InjectView(R.id.img_indicator02)
    private ImageView mImageView2;
    @InjectView(R.id.img_indicator03)
    private ImageView mImageView3;
    @InjectView(R.id.img_indicator04)
    private ImageView mImageView4;
    @InjectView(R.id.img_indicator05)
    private ImageView mImageView5;
    @InjectView(R.id.img_cover)
    private ImageView mImgCover;
    /**
     * Banner slides from the latest successful load. The pager adapter and the page listener map
     * every page position onto this list with a modulo, so it must not be empty once the adapter
     * is set.
     */
    private List<SlideInfo> slideInfo=new ArrayList<>();
    private boolean isDragging;// 判断是否拖拽
    private String areaId = "321311100";

    private static final String TAG = IndexFragment.class.getSimpleName();
    //快速接入
    private List<PictureModel<Integer>> serPictures;
    /**
     * Created once and reused when the view is created again; it is bound to lstGoods, the same
     * list instance that getHotGoods refills.
     */
    private SjGoodsGridAdapter goodsGridAdapter;

    /**
     * Cached user read once in init; only whether it is present is used, to decide whether to fill
     * userId.
     */
    private UserBaseInfoModel userInfo;
    private String userId = "";//用户id
    private List<GoodsInfo> lstGoods = new ArrayList<>();
    /**
     * Latest one-yuan result. It stays null until a successful non-null response arrives, and
     * until then onClick ignores taps on the panel.
     */
    private OneBuyModel oneBuy;
    /**
     * Refilled in place by getSpellGroup, so the adapter and the grid click handler keep indexing
     * the same list.
     */
    private List<SpellGroupInfo> spellGroupInfos = new ArrayList<>();
    private SjSpellGridAdapter spellGridAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    /**
     * Plain factory with no arguments; the fragment receives no Bundle state.
     */
    public static IndexFragment newInstance() {
        IndexFragment f = new IndexFragment();
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // init runs before setOnclick, so the radio button that initLimitTime checks does not
        // reach onCheckedChanged and the child sale list is replaced only once. init also creates
        // serPictures and pDialog, which initServiceView and the grid loaders use.
        init();
        setOnclick();
        Log.i(TAG,"onCreateView");
        // Shows the progress dialog and starts the banner request; the pager has no adapter until
        // a valid answer arrives.
        initPager();
        initServiceView();
        return view;
    }




    /**
     * The four one-yuan panel views all route to onClick, which tells them apart by view id.
     */
    private void setOnclick(){
        rg_limit.setOnCheckedChangeListener(this);
        nowIcon.setOnClickListener(this);
        nowTitle.setOnClickListener(this);
        beforeIcon.setOnClickListener(this);
        beforeTitle.setOnClickListener(this);
    }
    private void initServiceView() {
        // The two arrays are read pairwise by index, so they must keep the same length and order;
        // positions 0 to 3 in the click handler below map to these entries in this order.
        String[] TITLE = {"签到有礼", "优惠券", "拼团", "企业采购"};
        int[] IMAGES = {R.mipmap.t_qiandao, R.mipmap.t_youhuiquan, R.mipmap.t_pingtuan, R.mipmap.t_caigou};
        // Clearing first keeps the tile list at four entries when the view is created again on the
        // same fragment instance.
        serPictures.clear();
        for (int i = 0; i < TITLE.length; i++) {
            serPictures.add(new PictureModel<Integer>(TITLE[i], IMAGES[i]));
        }
        serMainGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        SerPictureAdapter adapter = new SerPictureAdapter(serPictures, context, Color.parseColor("#A0A0A0"));
        serMainGridview.setAdapter(adapter);
        serMainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        //签到
                        if (!ApiCache.isLoginStatus(mCache)) {
                            Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }else{
                            // The sign-in page opens on either outcome: on success with "true" set
                            // to "1" plus points, state and the signed times, and on failure with
                            // "true" set to "0". A null SignInfo opens nothing.
                            appAction.signInPage(ApiCache.getBaseUserInfo(mCache).getUser_id(), new ActionCallbackListener<SignInfo>() {
                                @Override
                                public void onSuccess(SignInfo data) {
                                    if (data != null ) {
                                        Intent intent5 = new Intent(context, SignActivity.class);
                                        List<String> tmp = new ArrayList<>();
                                        // Turns each SignTime into its time string so the list can
                                        // travel as a string ArrayList extra.
                                        for (SignTime signTime : data.getSignTimes()) {
                                            tmp.add(signTime.getTime());
                                        }
                                        intent5.putExtra("true", "1");
                                        intent5.putExtra("point", data.getPoint());
                                        intent5.putExtra("state", data.getState());
                                        intent5.putStringArrayListExtra("signTimes", (ArrayList<String>) tmp);
                                        context.startActivity(intent5);
                                    }
                                }

                                @Override
                                public void onFailure(int errorEvent, String message) {
                                    Log.i(TAG,message);
                                    Intent intent5 = new Intent(context, SignActivity.class);
                                    intent5.putExtra("true", "0");
                                    context.startActivity(intent5);
                                }
                            });
                        }
                        break;
                    case 1:
                        //优惠券
                        if (!ApiCache.isLoginStatus(mCache)){
                            Toast.makeText(context,"请先登录!",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context,LoginActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent3 = new Intent(context, SjyhqActivity.class);
                            context.startActivity(intent3);
                        }
                        break;
                    case 2:
                       //拼团
                        Intent intentSpell=new Intent(context, SpellGroupActivity.class);
                        context.startActivity(intentSpell);
                        break;
                    case 3:
                        //企业采购
                        if (!ApiCache.isLoginStatus(mCache)){
                            Toast.makeText(context,"请先登录!",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context,LoginActivity.class);
                            startActivity(intent);
                        }else if(ApiCache.getBaseUserInfo(mCache).getType()==0){
                            Toast.makeText(context,"非企业账号不能进入",Toast.LENGTH_SHORT).show();
                        }else if(ApiCache.getBaseUserInfo(mCache).getLicense_state()!=1){
                            Toast.makeText(context,"账号审核中不能进入",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent7=new Intent(context, EnterpriseBuy.class);
                            context.startActivity(intent7);
                        }
                        break;
                }
            }
        });
    }

    private void init(){
        // The null checks let init run again on a recreated view without replacing serPictures or
        // the dialog that earlier requests may still be hiding.
        if (serPictures == null) {
            serPictures = new ArrayList<>();
        }
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        top.setFocusable(true);
        top.setFocusableInTouchMode(true);
        top.requestFocus();
        // userId stays "" unless a user_base_info object is in the cache; the tiles read the
        // cached user again when tapped, since the user may log in after this tab was built.
        userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
        }
        // initLimitTime works from the local clock; the four loaders after it each start their own
        // request, and their answers can arrive in any order.
        initLimitTime();
        initHotToday();
        initOneBuy();
        initSpellGroup();
        initCustomer();
    }

    private void initCustomer() {
        // Stores the customer record in the cache under "customer_info". A failure is ignored and
        // leaves any earlier cached value in place.
        appAction.getCustomer(new ActionCallbackListener<CustomerModel>() {
            @Override
            public void onSuccess(CustomerModel data) {
                mCache.put("customer_info",data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {

            }
        });
    }

    private void initOneBuy() {
        appAction.getDollarBuying(new ActionCallbackListener<OneBuyModel>() {
            @Override
            public void onSuccess(OneBuyModel data) {
                // A null result leaves the panel as laid out; only a request failure hides it.
                if (data!=null){
                    oneBuy=data;
                    setOneBuy(oneBuy);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // Hides the whole one-yuan panel when the request fails.
                oneBuyLine.setVisibility(View.GONE);
            }
        });
    }

    private void initSpellGroup() {
        gvSpell.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is built once over spellGroupInfos; later loads change that list's contents,
        // not the instance.
        if (spellGridAdapter == null){
            spellGridAdapter = new SjSpellGridAdapter(spellGroupInfos, context);
        }
        gvSpell.setAdapter(spellGridAdapter);
        getSpellGroup();
        gvSpell.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes spellGroupInfos directly, which matches because the adapter was
                // built over that list. The activity gets both the goods id and the active id.
                Intent intent = new Intent(context, SpellGoodsActivity.class);
                intent.putExtra("goodsId", spellGroupInfos.get(position)
                        .getGoods_id());
                intent.putExtra("activeId", spellGroupInfos.get(position)
                        .getActive_id());
                startActivity(intent);
            }
        });
    }

    private void initHotToday() {
        gvSP.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if (goodsGridAdapter == null) {
            goodsGridAdapter = new SjGoodsGridAdapter(lstGoods, context);
        }
        gvSP.setAdapter(goodsGridAdapter);
        getHotGoods();
        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the goods id is passed here, unlike the group-buy grid, which also passes
                // an active id.
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    /**
     *  限时抢购
     */

    private void initLimitTime() {
        // Picks the sale tab from the local hour. Hours 0 to 8 check the 9:00 tab with every slot
        // still upcoming; 9 to 11 load tab 0, 12 to 17 tab 1, 18 to 21 tab 2, and 22 to 23 tab 3.
        // For example, at 14:30 the hour is 14, so the 12:00 tab is checked, 9:00 shows as started
        // and LimitTimeFragment index 1 is loaded.
        Calendar now= Calendar.getInstance();
        Log.d("小时",String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
        int hour = now.get(Calendar.HOUR_OF_DAY);

        if (hour >= 9 && hour < 12) {
            rb9.setChecked(true);
            rb9.setText("9:00\n已开抢");
            rb12.setText("12:00\n即将开抢");
            rb18.setText("18:00\n即将开抢");
            rb22.setText("22:00\n即将开抢");
            // The index passed to LimitTimeFragment matches the tab position, 0 for 9:00 through 3
            // for 22:00; onCheckedChanged uses the same mapping.
            changeFragment(LimitTimeFragment.newInstance(0));
        }  else if (hour >= 12 && hour < 18) {
            rb12.setChecked(true);
            rb9.setText("9:00\n已开抢");
            rb12.setText("12:00\n正在开抢");
            rb18.setText("18:00\n即将开抢");
            rb22.setText("22:00\n即将开抢");
            changeFragment(LimitTimeFragment.newInstance(1));
        } else if (hour >= 18 && hour < 22) {
            rb18.setChecked(true);
            rb9.setText("9:00\n已开抢");
            rb12.setText("12:00\n已开抢");
            rb18.setText("18:00\n正在开抢");
            rb22.setText("22:00\n即将开抢");
            changeFragment(LimitTimeFragment.newInstance(2));
        } else if (hour >= 22) {
            rb22.setChecked(true);
            rb9.setText("9:00\n已开抢");
            rb12.setText("12:00\n已开抢");
            rb18.setText("18:00\n已开抢");
            rb22.setText("22:00\n正在开抢");
            changeFragment(LimitTimeFragment.newInstance(3));
        } else {
            rb9.setChecked(true);
            rb9.setText("9:00\n即将开抢");
            rb12.setText("12:00\n即将开抢");
            rb18.setText("18:00\n即将开抢");
            rb22.setText("22:00\n即将开抢");
            changeFragment(LimitTimeFragment.newInstance(0));
        }
    }


    private void initPager(){
        // Creates the dialog lazily, in the same way as init, so this method does not depend on
        // init having run first.
        if (pDialog == null){
            pDialog = new CustomProgressDialog(context,"加载中...");
        }
        pDialog.show();
        appAction.getIndexAnnouncePic(new ActionCallbackListener<List<SlideInfo>>() {
            @Override
            public void onSuccess(List<SlideInfo> data) {
                // Only five indicator images exist, so a null or empty list or one with more than five
                // slides is not shown at all. 答复到达时已离开首页（本页已分离）也不显示，回到首页时重新加载
                if (data!=null && !data.isEmpty() && data.size()<=5 && isAdded()){
                    slideInfo.clear();
                    slideInfo=data;
                    // Hides the indicator dots beyond the slide count while the first dot stays;
                    // three slides, for example, hide dots four and five. Five slides fall through
                    // with all dots shown, and zero slides cannot reach this switch because of the
                    // check above.
                    switch (slideInfo.size()){
                        case 0:
                        case 1:
                            mImageView2.setVisibility(View.GONE);
                            mImageView3.setVisibility(View.GONE);
                            mImageView4.setVisibility(View.GONE);
                            mImageView5.setVisibility(View.GONE);
                            break;
                        case 2:
                            mImageView3.setVisibility(View.GONE);
                            mImageView4.setVisibility(View.GONE);
                            mImageView5.setVisibility(View.GONE);
                            break;
                        case 3:
                            mImageView4.setVisibility(View.GONE);
                            mImageView5.setVisibility(View.GONE);
                            break;
                        case 4:
                            mImageView5.setVisibility(View.GONE);
                            break;
                    }
                    FragmentManager fm = getChildFragmentManager();
                    IndexFragment.MyPagerAdapter mPagerAdapter = new IndexFragment.MyPagerAdapter(fm);
                    mPager.setAdapter(mPagerAdapter);
                    // Starting at page 1000 of 10000 leaves room to swipe backwards. The first
                    // slide shown is 1000 modulo the slide count, so three slides open on the
                    // second one (1000 % 3 = 1) and five open on the first. The page listener is
                    // attached after this jump, so the jump itself plays no cover animation.
                    mPager.setCurrentItem(1000);
                    mPager.setOnPageChangeListener(new IndexFragment.MyPagerListener());
                    // autoScroll cancels any chain left from an earlier load before posting a new
                    // one.
                    autoScroll();
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // On failure all five dots are hidden and the pager gets no adapter, so the banner
                // area shows no slides.
                pDialog.dismiss();
                mImageView.setVisibility(View.GONE);
                mImageView2.setVisibility(View.GONE);
                mImageView3.setVisibility(View.GONE);
                mImageView4.setVisibility(View.GONE);
                mImageView5.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Slide index, from 0 to size - 1, of the last selected page; onPageSelected compares it with
     * the new index to choose which side the cover animation starts from.
     */
    private int mLastPos;

    /**
     * The pending auto-scroll Runnable posted on mPager, kept so that autoScroll and onDestroyView
     * can remove it.
     */
    private Runnable mScrollTask;



    private void getHotGoods() {
        // The dialog is shared with getSpellGroup, so whichever request answers first hides it
        // even if the other is still loading.
        pDialog.show();
        appAction.hotGoods(new ActionCallbackListener<List<GoodsInfo>>() {
            @Override
            public void onSuccess(List<GoodsInfo> data) {
                pDialog.hide();
                if (data != null) {
                    // Refilling in place keeps the adapter and the click handler on the same list
                    // instance; a null result keeps the previous goods.
                    lstGoods.clear();
                    lstGoods.addAll(data);
                    refreshGoodsInfo(lstGoods);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
    }
    private void getSpellGroup() {
        pDialog.show();
        appAction.getTopGroups(new ActionCallbackListener<List<SpellGroupInfo>>() {
            @Override
            public void onSuccess(List<SpellGroupInfo> data) {
                pDialog.hide();
                if (data != null) {
                    spellGroupInfos.clear();
                    spellGroupInfos.addAll(data);
                    refreshSpellInfo(spellGroupInfos);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
    }


    private void refreshGoodsInfo(List<GoodsInfo> lstGoods) {
        // Passes the adapter the list it was built over, then redraws the grid.
        goodsGridAdapter.setDate(lstGoods);
        goodsGridAdapter.notifyDataSetChanged();
    }

    private void refreshSpellInfo(List<SpellGroupInfo> lstGoods){
        spellGridAdapter.setDate(lstGoods);
        spellGridAdapter.notifyDataSetChanged();
    }
    /**
     * Each call replaces any earlier repeating chain on the pager; initPager calls this once per
     * successful banner load.
     */
    private void autoScroll() {
        if (mScrollTask != null) {
            mPager.removeCallbacks(mScrollTask);
        }
        mScrollTask = new Runnable() { // 延时5秒，递归调用自己
            @Override
            public void run() {
                // While the user drags, the tick skips advancing but still reposts, so scrolling
                // resumes on the first tick after the drag ends.
                if (!isDragging) {// 如果没有拖拽则自动滚动条目
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
                mPager.postDelayed(this, 5000);
            }
        };
        // The first advance comes five seconds after the banner loads, and the same delay spaces
        // every later advance.
        mPager.postDelayed(mScrollTask, 5000);
    }

    private void setData(ImageView icon, TextView name, int position){
        // Cuts the group-buy name to six characters plus "...": a nine-character name keeps its
        // first six, while names of six characters or fewer show whole.
        String title = spellGroupInfos.get(position).getGoods_name();
        if (title.length() > 6) {
            title = title.substring(0, 6) + "...";
        }
        name.setText(title);
        VolleyRequest.volleyImageRequest(icon, spellGroupInfos.get(position).getGoods_image(),0,0);
    }

    /**
     * 一元抢购赋值
     */
    private void setOneBuy(OneBuyModel data){
        NowOneBuy now = data.getNowOneBuy();
        // A missing current item hides the whole one-yuan panel, including the previous-result
        // side.
        if (now == null){
            oneBuyLine.setVisibility(View.GONE);
        }else {
            VolleyRequest.volleyImageRequest(nowIcon,now.getGoods_image(),0,0);
            String name;
            name = now.getGoods_name().length() > 6 ? now.getGoods_name().substring(0,6)+"..." : now.getGoods_name();
            nowTitle.setText(name);
            // Start and end are compared with System.currentTimeMillis, so they are epoch
            // milliseconds. Before the start, the countdown runs to the start; strictly between
            // start and end, it runs to the end; in every other case, including a start exactly
            // equal to now, the panel shows ended with a zero countdown. For example, a start
            // 60000 ms from now begins a 60-second countdown.
            long time = System.currentTimeMillis();
            if (now.getStart_time()>time){
                nowBgn.setText("即将开始");
                countView.start(now.getStart_time() - time);
            }else if (now.getStart_time()<time && time < now.getEnd_time()){
                nowBgn.setText("即将开奖");
                countView.start(now.getEnd_time()-time);
            }else {
                nowBgn.setText("活动结束");
                countView.start(0);
            }
            LastOneBuy last = data.getLastOneBuy();
            if (last == null){
                // The panel is made visible only in this no-record branch; the other branches
                // leave its visibility as it already is.
                oneBuyLine.setVisibility(View.VISIBLE);
                //左侧上一次开奖中奖区域
                beforeName.setText("无记录");
                berforeTel.setVisibility(View.GONE);
                beforeTitle.setText("暂无记录");
                beforeIcon.setImageResource(R.mipmap.no_record);

            }else if (last.getSuccess() == 1){
                //上一次抢购中奖
                //左侧上一次开奖中奖区域
                VolleyRequest.volleyImageRequest(beforeIcon,last.getGoods_image(),0,0);
                // A success value of 1 means there was a winner, so the lucky name and a masked
                // mobile number are shown.
                beforeName.setText(last.getLucky_name());
                if ("".equals(last.getLucky_mobile())){
                    berforeTel.setVisibility(View.GONE);
                }else {
                    berforeTel.setVisibility(View.VISIBLE);
                    // Keeps the first two characters and everything from index 7 onward, so an
                    // 11-digit number becomes its first two digits, four stars and its last four
                    // digits. A non-empty number shorter than seven characters throws here.
                    berforeTel.setText(last.getLucky_mobile().substring(0,2)+"****"+last.getLucky_mobile().substring(7));
                }
                name = last.getGoods_name().length() > 6 ? last.getGoods_name().substring(0,6)+"..." : last.getGoods_name();
                beforeTitle.setText(name);
            }else if (last.getSuccess() == 2){
                //上一次未中奖
                //左侧上一次开奖中奖区域
                VolleyRequest.volleyImageRequest(beforeIcon,last.getGoods_image(),0,0);
                // A success value of 2 shows "无" as the winner and hides the phone; any other
                // value leaves the left side as it was.
                beforeName.setText("无");
                berforeTel.setVisibility(View.GONE);
                name = last.getGoods_name().length() > 6 ? last.getGoods_name().substring(0,6)+"..." : last.getGoods_name();
                beforeTitle.setText(name);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab position maps to LimitTimeFragment index 0 to 3, as in initLimitTime. Each match
        // replaces the child list with a new instance, so a tab change always reloads the list.
        if (rb9.getId() == checkedId){
            changeFragment(LimitTimeFragment.newInstance(0));
        }else if (rb12.getId() == checkedId){
            changeFragment(LimitTimeFragment.newInstance(1));
        }
        if (rb18.getId() == checkedId){
            changeFragment(LimitTimeFragment.newInstance(2));
        }else if (rb22.getId() == checkedId){
            changeFragment(LimitTimeFragment.newInstance(3));
        }
    }

    private void changeFragment(Fragment targetFragment){
        // replace puts the new list into R.id.fragment_limit under the tag "fragment", dropping
        // whichever sale list was there, and the swap uses the fade transition.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_limit,targetFragment,"fragment").setTransitionStyle(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    @Override
    public void onClick(View v) {
        // The icon and title on each side open the same item: the current side uses getNowOneBuy
        // and the previous side uses getLastOneBuy. When the model is missing, the tap does
        // nothing.
        switch (v.getId()){
            case R.id.iv_now_icon:
                if (oneBuy != null && oneBuy.getNowOneBuy() != null){
                    Intent intentNowIcon = new Intent(context, OneYuanGoodsActivity.class);
                    intentNowIcon.putExtra("goodsId", oneBuy.getNowOneBuy().getGoods_id());
                    intentNowIcon.putExtra("activeId", oneBuy.getNowOneBuy().getActive_id());
                    startActivity(intentNowIcon);
                }
                break;
            case R.id.tv_now_title:
                if (oneBuy != null && oneBuy.getNowOneBuy() != null){
                    Intent intentNowTitle = new Intent(context, OneYuanGoodsActivity.class);
                    intentNowTitle.putExtra("goodsId", oneBuy.getNowOneBuy().getGoods_id());
                    intentNowTitle.putExtra("activeId", oneBuy.getNowOneBuy().getActive_id());
                    startActivity(intentNowTitle);
                }
                break;
            case R.id.tv_before_title:
                if (oneBuy != null && oneBuy.getLastOneBuy() != null){
                    Intent intentbeforeTitle = new Intent(context, OneYuanGoodsActivity.class);
                    intentbeforeTitle.putExtra("goodsId", oneBuy.getLastOneBuy().getGoods_id());
                    intentbeforeTitle.putExtra("activeId", oneBuy.getLastOneBuy().getActive_id());
                    startActivity(intentbeforeTitle);
                }
                break;
            case R.id.iv_before_icon:
                if (oneBuy != null && oneBuy.getLastOneBuy() != null){
                    Intent intentbeforeIcon = new Intent(context, OneYuanGoodsActivity.class);
                    intentbeforeIcon.putExtra("goodsId", oneBuy.getLastOneBuy().getGoods_id());
                    intentbeforeIcon.putExtra("activeId", oneBuy.getLastOneBuy().getActive_id());
                    startActivity(intentbeforeIcon);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
    }

    @Override
    public void onDestroyView() {
        // Removing the task here stops it from advancing a pager that belongs to a destroyed view,
        // and nulling it lets autoScroll start fresh after the view is recreated.
        if (mPager != null && mScrollTask != null) {
            mPager.removeCallbacks(mScrollTask);
        }
        mScrollTask = null;
        super.onDestroyView();
    }

    /**
     * ViewPager滚动监听
     */
    class MyPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Slides the cover image across the dots toward the selected slide's dot, where each
            // dot slot is the cover width plus the first dot's right margin. For example, with a
            // width of 20 and a margin of 10, moving from slide 0 to 1 animates from 0 to 30.
            int width = mImgCover.getWidth();
            int i = position % slideInfo.size();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView
                    .getLayoutParams();
            int startPos = 0;
            int endPos = (width + params.rightMargin) * (i % slideInfo.size());

            // A forward move starts one slot left of the target and a backward move one slot
            // right. Wrapping from the last slide to slide 0 counts as backward, so in the example
            // above it animates from 30 to 0.
            if (mLastPos < i) {
                startPos = (width + params.rightMargin) * (i % slideInfo.size() - 1);
            } else {
                startPos = (width + params.rightMargin) * (i % slideInfo.size() + 1);
            }
            ObjectAnimator anim = ObjectAnimator.ofFloat(mImgCover,"translationX",startPos,endPos);
            // The five-second duration equals the auto-scroll interval.
            anim.setDuration(5000).start();
            mLastPos = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling is treated like idle, so only an active drag holds auto-scroll back.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isDragging = true;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isDragging = false;
                    break;
            }
        }
    }

    /**
     * ViewPager的适配器
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new BannerItemFragment bound to the slide at position modulo
            // the count; with four slides, pages 1000 and 1004 both show slide 0.
            BannerItemFragment fragment = new BannerItemFragment();
            int pos = position % slideInfo.size();
            fragment.setSlidInfo(slideInfo.get(pos));
            return fragment;
        }

        @Override
        public int getCount() {
            // A fixed count of 10000 lets the pager loop far in both directions from page 1000;
            // the real slide count enters only through the modulo in getItem.
            return 10000;
        }
    }
}
