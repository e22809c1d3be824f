package com.yn.yjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.yjt.R;
import com.yn.yjt.model.MessageItemModel;

import java.util.List;

/**
 * 我的消息列表
 */
public class MessageCenterAdapter extends BaseAdapter {

    private List<MessageItemModel> list;
    private LayoutInflater inflater;

    public MessageCenterAdapter(List<MessageItemModel> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 更新数据并刷新列表
     */
    public void onDateChange(List<MessageItemModel> list) {
        this.list = list;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_center, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageItemModel item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
