package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

/**
 * 商品网格（图片、名称、价格）；子类说明各取模型的哪个字段
 */
abstract class GoodsGridAdapter<T> extends BaseAdapter {

	LayoutInflater inflater;
	private List<T> list;

	/**
	 * 只替换列表，调用方自己 notifyDataSetChanged
	 */
	public void setDate(List<T> goodsList) {
		this.list = goodsList;
	}

	GoodsGridAdapter(List<T> data, Context context) {
		inflater = LayoutInflater.from(context);
		list = data;
	}

	public int getCount() {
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
			contentView = inflater.inflate(R.layout.item_goodsgrid_list, null);
			holder.goodsImg = (ImageView) contentView.findViewById(R.id.goods_icon);
			holder.goodsName = (TextView) contentView.findViewById(R.id.goods_title);
			holder.goodsPrice = (TextView) contentView.findViewById(R.id.goods_price);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		T goods = list.get(position);
		VolleyRequest.volleyImageRequest(holder.goodsImg, image(goods), 0, 0);
		holder.goodsName.setText(name(goods));
		holder.goodsPrice.setText("￥" + price(goods));
		return contentView;
	}

	abstract String image(T goods);

	abstract String name(T goods);

	abstract String price(T goods);

	private class ViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsPrice;
	}
}
