package com.yn.yjt.adapter;

import android.content.Context;

import com.yn.yjt.bean.OrderListBean;

import java.util.List;

/**
 * 我的订单：已取消订单适配器（只显示，无操作按钮，和已完成订单一样）
 */
public class WdddYqxAdapter extends WdddYwcAdapter {

    public WdddYqxAdapter(List<OrderListBean> list, Context context) {
        super(list, context);
    }
}
