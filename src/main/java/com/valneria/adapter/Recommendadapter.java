/*
 * Shows recommended users, one row per data entry, with registration time, user name and nickname.
 * getView inflates a row only when no recycled view is given and keeps a Recommend holder in its
 * tag. After that every call reads the holder back from the tag, logs the three values at error
 * level and sets them on the row's text views.
 */
package com.valneria.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.JsonforRecommend.data;

import java.util.List;

/**
 * 推荐商家适配器
 */

public class Recommendadapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<data> list;
    private Context context;

    /**
     * Shared field that only holds the holder of the row most recently bound.
     */
    private Recommend recommend;
    public Recommendadapter(Context context, List<data> list) {
        this.list = list;
        this.context = context;
        this.inflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Returns the list size, which gives 0 for an empty list.
        return list.size()!=0?list.size():0;
    }

    @Override
    public Object getItem(int position) {

        return list.size()!=0?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return list.size()!=0?position:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.recommendshop,null);
            recommend = new Recommend();
            recommend.user_name = (TextView) convertView.findViewById(R.id.recommendname);
            recommend.user_nickname = (TextView) convertView.findViewById(R.id.recommendnickname);
            recommend.regtime = (TextView) convertView.findViewById(R.id.recommendregtime);
            convertView.setTag(recommend);
        }
        // Runs for both new and recycled rows, so a new row reads back the holder that was just
        // stored.
        recommend = (Recommend) convertView.getTag();
        // String.valueOf lets a null value be logged as the text "null".
        Log.e("1",String.valueOf(list.get(position).getUser_reg_time()));
        Log.e("1",String.valueOf(list.get(position).getUser_name()));
        Log.e("1",String.valueOf(list.get(position).getUser_nickname()));
        recommend.regtime.setText(list.get(position).getUser_reg_time());
        recommend.user_name.setText(list.get(position).getUser_name());
        recommend.user_nickname.setText(list.get(position).getUser_nickname());

        return convertView;
    }

    public static class Recommend{
        private TextView user_name,user_nickname,regtime;
    }
}
