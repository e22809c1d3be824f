/*
 * Lists favorite goods, each row showing an image loaded through VolleyRequest, the goods name and
 * a cancel icon. A caller-registered OnItemClickLitener receives cancel taps along with the row
 * position. The list can be swapped with setDate, and a null list shows as empty.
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
import com.yn.yjt.model.FavoriteModel;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private List<FavoriteModel> list;
	LayoutInflater inflater;

	/**
	 * Only replaces the reference; the list redraws once notifyDataSetChanged is called.
	 */
	public void setDate(List<FavoriteModel> data) {
		list = data;
	}

	public CollectAdapter(List<FavoriteModel> data, Context context) {
		this.inflater = LayoutInflater.from(context);
		list = data;
	}

	/**
	 * Must be set before rows are bound, because getView attaches the cancel listener only when
	 * one is registered at bind time.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_collect_list, null);
			holder.goodsImg = (ImageView) contentView.findViewById(R.id.goods_icon);
			holder.goodsName = (TextView) contentView.findViewById(R.id.goods_title);
			holder.cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		VolleyRequest.volleyImageRequest(holder.goodsImg, list.get(position).getGoods_image(), 0, 0);
		holder.goodsName.setText(list.get(position).getGoods_name());
		if (mOnItemClickLitener != null) {
			final ViewHolder holder1 = holder;
			// A fresh listener on each bind captures this call's position, so a recycled row
			// reports the position it now shows.
			holder.cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(holder1.cancel, position);
				}
			});
		}
		return contentView;
	}

	private class ViewHolder {
		TextView goodsName;
		ImageView goodsImg;
		ImageView cancel;
	}
}
