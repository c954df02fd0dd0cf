/*
 * Screen that only supplies its layout; BaseActivity's onCreate inflates it.
 */
package com.q.f.km_c.activity;

import com.q.f.km_c.R;

/**
 * 关于：显示应用名称和版本。
 */
public class AboutActivity extends BaseActivity {

	protected int getLayout() {
		return R.layout.activity_about;
	}
}
