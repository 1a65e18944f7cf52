/*
 * Shows the scan history list, one row per history entry, with goods name, price and first
 * picture. getView inflates a row only when no recycled view is given and keeps an S_H_H holder in
 * its tag. Every call then rebinds the text and starts the picture load through the image loader
 * from ImageLoaderUtills.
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

import com.valneria.JsonforScan.history;
import com.valneria.utills.ImageLoaderUtills;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 扫描适配器
 */

public class ScanhistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<history> list;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Shared field that only holds the holder of the row most recently bound.
     */
    private S_H_H s_h_h;

    public ScanhistoryAdapter(Context context, List<history> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
            s_h_h = new S_H_H();
            convertView = inflater.inflate(R.layout.scanhistory,null);
            s_h_h.name = (TextView) convertView.findViewById(R.id.scanhistoryresult);
            s_h_h.picture = (ImageView) convertView.findViewById(R.id.scanhistoryima);
            s_h_h.price = (TextView) convertView.findViewById(R.id.scanhistoryprice);
            convertView.setTag(s_h_h);
        }
            // Runs for both new and recycled rows, so a new row reads back the holder that was
            // just stored.
            s_h_h = (S_H_H) convertView.getTag();
            // Adding "" turns the shop price into text, since a TextView needs a CharSequence
            // rather than a number.
            s_h_h.price.setText(list.get(position).getGoods_shop_price()+"");
            s_h_h.name.setText(list.get(position).getGoods_name());
        // The loader is fetched again for each row and loads the first goods picture into the
        // image view.
        imageLoader = ImageLoaderUtills.getImageLoader();
        imageLoader.displayImage(list.get(position).getGoods_picture1(),s_h_h.picture);
        return convertView;
    }

    public class S_H_H {
        private ImageView picture;
        private TextView name, price;
    }
}
