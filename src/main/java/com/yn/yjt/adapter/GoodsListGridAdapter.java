/*
 * Binds goods, each with image, name and current price, to either a grid cell or a list row
 * layout, chosen by a flag given at construction. Data can be supplied later through setDate, and
 * a null list counts as empty.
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
import com.yn.yjt.model.GoodsDetailInfo;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class GoodsListGridAdapter extends BaseAdapter {
	private List<GoodsDetailInfo> list;
	LayoutInflater inflater;
	boolean isGridView;

	public void setDate(List<GoodsDetailInfo> data) {
		list = data;
	}

	/**
	 * Leaves the list null until setDate is called, so the adapter shows no items before then.
	 */
	public GoodsListGridAdapter(Context context, boolean isGridView) {

		inflater = LayoutInflater.from(context);
		this.isGridView = isGridView;
	}

	/**
	 * isGridView keeps its default of false here, so rows use the list layout.
	 */
	public GoodsListGridAdapter(List<GoodsDetailInfo> data, Context context) {
		inflater = LayoutInflater.from(context);
		list = data;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			// The layout is chosen only when a view is first inflated; recycled views keep theirs,
			// which stays consistent because in this class only the constructor sets the flag.
			if (isGridView) {
				contentView = inflater.inflate(R.layout.item_goodsgrid_list, null);
			} else {
				contentView = inflater.inflate(R.layout.item_goodslist_list, null);
			}

			holder.goodsImg = (ImageView) contentView.findViewById(R.id.goods_icon);
			holder.goodsName = (TextView) contentView.findViewById(R.id.goods_title);
			holder.goodsPrice = (TextView) contentView.findViewById(R.id.goods_price);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		VolleyRequest.volleyImageRequest(holder.goodsImg, list.get(position).getImage(), 0, 0);
		holder.goodsName.setText(list.get(position).getGoodsName());
		holder.goodsPrice.setText(list.get(position).getCurPrice());
		return contentView;
	}

	private class ViewHolder {
		TextView goodsName;
		TextView goodsPrice;
		ImageView goodsImg;

	}
}
