/*
 * Shared Robolectric base for the screen tests. The URL of each test's server reaches the app
 * because startServer writes key_yhq_url into the same kmc preferences that getYhqUrl reads.
 * Helpers start the main screen, read row names from its list, find or tap a row, and poll the
 * main looper until a condition holds.
 */
package com.q.f.km_c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.q.f.km_c.activity.KmcActivity;
import com.q.f.km_c.bean.Yhq;
import com.q.f.km_c.manager.GlobalValueManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.CouponServer;

/**
 * 每个用例：新的 GlobalValueManager 和本地存储，服务器替身在本机空闲端口上读 stubs/coupons.txt 的副本。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KmcCase {
	protected Path mData;
	protected HttpServer mServer;

	@Before
	public void startServer() throws Exception {
		// Runs first, so no list the singleton holds from an earlier test carries over.
		resetManager();
		// A temp copy per test lets a test append coupons without changing stubs/coupons.txt.
		mData = Files.createTempFile("coupons", ".txt");
		Files.copy(Paths.get("stubs/coupons.txt"), mData, StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system choose a free port; the actual one is read back through
		// getAddress.
		mServer = CouponServer.start(0, mData);
		// commit writes synchronously, so the URL is stored before any activity reads it.
		app().getSharedPreferences("kmc", Context.MODE_PRIVATE).edit()
				.putString("key_yhq_url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/coupon").commit();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// 相当于重新启动应用：下一次 getInstance 从本地文件读列表
	protected static void resetManager() throws Exception {
		// The private field is cleared by reflection; if it were renamed, this would throw
		// NoSuchFieldException.
		Field instance = GlobalValueManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	// 启动主界面，等列表显示出来
	protected static KmcActivity start() {
		KmcActivity a = Robolectric.buildActivity(KmcActivity.class).setup().get();
		// Any row, a header included, ends the wait; after about five seconds start returns even
		// with an empty list.
		waitFor(() -> !rows(a).isEmpty());
		return a;
	}

	protected static ListView list(Activity a) {
		// The pull-to-refresh widget wraps a ListView whose position 0 holds the refresh header.
		return ((PullToRefreshListView) a.findViewById(R.id.iv_kmlist)).getRefreshableView();
	}

	// 列表各行的名称，含两个时段头部
	protected static List<String> rows(Activity a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(a).getCount(); i++) {
			Object item = list(a).getItemAtPosition(i);
			// Null items, such as the refresh header, are skipped; every other item, headers
			// included, is cast to Yhq.
			if (item != null) names.add(((Yhq) item).name);
		}
		return names;
	}

	protected static View row(Activity a, String name) {
		// Only child views currently laid out are searched, so a row scrolled off screen is not
		// found.
		for (int i = 0; i < list(a).getChildCount(); i++) {
			TextView tv = list(a).getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) return list(a).getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	protected static void tap(Activity a, String name) {
		// The row index plus one serves as both the child index and the adapter position, which
		// holds while the list is unscrolled; an unknown name gives -1, so p is 0, the refresh
		// header.
		int p = rows(a).indexOf(name) + 1; // 下拉刷新的头部占第 0 行
		list(a).performItemClick(list(a).getChildAt(p), p, p);
	}

	protected static void waitFor(BooleanSupplier done) {
		// Up to 100 rounds of running queued main-looper tasks, then sleeping 50 ms so background
		// AsyncTask work can deliver; it returns without error when the rounds run out.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interruption fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}
}
