/*
 * Shows RedPacket entries as rows of gain date and amount. It builds on BasicAdapter, which
 * provides the lstObj list and the inflater used here, and reuses row views through a ViewHolder
 * in the tag.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.RedPacket;

import java.util.List;

public class RedPacketAdapter extends BasicAdapter<RedPacket> {

    public RedPacketAdapter(List<RedPacket> lstObj, Context context) {
        super(lstObj, context);
    }

    /**
     * Points the adapter at a new list and redraws at once, so the caller does not need to call
     * notifyDataSetChanged itself.
     */
    public void onDateChange(List<RedPacket> lstObj){
        this.lstObj = lstObj;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_rp_detail, null);
            viewHolder = new ViewHolder();

            viewHolder.gainDate = (TextView) view.findViewById(R.id.rp_gainDate);
            viewHolder.amount = (TextView) view.findViewById(R.id.rp_amount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The date and amount strings from the entry are shown exactly as returned, with no
        // formatting.
        viewHolder.gainDate.setText(lstObj.get(position).getHbDate());
        viewHolder.amount.setText(lstObj.get(position).getHbje());

        return view;
    }

    /**
     * Holds one row's date and amount text views and is created once per inflated row.
     */
    class ViewHolder {

        public TextView gainDate;

        public TextView amount;
    }
}
