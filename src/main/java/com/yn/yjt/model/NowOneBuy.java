/*
 * Describes the current one-yuan purchase round for one goods item: its goods and activity IDs,
 * image, name, and start and end times in milliseconds. The times are longs, so they can be
 * compared or subtracted directly.
 */
package com.yn.yjt.model;

import java.io.Serializable;

/**
 * 本期一元购
 */
public class NowOneBuy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_id; // 商品ID

	private String active_id; // 活动ID

	private String goods_image; // 商品图片

	private String goods_name; // 商品名称

	/**
	 * A long is needed because an int tops out at 2,147,483,647 ms, about 24.8 days.
	 */
	private long start_time; // 开始时间（毫秒）

	private long end_time; // 结束时间（毫秒）

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
}
