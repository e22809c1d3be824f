/*
 * Binds a list of YhqInfo records to RecyclerView rows built from item_yhq. Each row's labels are
 * filled from its record, and the row background is chosen from the record's receive state. The
 * adapter holds the list by reference: the constructor and setData only swap that reference, and
 * getItemCount and onBindViewHolder read it on every call. Each ViewHolder keeps the row's
 * inflated background so a reused row can be reset. An optional OnItemClickLitener, if set before
 * a row binds, receives that row's clicks and long clicks with its current position.
 */
package com.yn.yjt.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.YhqInfo;

import java.util.List;

/**
 *  未使用的优惠券
 */

public class YhqRecyAdapter extends RecyclerView.Adapter<YhqRecyAdapter.ViewHolder> {

    private List<YhqInfo> yhqInfoList;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public YhqRecyAdapter(List<YhqInfo> lstObj) {
        yhqInfoList = lstObj;
    }

    /**
     * Only the list reference is replaced here, and the RecyclerView is not told, so rows change
     * only after the caller notifies the adapter or rows are rebound.
     */
    public void setData(List<YhqInfo> lstObj) {
        yhqInfoList = lstObj;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_yhq, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final YhqInfo yhqInfo = yhqInfoList.get(position);
        holder.promotionId.setText(yhqInfo.getPromotion_id());
        String strName = yhqInfo.getSeller_name();
        // A null seller name is written as an empty string, so a reused row never keeps the
        // previous record's name.
        if (strName == null){
            holder.tvName.setText("");
        }else {
            holder.tvName.setText(strName);
        }

        String state = yhqInfo.getReceiveState();
        // State "1" gets the youhuiquan_bg_zx image. Any other value, including null, restores the
        // background saved when the holder was created, which undoes the image on a reused row.
        if ("1".equals(state)){
            holder.llYhq.setBackgroundResource(R.mipmap.youhuiquan_bg_zx);
        } else {
            holder.llYhq.setBackgroundDrawable(holder.defaultBg);
        }

        // With a total amount of 100 this reads 消费满100元可用. The validity label joins start and end
        // time with a tilde, so start A and end B give A~B.
        holder.tvTotalAmount.setText("消费满"+yhqInfo.getTotalAmount()+"元可用");
        holder.tvAmount.setText(yhqInfo.getAmount());
        holder.tvSyqx.setText(yhqInfo.getStart_time()+"~"+yhqInfo.getEnd_time());

        // Handlers are attached only if a listener is already set when the row binds; rows bound
        // before setOnItemClickLitener get none until they are bound again.
        if(mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than taken from the bind
                    // argument, so it reflects where the row sits now after items move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return yhqInfoList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llYhq;
        Drawable defaultBg;
        TextView tvName, tvAmount, tvSyqx, tvTotalAmount, promotionId;
        public ViewHolder(View view) {
            super(view);
            llYhq = (LinearLayout) view.findViewById(R.id.ll_yhq);
            // This is read before any binding has touched the view, so it is the layout's own
            // background, later used to reset rows that are not in state "1".
            defaultBg = llYhq.getBackground();
            tvName = (TextView) view.findViewById(R.id.tv_my);
            tvSyqx = (TextView) view.findViewById(R.id.tv_syqx);
            tvTotalAmount = (TextView) view.findViewById(R.id.tv_totalAmount);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            promotionId = (TextView) view.findViewById(R.id.tv_promotion_id);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
