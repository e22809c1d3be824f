/*
 * Binds each shop in a shopping cart to a row holding its name, id, position, a select icon and a
 * nested list of that shop's goods, served by a CartGoodsAdapter built anew for every bound row.
 * Selection state is kept twice: in the CartSellerInfo and CartGoodsInfo models, and in hidden
 * text views holding "0" or "1" that the click handlers read to decide between selecting and
 * deselecting. After a change, the handlers write the new state into the models, put a fresh
 * CartSellerAdapter on the activity's cart list so every row redraws from the models, and rewrite
 * the activity's total price text. Selecting a shop or one goods item clears the selection of
 * every other shop.
 */
package com.yn.yjt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.CartGoodsInfo;
import com.yn.yjt.model.CartSellerInfo;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 购物车店铺适配器
 */
public class CartSellerAdapter extends BaseAdapter {

	/**
	 * Shared with the click handlers, which change its entries in place and hand the same list to
	 * each replacement adapter.
	 */
	private List<CartSellerInfo> mListData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Replaced on every getView call, so it holds the goods adapter of the row bound most
	 * recently, not of any chosen shop.
	 */
	private CartGoodsAdapter childAdapter;
	/**
	 * The context must be an Activity, because the click handlers cast it to look up the cart list
	 * and total price views.
	 */
	public CartSellerAdapter(Context context,List<CartSellerInfo> mSellerListData) {
		mListData = mSellerListData;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Delegates to the goods adapter of the last bound row; before any row is bound childAdapter
	 * is still null and this throws NullPointerException.
	 */
	public Map<String, Object> getChangeInfo(){
		return childAdapter.getChangeInfo();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cart_list, null);
			viewHolder.sellerName = (TextView) convertView.findViewById(R.id.tv_seller_name);
			viewHolder.serllerId = (TextView) convertView.findViewById(R.id.tv_seller_id);
			viewHolder.listInner = (ListView) convertView.findViewById(R.id.lv_cart_detail);
			viewHolder.sellerSelect = (ImageView) convertView.findViewById(R.id.iv_seller_select);
			viewHolder.hideSelect = (TextView) convertView.findViewById(R.id.tv_seller_select);
			viewHolder.sellerPostion = (TextView) convertView.findViewById(R.id.tv_seller_postion);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CartSellerInfo sellerInfo = mListData.get(position);
		// The model stores the select icon as a drawable resource id, which is applied directly as
		// the background.
		viewHolder.sellerSelect.setBackgroundResource(sellerInfo.getIs_select());
		viewHolder.hideSelect.setText(sellerInfo.getHide_select());
		viewHolder.serllerId.setText(sellerInfo.getSeller_id());
		viewHolder.sellerName.setText(sellerInfo.getSeller_name());
		viewHolder.sellerPostion.setText(String.valueOf(position));
		List<CartGoodsInfo> goodsList = mListData.get(position)
				.getGoods();
		// A new goods adapter on every bind, so a recycled row always shows the goods of the shop
		// at this position.
		childAdapter = new CartGoodsAdapter(goodsList,
				context);
		viewHolder.listInner.setAdapter(childAdapter);
		// Sizes the nested list to the full height of all its goods rows so they all show inside
		// the outer row.
		setListViewHeightBasedOnChildren(viewHolder.listInner);
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder = viewHolder;
		viewHolder.sellerSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hidden text carries the shop's current state: "0" means unselected, so a tap
				// selects; "1" means selected, so a tap deselects.
				String click = holder.hideSelect.getText().toString();
				//全选
				if ("0".equals(click)) {
					// Matches shops by the id text shown in this row; the tapped shop and all its
					// goods become selected, and every other shop and its goods become unselected.
					for (CartSellerInfo allSeller : mListData) {
						List<CartGoodsInfo> goods = allSeller.getGoods();
						if (holder.serllerId.getText().toString().equals(allSeller.getSeller_id())) {
							allSeller.setIs_select(R.mipmap.cart_selected);
							allSeller.setHide_select("1");
							for (CartGoodsInfo goodsInfo : goods) {
								goodsInfo.setIsSelect(R.mipmap.cart_selected);
								goodsInfo.setSelectFlag(true);
							}
						} else {
							allSeller.setIs_select(R.mipmap.cart_noselect);
							allSeller.setHide_select("0");
							for (CartGoodsInfo goodsInfo : goods) {
								goodsInfo.setIsSelect(R.mipmap.cart_noselect);
								goodsInfo.setSelectFlag(false);
							}
						}
					}
					// A new adapter over the same models makes every row, including other shops'
					// icons, redraw from the updated state.
					CartSellerAdapter sellerAdapter = new CartSellerAdapter(context, mListData);
					ListView parentListV = (ListView) ((Activity) context).findViewById(R.id.lv_cart_list);
					parentListV.setAdapter(sellerAdapter);
					sellerAdapter.notifyDataSetChanged();
					//计算订单总价
					double total = 0.0;
					// Sums price times quantity over the goods rows currently laid out in this
					// shop's nested list, read from their text views; e.g. rows 12.5 x 2 and 3 x 1
					// give 28.0. Text that is not a number throws NumberFormatException.
					for (int i = 0; i < holder.listInner.getChildCount(); i++) {
						LinearLayout ly = (LinearLayout) holder.listInner.getChildAt(i);
						TextView priceTv = (TextView) ly.findViewById(R.id.tv_goods_price);
						EditText countEt = (EditText) ly.findViewById(R.id.et_cart_goodscount);
						String price = priceTv.getText().toString();
						String count = countEt.getText().toString();
						total += Double.parseDouble(price)*Integer.parseInt(count);
					}
					TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);
					// The pattern prints at least one integer digit and always two decimals, e.g.
					// 28.0 shows as 28.00 and 0.5 as 0.50.
					DecimalFormat df=new DecimalFormat("######0.00"); 
					totalV.setText("" + df.format(total));
					
					//取消全选
				} else if (("1").equals(click)) {
					// Deselecting clears every shop and every goods item, not only the tapped
					// shop.
					for (CartSellerInfo allSeller : mListData) {
						allSeller.setIs_select(R.mipmap.cart_noselect);
						allSeller.setHide_select("0");
						List<CartGoodsInfo> goods = allSeller.getGoods();
						for (CartGoodsInfo goodsInfo : goods) {
							goodsInfo.setIsSelect(R.mipmap.cart_noselect);
							goodsInfo.setSelectFlag(false);
						}
					}
					CartSellerAdapter sellerAdapter = new CartSellerAdapter(context, mListData);
					ListView parentListV = (ListView) ((Activity) context).findViewById(R.id.lv_cart_list);
					parentListV.setAdapter(sellerAdapter);
					sellerAdapter.notifyDataSetChanged();
					double total = 0.0;
					for (int i = 0; i < holder.listInner.getChildCount(); i++) {
						LinearLayout ly = (LinearLayout) holder.listInner.getChildAt(i);
						TextView priceTv = (TextView) ly.findViewById(R.id.tv_goods_price);
						EditText countEt = (EditText) ly.findViewById(R.id.et_cart_goodscount);
						String price = priceTv.getText().toString();
						String count = countEt.getText().toString();
						total += Double.parseDouble(price)*Integer.parseInt(count);
					}
					TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);
					String oldTotal = totalV.getText().toString();
					// Subtracts this shop's row sum from the shown total instead of setting it to
					// zero; e.g. shown 28.00 minus rows summing 28.0 gives 0.00.
					double sum = Double.parseDouble(oldTotal) - total;
					DecimalFormat df=new DecimalFormat("######0.00"); 
					totalV.setText("" + df.format(sum));
				}
			}
		});
		// The goods select icon gets its click listener when its row is tapped, and that tap
		// toggles the goods at once.
		viewHolder.listInner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				Log.i("CartSellerAdapter", position+"");
				// Hidden text in the goods row holds "1" when that goods is selected and "0"
				// otherwise.
				final TextView gSelectTV = (TextView) view.findViewById(R.id.tv_goods_select);
				ImageView gTv = (ImageView) view.findViewById(R.id.iv_goods_select);
				// Each row tap installs a new listener, replacing the one set by an earlier tap.
				gTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The view containing the nested list is searched for the shop's select
						// icon, state text and id.
						View parentV = (View) parent.getParent();
						ImageView sIv = (ImageView) parentV.findViewById(R.id.iv_seller_select);
						TextView sTv = (TextView) parentV.findViewById(R.id.tv_seller_select);
						TextView priceTv = (TextView) view.findViewById(R.id.tv_goods_price);
						EditText countEt = (EditText) view.findViewById(R.id.et_cart_goodscount);
						TextView sellerTv = (TextView) parentV.findViewById(R.id.tv_seller_id);
						// Deselect path: the goods and its shop are both marked unselected, and
						// the views are updated in place without rebuilding the outer list.
						if ("1".equals(gSelectTV.getText().toString())) {
							gSelectTV.setText("0");
							v.setBackgroundResource(R.mipmap.cart_noselect);
							sIv.setBackgroundResource(R.mipmap.cart_noselect);
							sTv.setText("0");
							// The goods is addressed by the tapped position within the matching
							// shop's goods list, so that list's order must match the nested
							// adapter's rows.
							for (CartSellerInfo sellers : mListData) {
								List<CartGoodsInfo> childGoodsList = sellers.getGoods();
								if (sellerTv.getText().toString().equals(sellers.getSeller_id())) {
									sellers.setIs_select(R.mipmap.cart_noselect);
									sellers.setHide_select("0");
									childGoodsList.get(position).setIsSelect(R.mipmap.cart_noselect);
									childGoodsList.get(position).setSelectFlag(false);
									gSelectTV.setText("0");
								} 
							}
							//计算总价
							TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);
							String oldTotal = totalV.getText().toString();
							String goodsPrice = priceTv.getText().toString();
							String count = countEt.getText().toString();
							// Subtracts this row's price times quantity from the shown total; e.g.
							// 28.00 minus 12.5 x 2 gives 3.00.
							double sum = Double.parseDouble(oldTotal)-(Double.parseDouble(goodsPrice)*Integer.parseInt(count));
							DecimalFormat df=new DecimalFormat("######0.00"); 
							totalV.setText("" + df.format(sum));
						} else {
							//判断所有子项是否全选。如果全选状态改变。
							
							for (CartSellerInfo sellers : mListData) {
								List<CartGoodsInfo> childGoodsList = sellers.getGoods();
								if (sellerTv.getText().toString().equals(sellers.getSeller_id())) {
									childGoodsList.get(position).setIsSelect(R.mipmap.cart_selected);
									childGoodsList.get(position).setSelectFlag(true);
									gSelectTV.setText("1");
								} else {
									sellers.setIs_select(R.mipmap.cart_noselect);
									sellers.setHide_select("0");
									for (CartGoodsInfo childGoods : childGoodsList) {
										childGoods.setIsSelect(R.mipmap.cart_noselect);
										childGoods.setSelectFlag(false);
									}
								}
							}
							// Marks the shop selected once every one of its goods is selected; an
							// empty goods list counts as all selected.
							for (CartSellerInfo sellers : mListData) {
								if (sellerTv.getText().toString().equals(sellers.getSeller_id())) {
									boolean isAllSelect = true;
									List<CartGoodsInfo> gList = sellers.getGoods();
									 for (CartGoodsInfo cartGoodsInfo : gList) {
										 if (!cartGoodsInfo.isSelectFlag()) {
											isAllSelect = false;
											break;
										}
									}
									 if (isAllSelect) {
										 sellers.setIs_select(R.mipmap.cart_selected);
										 sellers.setHide_select("1");
									}
								}
							}
							// Rebuilds the outer list so the shop icons match the models changed
							// above.
							CartSellerAdapter csa2 = new CartSellerAdapter(context, mListData);
							ListView parentListV2 = (ListView) ((Activity) context).findViewById(R.id.lv_cart_list);
							parentListV2.setAdapter(csa2);
							csa2.notifyDataSetChanged();
							//计算总价
							// The shown total becomes the sum of this shop's selected goods at their
							// shown prices, since goods of other shops were deselected above.
							double sum = 0.0;
							// Each visible child is mapped to its model through
							// getFirstVisiblePosition, so only rows laid out on screen are summed.
							for (int i = 0; i < parent.getChildCount(); i++) {
								View row = parent.getChildAt(i);
								CartGoodsInfo cgi =  (CartGoodsInfo) parent.getAdapter().getItem(parent.getFirstVisiblePosition() + i);
								if (cgi.isSelectFlag()) {
									sum += Double.parseDouble(((TextView) row.findViewById(R.id.tv_goods_price)).getText().toString())
											* Integer.parseInt(((EditText) row.findViewById(R.id.et_cart_goodscount)).getText().toString());
								}
							}
							TextView totalV = (TextView) ((Activity)context).findViewById(R.id.tv_price_total);
							DecimalFormat df=new DecimalFormat("######0.00"); 
							totalV.setText("" + df.format(sum));
						}
					}
				});
				gTv.performClick();
			}
		});
		return convertView;
	}

	/**
	 * Cached views of one shop row, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		TextView sellerName;
		TextView serllerId;
		TextView hideSelect;
		TextView sellerPostion;
		ListView listInner;
		ImageView sellerSelect;
	}
	/**
	 * Sets the ListView height to the sum of all item heights plus the dividers between them,
	 * measuring each item unconstrained after inflating it through the adapter without a recycled
	 * view; e.g. three 100 px rows with 1 px dividers give 302. It returns without change when no
	 * adapter is set, so it must run after setAdapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) { 
            return; 
        } 
 
        int totalHeight = 0; 
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目 
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高 
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
        } 
 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
        // listView.getDividerHeight()获取子项间分隔符占用的高度 
        // params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params); 
    } 
}
