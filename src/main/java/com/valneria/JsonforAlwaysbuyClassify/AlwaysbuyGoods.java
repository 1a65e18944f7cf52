/*
 * Bundles a list of Goods with two int fields, errcode and tot_num. Until they are set, shop is
 * null and both ints are 0, and tot_num need not match shop's size.
 */
package com.valneria.JsonforAlwaysbuyClassify;

import com.valneria.jsonObject.Goods;

import java.util.List;

public class AlwaysbuyGoods {
	private List<Goods> shop;
	private int errcode;
	private int tot_num;
	public List<Goods> getShop() {
		return shop;
	}
	public void setShop(List<Goods> shop) {
		this.shop = shop;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public int getTot_num() {
		return tot_num;
	}
	public void setTot_num(int tot_num) {
		this.tot_num = tot_num;
	}
}
