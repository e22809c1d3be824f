/*
 * Shows coupon rows with a promotion id, seller name, minimum-spend text, amount and validity
 * range. The row background depends on the receive state. The layout's own background is saved
 * when a row is inflated, so a recycled row can have it restored. getCount treats a null list as
 * empty. onDateChange logs the new list and stores it but does not refresh the view.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.YhqInfo;

import java.util.List;

public class YhqAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<YhqInfo> list;
    private Context context;
    private static final String TAG = YhqAdapter.class.getSimpleName();

    public YhqAdapter(List<YhqInfo> list, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    /**
     * Calls toString on the argument before storing it, so a null list throws NullPointerException
     * here. It also does not notify, so the caller must refresh the view.
     */
    public void onDateChange(List<YhqInfo> lstObj) {
        Log.i(TAG, "lstObj = " + lstObj.toString());
        this.list = lstObj;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never reached with it.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_yhq, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_my);//商户名字
            viewHolder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tv_totalAmount);//消费几元可用
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);//当前优惠券额度
            viewHolder.tvSyqx = (TextView) convertView.findViewById(R.id.tv_syqx);//优惠券使用期限
            viewHolder.promotionId = (TextView) convertView.findViewById(R.id.tv_promotion_id);//商户promotion_id
            viewHolder.llYhq = (LinearLayout) convertView.findViewById(R.id.ll_yhq);//领取优惠券后
            // Saved once per inflated row, before any state-specific background is set, so it is
            // always the layout's own background.
            viewHolder.llYhqDefaultBg = viewHolder.llYhq.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.promotionId.setText(list.get(position).getPromotion_id());
        String strName = list.get(position).getSeller_name();
        // A null name is shown as an empty string, which also clears the name left over from a
        // recycled row.
        if (strName == null) {
            viewHolder.tvName.setText("");
        } else {
            viewHolder.tvName.setText(strName);
        }
        String state = list.get(position).getReceiveState();
        // Only receive state "1" sets this background; other states get the layout's original background.
        if ("1".equals(state)) {
            viewHolder.llYhq.setBackgroundResource(R.mipmap.youhuiquan_bg_zx);
        } else {
            viewHolder.llYhq.setBackgroundDrawable(viewHolder.llYhqDefaultBg);
        }
        // For example, a total of 50 shows as "消费满50元可用", meaning usable after spending 50 yuan.
        viewHolder.tvTotalAmount.setText("消费满" + list.get(position).getTotalAmount() + "元可用");
        viewHolder.tvAmount.setText(list.get(position).getAmount());
        // Shows the validity period as the start and end values joined with "~".
        viewHolder.tvSyqx.setText(list.get(position).getStart_time() + "~" + list.get(position).getEnd_time());
        return convertView;
    }

    class ViewHolder {
        public TextView promotionId;
        public TextView tvName;
        public TextView tvTotalAmount;
        public TextView tvAmount;
        public TextView tvSyqx;
        public TextView tvState;
        public LinearLayout llYhq;
        /**
         * The inflated layout's original background, restored for every receive state other than
         * "1".
         */
        public Drawable llYhqDefaultBg;

    }
}
