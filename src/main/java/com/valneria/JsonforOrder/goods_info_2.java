/*
 * Holds the same ten product properties as goods_info_1: id, name, quantity, shop and promote
 * prices, brief, picture, description, and appraise and sale counts, each behind a getter and
 * setter that pass values through untouched. No type relationship links it to goods_info_1 or
 * goods_info, so an instance of one cannot be assigned to another, and copying means calling each
 * setter. It is not Serializable, so writing it with ObjectOutputStream, alone or inside a
 * serializable parent, fails with NotSerializableException.
 */
package com.valneria.JsonforOrder;

public class goods_info_2 {
	private int goods_id;
	private String goods_name;
	/**
	 * Defaults to 0 until set, and nothing here rejects negative counts.
	 */
	private int goods_num;
	private double goods_shop_price;
	private double goods_promote_price;
	private String goods_brief;// 简介
	private String goods_picture1;// 图片
	private String goods_desc;// 商品描述
	private int goods_appraise_count;// 评价数量
	private int goods_sale_count;// 销售数量

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public double getGoods_shop_price() {
		return goods_shop_price;
	}

	public double getGoods_promote_price() {
		return goods_promote_price;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public String getGoods_picture1() {
		return goods_picture1;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public int getGoods_appraise_count() {
		return goods_appraise_count;
	}

	public int getGoods_sale_count() {
		return goods_sale_count;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_shop_price(double goods_shop_price) {
		this.goods_shop_price = goods_shop_price;
	}

	public void setGoods_promote_price(double goods_promote_price) {
		this.goods_promote_price = goods_promote_price;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public void setGoods_picture1(String goods_picture1) {
		this.goods_picture1 = goods_picture1;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public void setGoods_appraise_count(int goods_appraise_count) {
		this.goods_appraise_count = goods_appraise_count;
	}

	public void setGoods_sale_count(int goods_sale_count) {
		this.goods_sale_count = goods_sale_count;
	}

}
