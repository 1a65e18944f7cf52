/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh grid and keeps one list of Goods
 * that the adapter renders and the totals are computed from. The viewCart and delCart runnables
 * post to the server and then rewrite that list in place, notify the adapter and recompute prices.
 * The select-all box and edit mode decide which items are checked, and so what the bottom button
 * buys or deletes. The adapter calls back through setallprice, setAllChose, reloadcar and
 * StartActivity. Reloads run on start, on resume, on a pull refresh and on handler message 0x1112.
 */
package com.valneria.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import btob.gogo.com.myapplication.Dapplacation;
import btob.gogo.com.myapplication.HomeActivity;
import btob.gogo.com.myapplication.OrderSubmitActivity;
import btob.gogo.com.myapplication.R;

import com.valneria.Jsonforcart.DataforviewCart;
import com.valneria.adapter.ShoppingCartListviewAdapter;
import com.valneria.jsonObject.DataContextLoginin;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.goods_norm_price;
import com.valneria.library.GridViewWithHeaderAndFooter;
import com.valneria.library.PullToRefreshBase;
import com.valneria.library.PullToRefreshHeaderGridView;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IntentToPopup so the adapter can ask for price totals, change the select-all state,
 * trigger reloads and launch screens whose results come back to onActivityResult here.
 */
public class ShoppingCartFragement extends Fragment implements
		View.OnClickListener, ShoppingCartListviewAdapter.IntentToPopup {
	private DataforviewCart dataforviewCart;// 查询购物车实体
	private Context context;
	public ShoppingCartListviewAdapter adapter;

	private LinearLayout ll_cart;
	public PullToRefreshHeaderGridView listView_cart;
	public CheckBox cb_cart_all;

	private TextView tv_goShop;// 去逛逛
	public TextView tv_cart_Allprice;// 优惠金额
	private TextView tv_cart_buy_Ordel;// 结算或删除
	public TextView all_price;// 总价下的价钱
	private TextView price_all;//所有选中商品的现价之和

	/**
	 * Handed to the adapter at creation, then filled in place by viewCart and pruned by delCart;
	 * each item's checked flag drives the totals, deletion and checkout.
	 */
	private List<Goods> data;
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout relativeLayout;// 详情界面。
	private TextView textView_number;
	private LinearLayout buttom_linear;
	private TextView edit;
	/**
	 * True outside edit mode; onClick flips it together with is_edit each time the edit button is
	 * pressed.
	 */
	private boolean is_delete = true;// 是否删除，或删除下的逻辑。

	private View button_buy_or_del;

	/**
	 * setAllChose(false) clears this before unchecking the box, so the box listener skips clearing
	 * every item; the listener then sets it back to true.
	 */
	public boolean all_cancel = true;// 判断是否为全选的状态。
	private boolean is_edit;

	private ProgressDialog dialog;
	private DataContextLoginin dataContextLoginin;
	private View line_one;
	private View line_two;

	public ShoppingCartFragement() {
		super();
	}

	public ShoppingCartFragement(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reassigned here so a fragment made by the no-argument constructor also has a context for
		// starting activities.
		context = getActivity();
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shoppingfragment, container,
				false);
		// The list and adapter exist before the first request starts, because its response writes
		// into data and notifies the adapter.
		data = new ArrayList<Goods>();
		adapter = new ShoppingCartListviewAdapter(getActivity(), data, this);
		ThreadUtils.startThread(viewCart);
		initView(view);
		return view;
	}

	private void initView(View view) {

		button_buy_or_del = view.findViewById(R.id.button_buy_or_del);
		line_one = view.findViewById(R.id.line_one);
		line_two = view.findViewById(R.id.line_two);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
		buttom_linear = (LinearLayout) view.findViewById(R.id.buttom_linear);
		lp = (RelativeLayout.LayoutParams) buttom_linear.getLayoutParams();
		textView_number = (TextView) view.findViewById(R.id.number);
		tv_goShop = (TextView) view.findViewById(R.id.tv_goShop);
		tv_cart_Allprice = (TextView) view.findViewById(R.id.tv_cart_Allprice);
		tv_cart_buy_Ordel = (TextView) view
				.findViewById(R.id.tv_cart_buy_or_del);
		cb_cart_all = (CheckBox) view.findViewById(R.id.cb_cart_all);
		edit = (TextView) view.findViewById(R.id.edit);
		price_all = (TextView) view.findViewById(R.id.price_all);
		all_price = (TextView) view.findViewById(R.id.all_price);

		tv_goShop.setOnClickListener(this);
		button_buy_or_del.setOnClickListener(this);
		edit.setOnClickListener(this);

		// 选择框的操作逻辑
		cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean is_checked) {
				Log.e("all_cancel", "" + all_cancel);
				// Checking the box always checks every item; unchecking clears every item only
				// when all_cancel is true, so an uncheck that came from one item through
				// setAllChose(false) leaves the others selected.
				if (is_checked || all_cancel) {
					checkedChange(is_checked);
				}
				all_cancel = true;
			}

		});

		ll_cart = (LinearLayout) view.findViewById(R.id.ll_cart);
		listView_cart = (PullToRefreshHeaderGridView) view
				.findViewById(R.id.listView_cart);
		listView_cart.setEmptyView(ll_cart);
		listView_cart
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridViewWithHeaderAndFooter>() {

					// A pull released into a refresh starts one reload; the other states of the pull
					// start none.
					@Override
					public void onPullEvent(
							PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView,
							PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
						// 开启线程 重新加载数据
						if (state == PullToRefreshBase.State.REFRESHING) {
							ThreadUtils.startThread(viewCart);
						}
					}
				});

		// The list was just created empty, so the edit button stays hidden until a load fills it.
		if (data == null || data.size() == 0) {
			edit.setVisibility(View.GONE);
			edit.setClickable(false);
		}else{
			edit.setVisibility(View.VISIBLE);
			edit.setClickable(true);
		}

		
		all_price.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Above 8 characters the font drops by 2 per extra character from 18; for example,
				// "123456.78" has 9 characters and gives size 16.
				if(all_price.getText().toString().length()>8){
					all_price.setTextSize(18-
							(all_price.getText().toString().length()-8)*2);
				}
			}
		});
		
		
		
		price_all.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
		
				// Above 6 characters the button text drops by half the excess (integer division)
				// from 16, and the price drops by 2 per extra character from 18; for example,
				// "123456.78" gives 15 and 12.
				if(price_all.getText().toString().length()>6){
					tv_cart_buy_Ordel.setTextSize(16-
							(price_all.getText().toString().length()-6)/2);
					price_all.setTextSize(18-
							(price_all.getText().toString().length()-6)*2);
				}
			}
		});
		
		
		
		// 为listview设置适配器
		listView_cart.setAdapter(adapter);

	}

	/**
	 * Only checked items count. All_price is the sum of num × shop price. discount is the price cut
	 * summed over items with activity 1. Example: 2 items at shop price 10 with promote price 8
	 * give a total of 20, a discount of 4 and a payable amount of 16. A cart_goods_num that is not
	 * numeric throws NumberFormatException.
	 */
	@Override
	public void setallprice(List<Goods> data) {
		// 计算总价
		double All_price = 0d;
		// Counts pieces, not lines, so one item with quantity 3 adds 3.
		int All_number=0;
		double discount=0d;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				All_number += Integer.valueOf(data.get(i).getCart_goods_num()).intValue();
				double doubleValue = data.get(i).getGoods_shop_price();
				All_price += Integer.valueOf(data.get(i).getCart_goods_num()).intValue()
						* doubleValue;
			if(data.get(i).getGoods_activity()==1){
				double d=data.get(i).getGoods_shop_price()-data.get(i).getGoods_promote_price();
				discount+=Integer.valueOf(data.get(i).getCart_goods_num()).intValue()*d;
			}
		}
		}
		// The piece count is shown only in edit mode, which is when the edit button reads
		// COMPLETE.
		if(edit.getText().toString().equals(ConstantUtill.COMPLETE)){
			textView_number.setText(ConstantUtill.SELECTED+All_number+ConstantUtill.PIECE);
            }
		tv_cart_Allprice.setText(Utill.get_two_float(discount));
		// price_all shows the payable amount after discount, and all_price the undiscounted total.
		price_all.setText(Utill.get_two_float(All_price-discount));
		all_price.setText(Utill.get_two_float(All_price));
		
		Log.e("aaa", ""+discount+"        "+All_price+"   ");
	}

	@Override
	public void setAllChose(boolean is_chose) {
		// Set before setChecked because the box listener runs during that call and reads this
		// flag.
		all_cancel = is_chose;
		cb_cart_all.setChecked(is_chose);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edit:
			// Entering edit mode clears every selection, so deletion starts from nothing checked.
			// The bottom bar turns white with divider lines, and the piece count replaces the
			// price views.
			if (is_delete) {
				tv_cart_buy_Ordel.setText(ConstantUtill.DEL_ZERO);
				// 按钮显示“完成”
				edit.setText(ConstantUtill.COMPLETE);
				cb_cart_all.setChecked(false);
				checkedChange(false);
				setallprice(data);
				is_edit = true;
				is_delete = false;
				tv_cart_Allprice.setVisibility(View.GONE);
				all_price.setVisibility(View.GONE);
				textView_number.setVisibility(View.VISIBLE);
				buttom_linear.setBackgroundColor(Color.WHITE);
				cb_cart_all.setTextColor(Color.BLACK);
				line_two.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.VISIBLE);
			} else {
				// Leaving edit mode checks every item again and restores the checkout layout and
				// totals.
				edit.setText(ConstantUtill.EDIT);
				tv_cart_buy_Ordel.setText(ConstantUtill.STR_DEL);
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setChecked(true);
				}
				is_delete = true;
				is_edit = false;
				tv_cart_Allprice.setVisibility(View.VISIBLE);
				all_price.setVisibility(View.VISIBLE);
				textView_number.setVisibility(View.GONE);
				cb_cart_all.setChecked(true);
				checkedChange(true);
				setallprice(data);
				buttom_linear.setBackgroundColor(Color.BLACK);
				cb_cart_all.setTextColor(Color.WHITE);
				line_two.setVisibility(View.GONE);
				line_one.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_goShop:
			Intent intenttohome = new Intent(context, HomeActivity.class);
			startActivity(intenttohome);
			break;
		case R.id.button_buy_or_del:
			// In edit mode the button deletes: delCart runs on this thread and removes checked
			// items locally before its request is sent.
			if (edit.getText().toString().equals(ConstantUtill.COMPLETE)) {
				if (data.size() != 0) {
					delCart.run();
					}
			if (data.size() == 0) {
					edit.setClickable(false);
					edit.setVisibility(View.GONE);
			}
			} else {
				boolean can_jump=false;

				ArrayList<Goods> ordergoods = new ArrayList<Goods>();
				// Walks from the end, so ordergoods holds the checked items in reverse list order;
				// it is passed as a Serializable extra under "ordergoods".
				for (int i = data.size(); i > 0; i--) {
					if (data.get(i - 1).isChecked()) {
						can_jump=true;
						ordergoods.add(data.get(i - 1));
					}
				}

				// With nothing checked, a toast is shown and no order screen opens.
				if(!can_jump){
					ToastUtill.Toastshort(getActivity(), ConstantUtill.SHOPPING_NULL);
					break;
				}
				
					Intent intent = new Intent(getActivity(),
							OrderSubmitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ordergoods", ordergoods);
					intent.putExtras(bundle);
					startActivity(intent);
				
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 0x1112 triggers a reload; other codes are ignored.
			if (msg.what == 0x1112) {
				reloadcar();
			}
		}

	};

	@Override
	public void reloadcar() {
		// 重新加载
		ThreadUtils.startThread(viewCart);
	}

	/*
	 * 查看购物车
	 */
	private Runnable viewCart = new Runnable() {
		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_name", Dapplacation.User_name);

			HttpUtils http = new HttpUtils();

			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.VIEWCART, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							 Log.e("查看购物车返回信息", responseInfo.result);
							JsonUtils jsonUtils = new JsonUtils();
							dataforviewCart = jsonUtils
									.getviewCart(responseInfo.result);
							// On errcode 0, each new item whose cart_id matches an existing item
							// inherits its checked flag, so a refresh keeps the user's selection.
							// The list is then emptied from the end and refilled with the server's
							// items.
							if (dataforviewCart.getErrcode() == 0) {
								if (data != null && data.size() > 0 && dataforviewCart.getData()!=null && dataforviewCart.getData().size()>0) {
									for (Goods g : data) {
										for (Goods d : dataforviewCart.getData()) {
											if (g.getCart_id().equals(d.getCart_id())) {
												d.setChecked(g.isChecked());
											}
										}
									}
								}
								
								for (int i = data.size(); i > 0; i--) {
									data.remove(i-1);
								}
								for (Goods g : dataforviewCart.getData()) {
									data.add(g);
								}
								
								if (data == null || data.size() == 0) {
									edit.setVisibility(View.GONE);
									edit.setClickable(false);
									setallprice(data);
								}else{
									// While select-all is on, every item is checked, including
									// ones new from the server.
									if (cb_cart_all.isChecked()) {
										for (int i = 0; i < data.size(); i++) {
											data.get(i).setChecked(true);
										}
									}
									edit.setVisibility(View.VISIBLE);
									edit.setClickable(true);
									setallprice(data);
								}
							}else if(dataforviewCart.getErrcode()==100){
								for (int i = data.size(); i > 0; i--) {
									data.remove(i-1);
								}
								 if(data == null || data.size() == 0){
									edit.setVisibility(View.GONE);
									edit.setClickable(false);
								}else{
									edit.setVisibility(View.VISIBLE);
									edit.setClickable(true);
								}
							}

							// With an empty list and an empty adapter, a fresh adapter is
							// attached; otherwise the existing one is notified of the in-place
							// changes.
							if (data.size() == 0
									&& adapter.getCount() == 0) {
								adapter = new ShoppingCartListviewAdapter(
										getContext(), data,
										ShoppingCartFragement.this);
								listView_cart.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							setallprice(data);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// The fragment may be detached when the response arrives, so the toast
							// needs a live activity.
							if (getActivity() != null) {
								ToastUtill.Toastshort(getActivity(),
										"连接服务器失败，请稍后再试！");
							}
						}

						@Override
						public void onStart() {
							Log.e("开始查询购物车信息", "222222222222222222222");
							super.onStart();
						}
					});
		}
	};

	/*
	 * 删除购物车
	 */
	private Runnable delCart = new Runnable() {
		public void run() {

			List<String> id = new ArrayList<String>();
			int length = data.size();
			// Walking backwards keeps unvisited indexes valid while removing. For example, [A
			// checked, B, C checked] visits C, then B, then A, giving ids [C, A] and data [B].
			for (int i = length; i > 0; i--) {
				if (data.get(i - 1).isChecked()) {
					id.add(data.get(i - 1).getCart_id());
					data.remove(i - 1);
				}
			}
			adapter.notifyDataSetChanged();

			RequestParams params = new RequestParams();
			// ArrayList's toString sends the ids bracketed and comma-separated, such as "[12, 7]".
			String cart_id = String.valueOf(id);
			params.addBodyParameter("user_name", Dapplacation.User_name);
			params.addBodyParameter("cart_id", cart_id);
			Log.e("idaaaaa", cart_id);

			HttpUtils http = new HttpUtils();

			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.DELCART, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							JsonUtils jsonUtils = new JsonUtils();
							// The dialog is created in onStart and dismissed by whichever of
							// onSuccess or onFailure runs.
							dialog.dismiss();

							dataContextLoginin = jsonUtils.getLongin(responseInfo.result);
							Log.e("返回码", "" + dataContextLoginin.getErrcode());
							// On errcode 0 a new adapter is set over the already-pruned list.
							// Items removed above stay removed locally whatever the reply.
							if(dataContextLoginin.getErrcode()==0){
								Log.e("a", "删除成功");
								adapter=new  ShoppingCartListviewAdapter(getActivity(), data, ShoppingCartFragement.this);
								listView_cart.setAdapter(adapter);
								setallprice(data);
							}

						}

						@Override
						public void onStart() {
							super.onStart();
							dialog = ProgressDialog.show(getActivity(), "操作中",
									"请稍后", false, true);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();
							if (getActivity() != null) {
								ToastUtill.Toastshort(getActivity(),
										"连接服务器失败，请稍后再试！");
							}
						}
					});

		}
	};

	@Override
	public void onResume() {
		// onStart also reloads, so a start followed by resume sends two view requests.
		reloadcar();
		super.onResume();
	}
	
	@Override
	public void onStart() {
		reloadcar();
		// Select-all and the totals are set from the current list at once; the reload's response
		// keeps these checks because select-all is on.
		cb_cart_all.setChecked(true);
		checkedChange(true);
		setallprice(data);
		System.out.println("onStart()");
		super.onStart();
	}
	
	@Override
	public void onActivityResult(int resqusetcode, int resultcode, Intent data) {
		System.out.println("-----------------------------");
		
		// Acts only on result code 0 with a non-null intent.
		if (resultcode == 0 && data != null) {
			System.out.println("++++++++++++++++++");
			
			// The "id" extra is a position in data and "norm_id" an index into the item's norm
			// price list; both default to 0.
			int id = data.getIntExtra("id", 0);
			int norm_id=data.getIntExtra("norm_id", 0);
			Goods goods = this.data.get(id);
			// adapter.changedPosition is set to the edited position before ADDCARTANDROID runs.
			adapter.changedPosition = id;
			// Only items with norm prices take the chosen norm's price, id, name and promote
			// price.
			if (goods.getGoods_norm_price() != null
					&& goods.getGoods_norm_price().size() != 0) {
				 goods_norm_price goods_norm_price = goods
						.getGoods_norm_price().get(norm_id);
				 goods.setGoods_shop_price(goods_norm_price.getPrice());
				 goods.setNorm_id(goods_norm_price.getNorm_id());
				 goods.setGoods_standard(goods_norm_price.getNorm());
				 goods.setGoods_promote_price(goods_norm_price.getHd_price());
			}
			ThreadUtils.startThread(adapter.ADDCARTANDROID);
			goods.setCart_goods_num(data.getIntExtra("num", 0) + "");
			// Ends with every item checked and totals recomputed, whatever the box showed before.
			checkedChange(cb_cart_all.isChecked());
			cb_cart_all.setChecked(true);
			checkedChange(true);
			setallprice(this.data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void StartActivity(Intent i, int reslut) {
		startActivityForResult(i, reslut);
	}

	// 多选和全选的选择。
	private void checkedChange(boolean is_checked) {
		// Sets every item's flag, redraws the grid and recomputes the totals; an empty list gives
		// zero totals.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setChecked(is_checked);
		}
		adapter.notifyDataSetChanged();
		setallprice(data);
	}

}
