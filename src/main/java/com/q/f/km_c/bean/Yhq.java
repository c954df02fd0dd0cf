/*
 * Serializable coupon record: one object of the server's JSON array, stored in lists by
 * GlobalValueManager. The JSON constructor uses opt getters, so a missing key gives an empty
 * string or 0 rather than an exception. isfavorite is not read from JSON.
 */
package com.q.f.km_c.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Objects;

/**
 * 优惠券（cate 为 1）或广告（cate 为 2）。
 */
public class Yhq implements Serializable {
	public String name;
	public String begin_time;
	public String end_time;
	public int isfavorite;
	private String type;
	private String price;
	private long validate_time;
	private int cate;
	private String small_image;
	private String big_image;

	/**
	 * Leaves every field null or 0; a null type is what the list code in KmcStart takes to be a
	 * time-slot header.
	 */
	public Yhq() {
	}

	// 由服务器返回的 JSON 对象构造
	public Yhq(JSONObject o) {
		name = o.optString("name");
		type = o.optString("type");
		price = o.optString("price");
		begin_time = o.optString("begin_time");
		end_time = o.optString("end_time");
		validate_time = o.optLong("validate_time");
		cate = o.optInt("cate");
		small_image = o.optString("small_image");
		big_image = o.optString("big_image");
	}

	// 名称和类型相同即相等，列表由此认出时段头部（头部没有类型）
	@Override
	public boolean equals(Object o) {
		// Times, price and the favorite flag are ignored; a JSON-built coupon gets a non-null type
		// from optString, so it cannot equal a typeless header.
		return o instanceof Yhq && Objects.equals(name, ((Yhq) o).name) && Objects.equals(type, ((Yhq) o).type);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects get equal hashes.
		return Objects.hash(name, type);
	}

	public String getName() {
		return name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getIsfavorite() {
		return isfavorite;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public long getValidate_time() {
		return validate_time;
	}

	public int getCate() {
		return cate;
	}

	public String getSmall_image() {
		return small_image;
	}

	public String getBig_image() {
		return big_image;
	}
}
