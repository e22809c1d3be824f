package com.yn.yjt.adapter;

import android.content.Context;

import com.yn.yjt.model.GoodsInfo;

import java.util.List;

/**
 * 商品网格（图片、名称、价格）
 */
public class SjGoodsGridAdapter extends GoodsGridAdapter<GoodsInfo> {

	public SjGoodsGridAdapter(List<GoodsInfo> data, Context context) {
		super(data, context);
	}

	String image(GoodsInfo goods) {
		return goods.getGoods_img();
	}

	String name(GoodsInfo goods) {
		return goods.getGoods_name();
	}

	String price(GoodsInfo goods) {
		return goods.getSell_price();
	}
}
