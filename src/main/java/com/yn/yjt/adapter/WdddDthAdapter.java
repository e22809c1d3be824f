/*
 * Renders order rows with broadcast type "0". Each row shows the seller name, state and amount,
 * plus a nested ListView of goods whose height is forced to fit all of its rows. The QR button
 * opens a dialog, and confirming it broadcasts a refresh_order request. The cancel button either
 * opens ShopOrderCancelActivity, when pay_status is "1", or cancels directly through
 * appAction.unpayCancelOrder. The viewHolder field is shared mutable state: every getView call
 * overwrites it, so a cancel click puts back its own row's holder before directCancelOrder reads
 * the field.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.yn.yjt.ui.ShopOrderCancelActivity;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;

import java.util.List;

public class WdddDthAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<OrderListBean> list;
    private Callback mCallback;
    private Context context;
    /**
     * Holds the order bound by the most recent getView call; it is overwritten on every bind.
     */
    OrderListBean orderList;
    /**
     * Points at the holder of the row bound last, or at the clicked row's holder after a cancel
     * click; directCancelOrder reads its button from here.
     */
    private ViewHolder viewHolder;
    protected AppAction appAction;

    public WdddDthAdapter(List<OrderListBean> list,Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        // The context must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        appAction = ((BaseActivity)context).appAction;
    }


    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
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
        // Rows are recycled through the tag; only a new inflation looks up the views.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_wddd_dth, null);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_sj);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_zffs);
            viewHolder.tvOrderAmount = (TextView) convertView.findViewById(R.id.tv_sfk);
            viewHolder.goodsList = (ListView) convertView.findViewById(R.id.lv_goods_info);
            viewHolder.btnQrcode = (Button) convertView.findViewById(R.id.tv_ddyzm);
            viewHolder.btnCancel = (Button) convertView.findViewById(R.id.tv_qxdd);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        orderList=list.get(position);
        // Captured as final so the cancel click can later restore this row's holder into the
        // shared field.
        final ViewHolder holder = viewHolder;
        viewHolder.tvOrderNo.setText(orderList.getSeller_name());
        viewHolder.tvState.setText(orderList.getState());
        viewHolder.tvOrderAmount.setText("￥" + orderList.getOrderAmount());

        // A new GoodsInfoAdapter is built on every bind, including for recycled rows.
        GoodsInfoAdapter goodsInfoAdapter = new GoodsInfoAdapter(orderList.getGoods_info(),context);
        viewHolder.goodsList.setAdapter(goodsInfoAdapter);
        // The nested list is then resized so that every goods row shows without inner scrolling.
        setListViewHeightBasedOnChildren(viewHolder.goodsList);
        viewHolder.btnQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time rather than bind time. So if setData has replaced
                // the list since then, the click uses the order at the same index in the new list.
                ConformDialog.setDialogImage(context, "验证收货二维码", list.get(position).getQrcode(), new DialogCallbackListener<Void>() {
                    @Override
                    public void onConform(Void data) {
                        Intent intent = new Intent();
                        intent.setAction("broadcast_filter");
                        intent.putExtra("broadcast_intent","refresh_order");
                        intent.putExtra("broadcast_type","0");
                        context.sendBroadcast(intent);
                    }
                });
            }
        });
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pay_status = list.get(position).getPay_status();
                // The check is null-safe. Only "1" routes to the separate cancel screen; any other
                // value, including null, cancels directly.
                if ("1".equals(pay_status)) {
                    cancelOrder(list.get(position).getOrder_id());
                } else {
                    // Later getView calls may have pointed the shared field at another row's
                    // holder. Resetting it makes directCancelOrder disable this row's button.
                    viewHolder = holder;
                    directCancelOrder(list.get(position).getOrder_id());
                }
            }
        });
        // The goods rows get an empty click listener, so tapping a goods item does nothing.
        viewHolder.goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        return convertView;
    }

    /**
     * Disables the cancel button for the duration of the request and re-enables it in both
     * callbacks. On success it shows a "cancelled" toast and broadcasts refresh_order with
     * broadcast_type "0"; on failure it only shows a toast. Any exception thrown while the call is
     * being started is caught and ignored.
     */
    public void directCancelOrder(String orderId){
        try{
            // The button is copied into a final local so that the callbacks re-enable this same
            // button even if the shared field changes before the reply arrives.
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
                    intent.putExtra("broadcast_type","0");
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


    /**
     * Hands orders with pay_status "1" to ShopOrderCancelActivity, passing the id as the order_id
     * extra.
     */
    private void cancelOrder(String orderId){
        Intent sIntent = new Intent(context, ShopOrderCancelActivity.class);
        sIntent.putExtra("order_id", orderId);
        context.startActivity(sIntent);
    }
    public interface Callback {
        public void click(View v);
    }

    class ViewHolder {
        public TextView tvOrderNo;
        public TextView tvState;
        public TextView tvOrderAmount;
        public ListView goodsList;
        public Button btnQrcode;
        public Button btnCancel;
    }

    /**
     * Sums the natural heights of all the adapter's rows, each built fresh with a null
     * convertView, and adds one divider between each pair of rows. For example, 3 rows of 100px
     * with a 2px divider give 300 + 2×2 = 304. With no rows, the divider term is negative: a 2px
     * divider gives -2.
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
            // measure(0,0) passes MeasureSpec UNSPECIFIED with size 0 for both dimensions, so each
            // row reports the height it wants.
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
