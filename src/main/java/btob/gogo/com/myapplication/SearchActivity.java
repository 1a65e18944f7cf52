/*
 * Runs a keyword search for goods and keeps a short, newest-first search history. The history is
 * stored in SharedPreferences as one comma-joined string and mirrored in searchHistories, which
 * the list adapter and click handler both index. Tapping search saves the keyword first and then
 * starts GOODSFIND on a worker through ThreadUtils. GOODSFIND posts the keyword and user name. On
 * success it passes the parsed goods, the page count, the total count and the keyword to
 * GoodsListActivity and closes this screen.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.jsonObject.DataforSearch;
import com.valneria.jsonObject.Goods;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	private EditText Search;
	private TextView sure;
	private RelativeLayout back;
	private ProgressDialog dialog;
	/**
	 * Holds the most recently parsed search response; each successful request replaces it.
	 */
	private DataforSearch dataforSearch;
	private ListView SearchHistory;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * In-memory copy of the saved history, newest first. initSearchHistory assigns it before the
	 * list first draws, so the adapter and click listener can rely on it being non-null.
	 */
	private List<String> searchHistories;
	/**
	 * Preference key for the history string, which ends in a trailing comma, for example "c,a,b,".
	 */
	private static final String SEARCH_HISTORY = "qujinhuo_search_history";
	/**
	 * Shows the history between two extra rows: a header at position 0 and a clear-history row
	 * after the last entry.
	 */
	private BaseAdapter searchHistoryAdapter = new BaseAdapter() {

		class ViewHodler {
            TextView tv_search_1;
			TextView tv_search_2;
			TextView tv_search_3;
        }
		
		
		@Override
		public int getCount() {
			// Two rows are added for the header and footer; with 3 saved keywords the count is 5,
			// rows 1 to 3 show entries and row 4 clears.
			return searchHistories.size()+2;
		}

		@Override
		public Object getItem(int position) {
			// The header and footer rows return an empty string; history rows return their
			// position rather than the keyword text.
			if (position==0||position==searchHistories.size()+1) {
				return "";
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is ignored, so no recycled row
			// keeps the visibility settings of a different row type.
			View v = LayoutInflater.from(SearchActivity.this).inflate(
                    R.layout.item_search_lv, null);
			ViewHodler viewHodler = new ViewHodler();
			viewHodler.tv_search_1=(TextView) v.findViewById(R.id.tv_search_1);
			viewHodler.tv_search_2=(TextView) v.findViewById(R.id.tv_search_2);
			viewHodler.tv_search_3=(TextView) v.findViewById(R.id.tv_search_3);
			// Header row: only tv_search_1 stays visible.
			if (position==0) {
				viewHodler.tv_search_2.setVisibility(View.GONE);
				viewHodler.tv_search_3.setVisibility(View.GONE);
			}else if(position==searchHistories.size()+1){
				viewHodler.tv_search_2.setVisibility(View.GONE);
				viewHodler.tv_search_1.setVisibility(View.GONE);
			}else {
				// Entry rows are offset by one for the header, so position 1 shows
				// searchHistories.get(0), the newest keyword.
				viewHodler.tv_search_2.setText(searchHistories.get(position-1));
				viewHodler.tv_search_1.setVisibility(View.GONE);
				viewHodler.tv_search_3.setVisibility(View.GONE);
			}
			return v;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, which is why it comes
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		// The prefs and the list view must be assigned before initSearchHistory runs, because it
		// reads sp and changes SearchHistory's visibility.
		sp=getSharedPreferences("qujinhuo", Activity.MODE_PRIVATE);
		editor=sp.edit();
		setContentView(R.layout.activity_search);
		Search = (EditText) findViewById(R.id.search);
		sure = (TextView) findViewById(R.id.search_cancel);
		back = (RelativeLayout) findViewById(R.id.back_insearch);
		SearchHistory=(ListView) findViewById(R.id.search_list);
		
		
		
		
		initSearchHistory();
		SearchHistory.setAdapter(searchHistoryAdapter);
		//去掉点击颜色
		SearchHistory.setSelector(new ColorDrawable(0));
		SearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Footer clicks clear everything and header clicks do nothing. An entry click only
				// copies the keyword into the field; it does not start a search.
				if (position==searchHistories.size()+1) {
					cleanHistory();
				}else if (position!=0) {
					Search.setText(searchHistories.get(position-1));
				}
			}
		});
		
		
		
		
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(SearchActivity.this, HomeActivity.class);
				i.putExtra("page", 0);
				//隐藏键盘
				View view = getWindow().peekDecorView();
				if (view != null) {
				    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				SearchActivity.this.finish();
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is empty or whitespace only is rejected with a toast, and no request
				// is sent.
				if ("".equals(Search.getText().toString().trim())) {
					ToastUtill.Toastshort(SearchActivity.this, "请输入搜索内容");
				}else {
					//同时把搜索记录保存下来
					save();
					// save runs first, so the keyword is recorded even if the request later fails.
					ThreadUtils.startThread(GOODSFIND);
				}
			}
		});
		
	}
	
	
	//初始化历史记录结果
	public void initSearchHistory(){
		searchHistories=new ArrayList<String>();
		
		String history_str=sp.getString(SEARCH_HISTORY,"");
		Log.e("查询搜索历史", history_str);
		
		// A blank saved string leaves the list empty. Otherwise split drops the trailing empty
		// piece, so "a,b," loads as [a, b].
		if (!"".equals(history_str.trim())){
			List<String> history_list=new ArrayList<String>();
			for (String string : history_str.split(",")) {
				history_list.add(string);
			}
			searchHistories.addAll(history_list);
		}
		
		// The list is hidden entirely when there is no history, so the header and footer rows do
		// not appear on their own.
		if (searchHistories.size()>0) {
			SearchHistory.setVisibility(View.VISIBLE);
		}else {
			SearchHistory.setVisibility(View.GONE);
		}
		SearchHistory.setAdapter(searchHistoryAdapter);
		searchHistoryAdapter.notifyDataSetChanged();
		
	}
	
	
	//搜索记录保存
	public void save(){
		//获取当前输入的内容
		String str_current=Search.getText().toString();
		//获取过去的历史记录
		String str_history=sp.getString(SEARCH_HISTORY, "");
		
		//判断是否已经存在
		if (!TextUtils.isEmpty(str_current) && !searchHistories.contains(str_current)) {
			searchHistories.add(0, str_current);
		
			// More than five entries triggers trimming: the oldest entry is dropped and the string
			// is rebuilt from the list. For example, [f,e,d,c,b,a] becomes [f,e,d,c,b] and is
			// saved as "f,e,d,c,b,".
			if (searchHistories.size()>5) {
				Toast.makeText(this, "最多保存5条历史", Toast.LENGTH_SHORT).show();
				searchHistories.remove(searchHistories.size()-1);
				str_history="";
				for (String string : searchHistories) {
					str_history+=string+",";
				}
			}else {
				// With room left, the new keyword is prefixed to the stored string: saving "c"
				// onto "a,b," gives "c,a,b,".
				str_history=str_current+","+str_history;
			}
		
			editor.putString(SEARCH_HISTORY, str_history);
			editor.commit();
		}
			
			
		if (searchHistories.size()>0) {
			SearchHistory.setVisibility(View.VISIBLE);
		}else {
			SearchHistory.setVisibility(View.GONE);
		}
		searchHistoryAdapter.notifyDataSetChanged();
	}

	
	
	public void cleanHistory(){
			// Storing an empty string means the next initSearchHistory sees blank input and hides
			// the list.
			editor.putString(SEARCH_HISTORY, "");
			editor.commit();
            searchHistories.clear();
            searchHistoryAdapter.notifyDataSetChanged();
            SearchHistory.setVisibility(View.GONE);
            Toast.makeText(this, "清空搜索历史成功",Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * The keyword is read from the field when the request is built; the result screen gets that
	 * same keyword.
	 */
	private Runnable GOODSFIND = new Runnable() {

		@Override
		public void run() {

			RequestParams params = new RequestParams();
			// The trimmed keyword is read once here and captured, so the result screen receives
			// the same text that was sent, even if the field changes later.
			final String keyword = Search.getText().toString().trim();
			params.addBodyParameter("goods_keyword",keyword);
			params.addBodyParameter("user_name", Dapplacation.User_name);
			Log.e("kaishisousuo", Search.getText().toString().trim());
			HttpUtils http = new HttpUtils();

			http.send(HttpRequest.HttpMethod.POST, ConstantUtill.GOODSFIND, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("goodsfind", responseInfo.result);
							// The dialog field is set in onStart, and onSuccess and onFailure both
							// dismiss it, so the request must go through onStart first.
							dialog.dismiss();
							JsonUtils jsonUtils = new JsonUtils();
							dataforSearch = jsonUtils.getSearchResult(responseInfo.result);
							
							// Errcode 0 opens the result list and errcode 100 means nothing was
							// found. Any other code only dismisses the dialog and the user stays
							// on this screen.
							if (dataforSearch.getErrcode() == 0) {
								Intent i = new Intent(SearchActivity.this, GoodsListActivity.class);


								Bundle bundle = new Bundle();

		                        // The goods are copied into an ArrayList so they can be placed in
		                        // the Bundle with putSerializable.
		                        ArrayList<Goods> goodses = new ArrayList<Goods>(dataforSearch.getData());
								
								bundle.putInt("allPage", dataforSearch.getPage());
								bundle.putSerializable("serachDate",goodses);
		                        bundle.putString("goods_keyword", keyword);
		                        bundle.putInt("tot_num", dataforSearch.getTot_num());
								i.putExtras(bundle);
		                        SearchActivity.this.startActivity(i);
		                     	//隐藏键盘
		        				View view = getWindow().peekDecorView();
		        				if (view != null) {
		        				    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        				    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		        				}
		                        // This screen closes after the results open, so back from the
		                        // results does not return here.
		                        SearchActivity.this.finish();
		                        
							}else if (dataforSearch.getErrcode() == 100) {
								ToastUtill.Toastshort(SearchActivity.this, "没有您搜索的商品");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							ToastUtill.Toastshort(SearchActivity.this, "连接服务器失败，请稍后再试！");
						}

						@Override
						public void onStart() {
							// The last argument makes the dialog cancelable by the user;
							// cancelling it does not stop the request.
							dialog =ProgressDialog.show(SearchActivity.this, "搜索中", "请稍后", false, true);
							super.onStart();
						}
					});
		}
	};

	@Override
	public void onBackPressed() {
		// Handles the system back key the same way as the on-screen back button: the keyboard is
		// hidden and the activity finishes.
		Intent i=new Intent(SearchActivity.this, HomeActivity.class);
		i.putExtra("page", 0);
		
		//隐藏键盘
		View view = getWindow().peekDecorView();
		if (view != null) {
		    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		this.finish();
	}
	 
	 
	
}
