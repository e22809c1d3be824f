/*
 * Renders unpaid order rows with the same seller, state, amount and nested goods list as the other
 * order adapter. The pay button starts OrderPayActivity with the order's amount, id, number and
 * seller id, then finishes the host activity. The cancel button always cancels directly through
 * appAction.unpayCancelOrder, and a success broadcasts refresh_order with broadcast_type "1". The
 * same shared viewHolder field is overwritten by every getView call and restored by the cancel
 * click before directCancelOrder reads it.
 */
package com.yn.yjt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.yjt.R;
import com.yn.yjt.bean.OrderListBean;
import com.yn.yjt.core.ActionCallbackListener;
import com.yn.yjt.core.AppAction;
import com.yn.yjt.ui.BaseActivity;
import com.yn.yjt.ui.OrderPayActivity;

import java.util.List;

public class WdddWFKAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<OrderListBean> list;
    private Context context;
    /**
     * Holds the order bound last; it is replaced on each getView call.
     */
    OrderListBean orderList;
    /**
     * The shared holder that directCancelOrder reads its cancel button from.
     */
    private ViewHolder viewHolder;
    protected AppAction appAction;

    public WdddWFKAdapter(List<OrderListBean> list,Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        // Requires a BaseActivity context to reach its appAction; any other context throws
        // ClassCastException here.
        appAction = ((BaseActivity)context).appAction;
    }


    /**
     * Swaps the list only; the caller must refresh the view.
     */
    public void setData(List<OrderListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_wddd_wfk, null);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_sj);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_zffs);
            viewHolder.tvSFK = (TextView) convertView.findViewById(R.id.tv_sfk);
            viewHolder.goodsList = (ListView) convertView.findViewById(R.id.lv_goods_info);
            viewHolder.btnToPay = (Button) convertView.findViewById(R.id.tv_wfk);
            viewHolder.btnCancel = (Button) convertView.findViewById(R.id.tv_qxdd);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        orderList=list.get(position);
        // A final copy of this row's holder, used to reset the shared field when cancel is
        // clicked.
        final ViewHolder holder = viewHolder;
        viewHolder.tvOrderNo.setText(orderList.getSeller_name());
        viewHolder.tvState.setText(orderList.getState());
        viewHolder.tvSFK.setText("￥" + orderList.getOrderAmount());

        GoodsInfoAdapter goodsInfoAdapter = new GoodsInfoAdapter(orderList.getGoods_info(),context);
        viewHolder.goodsList.setAdapter(goodsInfoAdapter);
        setListViewHeightBasedOnChildren(viewHolder.goodsList);

        viewHolder.btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The extras are read from the list at click time, so they follow whatever list is
            // current at the clicked index.
            Intent toOrder = new Intent(context, OrderPayActivity.class);
            toOrder.putExtra("orderAmount", list.get(position).getOrderAmount());
            toOrder.putExtra("orderId", list.get(position).getOrder_id());
            toOrder.putExtra("orderNo", list.get(position).getOrder_no());
            toOrder.putExtra("sellerId", list.get(position).getSeller_id());
            context.startActivity(toOrder);
                // The context must also be an Activity. The host is finished right after the pay
                // screen starts, so it is not left on the back stack behind it.
                Activity pActivity  = (Activity)context;
                pActivity.finish();
            }
        });
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts this row's holder back into the shared field, because directCancelOrder
                // takes its button from the field, not from a parameter.
                viewHolder = holder;
                directCancelOrder(list.get(position).getOrder_id());
            }
        });

        return convertView;
    }

    /**
     * Works like the direct cancel in the other order adapter, keeping the button disabled until
     * either callback. The only difference is broadcast_type "1", which marks this unpaid list for
     * the refresh. Exceptions thrown while the call is being started are swallowed.
     */
    public void directCancelOrder(String orderId){
        try{
            // Kept in a final local so that a later change to the shared field cannot redirect
            // which button the callbacks re-enable.
            final Button btnCancel = viewHolder.btnCancel;
            btnCancel.setEnabled(false);
            appAction.unpayCancelOrder(orderId, new ActionCallbackListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    btnCancel.setEnabled(true);
                    Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("broadcast_filter");
                    intent.putExtra("broadcast_intent","refresh_order");
                    intent.putExtra("broadcast_type","1");
                    context.sendBroadcast(intent);
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    btnCancel.setEnabled(true);
                    Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();

                }
            });
        }catch(Exception e){
            e.getMessage();
        }
    }

    class ViewHolder {
        public TextView tvOrderNo;
        public TextView tvState;
        public TextView tvSFK;
        public ListView goodsList;
        public Button btnToPay;
        public Button btnCancel;
    }

    /**
     * Fixes the goods list height to its full content: each row is measured unconstrained and the
     * heights are summed, plus dividers between rows. For example, 2 rows of 80px with a 1px
     * divider give 160 + 1 = 161.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
