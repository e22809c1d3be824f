package com.yn.yjt.adapter;

import android.content.Context;

import com.yn.yjt.model.SpellGroupInfo;

import java.util.List;

/**
 * 拼团商品网格（图片、名称、拼团价）
 */
public class SpellGoodsGridAdapter extends GoodsGridAdapter<SpellGroupInfo> {

	public SpellGoodsGridAdapter(List<SpellGroupInfo> data, Context context) {
		super(data, context);
	}

	String image(SpellGroupInfo goods) {
		return goods.getGoods_image();
	}

	String name(SpellGroupInfo goods) {
		return goods.getGoods_name();
	}

	String price(SpellGroupInfo goods) {
		return goods.getGroups_price();
	}
}
