/*
 * Lists bills still awaiting payment, one row per bill, showing its pay time and its amount with a
 * yen sign in front. Rows are reused through a ViewHolder kept in the view tag. onDateChange swaps
 * in a new list and refreshes the view at once. A null list gives an empty view instead of an
 * error.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.UnreceiveBillDetails;

import java.util.List;

public class UnreceiveBillAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<UnreceiveBillDetails> lstBill;
    private Context context;

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the list view queries getCount
     * and getView again right away.
     */
    public void onDateChange(List<UnreceiveBillDetails> lstObj) {
        this.lstBill = lstObj;
        this.notifyDataSetChanged();
    }

    public UnreceiveBillAdapter(List<UnreceiveBillDetails> lstBill, Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lstBill = lstBill;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return lstBill == null ? 0 : lstBill.size();
    }

    @Override
    public Object getItem(int position) {
        return lstBill.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates with a null root, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_unreceive, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tv_unreceive);//待收账单月份
            viewHolder.tvMoneyState = (TextView) convertView.findViewById(R.id.tv_money_state);//账单金额
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvMonth.setText(lstBill.get(position).getPayTime());
        // For example, an amount of 120.00 shows as "￥120.00"; the value is concatenated as-is,
        // with no formatting.
        viewHolder.tvMoneyState.setText("￥" + lstBill.get(position).getAMT());
        return convertView;
    }

    class ViewHolder {
        TextView tvMonth;
        TextView tvMoneyState;
    }
}
