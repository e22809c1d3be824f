package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.PictureModel;

import java.util.List;

/**
 * 钱包功能入口：图标+文字
 */
public class PurseAdapter extends BaseAdapter {

    private List<PictureModel<Integer>> pictures;

    private LayoutInflater inflater;

    /** 文字颜色 */
    private int textColor;

    /** 格子的布局 */
    private int layout;

    public PurseAdapter(List<PictureModel<Integer>> pictures, Context context, int textColor) {
        this(pictures, context, textColor, R.layout.item_purse_picture);
    }

    PurseAdapter(List<PictureModel<Integer>> pictures, Context context, int textColor, int layout) {
        this.pictures = pictures;
        this.inflater = LayoutInflater.from(context);
        this.textColor = textColor;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PictureModel<Integer> picture = pictures.get(position);
        viewHolder.image.setImageResource(picture.getImage());
        viewHolder.title.setText(picture.getTitle());
        viewHolder.title.setTextColor(textColor);
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
    }
}
