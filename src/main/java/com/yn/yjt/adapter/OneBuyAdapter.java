/*
 * Lists OneBuyOrderInfo orders, and each row shows the goods name, order number and creation time.
 * The image and button depend on the type set through setData. Type 0 loads the image through
 * VolleyRequest and hides the button. Type 1 shows either a grey "已退货" button when status is 2 or
 * a red "取货" button, which opens a QR-code dialog whose confirm action sends a "broadcast_spell"
 * broadcast. Type 2 shows a green "已退款" button, and types 1 and 2 start a SetBackgroundUrl task
 * and set a fixed mipmap on the icon.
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
import com.yn.yjt.model.OneBuyOrderInfo;
import com.yn.yjt.util.SetBackgroundUrl;
import com.yn.yjt.view.ConformDialog;
import com.yn.yjt.view.dialog.DialogCallbackListener;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class OneBuyAdapter extends BaseAdapter {

    private List<OneBuyOrderInfo> orderInfos;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Chooses the branch in getView: 0, 1 or 2. It stays 0 until setData is called, and any other
     * value leaves the icon and button as a recycled row left them.
     */
    private int type;


    /**
     * Replaces both the list and the type but does not notify the view, so the caller must call
     * notifyDataSetChanged afterwards to redraw.
     */
    public  void setData(List<OneBuyOrderInfo> orderInfos,int type){
        this.orderInfos = orderInfos;
        this.type = type;
    }
    public OneBuyAdapter(List<OneBuyOrderInfo> lstObj,Context context){
        this.orderInfos = lstObj;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView;
        ViewHolder viewHolder;

        // Fetched before the recycle check because every branch below needs it, and declared final
        // so the button's click listener can capture it.
        final OneBuyOrderInfo orderInfo = (OneBuyOrderInfo)getItem(position);
        if (convertView==null){
            // Inflating with the parent and attachToRoot false applies the root's layout params
            // from the parent without adding the row to it.
            myView= inflater.inflate(R.layout.item_one_buy,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.orderIcon = (ImageView)myView.findViewById(R.id.iv_order_icon);
            viewHolder.orderTitle = (TextView)myView.findViewById(R.id.tv_order_title);
            viewHolder.orderTime = (TextView)myView.findViewById(R.id.tv_order_time);
            viewHolder.orderNo = (TextView)myView.findViewById(R.id.tv_order_no);
            viewHolder.btn = (Button)myView.findViewById(R.id.btn_order);
            myView.setTag(viewHolder);

        }else {
            myView = convertView;
            viewHolder = (ViewHolder)myView.getTag();
        }
        viewHolder.orderTitle.setText(orderInfo.getGoods_name());
        viewHolder.orderNo.setText("订单号："+orderInfo.getOrder_no());
        viewHolder.orderTime.setText("下单时间："+orderInfo.getCreate_time());

        // Each branch sets the button's visibility itself, because a recycled row may come from a
        // branch that hid or showed the button.
        if(type == 0){
            VolleyRequest.volleyImageRequest(viewHolder.orderIcon,orderInfo.getGoods_image(),0,0);
            viewHolder.btn.setVisibility(View.GONE);
        }else if(type == 1){
            viewHolder.btn.setVisibility(View.VISIBLE);
            // Status 2 marks the order as returned and makes the button unclickable. Any other
            // status makes it clickable and attaches a fresh listener bound to this row's order.
            if(orderInfo.getStatus() == 2) {
                viewHolder.btn.setBackgroundColor(Color.parseColor("#C9C7CD"));
                viewHolder.btn.setText("已退货");
                viewHolder.btn.setClickable(false);
            }else{
                viewHolder.btn.setBackgroundColor(Color.RED);
                viewHolder.btn.setText("取货");
                viewHolder.btn.setClickable(true);
                // The dialog is given the order's qrcode string, and only its onConform callback
                // sends the broadcast.
                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //扫码收货...


                        ConformDialog.setDialogImage(context, "验证收货二维码",orderInfo.getQrcode(), new DialogCallbackListener<Void>() {
                            @Override
                            public void onConform(Void Data) {
                                // An implicit broadcast with action "broadcast_spell" and extra
                                // type_spell = 1. It names no component, so any receiver
                                // registered for that action gets it.
                                Intent intent = new Intent();
                                intent.setAction("broadcast_spell");
                                intent.putExtra("type_spell",1);
                                context.sendBroadcast(intent);
                            }
                        });
                    }
                });
            }
            // The icon gets both a SetBackgroundUrl task on the goods image URL and the yzj
            // mipmap; type 2 does the same with wzj.
            new SetBackgroundUrl(viewHolder.orderIcon).execute(orderInfo.getGoods_image());
            viewHolder.orderIcon.setImageResource(R.mipmap.yzj);
        }else if(type == 2){
            new SetBackgroundUrl(viewHolder.orderIcon).execute(orderInfo.getGoods_image());
            viewHolder.orderIcon.setImageResource(R.mipmap.wzj);
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.btn.setBackgroundColor(Color.GREEN);
            viewHolder.btn.setText("已退款");
        }
        return myView;
    }

    /**
     * Holds one row's icon, three text views and button, created once per inflated row and stored
     * in its tag.
     */
    class ViewHolder{
        ImageView orderIcon;
        TextView orderTitle;
        TextView orderTime;
        TextView orderNo;
        Button btn;
    }
}
