/*
 * Base screen: onCreate initializes the shared ImageLoader singleton if no earlier screen did,
 * then inflates the subclass's getLayout(), and only after that calls initViews. The empty onClick
 * and onItemClick let subclass overrides call super.
 */
package com.q.f.km_c.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 所有页面的基类：设定布局，初始化控件。
 */
public abstract class BaseActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 图片加载器只初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		setContentView(getLayout());
		// Must follow setContentView, because findViewById in a subclass's initViews finds nothing
		// until the layout is set.
		initViews();
	}

	protected abstract int getLayout();

	protected void initViews() {
	}

	public void onClick(View v) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
