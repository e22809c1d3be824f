/*
 * Adapter for the GoodsInfoBean items inside an order detail. It inflates item_order_list_goods
 * once per row and caches the name, spec, price, count and image views in a ViewHolder kept in the
 * view tag. Recycled rows are reused through that holder. The item count and lookups follow the
 * list given to the constructor, which is held by reference.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.bean.GoodsInfoBean;

import java.util.List;

/**
 * 订单详情二级商品适配器
 *
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {


    private List<GoodsInfoBean> oListData;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * data must not be null, since getCount reads its size directly.
     */
    public OrderDetailGoodsAdapter(Context context, List<GoodsInfoBean> data) {
        oListData = data;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return oListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return oListData.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();

            contentView = mInflater.inflate(R.layout.item_order_list_goods, null);
            holder.goodsName = (TextView) contentView.findViewById(R.id.tv_order_list_goods_name);
            holder.goodsSpec = (TextView) contentView.findViewById(R.id.tv_order_list_goods_spec);
            holder.goodsPrice = (TextView) contentView.findViewById(R.id.tv_order_list_goods_price);
            holder.goodsNum = (TextView) contentView.findViewById(R.id.tv_order_list_goods_num);
            holder.imgPath = (ImageView) contentView.findViewById(R.id.img_order_goods_img);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        GoodsInfoBean olcChildBean = oListData.get(position);


        return contentView;
    }


    /**
     * A static nested class keeps no reference to the adapter; one instance is created per
     * inflated row.
     */
    static class ViewHolder {
        TextView goodsName;
        TextView goodsSpec;
        TextView goodsPrice;
        TextView goodsNum;
        ImageView imgPath;
    }
}
