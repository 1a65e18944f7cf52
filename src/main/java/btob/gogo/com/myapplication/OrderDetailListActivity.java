/*
 * Shows the goods of one order in a list, from a serialized list passed in the launching intent's
 * extras. inintView reads two possible extras, "goods" and "info", and picks one of two adapters:
 * the first shows the Goods list and the second the goods_info list. Both adapters read the
 * activity's list fields directly, inflate the same row layout and keep each row's views in a
 * holder stored as the view tag. The back bar only finishes the activity.
 */
package btob.gogo.com.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.JsonforOrder.goods_info;
import com.valneria.jsonObject.Goods;
import com.valneria.utills.ImageLoaderUtills;

import java.util.ArrayList;

public class OrderDetailListActivity extends AppCompatActivity {
    private ListView order_detail_list;
    private RelativeLayout back;
    /**
     * Replaced by the "goods" extra in inintView, so this empty list only lasts until onCreate
     * runs.
     */
    private ArrayList<Goods> goodses= new ArrayList<Goods>();
    private  ArrayList<goods_info>goods_infos=new ArrayList<goods_info>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_list);
        inintView();
    }

    private void inintView() {
        order_detail_list = (ListView) findViewById(R.id.order_detail_list);
        back = (RelativeLayout) findViewById(R.id.back);
        Bundle bundle = getIntent().getExtras();
        // The cast is unchecked, so the sender must store an ArrayList of Goods under "goods" or
        // reading an element later fails with a ClassCastException.
        goodses= (ArrayList<Goods>) bundle.getSerializable("goods");
        goods_infos = (ArrayList<goods_info>) bundle.getSerializable("info");
        // "goods" wins when both extras are present; "info" is used only when "goods" is absent,
        // and with neither the list gets no adapter and stays empty.
        if (goodses!=null) {
            order_detail_list.setAdapter(new OrderDetailListAdapter(this));
        }else if (goods_infos!=null){
            order_detail_list.setAdapter(new OrderDetailListAdapter1(this));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailListActivity.this.finish();
            }
        });
    }


    /**
     * Reads goodses on every call instead of keeping its own copy, so it shows whatever list the
     * activity field holds.
     */
    class OrderDetailListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        public OrderDetailListAdapter(Context context) {
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return goodses.size();
        }

        @Override
        public Object getItem(int position) {
            return goodses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are only stable while the list does not
            // change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            info holder;
            // Rows are inflated only when there is no recycled view; a recycled view brings its
            // holder back through the tag, so the findViewById calls run once per row view.
            if (convertView == null) {
                // With a null parent, the layout_ attributes on the row's root element are not
                // applied.
                convertView = inflater.inflate(R.layout.order_detail_item, null);
                holder = new info();
                holder.name = (TextView) convertView.findViewById(R.id.good_name);
                holder.price = (TextView) convertView.findViewById(R.id.good_price);
                holder.number = (TextView)convertView.findViewById(R.id.good_number);
                holder.image= (ImageView) convertView.findViewById(R.id.good_icon);
                holder.standard= (TextView) convertView.findViewById(R.id.standard);
                convertView.setTag(holder);
            } else {
                holder = (info) convertView.getTag();
            }
            Log.e("goodes",""+String.valueOf(goodses));
            holder.name.setText(goodses.get(position).getGoods_name());
            // A null picture skips the loader call; a recycled row drops the image it showed before.
            if (goodses.get(position).getGoods_picture1()!=null) {
                ImageLoaderUtills.LoadDisplayImage(goodses.get(position).getGoods_picture1(),holder.image);
            } else {
                ImageLoaderUtills.getImageLoader().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
            }
            //促销的商品
            if (goodses.get(position).getGoods_activity()==1){
                holder.price.setText(goodses.get(position).getGoods_promote_price()+"");
            }else {
                holder.price.setText(goodses.get(position).getGoods_shop_price()+"");
            }
            holder.standard.setText(goodses.get(position).getGoods_standard());
            // The count gets the 件 unit appended, so a count of 3 shows as "3件".
            holder.number.setText(goodses.get(position).getCart_goods_num()+"件");
            return convertView;
        }
        /**
         * Holder for one row's views, stored as the row's tag so the views can be reused without
         * looking them up again.
         */
        class info {
            TextView name;
            TextView price;
            TextView number;
            ImageView image;
            TextView standard;
        }
    }

    /**
     * Same row layout and holder pattern as the first adapter, but it reads goods_infos, so it is
     * only set when the "goods" extra was missing.
     */
    class OrderDetailListAdapter1 extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        public OrderDetailListAdapter1(Context context) {
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return goods_infos.size();
        }

        @Override
        public Object getItem(int position) {
            return goods_infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            info holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_detail_item, null);
                holder = new info();
                holder.name = (TextView) convertView.findViewById(R.id.good_name);
                holder.price = (TextView) convertView.findViewById(R.id.good_price);
                holder.number = (TextView)convertView.findViewById(R.id.good_number);
                holder.image= (ImageView) convertView.findViewById(R.id.good_icon);
                holder.standard= (TextView) convertView.findViewById(R.id.standard);
                convertView.setTag(holder);
            } else {
                holder = (info) convertView.getTag();
            }
            Log.e("goodes",""+String.valueOf(goodses));
            holder.name.setText(goods_infos.get(position).getGoods_name());
            if (goods_infos.get(position).getGoods_picture1()!=null) {
                ImageLoaderUtills.LoadDisplayImage(goods_infos.get(position).getGoods_picture1(),holder.image);
            } else {
                ImageLoaderUtills.getImageLoader().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
            }
            // Unlike the first adapter, there is no promotion flag to check here, so the promote
            // price is always shown.
            holder.price.setText(goods_infos.get(position).getGoods_promote_price()+"");
            // A null standard shows as an empty text.
            holder.standard.setText(goods_infos.get(position).getGoods_standard());
            Log.e("position"+position,goods_infos.get(position).getGoods_standard()+"");
            // Same unit suffix as the first adapter: a count of 2 shows as "2件".
            holder.number.setText(goods_infos.get(position).getCart_goods_num()+"件");
            return convertView;
        }
        class info {
            TextView name;
            TextView price;
            TextView number;
            ImageView image;
            TextView standard;
        }
    }
}
