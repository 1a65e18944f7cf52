/*
 * Binds coupons from list to rows showing price, name, expiry, condition text and image, with a
 * checkbox driven by each coupon's ischecked flag. Checking a coupon clears every other coupon in
 * list and every coupon in list2, then refreshes this adapter and the one held in
 * YHQ_Activity.yhQlistAdapterzhiding, so one coupon across both lists stays checked. Unchecking
 * clears only the tapped coupon.
 */
package com.valneria.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;
import btob.gogo.com.myapplication.YHQ_Activity;

import com.valneria.jsonObject.user_coupon;
import com.valneria.utills.DateUtils;
import com.valneria.utills.ImageLoaderUtills;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YHQlistAdapter extends BaseAdapter {
	Context context;
	LayoutInflater layoutInflater;
	ImageLoader imageLoader;
	List<user_coupon> list;
	List<user_coupon> list2;
	Views views;

	/**
	 * list2 holds the coupons shown by the other adapter and is cleared whenever a coupon here is
	 * checked; neither list may be null.
	 */
	public YHQlistAdapter(Context context, List<user_coupon> list,List<user_coupon> list2) {
		this.context = context;
		this.list = list;
		this.list2 = list2;
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		Log.e("aa-------------", "" + list.size());
		// Returns the size of list, so list must be non-null.
		return list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.size() != 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list.size() != 0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built once per inflated row and kept as its tag; recycled rows recover it
		// through getTag. The views field is replaced on each call and only valid within it.
		if (convertView == null) {
			views = new Views();
			convertView = layoutInflater.inflate(R.layout.yhq_list_item, null);
			views.checkBox = (CheckBox) convertView.findViewById(R.id.yhq_choice);
			views.name = (TextView) convertView.findViewById(R.id.yhq_text1);
			views.time = (TextView) convertView.findViewById(R.id.yhq_text2);
			views.jiage = (TextView) convertView.findViewById(R.id.yhq_text3);
			views.tiaojian = (TextView) convertView.findViewById(R.id.yhq_text4);
			views.ima = (ImageView) convertView.findViewById(R.id.yhq_ima);
			convertView.setTag(views);
		}
		views = (Views) convertView.getTag();
		views.jiage.setText("￥" + list.get(position).getPrice());
		views.name.setText(list.get(position).getCoupon_name());
		views.time.setText("有效期至：" + DateUtils.getDateToString(list.get(position).getExpire_time()));
		views.tiaojian.setText("" + list.get(position).getInfo());
		imageLoader = ImageLoaderUtills.getImageLoader();
		imageLoader.displayImage("" + list.get(position).getImg(), views.ima);

		// detach the recycled row's old listener so setChecked doesn't update the previous position
		views.checkBox.setOnCheckedChangeListener(null);
		views.checkBox.setChecked(list.get(position).getIschecked());
		views.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// With coupons P and Q here and R in list2, checking Q clears P and R; unchecking
				// Q afterwards leaves none checked.
				list.get(position).setIschecked(arg1);
				if (list.get(position).getIschecked()) {
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							list.get(i).setIschecked(false);
						}
					}
					// The refresh rebinds rows through the detach above, so setChecked during
					// rebinding does not call this handler again.
					notifyDataSetChanged();
					for (int j = 0; j < list2.size(); j++) {
						list2.get(j).setIschecked(false);
					}
					// The adapter held in YHQ_Activity.yhQlistAdapterzhiding must be set before a
					// coupon here can be checked.
					YHQ_Activity.yhQlistAdapterzhiding.notifyDataSetChanged();
				}

			}
		});

		return convertView;
	}

	public static class Views {
		private TextView name;
		private TextView time;
		private TextView jiage;
		private TextView tiaojian;
		private ImageView ima;

		private CheckBox checkBox;

	}

}
