/*
 * Robolectric tests of the main coupon screen against the local HTTP server. They check which rows
 * appear and in what order, the brand and category buttons, favorites that survive a restart, the
 * ten-hour expiry of saved lists, and what tapping a coupon or an ad opens. Each case first moves
 * the default time zone so the local clock reads noon, which decides which coupons fall under the
 * available header.
 */
package com.q.f.km_c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.q.f.km_c.activity.KmcActivity;
import com.q.f.km_c.activity.YhqDetailActivity;
import com.q.f.km_c.bean.Yhq;
import com.q.f.km_c.manager.GlobalValueManager;
import com.q.f.km_c.view.CircleImage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class KmcActivityTest extends KmcCase {
	/**
	 * Expected M rows at noon: the available header, four entries including the ad, the
	 * unavailable header, and one entry.
	 */
	private static final List<String> M_ROWS = Arrays.asList("当前时段可用", "麦辣鸡腿堡套餐", "板烧鸡腿饭",
			"中薯条", "新品上市", "当前时段不可用", "可乐麦旋风");
	/**
	 * Captured when the test instance is created, before atNoon runs, so restoreZone can put back
	 * the JVM-wide default for later tests.
	 */
	private final TimeZone mZone = TimeZone.getDefault();

	// 本机时间定在 12 点：板烧鸡腿饭（10:30-14:00）可用，可乐麦旋风（03:00-04:00）不可用
	@Before
	public void atNoon() {
		// The GMT hour is read before the default zone changes.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// The offset makes the local hour 12, e.g. at 08:xx GMT, 12 - 8 gives GMT+4; at 15:xx it
		// gives GMT-3, the %+d supplying the sign. The minutes are unchanged.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	@Test
	public void startFetchesValidCouponsAndKeepsThem() {
		KmcActivity a = start();
		assertEquals(M_ROWS, rows(a)); // 过期的猪柳蛋麦满分不显示
		// Five stored coupons match the five non-header rows, so the expired one is expected to be
		// dropped from the saved list and not only hidden.
		assertEquals(5, GlobalValueManager.getInstance(a).getmMList().size());
		assertFalse("".equals(GlobalValueManager.getInstance(a).getLastUpdate(a, "key_m_last_update")));
	}

	@Test
	public void refreshShowsTheServersNewList() throws Exception {
		KmcActivity a = start();
		// Appends an all-day M coupon to the temp file, which the server reads again on every
		// request.
		Files.write(mData, "M {\"name\":\"新券\",\"type\":\"1\",\"begin_time\":\"00:00\",\"end_time\":\"23:59\",\"validate_time\":9999}\n"
				.getBytes("UTF-8"), StandardOpenOption.APPEND);
		a.findViewById(R.id.ib_refresh).performClick();
		waitFor(() -> rows(a).contains("新券"));
		// Index 5 places the new coupon after the four available rows and ahead of the unavailable
		// header.
		assertEquals("新券", rows(a).get(5));
	}

	@Test
	public void serverDownEndsTheRefreshAndSaysSo() {
		// Stopping the server before the activity starts makes its first fetch fail.
		mServer.stop(0);
		PullToRefreshListView p = Robolectric.buildActivity(KmcActivity.class).setup().get().findViewById(R.id.iv_kmlist);
		// waitFor gives up after its tries without failing, so the asserts below decide the
		// result.
		waitFor(() -> !p.isRefreshing());
		assertFalse(p.isRefreshing());
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brandButtonsSwitchListsAndImages() {
		KmcActivity a = start();
		ImageView m = a.findViewById(R.id.ib_m), k = a.findViewById(R.id.ib_k);
		k.performClick();
		waitFor(() -> rows(a).contains("香辣鸡腿堡"));
		assertEquals(Arrays.asList("当前时段可用", "香辣鸡腿堡", "老北京鸡肉卷", "会员日", "当前时段不可用", "上校鸡块"), rows(a));
		// The brand buttons swap between their _nor and _pre images to mark which brand is shown.
		assertEquals(R.drawable.btn_m_nor, resId(m));
		assertEquals(R.drawable.btn_k_pre, resId(k));
		m.performClick();
		// No waitFor here, so the M rows must be on screen as soon as the click returns.
		assertEquals(M_ROWS, rows(a));
		assertEquals(R.drawable.btn_m_pre, resId(m));
		assertEquals(R.drawable.btn_k_nor, resId(k));
	}

	@Test
	public void categoryButtonsFilterAndTurnBlack() {
		KmcActivity a = start();
		TextView all = a.findViewById(R.id.tv_all), xs = a.findViewById(R.id.tv_xs);
		xs.performClick();
		// The xs filter keeps both headers and only matching entries.
		assertEquals(Arrays.asList("当前时段可用", "中薯条", "当前时段不可用", "可乐麦旋风"), rows(a));
		assertEquals(Color.BLACK, xs.getCurrentTextColor());
		assertEquals(Color.WHITE, all.getCurrentTextColor());
		// Sets the flag straight on the manager's live list with no click, so tv_collecte is
		// expected to filter by that flag.
		GlobalValueManager.getInstance(a).getmMList().get(1).isfavorite = 1; // 板烧鸡腿饭
		a.findViewById(R.id.tv_collecte).performClick();
		assertEquals(Arrays.asList("当前时段可用", "板烧鸡腿饭", "当前时段不可用"), rows(a));
		// Choosing another filter turns the previously black category text white again.
		assertEquals(Color.WHITE, xs.getCurrentTextColor());
	}

	@Test
	public void favouriteIsKeptAfterARestart() throws Exception {
		// Taps the favorite icon in the row of the first activity's list.
		ImageView fav = row(start(), "中薯条").findViewById(R.id.iv_fav);
		fav.performClick();
		assertEquals(R.drawable.fav_flag, resId(fav));
		// Drops the singleton so the next start reads the lists from the files, which shows the
		// favorite was saved to disk.
		resetManager();
		KmcActivity b = start();
		b.findViewById(R.id.tv_collecte).performClick();
		assertEquals(Arrays.asList("当前时段可用", "中薯条", "当前时段不可用"), rows(b));
		assertEquals(R.drawable.fav_flag, resId(row(b, "中薯条").findViewById(R.id.iv_fav)));
	}

	@Test
	public void listsOlderThanTenHoursAreEmptiedAtStart() throws Exception {
		GlobalValueManager g = GlobalValueManager.getInstance(app());
		g.setmMList(coupons("旧麦当劳券"));
		g.saveMList(app());
		g.setmKfcList(coupons("旧肯德基券"));
		g.saveKfcList(app());
		// The times are written in this pattern: M is 11 hours old and KFC 1 hour old.
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		g.setLastUpdate(app(), "key_m_last_update", sf.format(System.currentTimeMillis() - 11 * 3600000L));
		g.setLastUpdate(app(), "key_kfc_last_update", sf.format(System.currentTimeMillis() - 3600000L));
		resetManager();
		// The stale M list is expected to be emptied and refetched, while the one-hour-old KFC
		// list keeps its saved coupon.
		assertEquals(M_ROWS, rows(start()));
		assertEquals("旧肯德基券", GlobalValueManager.getInstance(app()).getmKfcList().get(0).name);
	}

	@Test
	public void tapOnACouponOpensItsPicture() {
		KmcActivity a = start();
		// Adapter position 0 is the pull-to-refresh header, so position 1 is the first time-slot
		// header.
		assertFalse(list(a).getAdapter().isEnabled(1)); // 时段头部不能点
		tap(a, "中薯条");
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(YhqDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The extra carries the raw big_image value without a scheme.
		assertEquals("localhost/m/3.jpg", intent.getStringExtra("bigImageAddr"));
		ImageView big = Robolectric.buildActivity(YhqDetailActivity.class, intent).setup().get().findViewById(R.id.iv_big);
		// ImageLoader keys a view's load as the URI plus an underscore and a size suffix, so only
		// the prefix is checked; the loading drawable shows meanwhile.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(big).startsWith("http://localhost/m/3.jpg_"));
		assertEquals(R.drawable.pub_loading, resId(big));
	}

	@Test
	public void tapOnAnAdOpensItsLinkOrSaysItHasNone() {
		KmcActivity a = start();
		tap(a, "新品上市");
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// An ad is expected to open its link with ACTION_VIEW instead of the picture screen.
		assertEquals("http://www.mcdonalds.com.cn", intent.getDataString());
		a.findViewById(R.id.ib_k).performClick();
		waitFor(() -> rows(a).contains("会员日"));
		tap(a, "会员日");
		// An ad without a link starts nothing and shows the linktargetstr toast.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.linktargetstr), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowPicturesLoadIntoCircleImages() {
		KmcActivity a = start();
		CircleImage picture = row(a, "麦辣鸡腿堡套餐").findViewById(R.id.iv_content);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture).startsWith("http://localhost/m/1.png_"));
		assertEquals(R.drawable.pub_loading, resId(picture));
		// The 中薯条 row is expected to keep the loading drawable as its picture.
		assertEquals(R.drawable.pub_loading, resId(row(a, "中薯条").findViewById(R.id.iv_content)));
	}

	private static int resId(ImageView v) {
		// Robolectric's shadow records the resource id each drawable was made from, so images are
		// compared by id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static List<Yhq> coupons(String name) throws Exception {
		// Builds a one-coupon list valid all day; the name goes unquoted into JSON that org.json
		// parses leniently, so it must not contain commas, colons or braces.
		return new ArrayList<Yhq>(Arrays.asList(new Yhq(new JSONObject("{name:" + name + ",type:1,begin_time:'00:00',end_time:'23:59'}"))));
	}
}
