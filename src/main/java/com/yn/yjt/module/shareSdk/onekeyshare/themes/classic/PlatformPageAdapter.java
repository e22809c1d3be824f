/*
 * Grid adapter for the platform picker: each cell is a centred TextView showing a platform's
 * display name, and tapping it calls back to the owning PlatformPage. The column count is fixed at
 * construction and read by the page to size its grid, and the list is held by reference, not
 * copied.
 */
package com.yn.yjt.module.shareSdk.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/**
 * 平台格子：每格一个平台名，点了交给平台页
 */
public class PlatformPageAdapter extends BaseAdapter {

    private final PlatformPage page;
    private final ArrayList<Object> list;
    private final int columns;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> list, int columns) {
        this.page = page;
        this.list = list;
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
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
        // The position doubles as the id, so ids do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast back to TextView, which holds because this adapter creates no
        // other view type.
        TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
        final Object item = list.get(position);
        String name = ((Platform) item).getName();
        // Looks up a string resource named ssdk_ plus the lower-cased platform name, e.g. a
        // platform named "Email" looks up ssdk_email.
        int res = parent.getResources().getIdentifier("ssdk_" + name.toLowerCase(), "string",
                parent.getContext().getPackageName());
        // getIdentifier returns 0 when no such resource exists, so the raw platform name is shown
        // instead.
        view.setText(res == 0 ? name : parent.getResources().getString(res));
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so the cell height varies with screen density.
        view.setPadding(0, 24, 0, 24);
        // A new listener is set on every bind, so a recycled view never keeps the click target of
        // its previous item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onPlatformClick(item);
            }
        });
        return view;
    }
}
