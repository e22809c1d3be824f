/*
 * Binds a list of group-buy order records to rows of the item_spell layout, and reuses inflated
 * rows through a ViewHolder stored in each row's tag. A mode value set by setData decides how the
 * image and the action button are drawn. Mode 0 loads the image through VolleyRequest and hides
 * the button. Mode 1 shows a returned or pick-up button, and the pick-up click opens a QR dialog
 * that broadcasts on confirm. Mode 2 shows a refunded button. Until setData is called, the mode
 * stays at its default of 0.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.SpellOrderInfo;
import com.yn.yjt.util.SetBackgroundUrl;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class SpellAdapter extends BaseAdapter{
    private List<SpellOrderInfo> orderInfos;
    private LayoutInflater inflater;
    /**
     * Selects the row rendering mode; only 0, 1 and 2 are handled, and any other value leaves the
     * recycled row's image and button as they were.
     */
    private int type;
    private Context context;

    /**
     * Swaps both the list and the mode but does not call notifyDataSetChanged, so the caller must
     * refresh the list view itself.
     */
    public void setData(List<SpellOrderInfo> orderInfos,int type) {
        this.orderInfos = orderInfos;
        this.type = type;
    }

    public SpellAdapter(List<SpellOrderInfo> orderInfos,Context context) {
        this.orderInfos = orderInfos;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; there is no null guard here, unlike the other adapters.
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SpellOrderInfo orderInfo = (SpellOrderInfo) getItem(position);
        View view;
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so a new row is inflated and its
        // child views are looked up once and cached in the tag.
        if(convertView == null){
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row to the parent, which the list view does itself.
            view = inflater.inflate(R.layout.item_spell, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.orderIcon = (ImageView) view.findViewById(R.id.iv_order_icon);
            viewHolder.orderTitle = (TextView) view.findViewById(R.id.tv_order_title);
            viewHolder.orderPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            viewHolder.orderNo = (TextView) view.findViewById(R.id.tv_order_no);
            viewHolder.btn = (Button) view.findViewById(R.id.btn_order);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.orderTitle.setText(orderInfo.getGoods_name());
        viewHolder.orderPrice.setText("拼团价："+orderInfo.getGroups_price());
        viewHolder.orderNo.setText("订单号："+orderInfo.getOrder_no());
        viewHolder.orderTime.setText("下单时间："+orderInfo.getCreate_time());
        // Mode 0 only loads the image and hides the button; the 0,0 arguments are passed straight
        // to VolleyRequest.
        if(type == 0){
            VolleyRequest.volleyImageRequest(viewHolder.orderIcon,orderInfo.getGoods_image(),0,0);
            viewHolder.btn.setVisibility(View.GONE);
        }else if(type == 1){
            viewHolder.btn.setVisibility(View.VISIBLE);
            // Status 2 makes the button grey, non-clickable and labelled "returned"; any other
            // status gives a red, clickable "pick up" button.
            if(orderInfo.getStatus() == 2){
                viewHolder.btn.setBackgroundColor(Color.parseColor("#C9C7CD"));
                viewHolder.btn.setText("已退货");
                viewHolder.btn.setClickable(false);
            }else {
                viewHolder.btn.setBackgroundColor(android.graphics.Color.RED);
                viewHolder.btn.setText("取货");
                viewHolder.btn.setClickable(true);
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows the order's QR code under a "verify receipt QR code"
                        // title. Confirming sends the action broadcast_spell with type_spell = 1,
                        // so any receiver registered for that action can react.
                        ConformDialog.setDialogImage(context, "验证收货二维码", orderInfo.getQrcode(), new DialogCallbackListener<Void>() {
                            @Override
                            public void onConform(Void data) {
                                Intent intent = new Intent();
                                intent.setAction("broadcast_spell");
                                intent.putExtra("type_spell",1);
                                context.sendBroadcast(intent);
                            }
                        });
                    }
                });
            }
            // Starts a SetBackgroundUrl task with the goods image URL on the icon, then sets a
            // fixed mipmap as the icon's image. Mode 2 does the same with a different mipmap.
            SetBackgroundUrl backgroundUrl = new SetBackgroundUrl(viewHolder.orderIcon);
            backgroundUrl.execute(orderInfo.getGoods_image());
            viewHolder.orderIcon.setImageResource(R.mipmap.pc);
        }else if(type == 2){
            SetBackgroundUrl backgroundUrl = new SetBackgroundUrl(viewHolder.orderIcon);
            backgroundUrl.execute(orderInfo.getGoods_image());
            viewHolder.orderIcon.setImageResource(R.mipmap.wpc);
            // Mode 2 shows a green "refunded" button but sets no listener or clickability of its
            // own.
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.btn.setBackgroundColor(android.graphics.Color.GREEN);
            viewHolder.btn.setText("已退款");

        }
        return view;
    }

    /**
     * Caches the child views of one inflated row so that rebinding skips findViewById.
     */
    class ViewHolder{
        ImageView orderIcon;
        TextView orderTitle;
        TextView orderPrice;
        TextView orderTime;
        TextView orderNo;
        Button btn;
    }
}
