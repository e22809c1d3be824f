/*
 * Shows shopping cart rows: select state, image, a trimmed name, price, original price and
 * quantity. Several TextViews also carry ids and the image URL, for code that reads rows back. The
 * price is discounted when the cached user type is 0 and the item's active type is "0". The plus
 * and minus buttons change the quantity in the EditText and in the matching CartGoodsInfo. For a
 * selected item, they also add or subtract one unit price on the hosting Activity's tv_price_total
 * view. Limited items, whose active_id and is_limit are both not "0", cannot change quantity.
 */
package com.yn.yjt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yn.yjt.R;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.model.CartGoodsInfo;
import com.yn.yjt.model.UserBaseInfoModel;
import com.yn.yjt.util.ACache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CartGoodsAdapter extends BaseAdapter{
	private List<CartGoodsInfo> list = new ArrayList<>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Returned by getChangeInfo. Nothing in this adapter puts entries into it.
	 */
	private Map<String,Object> chgMap = new HashMap<String,Object>();
	private ACache mCache;

	private int userType;
	private double discount;


	public CartGoodsAdapter(List<CartGoodsInfo> list,Context context) {
		super();
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);

		// Reads the cached user once. If "user_base_info" is missing, userType stays 0 and
		// discount stays 0.0. If it is present, a discount string that is not numeric throws
		// NumberFormatException from parseDouble.
		mCache = ACache.get(context);
		UserBaseInfoModel userBaseInfoModel = (UserBaseInfoModel) mCache.getAsObject("user_base_info");
		if (userBaseInfoModel != null) {
			userType = ApiCache.getBaseUserInfo(mCache).getType();
			discount = Double.parseDouble(ApiCache.getBaseUserInfo(mCache).getDiscount());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	 public List<CartGoodsInfo> getList() {
		return list;
	}	 

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 
	public Map<String, Object> getChangeInfo() {
		return chgMap;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cart_detail, null);

			viewHolder.isSelect = (ImageView)convertView.findViewById(R.id.iv_goods_select);
			viewHolder.select = (TextView)convertView.findViewById(R.id.tv_goods_select);
			viewHolder.goodsImg = (ImageView)convertView.findViewById(R.id.iv_goods_img);
			viewHolder.goodsImgUrl = (TextView)convertView.findViewById(R.id.tv_goods_img_url);
			viewHolder.productsNo = (TextView)convertView.findViewById(R.id.tv_products_no);
			viewHolder.productsId = (TextView)convertView.findViewById(R.id.tv_products_id);
			viewHolder.goodsName = (TextView)convertView.findViewById(R.id.tv_goodsname);
			viewHolder.goodsId = (TextView)convertView.findViewById(R.id.tv_goods_id);
			viewHolder.activeId = (TextView)convertView.findViewById(R.id.tv_active_id);
			viewHolder.activeType = (TextView)convertView.findViewById(R.id.tv_active_type);

			viewHolder.goodsColor = (TextView)convertView.findViewById(R.id.tv_goodscolor);
			viewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.tv_goods_price);
			viewHolder.goodsOriPrice = (TextView)convertView.findViewById(R.id.tv_goods_ori_price);
			viewHolder.goodsCount = (EditText)convertView.findViewById(R.id.et_cart_goodscount);
			viewHolder.goodsOldCount = (TextView) convertView.findViewById(R.id.tv_goods_oldcount);

			viewHolder.addCount = (ImageView)convertView.findViewById(R.id.iv_cart_add);
		    viewHolder.reduceCount = (ImageView)convertView.findViewById(R.id.iv_cart_reduce);
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CartGoodsInfo goodsInfo = list.get(position);
		
		// getIsSelect supplies the drawable resource for the check icon. The select text mirrors
		// the flag as "1" or "0" so the state can be read back from the row.
		viewHolder.isSelect.setBackgroundResource(goodsInfo.getIsSelect());
		if(goodsInfo.isSelectFlag()){
			viewHolder.select.setText("1");
		}
		else{
			viewHolder.select.setText("0");
		}
		
		viewHolder.goodsImgUrl.setText(goodsInfo.getGoods_img());
		// The default image is set as the background before Picasso starts loading the goods image
		// into the same view.
		viewHolder.goodsImg.setBackgroundResource(R.mipmap.default_img);
		Picasso.with(context).load(goodsInfo.getGoods_img()).into(viewHolder.goodsImg);
		viewHolder.productsNo.setText(goodsInfo.getProducts_no());
		viewHolder.productsId.setText(goodsInfo.getProducts_id());
		String gName = goodsInfo.getGoods_name();
		// Names longer than 22 characters are cut to the first 22 plus "...". A 30-character name
		// is shown as 25 characters.
		int length = 22;
		if(gName.length()>length){
			gName = gName.substring(0, length)+"...";
		}

		viewHolder.goodsId.setText(goodsInfo.getGoods_id());
		viewHolder.activeId.setText(goodsInfo.getActive_id());
		viewHolder.activeType.setText(goodsInfo.getActive_type());

		viewHolder.goodsName.setText(gName);
		viewHolder.goodsColor.setText(goodsInfo.getGoods_color());
		// Only user type 0 with active type "0" gets the discount. For example, a sell price of
		// "100" with discount 0.8 gives "80.00". The "######0.00" pattern always keeps two
		// decimals and at least one integer digit.
		if(userType == 0 && goodsInfo.getActive_type().equals(String.valueOf(0))){
			DecimalFormat df = new DecimalFormat("######0.00");
			viewHolder.goodsPrice.setText(""+ df.format(Double.parseDouble(goodsInfo.getSell_price())*discount));
		}else{
			viewHolder.goodsPrice.setText(goodsInfo.getSell_price());
		}

		// The original price always shows the undiscounted sell price, whichever branch set
		// goodsPrice.
		viewHolder.goodsOriPrice.setText(goodsInfo.getSell_price());
		viewHolder.goodsCount.setText(goodsInfo.getGoods_num());
		// Keeps the quantity as it was at bind time. The buttons below change only goodsCount and
		// the model.
		viewHolder.goodsOldCount.setText(goodsInfo.getGoods_num());
		final ViewHolder holder = viewHolder;
		// The listeners capture this bind's goodsInfo, position and holder. They are replaced on
		// every bind so recycled rows act on the right item.
		viewHolder.addCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lock applies only when both active_id and is_limit differ from "0". Such
				// items only show a toast.
				if(!"0".equals(goodsInfo.getActive_id())&&!"0".equals(goodsInfo.getIs_limit())) {
					Toast.makeText(context, "限时商品数量只能为1", Toast.LENGTH_SHORT).show();
				}else{
					String count = holder.goodsCount.getText().toString();
					// The count is read from the EditText, not the model, so a value typed by hand
					// is the base. Text that is not numeric throws NumberFormatException.
					int c = Integer.parseInt(count) + 1;
					holder.goodsCount.setText(c + "");			
					// Writes the new count back to the list entry whose index equals this row's
					// position, so the count survives when the row is recycled.
					for (CartGoodsInfo goodsBean : list) {
						if (list.indexOf(goodsBean) == position) {
							goodsBean.setGoods_num(c + "");
						}
					}				
					if(goodsInfo.isSelectFlag())
					{
						// The context must be an Activity whose layout has tv_price_total, and
						// that text must parse as a number.
						TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);			
						String oldTotal = totalV.getText().toString();
						String goodsPrice = holder.goodsPrice.getText().toString();			
						// Adds one unit at the displayed, possibly discounted, price. A total of
						// 160.00 and a unit price of 80.00 give 240.00.
						double sum = Double.parseDouble(oldTotal) + Double.parseDouble(goodsPrice);
						DecimalFormat df = new DecimalFormat("######0.00");
						totalV.setText(""+df.format(sum));
					}			
				}
			}
		});
	    
		viewHolder.reduceCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!"0".equals(goodsInfo.getActive_id())&&!"0".equals(goodsInfo.getIs_limit())) {
					Toast.makeText(context, "限时商品数量只能为1", Toast.LENGTH_SHORT).show();
				}
				else{
					String count = holder.goodsCount.getText().toString();
					int c = Integer.parseInt(count) - 1;
					// The quantity never drops below 1. Pressing minus at 1 gives c = 0, so the
					// count is reset to "1" and the total is left unchanged.
					if (c > 0) {
						holder.goodsCount.setText(c + "");
						for (CartGoodsInfo goodsBean : list) {
							if (list.indexOf(goodsBean) == position) {
								goodsBean.setGoods_num(c + "");
							}
						}
						if(goodsInfo.isSelectFlag())
						{
							TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);			
							String oldTotal = totalV.getText().toString();
							String goodsPrice = holder.goodsPrice.getText().toString();			
							// Subtracts one unit price, the mirror of the add case: 240.00 minus
							// 80.00 gives 160.00.
							double sum = Double.parseDouble(oldTotal) - Double.parseDouble(goodsPrice);
							DecimalFormat df = new DecimalFormat("######0.00");
							totalV.setText(""+df.format(sum));
						}			
						
					} else {
						
						holder.goodsCount.setText(1 + "");
						for (CartGoodsInfo goodsBean : list){
							if (list.indexOf(goodsBean) == position) {
								goodsBean.setGoods_num("1");
							}
						}
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * Static, so the holder keeps no reference to the adapter. The field set matches the views
	 * looked up in getView.
	 */
	static class ViewHolder {
		ImageView isSelect;
        TextView  select;
		ImageView goodsImg;
        TextView  goodsImgUrl;
		TextView  productsNo;
        TextView productsId;
		TextView goodsName;
		TextView goodsId;
		TextView goodsColor;
		TextView goodsPrice;
		TextView goodsOriPrice;
		TextView goodsOldCount;
		TextView account;
		TextView activeId;
		TextView activeType;
		EditText goodsCount;
		ImageView addCount;
		ImageView reduceCount;
	}
	
}
