/*
 * Prints the main screen's rows to the console: after start() it walks the list adapter, skips the
 * null refresh header, prints each time-slot header by name alone, and prints each entry indented
 * with price, time range and an ad or favorite mark.
 */
package com.q.f.km_c;

import android.widget.ListView;

import com.q.f.km_c.activity.KmcActivity;
import com.q.f.km_c.bean.Yhq;

import org.junit.Test;

/**
 * 启动程序，不是测试（普通的测试运行跳过它）：mvn -q test -Dtest=KmcStart
 * 在 Robolectric 中启动 KmcActivity，连上读 stubs/coupons.txt 的服务器替身，
 * 等列表取回后打印屏幕上的各行。
 */
public class KmcStart extends KmcCase {

	@Test
	public void run() {
		KmcActivity a = start();
		ListView lv = list(a);
		for (int i = 0; i < lv.getCount(); i++) {
			Yhq y = (Yhq) lv.getItemAtPosition(i);
			if (y == null) continue; // 下拉刷新的头部
			if (y.getType() == null) System.out.println(y.name); // 时段头部
			else System.out.println("  " + y.name + "  " + y.getPrice() + "  " + y.getBegin_time() + "-" + y.getEnd_time()
					+ (y.getCate() == 2 ? "  [广告]" : y.isfavorite == 1 ? "  已收藏" : "  未收藏"));
		}
	}
}
