/*
 * Turns a list of CouponData into coupon rows for a list view and styles each row by the coupon's
 * use code. getView inflates a new item_coupon row and holder on every call. It picks one of three
 * looks from getUse(), then fills the icon through the shared ImageLoader, along with the price,
 * name, expiry line and info text.
 */
package com.valneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.R;

import com.valneria.jsonObject.CouponData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<CouponData> list;
	public CouponAdapter(Context context, List<CouponData> list) {
		super();
		this.context = context;
		this.list = list;
		 inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested. getItem and getView still index
		// the list directly.
		return list==null?0:list.size();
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
		// The passed convertView is ignored and a fresh row is inflated each time, so no recycled
		// row carries colours or stamps from another coupon. Passing false applies the parent's
		// layout params without attaching the row.
		convertView = inflater.inflate(R.layout.item_coupon, parent, false);
		info holder = new info();
		holder.inintView(convertView);
		convertView.setTag(holder);
		// Use code "2" gives the grey background, the outoftime stamp, white text and the white
		// currency icon. getUse() must not be null, or equals throws.
		if (list.get(position).getUse().equals("2")) {
			holder.linear.setBackgroundResource(R.mipmap.coupon_item2);
			holder.img.setImageResource(R.mipmap.outoftime);
			holder.img.setVisibility(View.VISIBLE);
			holder.price.setTextColor(0xffffffff);
			holder.content.setTextColor(0xffffffff);
			holder.rmb.setImageResource(R.mipmap.write_yuan);
		} else if(list.get(position).getUse().equals("3")){
			// Code "3" gets the same grey and white styling as "2", but with the used stamp
			// instead.
			holder.linear.setBackgroundResource(R.mipmap.coupon_item2);
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(R.mipmap.used);
			holder.content.setTextColor(0xffffffff);
			holder.price.setTextColor(0xffffffff);
			holder.rmb.setImageResource(R.mipmap.write_yuan);
		}
		else {
			// Any other code, including unknown ones, gets the normal background, a hidden stamp
			// and black text.
			holder.linear.setBackgroundResource(R.mipmap.coupon_item);
			holder.rmb.setImageResource(R.mipmap.jacinth_yuan);
			holder.img.setVisibility(View.GONE);
			holder.content.setTextColor(0xff000000);
			holder.price.setTextColor(0xff000000);
		}
		// ImageLoader.getInstance() returns one process-wide loader, which must be initialised
		// before displayImage is used.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getImg(), holder.icon);
		holder.price.setText(list.get(position).getRebate());
		holder.name.setText(list.get(position).getName());
		// The date from getDay() is appended to a fixed label.
		holder.useful_time.setText("有效日期至"+list.get(position).getDay());
		holder.content.setText(list.get(position).getInfo());
		return convertView;
	}
	/**
	 * Holds the row's views, looked up once per inflated row by inintView.
	 */
	class info{
		ImageView icon,img,rmb;
		TextView price,name,useful_time,content;
		LinearLayout linear;
		public void inintView(View v) {
			rmb = (ImageView) v.findViewById(R.id.rmb);
			img = (ImageView) v.findViewById(R.id.img);
			linear = (LinearLayout) v.findViewById(R.id.linear);
			icon = (ImageView) v.findViewById(R.id.item_coupon_icon);
			name = (TextView) v.findViewById(R.id.item_coupon_name);
			useful_time = (TextView) v.findViewById(R.id.item_coupon_useful_time);
			price = (TextView) v.findViewById(R.id.item_coupon_num);
			content = (TextView) v.findViewById(R.id.content);
		}
		
	}
}
