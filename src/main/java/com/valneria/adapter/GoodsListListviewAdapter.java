/*
 * Binds shared Goods objects to rows of item_goods_list_lv. Recycled row views are reused through
 * a ViewHolder stored in each view's tag.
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

import com.valneria.jsonObject.Goods;
import com.valneria.utills.ImageLoaderUtills;

import java.util.List;

/**
 * Goods rows: picture, name and shop price.
 */
public class GoodsListListviewAdapter extends BaseAdapter {

    private List<Goods> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference. After the owner changes it, it must call notifyDataSetChanged
     * for the rows to follow.
     */
    public GoodsListListviewAdapter(Context context, List<Goods> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike MessageAdapter there is no null check here, so the list passed to the constructor
        // has to be non-null.
        return list.size();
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
        // A row is inflated only when no recycled view is offered. Otherwise its three child views
        // come from the tag, which skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_list_lv, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.good_icon);
            holder.name = (TextView) convertView.findViewById(R.id.good_name);
            holder.price = (TextView) convertView.findViewById(R.id.good_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods goods = list.get(position);
        holder.name.setText(goods.getGoods_name());
        // The price is shown as the raw value after a currency prefix, with no formatting or
        // rounding.
        holder.price.setText("￥:" + goods.getGoods_shop_price());
        // This runs on every bind, so a recycled row switches to this item's picture instead of
        // keeping the previous one.
        ImageLoaderUtills.getImageLoader().displayImage(goods.getGoods_picture1(), holder.icon);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name, price;
    }
}
