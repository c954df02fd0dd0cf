/*
 * Fetches one brand's coupons: appends ?cate= and the category to the base URL and parses the JSON
 * array body into Yhq objects in rList, which callers read with getrList after onSuccess.
 */
package com.q.f.km_c.req;

import android.content.Context;

import com.q.f.km_c.bean.Yhq;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 取一个品牌（M 或 K）的优惠券列表。
 */
public class YhqReq extends CommonReq {
	private String mCateGory;
	private List<Yhq> rList = new ArrayList<Yhq>();

	public YhqReq(Context context) {
		super(context);
	}

	public void setCateGory(String cateGory) {
		mCateGory = cateGory;
	}

	public String getCateGory() {
		return mCateGory;
	}

	public List<Yhq> getrList() {
		return rList;
	}

	@Override
	protected String getParams() {
		return "?cate=" + mCateGory;
	}

	@Override
	protected void parse(String body) throws JSONException {
		JSONArray array = new JSONArray(body);
		for (int i = 0; i < array.length(); i++) {
			// A non-object element throws, which CommonReq reports through onFail; items parsed
			// before it stay in rList.
			rList.add(new Yhq(array.getJSONObject(i)));
		}
	}
}
