/*
 * Grid adapter for SpellGroupInfo items. Each cell loads the goods image through VolleyRequest and
 * shows the goods name, while the price view is hidden. Cells inflate item_goodsgrid_list once and
 * reuse their views through a ViewHolder stored in the tag.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.SpellGroupInfo;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class SjSpellGridAdapter extends BaseAdapter {


	LayoutInflater inflater;
	boolean isGridView;
	private List<SpellGroupInfo> list;


	/**
	 * Replaces the list without notifying the view, so notifyDataSetChanged must follow. Passing
	 * null makes getCount report zero cells.
	 */
	public void setDate(List<SpellGroupInfo> shopList){
		this.list = shopList;
	}
	public SjSpellGridAdapter(List<SpellGroupInfo> data, Context context) {
		inflater = LayoutInflater.from(context);
		list = data;
	}

	public int getCount() {
		// A null list counts as zero items instead of failing on size().
		return list == null ? 0 : list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View contentView, ViewGroup arg2) {

		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(
					R.layout.item_goodsgrid_list, null);

			holder.goodsImg = (ImageView) contentView.findViewById(R.id.goods_icon);
			holder.goodsName = (TextView) contentView.findViewById(R.id.goods_title);
			holder.goodsPrice = (TextView) contentView.findViewById(R.id.goods_price);
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		VolleyRequest.volleyImageRequest(holder.goodsImg,list.get(position).getGoods_image(),0,0);
		holder.goodsName.setText(list.get(position).getGoods_name());
		// The price is hidden on every bind, so no cell shows a price, including reused ones.
		holder.goodsPrice.setVisibility(View.GONE);
		return contentView;
	}

	private class ViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsPrice;
	}
}
