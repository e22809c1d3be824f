/*
 * Serializable cart group tying one seller's id and name to the cart items under it, with a
 * whole-group selection state and a multi-select marker. The goods list starts empty, so getGoods
 * returns a usable list until setGoods replaces it.
 */
package com.yn.yjt.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车分组信息
 */
public class CartSellerInfo implements Serializable {

	private static final long serialVersionUID = 13223423904902L;
	// 商家ID
	private String seller_id;
	// 商家名称
	private String seller_name;
	// 商家下的商品信息
	private List<CartGoodsInfo> goods = new ArrayList<>();
	// 是否全选
	private int is_select;
	// 选中多个操作
	private String hide_select;

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	/**
	 * Returns the live list reference, so items added to it belong to this seller's group
	 * directly.
	 */
	public List<CartGoodsInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<CartGoodsInfo> goods) {
		this.goods = goods;
	}

	/**
	 * Integer whole-group selection state, separate from the string hide_select.
	 */
	public int getIs_select() {
		return is_select;
	}

	public void setIs_select(int is_select) {
		this.is_select = is_select;
	}

	public String getHide_select() {
		return hide_select;
	}

	public void setHide_select(String hide_select) {
		this.hide_select = hide_select;
	}
}
