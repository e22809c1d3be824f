/*
 * Displays a read-only list of goods, each row showing image, name, spec, quantity and price from
 * a GoodsInfoBean. Rows reuse recycled views through a ViewHolder stored in the view tag, and the
 * image is fetched through VolleyRequest with size arguments 100 and 200.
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
import com.yn.yjt.bean.GoodsInfoBean;
import com.yn.yjt.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, so passing null makes getCount
	 * throw NullPointerException.
	 */
	private List<GoodsInfoBean> list = new ArrayList<GoodsInfoBean>();
	private LayoutInflater gInflater;
	private Context context;

	public GoodsInfoAdapter(List<GoodsInfoBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		gInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates with a null parent, so the root's layout params from the XML are not applied;
		// the looked-up views are cached for reuse.
		if (convertView == null) {
			convertView = gInflater.inflate(R.layout.item_goods_list, null);
			viewHolder = new ViewHolder();
			viewHolder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.iv_sptb);
			viewHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvSpecInfo = (TextView) convertView.findViewById(R.id.tv_yangshi);
			viewHolder.tvgoodsNums = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfoBean gList = list.get(position);
		viewHolder.tvGoodsName.setText(gList.getGoods_name());
		viewHolder.tvSpecInfo.setText(gList.getSpecInfo());
		// Price gets a yen sign prefix and quantity a label prefix; the values are shown as the
		// bean returns them, e.g. price 9.9 shows as ￥9.9.
		viewHolder.tvGoodsPrice.setText("￥" + gList.getGoods_price());
		viewHolder.tvgoodsNums.setText("数量：" + gList.getGoods_nums());
		VolleyRequest.volleyImageRequest(viewHolder.ivGoodsImg, gList.getGoods_img(), 100, 200);
		return convertView;
	}

	// 商品
	class ViewHolder {
		public ImageView ivGoodsImg;
		public TextView tvGoodsName;
		public TextView tvGoodsPrice;
		public TextView tvGoodsId;
		public TextView tvSpecInfo; // 型号
		public TextView tvgoodsNums; // 商品数量
	}

}
