/*
 * Shows a monthly ranking of buyers, with name and amount, from a list of Data supplied through
 * setData. Positions 0 to 2 show medal images instead of a rank number. Other positions show the
 * item's own getRanking value as text. Rows are recycled through a tag-stored holder.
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

import com.valneria.JsonforBuyerList.Data;

import java.util.List;

public class MonthlyListFragmentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	// 月榜adapter
	private List<Data> list_info;

	/**
	 * The constructor leaves list_info null. setData must run before the adapter is attached,
	 * because getCount dereferences it.
	 */
	public MonthlyListFragmentAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<Data> data) {
		// The caller's list reference is kept, so later changes to it appear after the next
		// notify.
		list_info = data;
		// This makes the attached view query getCount and getView again against the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_info.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row reports a null item and an id of 0, so callers that need the clicked entry
		// must read their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_monthlylist_fragment_lv, null);
			viewHodler = new ViewHodler();
			viewHodler.tv_ranking_monthlist = (TextView) convertView.findViewById(R.id.tv_ranking_monthlist);
			viewHodler.tv_name_monthlist = (TextView) convertView.findViewById(R.id.tv_name_monthlist);
			viewHodler.tv_money_monthlist = (TextView) convertView.findViewById(R.id.tv_money_monthlist);
			viewHodler.img_ranking_monthlist = (ImageView) convertView.findViewById(R.id.img_ranking_monthlist);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// Each branch sets both visibilities because a recycled row may come from the other
		// branch. Position 0 shows gj, 1 shows jj and 2 shows yj.
		if (position == 0) {
			viewHodler.tv_ranking_monthlist.setVisibility(View.GONE);
			viewHodler.img_ranking_monthlist.setVisibility(View.VISIBLE);
			viewHodler.img_ranking_monthlist.setImageResource(R.mipmap.gj);
		} else if (position == 1) {
			viewHodler.tv_ranking_monthlist.setVisibility(View.GONE);
			viewHodler.img_ranking_monthlist.setVisibility(View.VISIBLE);
			viewHodler.img_ranking_monthlist.setImageResource(R.mipmap.jj);
		} else if (position == 2) {
			viewHodler.tv_ranking_monthlist.setVisibility(View.GONE);
			viewHodler.img_ranking_monthlist.setVisibility(View.VISIBLE);
			viewHodler.img_ranking_monthlist.setImageResource(R.mipmap.yj);
		} else {
			// From position 3 on, the text shows getRanking(), not position + 1. For example, row
			// 4 shows whatever rank its item carries.
			viewHodler.tv_ranking_monthlist.setVisibility(View.VISIBLE);
			viewHodler.img_ranking_monthlist.setVisibility(View.GONE);
			viewHodler.tv_ranking_monthlist.setText(String.valueOf(list_info.get(position).getRanking()));
		}

		viewHodler.tv_name_monthlist.setText(list_info.get(position).getUser_name());
		// The amount is prefixed with a currency sign.
		viewHodler.tv_money_monthlist.setText("￥" + list_info.get(position).getAmount());
		return convertView;
	}

	public class ViewHodler {
		TextView tv_ranking_monthlist, tv_name_monthlist, tv_money_monthlist;
		ImageView img_ranking_monthlist;

	}

}
