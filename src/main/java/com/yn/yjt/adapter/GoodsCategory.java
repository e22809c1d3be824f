package com.yn.yjt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.FenLeiInfo;

import java.util.List;

/**
 * 商品一级分类列表
 */
public class GoodsCategory extends BasicAdapter<FenLeiInfo> {

    public GoodsCategory(List<FenLeiInfo> lstObj, Context context) {
        super(lstObj, context);
    }

    public void setData(List<FenLeiInfo> lstObj) {
        this.lstObj = lstObj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sec_cate, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_cat_name)).setText(lstObj.get(position).getCat_name());
        return convertView;
    }
}
