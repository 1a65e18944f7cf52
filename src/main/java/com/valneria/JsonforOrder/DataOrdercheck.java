package com.valneria.JsonforOrder;

import java.util.List;

public class DataOrdercheck {//数据封装类
	private int errcode;// 错误码
	private int page;
	/**
	 * This data is the order record in the same package, not com.valneria.JSlist.data.
	 */
	private List<data> data;

	public int getErrcode() {
		return errcode;
	}

	public int getPage() {
		return page;
	}

	public List<data> getData() {
		return data;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setData(List<data> data) {
		this.data = data;
	}

}
