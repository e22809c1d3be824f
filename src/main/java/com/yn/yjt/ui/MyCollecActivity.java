/*
 * Shows the user's favourites in a paged grid. The first page loads on creation, and further pages
 * load when the grid comes to rest at its last item. Tapping an entry opens the goods screen that
 * matches its active type, and removing a favourite through the adapter clears the list and
 * reloads from page one. The list, the page counter and the total page count are shared by the
 * load callback, the scroll listener and the removal callback; page always names the next page to
 * request.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.CollectAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.FavoriteModel;
import com.yn.yjt.model.FavoritePageModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.MyGoodsGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollecActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_back)
    private LinearLayout llBack;  //返回

    @InjectView(R.id.id_right_center)
    private TextView tvCenter;//标题

    @InjectView(R.id.mine_collect_gridview)
    private MyGoodsGridView collectGridView;//gridview


    /**
     * Created in initView. The load callback writes into it, so it must exist before the first
     * response is handled.
     */
    private CollectAdapter collectAdapter;

    private String userId;//用户ID

    /**
     * Backing list for the adapter. Pages are appended in order, and the list is cleared only on
     * removal or on a failed first-page load.
     */
    private List<FavoriteModel> lstFavoirete = new ArrayList<>();


    /**
     * Static, so one value is shared by every instance of this screen. init resets it to 1 on each
     * creation.
     */
    private static int page = 1;//默认从第一页开始
    private int pageSize = 10;//每页10条
    /**
     * Set from the last successful response. While it is still 0, reaching the bottom of the grid
     * shows "没有更多" instead of loading.
     */
    private int totalPage = 0;//总页数默认0


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because it resets page and reads the user id that loadData sends.
        init();
        loadData();
        initView();
    }

    private void init() {
        tvCenter.setText("收藏");
        llBack.setOnClickListener(this);
        page = 1;

        // The cached object serves only as a presence check. When it is absent, userId stays null
        // and is passed to the requests as it is.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null)
            userId = ApiCache.getBaseUserInfo(mCache).getUser_id();

    }

    private void initView() {
        collectGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        collectAdapter = new CollectAdapter(lstFavoirete, context);
        collectGridView.setAdapter(collectAdapter);
        collectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The entry's active type picks the target screen. Types other than "0" also pass
                // the active id, and any type outside "0" to "4" does nothing.
                FavoriteModel favoriteModel = lstFavoirete.get(position);
                if (favoriteModel.getActive_type().equals(String.valueOf(0))) {// 收藏项为普通商品
                    Intent intent = new Intent(context, GoodsActivity.class);
                    intent.putExtra("goodsId", favoriteModel.getGoods_id());//对应商品Id
                    startActivity(intent);
                } else if (favoriteModel.getActive_type().equals(String.valueOf(1))) {// 收藏项为一元抢购
                    Intent intent = new Intent(context, OneYuanGoodsActivity.class);
                    intent.putExtra("goodsId", favoriteModel.getGoods_id());//对应商品Id
                    intent.putExtra("activeId", favoriteModel.getActive_id());
                    startActivity(intent);
                } else if (favoriteModel.getActive_type().equals(String.valueOf(2))) {// 收藏项为限时购
                    Intent intent = new Intent(context, LimitTimeBuyActivity.class);
                    intent.putExtra("goodsId", favoriteModel.getGoods_id());//对应商品Id
                    intent.putExtra("activeId", favoriteModel.getActive_id());
                    startActivity(intent);
                } else if (favoriteModel.getActive_type().equals(String.valueOf(3))) {// 收藏项为拼团商品
                    Intent intent = new Intent(context, SpellGoodsActivity.class);
                    intent.putExtra("goodsId", favoriteModel.getGoods_id());//对应商品Id
                    intent.putExtra("activeId", favoriteModel.getActive_id());
                    startActivity(intent);
                } else if (favoriteModel.getActive_type().equals(String.valueOf(4))) {
                    Intent intent = new Intent(context, GoodsActivity.class);
                    intent.putExtra("goodsId", favoriteModel.getGoods_id());//对应商品Id
                    intent.putExtra("activeId", favoriteModel.getActive_id());
                    startActivity(intent);
                }
            }
        });

        collectAdapter.setOnItemClickLitener(new CollectAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                //执行取消收藏
                final FavoriteModel fm = lstFavoirete.get(position);
                // On success the whole list is rebuilt from page one rather than removing a single
                // row, so paging restarts in step with what the server now holds.
                appAction.cancelFavorite(userId, fm.getGoods_id(), fm.getActive_id(), fm.getActive_type(), new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        lstFavoirete.clear();//先清除
                        page = 1;
                        loadData();
                        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * @param errorEvent 错误事件
                     * @param message    错误信息提示
                     */
                    @Override
                    public void onFailure(int errorEvent, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        collectGridView.setOnGridScroll2TopListener(new MyGoodsGridView.OnGridScroll2TopListener() {
            @Override
            public void scroll2Top() {
            }
        });

        //增加滚动监听，加载更多内容
        collectGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fires once the grid is idle with its last item visible. With totalPage 3, loads
                // ask for pages 1, 2 and 3 and leave page at 4, so the next stop at the bottom
                // shows "没有更多".
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {

                    if (page <= totalPage)
                        loadData();
                    else if (page > totalPage) {
                        ToastUtils.showToast(context, "没有更多");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        appAction.myFavorite(userId, page, pageSize, new ActionCallbackListener<FavoritePageModel>() {
            @Override
            public void onSuccess(FavoritePageModel data) {

                // Appends the new page and refreshes the grid, then records the total and advances
                // page, so the next call asks for the following page.
                lstFavoirete.addAll(data.getFavorite());
                collectAdapter.setDate(lstFavoirete);
                collectAdapter.notifyDataSetChanged();

                totalPage = data.getTotalPage();
                page++;
            }

            /**
             * @param errorEvent 错误事件
             * @param message    错误信息提示
             */
            @Override
            public void onFailure(int errorEvent, String message) {
                // A failed first-page load empties the list; pages already shown are kept otherwise.
                if (page == 1) {
                    lstFavoirete.clear();
                    collectAdapter.setDate(lstFavoirete);
                    collectAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collec;
    }
}
