/*
 * Binds LuckyDrawData to grid cells. Each cell inflates item_luck_draw_gv once, keeps its image
 * and name views in the tag, and is rebound from the prize at its position.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.jsonObject.LuckyDrawData;
import com.valneria.utills.ImageLoaderUtills;

import java.util.List;

/**
 * Prize grid of the lottery: one cell per prize with its picture and name.
 * The list is the activity's own list, which it refills in place.
 */
public class LuckDrawAdapter extends BaseAdapter {

    private List<LuckyDrawData> list;
    private LayoutInflater inflater;

    /**
     * The adapter holds the same list object, so a refill followed by notifyDataSetChanged updates
     * the grid. If the activity assigned a new list, the change would not reach this adapter.
     */
    public LuckDrawAdapter(Context context, List<LuckyDrawData> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The size is read live from the shared list each time the grid asks.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The parent is passed with attachToRoot false, so the cell gets the grid's layout params
        // without being added to the grid twice.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_luck_draw_gv, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuckyDrawData prize = list.get(position);
        holder.name.setText(prize.getName());
        // Loaded on every bind, so a recycled cell shows this prize's picture.
        ImageLoaderUtills.getImageLoader().displayImage(prize.getImg(), holder.image);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
    }
}
