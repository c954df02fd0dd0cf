/*
 * Adds nothing to HorizontalScrollView; it only provides the two-argument constructor used for
 * inflation from layouts.
 */
package com.q.f.km_c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 分类按钮所在的横向滑动条。
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

	public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
