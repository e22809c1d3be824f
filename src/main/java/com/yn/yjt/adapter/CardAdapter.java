/*
 * Lists bank card numbers, each with a delete control whose clicks are passed to the Callback
 * given at construction. The clicked view is tagged with its row position, so the callback can
 * tell which card was chosen. A payFlag of 1 hides the delete control, for example when choosing a
 * card to pay with. Every bind also saves that row's account id and the userId through ApiCache
 * into the ACache. Rows come only from setData: the constructor leaves the list unset, so getCount
 * returns 0 until setData is called.
 */
package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.api.ApiCache;
import com.yn.yjt.model.BankInfoModel;
import com.yn.yjt.model.CardReturn;
import com.yn.yjt.util.ACache;
import com.yn.yjt.view.InputPasswdPopupWindow;
import com.yn.yjt.view.PasswordView;

import java.util.List;

public class CardAdapter extends BaseAdapter implements View.OnClickListener {
    LayoutInflater inflater;
    private Context context;
    private List<CardReturn.Card> list;

    InputPasswdPopupWindow menuWindow;
    private PasswordView pwdView;
    private String userId;
    /**
     * A value of 1 makes the delete control invisible. Any other value shows it.
     */
    private int payFlag;
    private Callback mCallback;

    public CardAdapter(List<CardReturn.Card> cardList, Context context, String userId, int payFlag, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.userId = userId;
        this.payFlag = payFlag;
        mCallback = callback;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after setting data.
     */
    public void setData(List<CardReturn.Card> data) {
        this.list = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_card, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDelCard = (TextView) convertView.findViewById(R.id.del_card);
            viewHolder.tvCard = (TextView) convertView.findViewById(R.id.card_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String strCard = list.get(position).getAccNo();
        // ApiCache.saveBankInfo runs on every getView call. It uses the accId of whichever row is
        // being bound, so scrolling and rebinding trigger further saves.
        BankInfoModel model = new BankInfoModel();
        model.setAccId(list.get(position).getAccId());
        model.setUserId(userId);
        ApiCache.saveBankInfo(ACache.get(context), model);

        if (payFlag == 1) {
            // INVISIBLE rather than GONE keeps the control's space, so the card number stays in
            // the same place in both modes.
            viewHolder.tvDelCard.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvDelCard.setVisibility(View.VISIBLE);
        }
        viewHolder.tvCard.setText(strCard);
        // The adapter itself is the listener. The position tag lets the callback read v.getTag()
        // as an Integer and index into the list.
        viewHolder.tvDelCard.setOnClickListener(this);
        viewHolder.tvDelCard.setTag(position);
        return convertView;
    }


    class ViewHolder {
        public TextView tvDelCard;
        public TextView tvCard;
    }

    /**
     * Receives the tapped delete view, which carries its row position as its tag.
     */
    public interface Callback {
        public void click(View v);
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}
