/*
 * Binds GoodsFragment.GoodsdetaileContent entries to review rows of goods_detaile_listview_item.
 * Rows are recycled through a holder pattern: the first bind looks up the views and stores the
 * holder in the row's tag, and later binds read it back. Every field is rewritten on each bind, so
 * a recycled row keeps nothing from its previous item.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.fragment.GoodsFragment;

import java.util.List;

public class GoodsDataileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsFragment.GoodsdetaileContent> list;

	public GoodsDataileAdapter(Context context,
			List<GoodsFragment.GoodsdetaileContent> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, or this throws when the view first asks for a count.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with a null parent drops the root layout params declared in the XML.
			convertView = inflater.inflate(R.layout.goods_detaile_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.evaluate_content = (TextView) convertView.findViewById(R.id.evaluate_content);
			viewHolder.rating_average = (RatingBar) convertView.findViewById(R.id.rating_average);
			viewHolder.image_one = (ImageView) convertView.findViewById(R.id.image_one);
			viewHolder.image_two = (ImageView) convertView.findViewById(R.id.image_two);
			viewHolder.image_three = (ImageView) convertView.findViewById(R.id.image_three);
			viewHolder.evaluate_number = (TextView) convertView.findViewById(R.id.evaluate_number);
			viewHolder.rating_evaluate = (RatingBar) convertView.findViewById(R.id.rating_evaluate);
			convertView.setTag(viewHolder);
		}else {
			viewHolder =(ViewHolder) convertView.getTag();
		}
		// All seven views are rewritten here, because a recycled convertView still shows the last
		// item bound to it.
		viewHolder.rating_evaluate.setRating(list.get(position).getStart_number_evaluate());
		viewHolder.evaluate_content.setText(list.get(position).getEvaluate());
		// These getters feed setImageResource, so they must return drawable resource ids, not URLs
		// or paths.
		viewHolder.image_one.setImageResource(list.get(position).getImage_one());
		viewHolder.image_two.setImageResource(list.get(position).getImage_two());
		viewHolder.image_three.setImageResource(list.get(position).getImage_three());
		viewHolder.rating_average.setRating(list.get(position).getStart_number_Average());
		// The count is shown in parentheses after a fixed label, so a count of 12 displays as the
		// label followed by "(12)".
		viewHolder.evaluate_number.setText("评价("+list.get(position).getEvaluate_number()+")");
		return convertView;
	}
	/**
	 * Caches the row's views so that findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView evaluate_content,evaluate_number;
		private ImageView image_one,image_two,image_three;
		private RatingBar rating_average,rating_evaluate;
	}
}
