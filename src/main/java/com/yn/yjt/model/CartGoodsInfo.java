/*
 * Serializable shopping cart line item holding a product's ids, name, image, price, quantity, spec
 * data, limit and promotion flags, and two separate selection markers. Numeric values such as
 * price and quantity are stored as strings, so callers parse them, and every accessor only reads
 * or assigns its field.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 购物车商品信息
 */
public class CartGoodsInfo implements Serializable {

	/**
	 * Fixed serialization version, so stored or passed instances stay readable while the field set
	 * is compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 商品ID
	private String goods_id;
	// 商品名称
	private String goods_name;
	// 商品图片
	private String goods_img;
	// 销售价格
	private String sell_price;
	// 商品货号
	private String products_no;
	// 商品规格信息
	private List<Map<String, Object>> specInfo;
	// 商品数量
	private String goods_num;
	// 是否选中
	private int isSelect;
	// 商品颜色
	private String goods_color;
	// 货品ID
	private String products_id;
	// 0非  1限购
	private String is_limit;
	//活动id
	private String active_id;
	//活动类型 0 or 1
	private String active_type;
	// 选中多个操作
	private boolean selectFlag;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getProducts_no() {
		return products_no;
	}

	public void setProducts_no(String products_no) {
		this.products_no = products_no;
	}

	/**
	 * Each map holds one spec entry as key-value pairs; the getter returns the stored list
	 * reference itself, so edits to it change this object.
	 */
	public List<Map<String, Object>> getSpecInfo() {
		return specInfo;
	}

	public void setSpecInfo(List<Map<String, Object>> specInfo) {
		this.specInfo = specInfo;
	}

	/**
	 * The quantity is a string; for example, two items are held as "2", and the caller parses it
	 * for arithmetic.
	 */
	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	/**
	 * Integer selection state, kept apart from the boolean selectFlag; setting either one never
	 * updates the other.
	 */
	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Boolean used for multi-select operations, independent of isSelect.
	 */
	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public String getGoods_color() {
		return goods_color;
	}

	public void setGoods_color(String goods_color) {
		this.goods_color = goods_color;
	}

	public String getProducts_id() {
		return products_id;
	}

	public void setProducts_id(String products_id) {
		this.products_id = products_id;
	}

	/**
	 * Holds "0" for not limited and "1" for a purchase limit, compared as text rather than as a
	 * number.
	 */
	public String getIs_limit() {
		return is_limit;
	}

	public void setIs_limit(String is_limit) {
		this.is_limit = is_limit;
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getActive_type() {
		return active_type;
	}

	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}
}
