/*
 * Describes a seller's shop: ID, name, address and phone, all strings with no format checks.
 * SjsyInfo embeds one of these on the seller home page.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class ShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seller_id; // 商家ID

	private String seller_name; // 商家名称

	private String seller_address; // 商家地址

	/**
	 * A string, so the number keeps any leading zero or symbols exactly as given.
	 */
	private String seller_phone; // 商家电话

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

	public String getSeller_address() {
		return seller_address;
	}

	public void setSeller_address(String seller_address) {
		this.seller_address = seller_address;
	}

	public String getSeller_phone() {
		return seller_phone;
	}

	public void setSeller_phone(String seller_phone) {
		this.seller_phone = seller_phone;
	}
}
