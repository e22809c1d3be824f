package com.yn.yjt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yn.yjt.R;
import com.yn.yjt.application.MyApplication;
import com.yn.yjt.model.PictureModel;

import java.util.List;

/**
 * 网络图标 + 标题的宫格
 */
public class PictureAdapter extends BaseAdapter {
	private List<PictureModel<String>> pictures;
	private LayoutInflater inflater;
	private Context context;

	public PictureAdapter(List<PictureModel<String>> pictures, Context context) {
		this.pictures = pictures;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_picture, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_picture);
			holder.title = (TextView) convertView.findViewById(R.id.tv_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PictureModel<String> picture = pictures.get(position);
		holder.title.setText(picture.getTitle());
		if (!TextUtils.isEmpty(picture.getImage())) {
			Picasso.with(context).load(MyApplication.toServer(picture.getImage()))
					.placeholder(R.mipmap.default_img).into(holder.image);
		} else {
			Picasso.with(context).cancelRequest(holder.image);
			holder.image.setImageResource(R.mipmap.default_img);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
	}
}
