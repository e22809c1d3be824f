/*
 * Shows YhqInfo records in a list widget through BaseAdapter, inflating item_yhq_ysy for each row
 * and filling the same five labels from every record. Views are recycled: a new row is built only
 * when getView receives no convertView, and its TextViews are cached in a ViewHolder kept as the
 * row's tag. onDateChange replaces the backing list and triggers notifyDataSetChanged, and
 * getCount, getItem and getView all read whichever list is current.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.YhqInfo;

import java.util.List;

public class YhqYsyAdapter extends BaseAdapter {
    private Context context;
    private List<YhqInfo> list;

    LayoutInflater inflater;

    public YhqYsyAdapter(List<YhqInfo> list, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    public void onDateChange(List<YhqInfo> lstObj) {
        this.list = lstObj;
        this.notifyDataSetChanged();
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
        // Positions double as ids, so ids are not stable when the list changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // When no reusable row is passed in, the layout is inflated and its views are found once
        // and tagged; a recycled row brings its holder back through getTag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_yhq_ysy, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_my);
            viewHolder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tv_totalAmount);
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tvSyqx = (TextView) convertView.findViewById(R.id.tv_syqx);
            viewHolder.promotionId = (TextView) convertView.findViewById(R.id.tv_promotion_id);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.promotionId.setText(list.get(position).getPromotion_id());
        String strName = list.get(position).getSeller_name();
        if (strName != null){
            viewHolder.tvName.setText(strName);
        }
        // The spend threshold is wrapped in fixed text, so 30 gives 消费满30元可用; the validity line is
        // start time, a tilde, then end time.
        viewHolder.tvTotalAmount.setText("消费满"+list.get(position).getTotalAmount()+"元可用");
        viewHolder.tvAmount.setText(list.get(position).getAmount());
        viewHolder.tvSyqx.setText(list.get(position).getStart_time()+"~"+list.get(position).getEnd_time());
        return convertView;
    }
    class ViewHolder{
        public TextView tvName,  tvSyqx, tvTotalAmount, tvAmount, tvState, promotionId;
    }
}
