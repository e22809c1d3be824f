package com.yn.yjt.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yn.yjt.R;
import com.yn.yjt.util.ImageItem;

import java.util.ArrayList;

/**
 * 照片九宫格：已选的照片，未选时最后一格为添加按钮（每格最多一张）
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ImageItem> photos;

    public PhotoGridAdapter(Activity activity, ArrayList<ImageItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // 没有照片时显示添加按钮
        return photos.size() < 1 ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < photos.size()) {
            imageView.setImageBitmap(photos.get(position).getBitmap());
        } else {
            imageView.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return imageView;
    }
}
