/*
 * Provides a quantity stepper: a minus image, an editable number and a plus image inflated from
 * add_sub_view, with the value kept in num between minNum and 999. Clicks, typing, the Enter key
 * and focus changes all feed num, and each path swaps the button images and clickability to show
 * whether a bound is reached. setNum is the central update: it clamps, restyles, notifies the
 * OnNumChangeListener and writes the text. Writing the text in turn runs the TextWatcher, which
 * reports typed changes only once the field has lost focus.
 */
package com.valneria.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import btob.gogo.com.myapplication.R;

/**
 * add样式商品加减自定义控件
  */

public class CicleAddAndSubView extends LinearLayout
{
	/**
	 * Filled from getContext() after the superclass constructor runs. So the attribute
	 * constructor, which never assigns it, still has a Context for inflating the layout and
	 * reaching the input method service.
	 */
	private Context context = this.getContext();

	/**
	 * <p>
	 * <h> </> 中间数字文本框
	 * </p>
	 */
	public EditText editText;
	/**
	 * <p>
	 * <h> </> +
	 * </p>
	 */
	private ImageView addButton;
	/**
	 * <p>
	 * <h> </> -
	 * </p>
	 */
	private ImageView subButton;
	/**
	 * <p>
	 * <h> </> 数字变化监听
	 * </p>
	 */
	private OnNumChangeListener onNumChangeListener;
	/**
	 * <p>
	 * <h> </> 最小数默认为0
	 * </p>
	 */
	private int minNum = 0;
	/**
	 * Upper bound for the quantity; setNum lowers anything above it to this value and disables
	 * plus.
	 */
	public static final int maxnum=999;
	/**
	 * <p>
	 * <h> </> 输入框是否具有焦点
	 * </p>
	 */
	private boolean hasFouce;
	/**
	 * <p>
	 * <h> </> 减按钮
	 * </p>
	 */
	public static final int TYPE_SUBTRACT = 0;

	/**
	 * <p>
	 * <h> </> 加按钮
	 * </p>
	 */
	public static final int TYPE_ADD = 1;

	/**
	 * <p>
	 * <h> </> 加减是否自动修改数字
	 * </p>
	 */
	public boolean isAutoChangeNum = true;

	/**
	 * Last accepted quantity, shared by setNum, the click handler, the key and focus listeners and
	 * the TextWatcher. The Enter key and focus loss rewrite the text from it, discarding
	 * unfinished input.
	 */
	int num;

	/**
	 * <p>
	 * <h> </> 构造视图
	 * </p>
	 * 
	 * @param context
	 */
	public CicleAddAndSubView(Context context) {
		super(context);
		this.context = context;
		num = minNum;
		control();
	}
	public CicleAddAndSubView(Context context, int numb)
	{
		super(context);
		this.context = context;
		num = numb;
		control();
	}

	/**
	 * <p>
	 * <h> </> 在xml布局中必须要有此构造装载布局
	 * </p>
	 * 
	 * @param context
	 * @param attrs
	 */
	public CicleAddAndSubView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		num = minNum;
		control();
	}

	/**
	 * <p>
	 * <h> </> 初始化控制对象
	 * </p>
	 */
	private void control()
	{
		// 设置布局的内边距
		this.setPadding(1, 1, 1, 1);
		// 装载布局文件
		initView();
		// 设置监听器
		setViewListener();
	}

	/**
	 * <p>
	 * <h> </> 装载布局并初始化控件
	 * </p>
	 */
	@SuppressLint("InflateParams")
	private void initView()
	{
		View contentview = LayoutInflater.from(context).inflate(R.layout.add_sub_view, null);
		addButton = (ImageView) contentview.findViewById(R.id.add_btn_id);
		subButton  = (ImageView) contentview.findViewById(R.id.sub_btn_id);
		editText  = (EditText) contentview.findViewById(R.id.num_text_id);
		// Runs before setViewListener, so no TextWatcher or listener is attached yet and this
		// first write notifies nobody.
		setNum(minNum);// 设置为默认值
		hasFouce = editText.hasFocus();
		this.addView(contentview);
	}

	/**
	 * <p>
	 * <h> </> 设置中间距离
	 * </p>
	 * 
	 * @param dis
	 */

	public void setMiddleDistance(int dis){
		editText.setPadding(dis, 0, dis, 0);
	}

	/**
	 * <p>
	 * <h> </> 设置最小值和默认值
	 * </p>
	 * 
	 * @param num
	 * @param min
	 *
	 */
	public void setNum(int num, int min)
	{
		minNum = min;
		setNum(num);
	}
	/**
	 * <p>
	 * <h> </> 显示数字
	 * </p>
	 * 
	 * @param num
	 */
	public void setNum(int num)
	{
		this.num = num;
		Log.e("数量和a",num+"      aaaa         "+minNum);

		// Values above the bound recurse once with 999. For example, setNum(1200) ends in the
		// equal-to-max branch, which disables plus, and the early return stops the outer call from
		// writing 1200.
		if (num > maxnum){
			setNum(maxnum, minNum);
			return;

		}else if(num==maxnum){
			setAddBtnBackgroudResource(R.mipmap._goods_add);
			setSubBtnBackgroudResource(R.mipmap.goods_sub);
			addButton.setClickable(false);

		}else if (num > minNum){
			setAddBtnBackgroudResource(R.mipmap.zeng2x);
			setSubBtnBackgroudResource(R.mipmap.goods_sub);
			subButton.setClickable(true);

		}
		else if (num <= minNum){
			Log.e("---------------", "as jkfnas jkdbsa knmfb mjb");
			// Only the local value is raised to minNum, so the listener and the text get minNum.
			// The field keeps the value assigned above until the TextWatcher parses a changed
			// text.
			num = minNum;
			setAddBtnBackgroudResource(R.mipmap.zeng2x);
			setSubBtnBackgroudResource(R.mipmap._goods_sub);
			subButton.setClickable(false);

		}

		System.out.println(num + "      ");
		// The listener sees the new value before the text is written. The setText below then
		// triggers the TextWatcher, which repeats the callback only when the field is not focused.
		if (onNumChangeListener != null)
		{
			onNumChangeListener.onNumChange(editText, num);
		}
		editText.setText(String.valueOf(num));
	}

	/**
	 * <p>
	 * <h> </> 获取当前数字
	 * 
	 * @return
	 */
	public int getNum()
	{
		// Reads the text rather than num; empty or blank text gives 0.
		return !TextUtils.isEmpty(editText.getText().toString().trim()) ? Integer.parseInt(editText.getText().toString())
                                                                            : 0;
	}

	/**
	 * <p>
	 * <h> </> 设置加按钮背景
	 * 
	 * @param addBtnDrawable
	 */
	public void setAddBtnBackgroudResource(int addBtnDrawable)
	{
		addButton.setBackgroundResource(addBtnDrawable);
	}
	/**
	 * <p>
	 * <h> </> 设置减按钮背景
	 *
	 * @param subBtnDrawable
	 */
	public void setSubBtnBackgroudResource(int subBtnDrawable)
	{
		subButton.setBackgroundResource(subBtnDrawable);
	}

	/**
	 * <p>
	 * <h> </> 设置加减是否影响editText数字，默认自动修改为true
	 * 
	 * @param isAutoChangeNum
	 */
	public void setAutoChangeNumber(boolean isAutoChangeNum)
	{
		this.isAutoChangeNum = isAutoChangeNum;
	}

	public void setButtonBgColor(int addBtncolor,int subBtnBgcolor){
      addButton.setBackgroundColor(addBtncolor);
		subButton.setBackgroundColor(subBtnBgcolor);

	}

	/**
	 * <p>
	 * <h> </> 设置接口和最小数
	 * 
	 * @param onNumChangeListener
	 */
	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener, int min)
	{
		// Changes the lower bound without restyling the buttons; the new minimum only takes effect
		// at the next setNum, click or text change.
		this.onNumChangeListener = onNumChangeListener;
		this.minNum = min;
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener)
	{
		this.onNumChangeListener = onNumChangeListener;
	}

	/**
	 * <p>
	 * <h> </> 设置控件监听器
	 * </p>
	 */
	private void setViewListener()
	{
		addButton.setOnClickListener(new OnButtonClickListener());

		subButton.setOnClickListener(new OnButtonClickListener());

		editText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				Log.e("KeyEvent------------", "" + keyCode);

				// Enter on key-down hides the soft keyboard, rewrites the text from num and drops
				// focus, which runs the focus listener. Returning true consumes the event; other
				// keys pass through.
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager im = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.setText("" + num);
					editText.clearFocus();
					flag = true;
				}
				return flag;
			}
		});

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.e("editText", "" + hasFocus);

				if (hasFocus) {
					Editable etext = editText.getText();
					Selection.setSelection(etext, etext.length());
				} else {
					// hasFouce still holds the previous state here, so the text is restored only
					// on a real focus loss, and then the listener is told the current num.
					if (hasFouce) {
						editText.setText("" + num);
					}
					if (onNumChangeListener == null) {
						System.out.println("请设置监听");
						return;
					} else {
						onNumChangeListener.onNumChange(editText, num);
					}


				}
				hasFouce = hasFocus;
			}
		});

		this.editText.addTextChangedListener(new TextWatcher() {
			// 输入前的文字
			private String beforeText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// beforeText is captured just before each edit. An unchanged string, such as
				// setText with the same digits, is ignored, which keeps the repeated write in the
				// click handler from running this twice.
				if (!beforeText.equals(editText.getText().toString())) {
					if (!"".equals(editText.getText().toString().trim())) {
						num = Integer.valueOf(editText.getText().toString()
								.trim());
						if(num>=maxnum){
							setAddBtnBackgroudResource(R.mipmap._goods_add);
							setSubBtnBackgroudResource(R.mipmap.goods_sub);
							addButton.setClickable(false);

						}
						if(num<maxnum){
							setAddBtnBackgroudResource(R.mipmap.zeng2x);
							setSubBtnBackgroudResource(R.mipmap.goods_sub);
							addButton.setClickable(true);
						}

						// Checked after the max tests, so at minNum only the minus button is
						// reset. Below minNum, num is raised back to minNum while the typed text
						// stays as it is.
						if (num == minNum) {
							setAddBtnBackgroudResource(R.mipmap.zeng2x);
							setSubBtnBackgroudResource(R.mipmap._goods_sub);
							subButton.setClickable(false);

						}
						if (num < minNum) {
							setAddBtnBackgroudResource(R.mipmap.zeng2x);
							setSubBtnBackgroudResource(R.mipmap._goods_sub);
							subButton.setClickable(false);
							num = minNum;
						}

						// While the user edits, nothing fires here, because typed input is
						// reported on focus loss instead. Writes made while the field is
						// unfocused, such as those from setNum, fire here.
						if (!editText.isFocused()) {// 直接输入num回调
							if (onNumChangeListener == null) {
								System.out.println("请设置监听");
							} else {
								onNumChangeListener.onNumChange(editText, num);
							}
						}
					}
					else {
						// Clearing the field sets num to minNum and greys out minus but leaves the
						// text empty, so getNum returns 0.
						num = minNum;
						setAddBtnBackgroudResource(R.mipmap.zeng2x);
						setSubBtnBackgroudResource(R.mipmap._goods_sub);
						subButton.setClickable(false);

					}
				}
			}
		});

	}

	/**
	 * <p>
	 * <h> </> 按钮点击监听
	 * </p>
	 * 
	 */
	private class OnButtonClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Empty text just resets to minNum. Otherwise the text is parsed, stepped by one and
			// passed through setNum(num, minNum), which clamps and restyles.
			String numString = editText.getText().toString();
			if (TextUtils.isEmpty(numString))
			{
				num = minNum;
				editText.setText("" + minNum);
			}
			else
			{

				num = Integer.parseInt(numString);
				// 添加
				if (v.getId() == R.id.add_btn_id)
				{
					num++;
					Log.e(" num he a", num + "               " + minNum);
					if (num > minNum)
					{
						setAddBtnBackgroudResource(R.mipmap.zeng2x);
						setSubBtnBackgroudResource(R.mipmap.goods_sub);
						subButton.setClickable(true);
					}else if(num==maxnum){
						setAddBtnBackgroudResource(R.mipmap._goods_add);
						setSubBtnBackgroudResource(R.mipmap.goods_sub);
						addButton.setClickable(false);
					}
					setNum(num, minNum);
					editText.setText("" + num);
				}
				// 减少
				else if (v.getId() == R.id.sub_btn_id)
				{

					num--;
					Log.e(" num he a", num + "               " + minNum);
					if (num <maxnum && num > minNum)
					{
						setAddBtnBackgroudResource(R.mipmap.zeng2x);
						setSubBtnBackgroudResource(R.mipmap.goods_sub);
						addButton.setClickable(true);
					}
					else if (num == minNum)
					{
						setAddBtnBackgroudResource(R.mipmap.zeng2x);
						setSubBtnBackgroudResource(R.mipmap._goods_sub);
						subButton.setClickable(false);
					}
					else if (num < minNum)// 低于最小值时颜色变灰且不可用
					{
						// Stepping below the minimum is undone: with minNum 1 and text "1", num
						// goes to 0 and back to 1, and minus stays disabled.
						setAddBtnBackgroudResource(R.mipmap.zeng2x);
						setSubBtnBackgroudResource(R.mipmap._goods_sub);
						subButton.setClickable(false);
						num++;

					}
					setNum(num, minNum);
					editText.setText("" + num);

				}
			}
		}

	}

	/**
	 * <p>
	 * <h> </> 数字变化监听
	 * </p>
	 * 
	 */
	public interface OnNumChangeListener
	{
		/**
		 * <p>
		 * <h> </> 更新输入框的回调函数
		 * 
		 * @param view
		 * @param num
		 */
		public void onNumChange(View view, int num);
	}

}
