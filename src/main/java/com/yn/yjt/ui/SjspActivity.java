/*
 * Shows one seller's coupons, goods and shop details, all fetched by a single request keyed by the
 * seller_id intent extra and the cached user id. onCreate runs init, which attaches adapters to
 * the shared lstYhq and lstGoods lists and starts the first load with sort type 0. initEvent then
 * attaches the click and radio listeners. Each load clears and refills both lists in place, pushes
 * them into the adapters and fills the shop text. Radio buttons pick the sort type and restart at
 * page 1. Tapping a coupon claims it, tapping a good opens its detail screen, and the cart button
 * requires a login first.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.SjGoodsGridAdapter;
import com.yn.yjt.adapter.YhqRecyAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.GoodsInfo;
import com.yn.yjt.model.ShopInfo;
import com.yn.yjt.model.SjsyInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.model.YhqInfo;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.CustomProgressDialog;
import com.yn.yjt.view.MyGoodsGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带商家优惠券，商品,搜索，购物车入口的 商家商品界面
 */
public class SjspActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    protected static final String TAG = SjspActivity.class.getSimpleName();
    /**
     * Coupons for the horizontal strip; the same list object is handed to yhqRecyAdapter, so the
     * claim handler can index it by adapter position.
     */
    private List<YhqInfo> lstYhq = new ArrayList<>();
    private YhqRecyAdapter yhqRecyAdapter;
    /**
     * Goods behind the grid; refilled in place on each load, and the grid's item click reads goods
     * ids from it by position.
     */
    private List<GoodsInfo> lstGoods = new ArrayList<>();
    private SjGoodsGridAdapter goodsGridAdapter;
    /**
     * Read once from the launching intent; sent with every load and passed on to the search
     * screen.
     */
    private String seller_id;
    /**
     * Stays null when no user_base_info object is cached, yet it is still passed to the load and
     * claim requests.
     */
    private String userId;
    /**
     * 商家优惠券列表
     */
    @InjectView(R.id.recycler_sjyhq)
    private RecyclerView recysjyhq;

    /**
     * 商品列表
     */
    @InjectView(R.id.main_service_gridview)
    private MyGoodsGridView gvSP;

    /**
     * 搜索框
     */
    @InjectView(R.id.layout_search_bar)
    private RelativeLayout rlSearchBar;

    /**
     * 搜索输入框
     */
    @InjectView(R.id.search_word)
    private EditText etSearchWord;
    /**
     * 商家名称
     */
    @InjectView(R.id.tv_sj_name)
    private TextView sjNmae;
    @InjectView(R.id.img_back)
    private ImageView ivBack;

    @InjectView(R.id.tv_sj_addr)
    private TextView sjAdrr;
    @InjectView(R.id.tv_sj_tel)
    private TextView sjTel;
    @InjectView(R.id.go_search)
    private TextView tvSearch;
    @InjectView(R.id.rg_main)
    private RadioGroup rg;
    @InjectView(R.id.fa_cart)
    private FloatingActionButton cart;//购物车
    @InjectView(R.id.rb_xl)
    private RadioButton rbXl;//销量
    @InjectView(R.id.rb_jg)
    private RadioButton rbJg;//价格
    @InjectView(R.id.rb_sx)
    private RadioButton rbSx;//筛选

    private ShopInfo shopInfo;

    /**
     * Keyword sent with every load; it is never reassigned in this class, so each request carries
     * its initial value.
     */
    private String name = "";
    /**
     * Static, so one page number is shared by every instance of this screen; each sort change
     * resets it to 1 and nothing here advances it.
     */
    private static int page = 1;
    /**
     * With page held at 1 and 100 items per page, a load covers at most the first 100 goods.
     */
    private int pageSize = 100;
    private int totalPage = 0;
    private int totalCout = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initEvent();

    }

    /**
     * 加载数据
     */
    private void loadeData(int type) {
        // type is the sort mode from the radio group: 0 sales, 1 price, 2 filter, matching the
        // button labels.
        pDialog.show();
        // One call returns promotions, goods and shop together; both callbacks hide the progress
        // dialog so it does not stay up after a reply.
        appAction.getSjsyInfo(seller_id, userId, type, name, page, pageSize, new ActionCallbackListener<SjsyInfo>() {
            @Override
            public void onSuccess(SjsyInfo data) {
                pDialog.hide();
                // On a null payload the dialog still hides, and the lists and shop text keep their
                // previous contents.
                if (data != null) {
                    // Clearing and refilling, rather than assigning new lists, keeps the instances
                    // that the adapters and click listeners already hold.
                    lstYhq.clear();
                    lstYhq.addAll(data.getPromotion());
                    refreshPromotion(lstYhq);
                    lstGoods.clear();
                    lstGoods.addAll(data.getGoods());
                    refreshGoodsInfo(lstGoods);
                    shopInfo = data.getShop();
                    sjNmae.setText(shopInfo.getSeller_name());
                    sjAdrr.setText(shopInfo.getSeller_address());
                    sjTel.setText(shopInfo.getSeller_phone());
                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
    }

    /**
     * 载入商品信息
     *
     * @param lstGoods
     */
    private void refreshGoodsInfo(List<GoodsInfo> lstGoods) {
        // The list is set again before notifying, so the grid redraws from the refilled contents.
        goodsGridAdapter.setDate(lstGoods);
        goodsGridAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新优惠券信息
     *
     * @param lstYhq
     */
    private void refreshPromotion(List<YhqInfo> lstYhq) {
        yhqRecyAdapter.setData(lstYhq);
        yhqRecyAdapter.notifyDataSetChanged();
    }


    private void initEvent() {
        // Registered after init has already checked the sales button, so that initial check does
        // not reach onCheckedChanged and start a second load.
        rg.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // The search field acts as the entry to SearchActivity; the go_search text only shows a
        // hint toast.
        etSearchWord.setOnClickListener(this);
        cart.setOnClickListener(this);
    }

    private void init() {
        // The dialog must exist before loadeData, called later in this method, shows it.
        if (pDialog == null) {
            pDialog = new CustomProgressDialog(context, "加载中...");
        }
        // The cached object only serves as a presence check; the id itself is then read through
        // ApiCache.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();
        }

        // A transparent drawable replaces the grid's default press highlight.
        gvSP.setSelector(new ColorDrawable(0));
        seller_id = getIntent().getStringExtra("seller_id");
        // Adapters and the horizontal layout manager are built only when missing, while setAdapter
        // runs on every init.
        if (yhqRecyAdapter == null) {
            yhqRecyAdapter = new YhqRecyAdapter(lstYhq);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recysjyhq.setLayoutManager(layoutManager);
        }
        recysjyhq.setAdapter(yhqRecyAdapter);
        if (goodsGridAdapter == null) {
            goodsGridAdapter = new SjGoodsGridAdapter(lstGoods, context);
        }
        gvSP.setAdapter(goodsGridAdapter);
        // The first load uses sort type 0, matching the sales button checked on the next line.
        loadeData(0);//默认按销量排序
        rbXl.setChecked(true);
        gvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GoodsActivity.class);
                // Position maps straight into lstGoods because the grid adapter was built on this
                // same list.
                intent.putExtra("goodsId", lstGoods.get(position).getGoods_id());
                startActivity(intent);

            }
        });
        yhqRecyAdapter.setOnItemClickLitener(new YhqRecyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Claims the tapped coupon; position is final so the callback can update that same
                // entry.
                appAction.getLqyhqInfo(userId, lstYhq.get(position).getPromotion_id(), new ActionCallbackListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // On a true result the entry's receiveState becomes "1" locally and the
                        // adapter redraws it without a reload; a false result changes nothing.
                        if (data) {
                            ToastUtils.showToast(context, "领券成功！");
                            lstYhq.get(position).setReceiveState("1");
                            yhqRecyAdapter.setData(lstYhq);
                            yhqRecyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        ToastUtils.showToast(context, message);
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sjsp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.search_word:
                Intent searchIntent = new Intent(context, SearchActivity.class);
                searchIntent.putExtra("seller_id", seller_id);
                startActivity(searchIntent);
                break;
            case R.id.go_search:
                ToastUtils.showToast(context, "请点击输入框输入关键字");
                break;
            case R.id.fa_cart:
                // When not logged in, a toast is shown and LoginActivity opens for a result with
                // request code 1; otherwise the shopping cart opens.
                if (!ApiCache.isLoginStatus(mCache)) {
                    Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(context, ShoppingCartActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.textView2:
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each sort button resets to page 1 before loading; a check on any other id loads nothing.
        if (rbXl.getId() == checkedId) {
            page = 1;
            loadeData(0);
        } else if (rbJg.getId() == checkedId) {
            page = 1;
            loadeData(1);
        } else if (rbSx.getId() == checkedId) {
            page = 1;
            loadeData(2);
        }
    }
}
