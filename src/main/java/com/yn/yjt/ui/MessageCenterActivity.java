/*
 * Shows the user's messages in a pull-to-refresh list that loads pages of 20 from appAction, and
 * opens a screen chosen by each message's type when one is tapped. loadFromSer requests page
 * requestPage only while the user is logged in. processData appends that page and advances
 * requestPage, and showList pushes lstMessage into one shared adapter. onCreate runs init,
 * setListener and lazyLoad in that order, and onResume reloads from page 1, so loading starts at
 * creation and again on each return to the screen. The clear button asks for confirmation, then
 * asks the server to delete the messages.
 */
package com.yn.yjt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.adapter.MessageCenterAdapter;
import com.yn.yjt.annotation.InjectView;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.component.pulltorefresh.PullToRefreshBase;
import com.yn.yjt.component.pulltorefresh.PullToRefreshListView;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.model.MessageInfo;
import com.yn.yjt.model.MessageItemModel;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.ui.mywallet.WhiteBarActivity;
import com.yn.yjt.util.ACache;
import com.yn.yjt.util.ToastUtils;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 *
 */
public class MessageCenterActivity extends BaseActivity {

    private static final String TAG = "MessageCenterActivity";

    /* 悬浮导航栏 返回 */
    @InjectView(R.id.iv_back)
    private LinearLayout llBack;
    /* 悬浮顶部导航栏 标题 */
    @InjectView(R.id.id_center)
    private TextView tvTitle;
    /* 悬浮导航栏 清除消息 */
    @InjectView(R.id.ll_right)
    private LinearLayout llRight;

    @InjectView(R.id.lst_message)
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Set true by init; lazyLoad does nothing until it is true.
     */
    private boolean isPrepared;
    /**
     * 页码
     */
    private int requestPage;
    /**
     * Page count from the last successful response. It stays 0 until one arrives, which
     * onPullUpToRefresh treats as nothing more to load.
     */
    private int totalPage;
    /**
     * 每页大小
     */
    private int pageSize = 20;
    /**
     * Backing list handed to messageAdapter. It is cleared on page 1 or on a failed request, and
     * appended to on each later page.
     */
    private List<MessageItemModel> lstMessage;
    /**
     * Created on the first showList and reused afterwards.
     */
    private MessageCenterAdapter messageAdapter;
    private MessageInfo messageInfo;
    /**
     * 当前用户id
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first: it creates lstMessage, sets isPrepared and reads userId, which the
        // listeners, lazyLoad and loadFromSer rely on.
        init();
        setListener();
        lazyLoad();
    }

    private void init() {
        isPrepared = true;
        requestPage = 1;
        totalPage = 0;
        if (lstMessage == null) {
            lstMessage = new ArrayList<MessageItemModel>();
        }
        tvTitle.setText("我的消息");
        // Mode BOTH enables both the pull-down and the pull-up gesture handled in setListener.
        mPullRefreshListView.setMode(com.yn.yjt.component.pulltorefresh.PullToRefreshBase.Mode.BOTH);

        // Called for its side effect only: it hides the list when logged out and shows it
        // otherwise. The return value is ignored here.
        isNeedRefresh();
        // userId stays empty when no user_base_info object is cached. userInfo serves only as this
        // null check; the value itself is read through ApiCache.getBaseUserInfo.
        UserBaseInfoModel userInfo = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
        if (userInfo != null) {
            userId = ApiCache.getBaseUserInfo(mCache).getMisname();
        }
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Local clear: after confirmation it empties lstMessage and stores "0" under message_list,
     * with no server call. On an empty list it only shows a toast.
     */
    protected void clearMessage() {
        if (lstMessage.isEmpty()) {
            Toast.makeText(context, "没有消息可清除", Toast.LENGTH_SHORT).show();
        } else {
            ConformDialog.setSystemDialog(context, "清除消息", "清除所有消息吗？", new DialogCallbackListener<Void>() {

                @Override
                public void onConform(Void data) {
                    lstMessage.clear();
                    mCache.put("message_list", "0");
                    mPullRefreshListView.setVisibility(View.GONE);
                }
            });
        }
    }

    private boolean isNeedRefresh() {
        boolean isNeed = false;
        // Login status is read from ACache.get(context) rather than from mCache.
        if (!ApiCache.isLoginStatus(ACache.get(context))) {
            // 用户未登录
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            mPullRefreshListView.setVisibility(View.VISIBLE);
            isNeed = true;
        }
        return isNeed;
    }

    private void loadFromSer() {
        // When logged out, nothing is requested and pDialog is not shown.
        if (isNeedRefresh()) {
            if (pDialog != null) {
                pDialog.show();
            }
            // Asks for page requestPage with pageSize 20. For example, the first call after
            // lazyLoad asks for page 1.
            appAction.getMessageInfo(userId, requestPage, pageSize, new ActionCallbackListener<MessageInfo>() {
                @Override
                public void onSuccess(MessageInfo data) {
                    if (data == null) {
                        // A null payload leaves the list and requestPage unchanged, and showList
                        // is not called.
                        Log.i(TAG, "data is null");
                    } else {
                        processData(data);
                    }
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // 异常后也要重置界面，清空数据
                    lstMessage.clear();
                    // showList then displays the empty list, ends the refresh state and hides
                    // pDialog.
                    showList();
                    Log.w(TAG, message);
                }
            });
        }
    }

    /**
     * Merges one server page into lstMessage. Example: the first load with requestPage 1 clears
     * the list, adds up to 20 items and moves requestPage to 2. A later pull-up with totalPage 3
     * then fetches page 2 and appends it.
     */
    protected void processData(MessageInfo data) {
        totalPage = data.getTotalPage();
        // 第一页的数据,则清空列表
        if (requestPage == 1) {
            lstMessage.clear();
        }
        lstMessage.addAll(data.getData());
        Log.i(TAG, "lstMessage = " + lstMessage.size());
        // requestPage always names the next page to fetch, so after the last page requestPage - 1
        // equals totalPage.
        requestPage++;
        showList();
    }


    /**
     * 显示列表 - 界面重置
     */
    private void showList() {
        // Posting defers the adapter update to a later turn of the calling thread's message queue.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // The adapter is built once from lstMessage; later calls hand it the same list
                // through onDateChange.
                if (messageAdapter == null) {
                    messageAdapter = new MessageCenterAdapter(lstMessage, context);
                    mPullRefreshListView.setAdapter(messageAdapter);
                } else {
                    messageAdapter.onDateChange(lstMessage);
                }
                // Ends the pull gesture's refreshing state whether or not new data arrived.
                mPullRefreshListView.onRefreshComplete();
                // 加载完成时候,读取完成后对话框取消
                if (pDialog != null) {
                    pDialog.hide();
                }
            }
        });
    }

    private void setListener() {
        // Unlike clearMessage, this path asks the server to clear the messages through
        // clearMyMessage.
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformDialog.setSystemDialog(context, "清除消息", "清除所有消息吗？", new DialogCallbackListener<Void>() {
                    @Override
                    public void onConform(Void data) {
                        appAction.clearMyMessage(userId, new ActionCallbackListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                // On true, only the list view is hidden and lstMessage is left as
                                // is. A later reload from page 1 makes the list visible again and
                                // replaces its contents.
                                if (data) {
                                    ToastUtils.showToast(context, "消息清除成功！");
                                    mPullRefreshListView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(int errorEvent, String message) {
                                // The server's message is shown as given.
                                ToastUtils.showToast(context, message);
                            }
                        });
                    }
                });
            }
        });
        // 点击条目
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "position = " + position);
				/* 此列表标示头与尾，点击的位置始终会从现在列表的头部数起，position-1才是数据的position；*/
                String pushType = lstMessage.get(position - 1).getType();

                // 推送类型
                switch (pushType) {
                    // Type 1 opens YfqActivity, types 2 and 3 WdddActivity, types 4 and 5
                    // WdddActivity with yqxFlag true, and types 6 and 7 WhiteBarActivity. Any
                    // other type does nothing.
                    case "1":
                        Intent intent = new Intent(context, YfqActivity.class);
                        context.startActivity(intent);
                        break;

                    case "2":
                    case "3":
                        // 我的订单
                        Intent intent1 = new Intent(context, WdddActivity.class);
                        context.startActivity(intent1);
                        break;

                    case "4":
                    case "5":
                        // 我的订单(带 yqxFlag)
                        Intent intent2 = new Intent(context, WdddActivity.class);
                        intent2.putExtra("yqxFlag", true);
                        context.startActivity(intent2);
                        break;

                    case "6":
                    case "7":
                        // 我的白条页面
                        Intent intent3 = new Intent(context, WhiteBarActivity.class);
                        context.startActivity(intent3);
                        break;

                    case "8":
                        // Types 8 to 11 also use the item's key: as goodsId for type 8, as
                        // article_id for type 9, and as orderNo for types 10 and 11.
                        String key = lstMessage.get(position - 1).getKey();
                        // 进入商品详情页面
                        Intent intent4 = new Intent(context, GoodsActivity.class);
                        intent4.putExtra("goodsId", key);
                        context.startActivity(intent4);
                        break;

                    case "9":
                        String articleId = lstMessage.get(position - 1).getKey();
                        // 进入文章页面
                        Intent intent5 = new Intent(context, WebActivity.class);
                        // WebActivity gets direction 4 with article_id here, and direction 5 with
                        // orderNo for types 10 and 11.
                        intent5.putExtra("direction", 4);
                        intent5.putExtra("article_id", articleId);
                        context.startActivity(intent5);
                        break;
                    case "10":
                    case "11":
                        String orderNo = lstMessage.get(position - 1).getKey();
                        // 按订单号进入网页
                        Intent intent6 = new Intent(context, WebActivity.class);
                        intent6.putExtra("direction", 5);
                        intent6.putExtra("orderNo", orderNo);
                        context.startActivity(intent6);
                        break;
                    default:
                        break;
                }
            }

        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(TAG, "onPullDownToRefresh");
                // Pull-down does not fetch again; it only redraws the current list and ends the
                // refresh.
                showList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: totalPage 3 with requestPage 4 means page 3 is already loaded, so the
                // list is only redrawn. With requestPage 3, page 3 is requested.
                Log.e(TAG, "onPullUpToRefresh totalPage = " + totalPage
                        + "and requestPage = " + requestPage);
                // 上拉加载更多
                if (totalPage == requestPage - 1 || totalPage == 0) {
                    // 当前页为最后页时,只刷新
                    showList();
                } else {
                    loadFromSer();
                }
            }
        });


    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        // init, which onCreate always calls first, sets isPrepared, so this guard passes here.
        if (!isPrepared) {
            // 未初始化完成时候,返回
            return;
        }
        // 加载数据
        requestPage = 1;// 从第一页的数据开始
        loadFromSer();
    }

    @Override
    protected void onResume() {
        // 从子Activity返回时候，数据重新加载
        requestPage = 1;// 从第一页的数据开始
        // On first start this runs after onCreate's lazyLoad, so page 1 is requested by both.
        loadFromSer();
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }
}
