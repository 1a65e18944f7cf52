/*
 * Serializable record of one order: its goods_info list, consignee address and contact strings,
 * payment method, money totals as doubles, and event times as plain strings. Every property is a
 * private field whose getter and setter pass the value through unchanged; no method computes,
 * validates or converts anything. Unset strings and the list stay null and unset numbers stay 0 or
 * 0.0, so an unset amount looks the same as a real zero. No serialVersionUID is declared, so Java
 * derives the stream version from the class structure, and adding, removing or retyping a field
 * stops earlier streams from deserializing.
 */
package com.valneria.JsonforOrder;

import java.io.Serializable;
import java.util.List;

public class data implements Serializable {// 引用数据类
	/**
	 * Java serialization of this list needs every element to be serializable; goods_info
	 * implements Serializable, so it must keep doing so for this record to serialize.
	 */
	private List<goods_info> goods_info;
	private String status_sn;// 订单编号
	/**
	 * A plain int with no codes defined in this class, so any meaning of particular values lives
	 * with whoever sets it.
	 */
	private int order_status;// 订单的状态
	private String fk_status_consignee;// 收货人
	private String fk_status_country;// 国家
	private String fk_status_province;// 省
	private String fk_status_city;// 城市
	private String fk_status_district;// 地区
	private String fk_status_address;// 具体地址
	private String fk_status_zipcode;// 邮政编码
	private String fk_status_tel;// 电话
	private String fk_status_mobile;// 手机
	private String status_postscript;// 备注
	/**
	 * Stored apart from fk_status_pay_name; nothing here keeps the id and the name consistent.
	 */
	private int fk_status_pay_id;// 支付方式id
	private String fk_status_pay_name;// 支付方式
	private double status_goods_amount;// 商品价格
	private double status_shipping_fee;// 运费
	/**
	 * Not derived from status_goods_amount plus status_shipping_fee, because the setter accepts
	 * any value. Since these are doubles, sums can carry rounding error: 0.1 + 0.2 gives
	 * 0.30000000000000004, so compare them with a tolerance rather than ==.
	 */
	private double status_amount;// 总价格
	/**
	 * The four time fields are raw strings, and nothing here parses them or checks their format.
	 */
	private String status_add_time;// 下单时间
	private String status_confirm_time;// 确认收货时间
	private String status_pay_time;// 付款时间
	private String status_shipping_time;// 发货时间
	/**
	 * A single count for the whole record, independent of each goods_info entry's goods_num and
	 * cart_goods_num.
	 */
	private int every_num;// 每个商品的数量
	/**
	 * Like total_shop_price below, stored as given rather than summed from the goods_info prices.
	 */
	private double total_promote_price;// 折扣价

	private double total_shop_price;// 原价

	/**
	 * Returns the stored list itself, so changes made through it alter this record.
	 */
	public List<goods_info> getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(List<goods_info> goods_info) {
		this.goods_info = goods_info;
	}

	public String getStatus_sn() {
		return status_sn;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getFk_status_consignee() {
		return fk_status_consignee;
	}

	public String getFk_status_country() {
		return fk_status_country;
	}

	public String getFk_status_province() {
		return fk_status_province;
	}

	public String getFk_status_city() {
		return fk_status_city;
	}

	public String getFk_status_district() {
		return fk_status_district;
	}

	public String getFk_status_address() {
		return fk_status_address;
	}

	public String getFk_status_zipcode() {
		return fk_status_zipcode;
	}

	public String getFk_status_tel() {
		return fk_status_tel;
	}

	public String getFk_status_mobile() {
		return fk_status_mobile;
	}

	public String getStatus_postscript() {
		return status_postscript;
	}

	public int getFk_status_pay_id() {
		return fk_status_pay_id;
	}

	public String getFk_status_pay_name() {
		return fk_status_pay_name;
	}

	public double getStatus_goods_amount() {
		return status_goods_amount;
	}

	public double getStatus_shipping_fee() {
		return status_shipping_fee;
	}

	public double getStatus_amount() {
		return status_amount;
	}

	public String getStatus_add_time() {
		return status_add_time;
	}

	public String getStatus_confirm_time() {
		return status_confirm_time;
	}

	public String getStatus_pay_time() {
		return status_pay_time;
	}

	public int getEvery_num() {
		return every_num;
	}

	public double getTotal_promote_price() {
		return total_promote_price;
	}

	public double getTotal_shop_price() {
		return total_shop_price;
	}

	public void setStatus_sn(String status_sn) {
		this.status_sn = status_sn;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setFk_status_consignee(String fk_status_consignee) {
		this.fk_status_consignee = fk_status_consignee;
	}

	public void setFk_status_country(String fk_status_country) {
		this.fk_status_country = fk_status_country;
	}

	public void setFk_status_province(String fk_status_province) {
		this.fk_status_province = fk_status_province;
	}

	public void setFk_status_city(String fk_status_city) {
		this.fk_status_city = fk_status_city;
	}

	public void setFk_status_district(String fk_status_district) {
		this.fk_status_district = fk_status_district;
	}

	public void setFk_status_address(String fk_status_address) {
		this.fk_status_address = fk_status_address;
	}

	public void setFk_status_zipcode(String fk_status_zipcode) {
		this.fk_status_zipcode = fk_status_zipcode;
	}

	public void setFk_status_tel(String fk_status_tel) {
		this.fk_status_tel = fk_status_tel;
	}

	public void setFk_status_mobile(String fk_status_mobile) {
		this.fk_status_mobile = fk_status_mobile;
	}

	public void setStatus_postscript(String status_postscript) {
		this.status_postscript = status_postscript;
	}

	public void setFk_status_pay_id(int fk_status_pay_id) {
		this.fk_status_pay_id = fk_status_pay_id;
	}

	public void setFk_status_pay_name(String fk_status_pay_name) {
		this.fk_status_pay_name = fk_status_pay_name;
	}

	public void setStatus_goods_amount(double status_goods_amount) {
		this.status_goods_amount = status_goods_amount;
	}

	public void setStatus_shipping_fee(double status_shipping_fee) {
		this.status_shipping_fee = status_shipping_fee;
	}

	public void setStatus_amount(double status_amount) {
		this.status_amount = status_amount;
	}

	public void setStatus_add_time(String status_add_time) {
		this.status_add_time = status_add_time;
	}

	public void setStatus_confirm_time(String status_confirm_time) {
		this.status_confirm_time = status_confirm_time;
	}

	public void setStatus_pay_time(String status_pay_time) {
		this.status_pay_time = status_pay_time;
	}

	public void setEvery_num(int every_num) {
		this.every_num = every_num;
	}

	public void setTotal_promote_price(double total_promote_price) {
		this.total_promote_price = total_promote_price;
	}

	public void setTotal_shop_price(double total_shop_price) {
		this.total_shop_price = total_shop_price;
	}

	public String getStatus_shipping_time() {
		return status_shipping_time;
	}

	public void setStatus_shipping_time(String status_shipping_time) {
		this.status_shipping_time = status_shipping_time;
	}

}
