/*
 * Shows the recharge history, one row per RechargeDate with its time, caption and amount. getView
 * inflates a fresh row on every call, and the info helper finds its three text views and fills
 * them from the record.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.JsonforRechargeHistory.RechargeDate;

import java.util.List;

/**
 * 充值记录list适配器类
 */

public class RechargerecordlistAdapter extends BaseAdapter {



    private Context context;
    private List<RechargeDate> rechargeDates;
    private LayoutInflater inflater;


    public RechargerecordlistAdapter(Context context, List<RechargeDate> rechargeDates) {

        this.context = context;
        this.rechargeDates = rechargeDates;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rechargeDates.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new row on each call, so no holder is kept in a tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        info information=new info();
        // Inflating with the parent but false for attach gives the row the parent's layout params
        // without adding it, which the list view does itself.
        RelativeLayout relativeLayout=(RelativeLayout)inflater.inflate(R.layout.item_recharge_history,parent,false);
        information.findView(relativeLayout);
        information.setData(rechargeDates.get(position));

        return relativeLayout;
    }
    /**
     * Used only inside one getView call: findView must run before setData, since setData writes to
     * the views that findView looks up.
     */
    class info{
        TextView recharge_history_time,recharge_history_caption,recharge_history_price;
        void findView(View v){
            recharge_history_time=(TextView)v.findViewById(R.id.recharge_history_time);
            recharge_history_caption=(TextView)v.findViewById(R.id.recharge_history_caption);
            recharge_history_price=(TextView)v.findViewById(R.id.recharge_history_price);
        }
        void setData(RechargeDate information){
            // Joining with "" turns the value into a string; a null value shows as the text
            // "null".
            this.recharge_history_time.setText(""+information.getTime());
            this.recharge_history_caption.setText(""+information.getCaption());
            // The amount is shown with the unit suffix appended.
            this.recharge_history_price.setText(information.getPrice()+"元");
        }

    }
}
