package com.yn.yjt.adapter;

import android.content.Context;

import com.yn.yjt.R;
import com.yn.yjt.model.PictureModel;

import java.util.List;

/**
 * 服务入口九宫格：图标+文字（同钱包入口，格子小一些）
 */
public class SerPictureAdapter extends PurseAdapter {

    public SerPictureAdapter(List<PictureModel<Integer>> pictures, Context context, int textColor) {
        super(pictures, context, textColor, R.layout.item_ser_picture);
    }
}
