/*
 * Generic base for list adapters that answers count and item lookups directly from the list it was
 * given and uses the row position as the item id. getView hands back the recycled view unchanged,
 * so rows show nothing unless a subclass overrides it.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BasicAdapter<T> extends BaseAdapter{
    public Context context;
    public List<T> lstObj;
    public LayoutInflater inflater;

    public BasicAdapter(List<T> lstObj, Context context) {
        this.lstObj = lstObj;
        this.context = context;
        // The inflater is built once from the context so subclasses can reuse it when they inflate
        // row layouts.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.lstObj.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lstObj.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
