/*
 * Shows one coupon's large picture from the bigImageAddr extra, using the ImageLoader that
 * BaseActivity initializes. A null or empty address shows only the loading drawable.
 */
package com.q.f.km_c.activity;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.q.f.km_c.R;

/**
 * 优惠券详情：显示优惠券的大图。
 */
public class YhqDetailActivity extends BaseActivity {

	protected int getLayout() {
		return R.layout.activity_yhq_detail;
	}

	protected void initViews() {
		super.initViews();
		ImageView iv_big = findViewById(R.id.iv_big);
		//根据图片地址，显示图片
		String address = getIntent().getStringExtra("bigImageAddr");
		if (address != null && !"".equals(address)) {
			if (!address.startsWith("http")) address = "http://" + address;
			DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
			displayBuilder.cacheInMemory(true);
			displayBuilder.cacheOnDisc(true);
			// The loading drawable shows until the download completes.
			displayBuilder.showStubImage(R.drawable.pub_loading);
			ImageLoader.getInstance().displayImage(address, iv_big, displayBuilder.build());
		} else {
			iv_big.setImageResource(R.drawable.pub_loading);
		}
	}
}
