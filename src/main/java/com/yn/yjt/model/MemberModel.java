/*
 * Gathers the member-centre profile: level, personal identity data, employer and company details,
 * three licence picture references, licence review state, points and sex. The strings are stored
 * as given with no format checks, and the three int fields default to 0 until set.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 会员中心信息
 */
public class MemberModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Level is text, so ranking or comparing levels needs parsing first.
	 */
	private String level; // 等级

	private String true_name; // 真实姓名

	private String id_card; // 身份证号

	/**
	 * A string, so no date format is enforced here.
	 */
	private String birthday; // 生日

	private String unit; // 单位

	private String full_name; // 企业全称

	private String proxy_name; // 代理人

	/**
	 * This and the two licence fields that follow each hold one picture reference as a string.
	 */
	private String license_pic; // 营业执照

	private String hygienic_license_pic; // 卫生许可证

	private String food_circulation_license_pic; // 食品流通许可证

	/**
	 * Its status codes are not defined in this class; an unset value reads 0.
	 */
	private int license_state; // 执照审核状态

	/**
	 * Held in an int, so the total is capped at 2,147,483,647.
	 */
	private int point; // 积分

	/**
	 * An unset value reads 0, which lies outside the documented 1 and 2.
	 */
	private int sex; // 性别 1男 2女

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getProxy_name() {
		return proxy_name;
	}

	public void setProxy_name(String proxy_name) {
		this.proxy_name = proxy_name;
	}

	public String getLicense_pic() {
		return license_pic;
	}

	public void setLicense_pic(String license_pic) {
		this.license_pic = license_pic;
	}

	public String getHygienic_license_pic() {
		return hygienic_license_pic;
	}

	public void setHygienic_license_pic(String hygienic_license_pic) {
		this.hygienic_license_pic = hygienic_license_pic;
	}

	public String getFood_circulation_license_pic() {
		return food_circulation_license_pic;
	}

	public void setFood_circulation_license_pic(String food_circulation_license_pic) {
		this.food_circulation_license_pic = food_circulation_license_pic;
	}

	public int getLicense_state() {
		return license_state;
	}

	public void setLicense_state(int license_state) {
		this.license_state = license_state;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
