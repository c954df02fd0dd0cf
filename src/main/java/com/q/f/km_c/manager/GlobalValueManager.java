/*
 * Process-wide singleton holding the McDonald's and KFC coupon lists in memory. The lists are read
 * from app-private files only when the first getInstance call builds the instance. The setters
 * just replace the in-memory list, and nothing is written to disk until saveMList or saveKfcList
 * runs. Update times and the server URL live in the kmc SharedPreferences and are read again on
 * each call.
 */
package com.q.f.km_c.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.q.f.km_c.bean.Yhq;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：麦当劳和肯德基的优惠券列表（保存在本地文件），以及上次更新时间等设置。
 */
public class GlobalValueManager {
	private static GlobalValueManager sInstance;

	private List<Yhq> mMList;
	private List<Yhq> mKfcList;

	private GlobalValueManager(Context context) {
		mMList = read(context, "m_list");
		mKfcList = read(context, "kfc_list");
	}

	/**
	 * Synchronized, so concurrent first calls build one instance; later calls ignore their
	 * context.
	 */
	public static synchronized GlobalValueManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GlobalValueManager(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Returns the live list, so changes such as isfavorite are seen by every caller but reach the
	 * file only through saveMList.
	 */
	public List<Yhq> getmMList() {
		return mMList;
	}

	public void setmMList(List<Yhq> list) {
		mMList = list;
	}

	public void saveMList(Context context) {
		write(context, "m_list", mMList);
	}

	public List<Yhq> getmKfcList() {
		return mKfcList;
	}

	public void setmKfcList(List<Yhq> list) {
		mKfcList = list;
	}

	public void saveKfcList(Context context) {
		write(context, "kfc_list", mKfcList);
	}

	public String getLastUpdate(Context context, String key) {
		// Gives an empty string when the key was never set.
		return prefs(context).getString(key, "");
	}

	public void setLastUpdate(Context context, String key, String time) {
		// apply updates the in-memory preferences at once and writes to disk in the background.
		prefs(context).edit().putString(key, time).apply();
	}

	// 优惠券服务器地址，未设定时用默认地址
	public String getYhqUrl(Context context, String defUrl) {
		return prefs(context).getString("key_yhq_url", defUrl);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("kmc", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private static List<Yhq> read(Context context, String file) {
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(file))) {
			// Any exception, such as a missing file on first start or contents that fail to
			// deserialize, gives a fresh empty list.
			return (List<Yhq>) in.readObject();
		} catch (Exception e) {
			// 本地还没有列表
			return new ArrayList<Yhq>();
		}
	}

	private static void write(Context context, String file, List<Yhq> list) {
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE))) {
			out.writeObject(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
