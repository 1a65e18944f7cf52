/*
 * Shows a list of named price entries for the order submit screen, with one row per HdNamePrice.
 * The list is given through setData, which also tells the attached view to redraw. getView reuses
 * rows through a holder kept in the view's tag.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.jsonObject.HdNamePrice;
import com.valneria.utills.Utill;

import java.util.List;

public class OrderSubmitAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays null until setData is called, so setData must supply a list before the list view asks
     * for the count.
     */
    private List<HdNamePrice> list_info;
    private LayoutInflater layoutInflater;

    public OrderSubmitAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<HdNamePrice> list){
        this.list_info = list;
        // Asks the attached list view to query count and rows again, so the new entries show.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_info.size();
    }

    @Override
    public Object getItem(int i) {
        return list_info.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if(view == null){
            view = layoutInflater.inflate(R.layout.item_order_submit_lv,null);
            viewHodler = new ViewHodler();

            viewHodler.tv_youhui_name = (TextView) view.findViewById(R.id.tv_youhui_name);
            viewHodler.tv_youhui_price = (TextView) view.findViewById(R.id.tv_youhui_price);

            view.setTag(viewHodler);
        }else{
            viewHodler  = (ViewHodler) view.getTag();
        }
        viewHodler.tv_youhui_name.setText(list_info.get(i).getActivity_name());
        // The price is turned into a double before Utill.get_two_float formats it for display.
        viewHodler.tv_youhui_price.setText(Utill.get_two_float(list_info.get(i).getActivity_price().doubleValue()));
        return view;
    }
    public class ViewHodler{
        TextView tv_youhui_name;
        TextView tv_youhui_price;
    }
}
