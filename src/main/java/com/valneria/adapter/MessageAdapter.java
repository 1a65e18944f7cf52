/*
 * Adapts shared Message objects to rows that show a title and a time. A ViewHolder in each row's
 * tag lets recycled rows skip the view lookup.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.jsonObject.Message;

import java.util.List;

/**
 * Rows of the message list: one row per message, showing its title and time.
 */
public class MessageAdapter extends BaseAdapter {

    private List<Message> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
     */
    public MessageAdapter(List<Message> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives. With a
        // null list, getItem and getView are never reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Message getItem(int position) {
        // Narrowing the return type to Message means callers need no cast.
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
            convertView = inflater.inflate(R.layout.item_message_lv, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every bind, so a recycled row never shows the previous message's
        // text.
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
    }
}
