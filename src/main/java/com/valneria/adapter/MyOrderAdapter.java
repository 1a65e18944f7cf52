/*
 * Binds each order in the list to a row of the "my orders" list, showing its status label and
 * badge, payment status, time, formatted amount and up to three goods pictures. getItemViewType
 * picks one of four row types from the order's getEvery_num value, and getView stores that in the
 * shared type field before a second switch fills the row for that type. Every row reuses one
 * ViewHolder kept in the view's tag. Tapping a row starts OrderDetailActivity with that order
 * attached under the extra key "gouliang". The goods_infos, imageLoader and type fields are shared
 * across calls and overwritten on every getView.
 */
package com.valneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.OrderDetailActivity;
import btob.gogo.com.myapplication.R;

import com.valneria.JsonforOrder.data;
import com.valneria.JsonforOrder.goods_info;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.Utill;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的订单适配器
 */

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Orders backing the rows; a row position indexes straight into this list, both while binding
     * and later when the row is clicked.
     */
    private List<data> list;
    private LayoutInflater layoutInflater;

    /**
     * Holds the views found once per inflated row, so a recycled row skips findViewById and only
     * rebinds data.
     */
    private static class ViewHolder{
        private RelativeLayout relativeLayout;
        private TextView time,wait_state,name,price,state;
        private ImageView image_one,image_two,image_three,type;
    }
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Set at the start of each getView and read by its second switch, so it only ever holds the
     * type of the row being bound.
     */
    private int type;
    /**
     * These four values are all that getItemViewType returns, and they fall in 0..3 as the count
     * of 4 in getViewTypeCount requires.
     */
    final int TYPE_ZERO=0;
    final  int TYPE_ONE=1;
    final int TYPE_TWO=2;
    final int TYPE_THREE=3;
    private int order_type=0;

    List<goods_info> goods_infos;

    /**
     * Keeps the list as given and builds the inflater once from the context, which is also used
     * later to start the detail screen.
     */
    public MyOrderAdapter(Context context, List<data> list) {
        this.list = list;
        this.context = context;
        this.layoutInflater=LayoutInflater.from(context);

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
    public int getViewTypeCount() {
        // Matches the four constants, so a recycled view is only handed back for a row of the same
        // type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps every_num 0, 1 and 2 to the same type number, and any other value to TYPE_THREE;
        // for example every_num 5 gives type 3, which loads three pictures.
        if(list.get(position).getEvery_num()==1){
            return TYPE_ONE;
        }else if (list.get(position).getEvery_num()==2){
            return TYPE_TWO;
        }else if(list.get(position).getEvery_num()==0){
            return TYPE_ZERO;
        }
        return TYPE_THREE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        type=getItemViewType(position);
        ViewHolder viewHolder;

        // All four types inflate the same layout, so any recycled view already has every field the
        // switch below uses.
        if(convertView==null){
           convertView=layoutInflater.inflate(R.layout.my_order_list_view_item_three,null);
            viewHolder=new ViewHolder();
            viewHolder.name=(TextView)convertView.findViewById(R.id.name);
            viewHolder.price=(TextView)convertView.findViewById(R.id.price);
            viewHolder.image_one=(ImageView)convertView.findViewById(R.id.image_one);
            viewHolder.image_two=(ImageView)convertView.findViewById(R.id.image_two);
            viewHolder.image_three=(ImageView)convertView.findViewById(R.id.image_three);
            viewHolder.time=(TextView)convertView.findViewById(R.id.time);
            viewHolder.wait_state=(TextView)convertView.findViewById(R.id.wait_state);
            viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relative_Myorder);
            viewHolder.state=(TextView)convertView.findViewById(R.id.state);
            viewHolder.type=(ImageView) convertView.findViewById(R.id.type);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // The status code picks the label and whether the order badge shows.
        int orderStatus=list.get(position).getOrder_status();
        Log.e("position",orderStatus+"-----------------------"+position);
        String state;
        // Hides the badge before the switch so a recycled row does not keep a badge from an
        // earlier order; only the cases that set a badge make it visible again.
        viewHolder.type.setVisibility(View.GONE);
        // Codes 7, 8 and 11 share one label, and 2 and 5 share the cancel badge and label; any
        // code not listed, such as 3 or 9, falls to default and shows the completed badge.
        switch (orderStatus){
            case 0:
                state="待付款";
                break;
            case 1:
                state="待收货";
                break;
            case 2:
                viewHolder.type.setImageResource(R.mipmap.order_cancel);
                viewHolder.type.setVisibility(View.VISIBLE);
                state="已取消";
                break;
            case 5:
                viewHolder.type.setImageResource(R.mipmap.order_cancel);
                viewHolder.type.setVisibility(View.VISIBLE);
                state="已取消";
                break;
            case 6:
                state="已退货";
                break;
            case 7:
                state="待发货";
                break;
            case 8:
                state="待发货";
                break;
            case 10:
                state="审核中";
                break;
            case 11:
                state="待发货";
                break;
            default:
                 viewHolder.type.setImageResource(R.mipmap.order_sure);
                viewHolder.type.setVisibility(View.VISIBLE);
                state="已完成";
                break;
        }

        viewHolder.wait_state.setText(state);
        // The payment status text comes straight from the order and does not depend on the status
        // code above.
        viewHolder.state.setText(list.get(position).getFk_status_pay_name());

        // Each case sets time, price and the click listener the same way; they differ only in how
        // many goods pictures they load.
        switch (type){
            case TYPE_ZERO:
                    viewHolder.time.setText(list.get(position).getStatus_add_time());
                    viewHolder.price.setText("￥"+ Utill.get_two_float(list.get(position).getStatus_amount()));
                    // The listener reads list.get(position) when clicked, not when bound, so it
                    // opens whatever order is at that position at click time.
                    viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context,OrderDetailActivity.class);
                            data da = list.get(position);
                            // The detail screen reads the order back under this key, so both sides
                            // must use the same string.
                            i.putExtra("gouliang",da);
                            context.startActivity(i);
                        }
                    });
                    goods_infos= list.get(position).getGoods_info();
                    imageLoader = ImageLoaderUtills.getImageLoader();
                    // Only type 0 checks goods_info. A null or empty list clears image_one.
                    if(goods_infos!=null&&!goods_infos.isEmpty()){
                        imageLoader.displayImage(goods_infos.get(0).getGoods_picture1(),viewHolder.image_one);
                    }else {
                        imageLoader.displayImage(null,viewHolder.image_one);
                    }
                break;
            case TYPE_ONE:
                goods_infos= list.get(position).getGoods_info();
                viewHolder.time.setText(list.get(position).getStatus_add_time());
                viewHolder.price.setText("￥"+Utill.get_two_float(list.get(position).getStatus_amount()));
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context,OrderDetailActivity.class);
                        data da = list.get(position);
                        i.putExtra("gouliang",da);
                        context.startActivity(i);
                    }
                });
                imageLoader = ImageLoaderUtills.getImageLoader();
                // Type 1 loads only the first goods picture into image_one.
                imageLoader.displayImage(goods_infos.get(0).getGoods_picture1(),viewHolder.image_one);
                break;
            case TYPE_TWO:
                goods_infos= list.get(position).getGoods_info();
                viewHolder.time.setText(list.get(position).getStatus_add_time());
                viewHolder.price.setText("￥"+Utill.get_two_float(list.get(position).getStatus_amount()));
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context,OrderDetailActivity.class);
                        data da = list.get(position);
                        i.putExtra("gouliang",da);
                        context.startActivity(i);
                    }
                });
                imageLoader= ImageLoaderUtills.getImageLoader();
                // Type 2 fills image_one and image_two from the first two goods.
                imageLoader.displayImage(goods_infos.get(0).getGoods_picture1(),viewHolder.image_one);
                imageLoader=ImageLoaderUtills.getImageLoader();
                imageLoader.displayImage(goods_infos.get(1).getGoods_picture1(),viewHolder.image_two);
                break;
            case TYPE_THREE:
                goods_infos= list.get(position).getGoods_info();
                viewHolder.time.setText(list.get(position).getStatus_add_time());
                viewHolder.price.setText("￥"+Utill.get_two_float(list.get(position).getStatus_amount()));
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context,OrderDetailActivity.class);
                        data da = list.get(position);
                        i.putExtra("gouliang",da);
                        context.startActivity(i);
                    }
                });
                imageLoader = ImageLoaderUtills.getImageLoader();
                // Type 3 also covers every_num values above 2 and fills the three image views from
                // the first three goods only.
                imageLoader.displayImage(goods_infos.get(0).getGoods_picture1(),viewHolder.image_one);
                imageLoader = ImageLoaderUtills.getImageLoader();
                imageLoader.displayImage(goods_infos.get(1).getGoods_picture1(),viewHolder.image_two);
                imageLoader = ImageLoaderUtills.getImageLoader();
                imageLoader.displayImage(goods_infos.get(2).getGoods_picture1(),viewHolder.image_three);
                 break;
        }


        return convertView;
    }




}
