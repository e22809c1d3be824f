package com.yn.yjt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.SecCateModel;

import java.util.List;

/**
 * 商品二级分类网格
 */
public class SecCateAdapter extends BasicAdapter<SecCateModel> {

    private int textColor;

    /**
     * @param color 文字颜色（资源）
     */
    public SecCateAdapter(List<SecCateModel> lstObj, Context context, int color) {
        super(lstObj, context);
        this.textColor = context.getResources().getColor(color);
    }

    public void setData(List<SecCateModel> lstObj) {
        this.lstObj = lstObj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sec_cate, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_cat_name);
        name.setTextColor(textColor);
        name.setText(lstObj.get(position).getCat_name());
        return convertView;
    }
}
