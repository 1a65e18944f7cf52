/*
 * Holds two string lists, goods_id and goods_num, through getters and setters; the setters keep
 * the caller's list reference, not a copy.
 */
package com.valneria.JSlist;

import java.util.List;

public class DataforJSlist {
	private List<String> goods_id;
	private List<String> goods_num;

	public List<String> getGoods_id() {
		return goods_id;
	}

	public List<String> getGoods_num() {
		return goods_num;
	}

	public void setGoods_id(List<String> goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_num(List<String> goods_num) {
		this.goods_num = goods_num;
	}

}
