/*
 * Lists a user's bank cards, showing each one as a fixed label with the last four digits of its
 * account number. Binding a row also builds a BankInfoModel from that card and the user id given
 * at construction, then saves it through ApiCache into the context's ACache. The list is handed to
 * BasicAdapter and also kept in a field; setData replaces only that field, which is what this
 * class reads.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.util.ACache;

import java.util.List;

public class MfCardAdapter extends BasicAdapter {
	private List<CardReturn.Card> list;
	private Context context;
	private String userId;
	LayoutInflater inflater;

	public MfCardAdapter(List<CardReturn.Card> lstObj, Context context, String userId) {
		super(lstObj, context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		list = lstObj;
		this.userId = userId;
	}

	public void setData(List<CardReturn.Card> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mfpay, null);
			viewHolder = new ViewHolder();
			viewHolder.tvCard = (TextView) convertView.findViewById(R.id.tv_mf_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String strCard = list.get(position).getAccNo();
		BankInfoModel bankInfo = new BankInfoModel();
		bankInfo.setAccId(list.get(position).getAccId());
		bankInfo.setUserId(userId);
		bankInfo.setAccNo(list.get(position).getAccNo());
		// Runs on every bind, including when a row scrolls back into view.
		ApiCache.saveBankInfo(ACache.get(context), bankInfo);
		// Shows the last four characters, e.g. an account number ending in 7890 shows 7890 inside
		// the parentheses; an account number shorter than four characters throws
		// StringIndexOutOfBoundsException.
		viewHolder.tvCard.setText("民丰银行储蓄卡(" + strCard.substring(strCard.length() - 4, strCard.length()) + ")");
		return convertView;
	}

	class ViewHolder {
		public TextView tvCard;

	}
}
