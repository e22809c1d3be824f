/*
 * Shows NearByGoodsBean items as rows with a Picasso-loaded image and the item's id as text.
 * Tapping the image opens NearByTopicsActivity and passes that id under the "topic_id" extra. Rows
 * are inflated once and reused through a ViewHolder stored in the view tag. Each bind replaces the
 * image's click listener, so a recycled row opens the item it currently shows.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yn.yjt.R;
import com.yn.yjt.bean.NearByGoodsBean;
import com.yn.yjt.ui.NearByTopicsActivity;

import java.util.ArrayList;
import java.util.List;

public class NearByAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which is then held by reference;
     * changes to it appear after notifyDataSetChanged.
     */
    private List<NearByGoodsBean> list = new ArrayList<NearByGoodsBean>();
    private Context context;
    private LayoutInflater gInflater;
    
    public NearByAdapter(List<NearByGoodsBean> list, Context context) {
        this.list = list;
        this.context = context;
        gInflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = gInflater.inflate(R.layout.item_nearby_goods, null);
            viewHolder = new ViewHolder();
            
            viewHolder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_img_path);
            viewHolder.tvNearById = (TextView) convertView.findViewById(R.id.tv_nearby_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NearByGoodsBean gList = list.get(position);
        viewHolder.tvNearById.setText(gList.getId());
        Picasso.with(context).load(gList.getPic()).into(viewHolder.ivGoodsImg);
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // does not keep the listener of the item it showed before.
        viewHolder.ivGoodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the list when the tap happens, not when the row was bound,
                // so it reflects the list's content at click time.
                NearByGoodsBean nbBean = (NearByGoodsBean) list.get(position);
                
                Intent oIntent = new Intent(context, NearByTopicsActivity.class);
                // The id is sent to the activity under the key "topic_id".
                oIntent.putExtra("topic_id", nbBean.getId());
                context.startActivity(oIntent);
            }
        });
        return convertView;
    }
    
    /**
     * Holds the row's image and id text, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView ivGoodsImg;
        
        public TextView  tvNearById;
    }
}
