/*
 * Supplies rows for a list or grid of YjspInfo goods. Each row shows the sell price after a yuan
 * sign, the goods name shortened when long, an image loaded through VolleyRequest and a countdown
 * started from the item's time field. Row views are inflated once and then reused through a
 * ViewHolder kept in the view's tag. The adapter holds the caller's list by reference, so changes
 * to that list appear only after notifyDataSetChanged.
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
import com.yn.yjt.component.countdown.CountdownView;
import com.yn.yjt.model.YjspInfo;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class MyHorizontalListAdapter extends BaseAdapter {

    private Context context;
    private List<YjspInfo> lstYjsp;
    LayoutInflater inflater;

    public MyHorizontalListAdapter(List<YjspInfo> lstObj, Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lstYjsp = lstObj;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing on size().
        return lstYjsp == null ? 0 : lstYjsp.size();
    }

    @Override
    public Object getItem(int i) {
        return lstYjsp.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the four child views of an inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        public ImageView ivImg;

        public TextView tvTitle;

        public TextView tvPrice;

        public CountdownView cvSysj;
    }
    
    
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.ivImg = (ImageView) view.findViewById(R.id.image);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.cvSysj = (CountdownView)view.findViewById(R.id.cv_countdownViewTest1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvPrice.setText("￥" + lstYjsp.get(position).getSell_price());
        String spName = lstYjsp.get(position).getGoods_name();
        // Names of six characters or fewer are shown whole; a nine-character name becomes its
        // first five characters plus "...".
        if(spName.length() > 6){
            spName = spName.substring(0, 5)+"...";
        }

        viewHolder.tvTitle.setText(spName);
        VolleyRequest.volleyImageRequest(viewHolder.ivImg,lstYjsp.get(position).getGoods_img(),0,0);
        // The time string is parsed and multiplied by 1000 before start, so "90" passes 90000.
        // Long.valueOf throws NumberFormatException on text that is not a number, and the
        // countdown restarts each time the row is bound.
        viewHolder.cvSysj.start(Long.valueOf(lstYjsp.get(position).getTime()) * 1000);
        return view;
    }
}
