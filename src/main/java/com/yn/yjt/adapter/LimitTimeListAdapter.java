package com.yn.yjt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.BuyTime;
import com.yn.yjt.volley.VolleyRequest;

import java.util.List;

/**
 *  限时抢购商品（横向列表）
 */
public class LimitTimeListAdapter extends RecyclerView.Adapter<LimitTimeListAdapter.ViewHolder> {

    private List<BuyTime> list;

    private YhqRecyAdapter.OnItemClickLitener mOnItemClickLitener;

    public LimitTimeListAdapter(List<BuyTime> lstObj) {
        list = lstObj;
    }

    /**
     * 只替换列表，调用方自己 notify
     */
    public void setData(List<BuyTime> lstObj) {
        list = lstObj;
    }

    public void setOnItemClickLitener(YhqRecyAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gridview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BuyTime buyTime = list.get(position);
        VolleyRequest.volleyImageRequest(holder.image, buyTime.getGoods_img(), 0, 0);
        holder.tvTitle.setText(buyTime.getGoods_name());
        holder.tvPrice.setText("￥" + buyTime.getPrice());
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tvTitle, tvPrice;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            view.findViewById(R.id.cv_countdownViewTest1).setVisibility(View.GONE);
        }
    }
}
