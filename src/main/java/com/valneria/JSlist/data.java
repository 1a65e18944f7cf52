/*
 * Has the same two string-list properties as DataforJSlist; nothing here ties goods_id entries to
 * goods_num entries by length or position.
 */
package com.valneria.JSlist;

import java.util.List;

public class data {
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
