/*
 * Lists the user's saved addresses, each row with a default checkbox, an edit action and a delete
 * action. Ticking a checkbox moves that address to the front of the list, redraws, and runs the
 * default-address request on another thread through ThreadUtils. Edit opens AddnewaddressActivity
 * with the address and flag 1. Delete removes the address from AddressManagerActivity.addressdata
 * and runs the delete request, whose success rebinds the activity's static adapter. Click handlers
 * hand ids to the runnables through fields, so each runnable reads whatever id the latest click
 * stored.
 */
package com.valneria.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import btob.gogo.com.myapplication.AddnewaddressActivity;
import btob.gogo.com.myapplication.AddressManagerActivity;
import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.R;

import com.valneria.JSONforaddress.data;
import com.valneria.jsonObject.DataAuthCode;
import com.valneria.jsonObject.Datadelaaddress;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyBaseAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<data> list;
    /**
     * Points at the holder of the row most recently bound. It is reassigned on every getView call.
     */
    private ViewHolder viewHolder;
    private Datadelaaddress datadelaaddress;
    private DataAuthCode dataAuthCode;
    /**
     * Written by the delete click and read by delatAddress when it runs.
     */
    private String delaaddressid;
    /**
     * Written by the checkbox click and read by DEFAULTADDRESS.
     */
    private String Address_id;
	private data data;
    /**
     * Created in the request's onStart and dismissed in onSuccess or onFailure.
     */
    private ProgressDialog dialog;
	public MyBaseAdapter(Context context, List<data> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// This yields list.size() in both branches. A null list throws.
		return list.size()!=0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On an empty list this returns null instead of throwing.
		return list.size()!=0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list.size()!=0 ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.myaddresslistitem, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.telephone = (TextView) convertView.findViewById(R.id.telephone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
			viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
			viewHolder.address_nicheng = (TextView) convertView.findViewById(R.id.address_nicheng);
			convertView.setTag(viewHolder);
		}
		// The holder is read back from the tag for both new and recycled rows.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.name.setText(list.get(position).getAddress_user_shop());
		viewHolder.telephone.setText(list.get(position).getAddress_mobile());
		viewHolder.address.setText(list.get(position).getAddress_province()+
				list.get(position).getAddress_city()+
				list.get(position).getAddress_district()+
				list.get(position).getAddress());
		// Stored on the holder, but the click handlers read the id from the list by position
		// instead.
		viewHolder.address_id = list.get(position).getAddress_id();
		viewHolder.address_nicheng.setText(list.get(position).getAddress_consignee());
		// The item's flag sets the box, then row 0 is forced checked, so the first row always
		// shows as ticked.
		viewHolder.checkBox.setChecked(list.get(position).isCheck_able());
		if(position == 0){
			viewHolder.checkBox.setChecked(true);
		}
		// Each bind installs a new listener that captures this bind's position, so a recycled row
		// acts on its current item.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with [A,B,C] and position 2 tapped: C is saved, and removal leaves
				// [A,B]. Both A and B are cleared, since neither index equals 2, and rebuilding
				// gives [C,A,B]. The index skipped in the loop is the tapped position in the
				// shortened list, which now holds the item that followed the tapped one.
				data = list.get(position);
				Address_id = list.get(position).getAddress_id();
				list.remove(list.get(position));
				for(int i = 0;i<list.size();i++){
					if(i != position){
						list.get(i).setIsCheck_able(false);
					}
				}
				List<data> list2 = new ArrayList<>();
				list2.addAll(list);
				list.clear();
				list.add(data);
				list.addAll(list2);
				// Redraws in the new order before the request is sent. The request runs off the UI
				// thread.
				notifyDataSetChanged();
				ThreadUtils.startThread(DEFAULTADDRESS);
			}
		});
		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The item is cast to Serializable, so the data class must implement it or this
				// throws ClassCastException. Flag 1 goes along with it.
				bundle.putSerializable("address",(Serializable) list.get(position));
				bundle.putInt("flag",1);
				intent.setClass(context,AddnewaddressActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delaaddressid = list.get(position).getAddress_id();
				// Removes the item from the activity's static list before the server replies.
				// onFailure does nothing, so a failed request does not put it back.
				AddressManagerActivity.addressdata.remove(list.get(position));
				ThreadUtils.startThread(delatAddress);
			}
		});
		return convertView;
	}
	private static class ViewHolder{
		private TextView name;
		private TextView telephone;
		private TextView address;
		private CheckBox checkBox;
		private TextView edit;
		private TextView delete;
		private TextView address_nicheng;
		private String address_id;
	}

	private Runnable delatAddress =new Runnable() {
		@Override
		public void run() {
			// This body is only logged in onSuccess. The request itself sends user_id and
			// address_id as form fields.
			final String body = "{\"address_id\":\""+delaaddressid+"\"}";
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", Dapplacation.User_id);
			params.addBodyParameter("address_id",delaaddressid);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,ConstantUtill.DELADDRESS,params,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("删除地址返回信息", "++++++++++"+responseInfo.result);
					Log.d("删除地址返回信息", "++++++++++"+delaaddressid+"     "+body);
					// The errcode is only logged. The list refresh below happens whatever its
					// value.
					datadelaaddress =JsonUtils.getdelaAddress(responseInfo.result);
					Log.d("删除地址返回码", "++++++++++"+datadelaaddress.getErrcode() );
					// Re-setting the activity's adapter and notifying redraws its rows from the
					// list after the removal.
					AddressManagerActivity.listView.setAdapter(AddressManagerActivity.adapter);
					AddressManagerActivity.adapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		}
	};
	private Runnable DEFAULTADDRESS =new Runnable() {
		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", Dapplacation.User_id);
			params.addBodyParameter("address_id",Address_id);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,ConstantUtill.DEFAULTADDRESS,params,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					// The dialog is dismissed on both outcomes, after onStart has shown it.
					dialog.dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("ss", responseInfo.result);
					dialog.dismiss();
				}

				@Override
				public void onStart() {
					// ProgressDialog.show needs a context that can host a window, such as an
					// Activity. The dialog field is overwritten if two requests overlap.
					dialog = ProgressDialog.show(context, null, null);
				}

			});
		}
	};

}
