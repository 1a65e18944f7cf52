/*
 * Binds each cart entry in a list of Goods to a row showing name, price, an optional discount
 * badge, spec, picture, a quantity stepper and a selection checkbox, and reports changes to a host
 * through IntentToPopup. Edits act on the shared list in place. A quantity change updates the
 * entry, asks the host to recompute totals, then runs ADDCARTANDROID on another thread to post the
 * new count, and the host reloads the cart when the server answers with errcode 0. A checkbox
 * change updates the entry's checked flag and tells the host whether every entry is now selected.
 * Tapping the row opens a popup for the item with request code 300, while tapping the picture
 * opens its detail screen.
 */
package com.valneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.GoodPopupActivity;
import btob.gogo.com.myapplication.GoodsDataileActivity;
import btob.gogo.com.myapplication.R;

import com.valneria.custom.CicleAddAndSubView;
import com.valneria.jsonObject.Errcode;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no copy of the list: it reads and writes the caller's list, so the host sees every checked
 * or quantity change at once.
 */
public class ShoppingCartListviewAdapter extends BaseAdapter{
    ImageLoader imageLoader;
	private Context context;
	private List<Goods> arrayList;
	/**
	 * Host callbacks; every listener in getView calls it without a null check, so it must be
	 * non-null.
	 */
	IntentToPopup intentToPopup;
	/**
	 * Entry whose quantity field takes focus on the next bind, matched by cart id rather than by
	 * reference; null means no row takes focus.
	 */
	private Goods goods;
	/**
	 * setAllChose gets true only when every entry is checked, setallprice gets the whole list
	 * after each count or selection change, and reloadcar follows a successful server update.
	 */
	public interface IntentToPopup {
		void setAllChose(boolean AllChose);
		void StartActivity(Intent intent ,int requestCode);
		void setallprice(List<Goods> list);
		void reloadcar();
	}

	public ShoppingCartListviewAdapter(Context context, List<Goods> arrayList, IntentToPopup intentToPopup) {
		super();
		this.context = context;
		this.arrayList = arrayList;
		this.intentToPopup = intentToPopup;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final HolderView holderView = new HolderView();
		// A fresh row is inflated on every call, so the listeners attached below never belong to
		// an earlier position.
		View view = LayoutInflater.from(context).inflate(R.layout.shoppingcart_listview_item, null);
		holderView.name = (TextView) view.findViewById(R.id.tv_name);
		holderView.price = (TextView) view.findViewById(R.id.price);
		holderView.cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
		holderView.imageView = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
		holderView.subView = (CicleAddAndSubView) view.findViewById(R.id.and_or_sub);
		holderView.singelegood= (LinearLayout) view.findViewById(R.id.singlegoodinfo);
		holderView.goodstandard= (TextView) view.findViewById(R.id.goodinfostandard);
		holderView.cuxiao= (TextView) view.findViewById(R.id.cuxiao);
		// With an empty list getCount is 0, so this guard only matters if getView is called
		// directly.
		if (arrayList.size()!=0) {
			holderView.name.setText(arrayList.get(position).getGoods_name());
			holderView.price.setText(Utill.get_two_float(arrayList.get(position).getGoods_shop_price())+"元");
			// The badge shows only when goods_activity is 1 and the shop price minus the promote
			// price, formatted by get_one_float and parsed back, is above zero; a zero or negative
			// difference hides it.
			if((arrayList.get(position).getGoods_activity()==1)&&(0.0<Double.valueOf(Utill.get_one_float(arrayList.get(position).getGoods_shop_price()-arrayList.get(position).getGoods_promote_price())))){
				holderView.cuxiao.setVisibility(View.VISIBLE);
				holderView.cuxiao.setText("下单减:"+Utill.get_one_float(arrayList.get(position).getGoods_shop_price()-arrayList.get(position).getGoods_promote_price())+"元");
			}else{
				holderView.cuxiao.setVisibility(View.GONE);
			}
			holderView.goodstandard.setText(arrayList.get(position).getGoods_standard());
			// cart_goods_num is held as a string and must parse as an integer here and in the
			// popup intent, or Integer.valueOf throws NumberFormatException.
			holderView.subView.setNum(Integer.valueOf(arrayList.get(position).getCart_goods_num()),1);
			if(goods!=null){
				Goods g=arrayList.get(position);
				if(g.getCart_id().equals(goods.getCart_id())){
					// Focus is cleared and then requested again, with the cursor placed after the
					// last digit, so the user can keep typing into the matched row.
					holderView.subView.editText.clearFocus();
					holderView.subView.editText.setFocusableInTouchMode(true);
					holderView.subView.editText.setFocusable(true);
					holderView.subView.editText.setSelection(holderView.subView.editText.getText().length());
					holderView.subView.editText.requestFocus();
				}
			}	
			holderView.subView.setOnNumChangeListener(new CicleAddAndSubView.OnNumChangeListener() {
				@Override
				public void onNumChange(View view, int num) {
					// The new count is written into the list before setallprice, so totals include
					// it. changedPosition must be set before the thread starts, because
					// ADDCARTANDROID reads changedPosition only when it runs.
					arrayList.get(position).setCart_goods_num(""+num);
					changedPosition=position;
					Log.e("position",""+position);
					intentToPopup.setallprice(arrayList);
					ThreadUtils.startThread(ADDCARTANDROID);
		             // 获取完数量后, 进行相关操作~
		            }

		        }, 1);
			holderView.singelegood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup gets the entry, its position as "id", its norm id and its count;
					// starting it through the host lets the result with request code 300 return to
					// the host.
					Intent i = new Intent(context, GoodPopupActivity.class);
					i.putExtra("goods", (Serializable) arrayList.get(position));
					i.putExtra("id", position);
					i.putExtra("norm_id", arrayList.get(position).getNorm_id());
					i.putExtra("num", Integer.valueOf(arrayList.get(position).getCart_goods_num()));
					intentToPopup.StartActivity(i, 300);
				}
			});
			imageLoader= ImageLoaderUtills.getImageLoader();
			imageLoader.displayImage(arrayList.get(position).getGoods_picture1(), holderView.imageView);
			holderView.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(context, GoodsDataileActivity.class);
					i.putExtra("goods",(Serializable)arrayList.get(position));
					context.startActivity(i);
				}
			});
			// The saved state is applied before the listener is attached, so restoring it does not
			// trigger setallprice.
			holderView.cb_choice.setChecked(arrayList.get(position).isChecked());
			holderView.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean choice) {
					arrayList.get(position).setChecked(choice);
					// Counts checked entries after this change; with three entries all checked j
					// is 3 and setAllChose(true) is sent, while unchecking one gives j of 2 and
					// setAllChose(false).
					int j = 0;
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).isChecked()) {
							j++;
						}
					}
					intentToPopup.setAllChose(j == arrayList.size());
					intentToPopup.setallprice(arrayList);
				}
			});
		}

		return view;
	}
	public class HolderView {
		/**
		 * 商品购买数量
		 */
		private CicleAddAndSubView subView;
		/**
		 * 商品名称
		 */
		private TextView name;
		/**
		 * 活动
		 */
		private TextView cuxiao;
		/**
		 * 商品规格
		 */
		private TextView goodstandard;
		/**
		 * 商品价格
		 */
		private TextView price;
		/**
		 * 图片
		 */
		private ImageView imageView;
		/**
		 * 是否选择checkbox
		 */
		private CheckBox cb_choice;
		private LinearLayout singelegood;
	}
	/**
	 * Index of the entry whose count last changed; it is shared with ADDCARTANDROID and
	 * overwritten by each later change.
	 */
	public int changedPosition;
	public Goods getGoods() {
		return goods;
	}
	
	/**
	 * Takes effect on the next getView, so the caller must refresh the list for the focus to move.
	 */
	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	/**
	 * 添加购物车
	 */
	public Runnable ADDCARTANDROID = new Runnable() {
		@Override
		public void run() {
			List<Integer> listgoods_id = new ArrayList<Integer>();
			listgoods_id.add(Integer.valueOf(arrayList.get(changedPosition).getGoods_id()));
			List<String> listcart_goods_num = new ArrayList<String>();
			listcart_goods_num.add(arrayList.get(changedPosition).getCart_goods_num());
			List<Integer> listgoods_norm_id = new ArrayList<Integer>();
			listgoods_norm_id.add(Integer.valueOf(arrayList.get(changedPosition).getNorm_id()));
			List<String> listcart_id= new ArrayList<String>();
			listcart_id.add(arrayList.get(changedPosition).getCart_id());
			Log.e("goods_norm_id",""+listgoods_norm_id);
			Log.e("cart_goods_num",""+String.valueOf(listcart_goods_num));
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", Dapplacation.User_name);
			params.addBodyParameter("goods_id", String.valueOf(listgoods_id));
			params.addBodyParameter("cart_goods_num", String.valueOf(listcart_goods_num));
			params.addBodyParameter("goods_norm_id", String.valueOf(listgoods_norm_id));
			params.addBodyParameter("cart_id",String.valueOf(listcart_id));
			System.out.println(arrayList.get(changedPosition).getGoods_id()+arrayList.get(changedPosition).getCart_goods_num()
					+arrayList.get(changedPosition).getNorm_id()+arrayList.get(changedPosition).getCart_id());
			HttpUtils http = new HttpUtils();
			// Only errcode 0 leads to reloadcar; a failure is only logged, and any other code
			// leaves the cart as the user edited it.
			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.ADDCARTANDROID, params, new RequestCallBack<String>() {
						public void onStart() {
						}
						public void onFailure(HttpException paramHttpException, String paramString) {
							Log.e("onFailure", paramString);
							System.out.println(paramString+"-------------------------------------");
						}
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("添加购物车信息", responseInfo.result);
							Errcode errcode = JsonUtils.getErrcode(responseInfo.result);
							if (errcode.getErrcode() == 0) {
								intentToPopup.reloadcar();
							} else if (errcode.getErrcode() == 100) {
								
							}else if(errcode.getErrcode() == 200){
								
							}}
					});
		}
	};
}
