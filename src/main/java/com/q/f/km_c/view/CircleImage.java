/*
 * ImageView that clips its drawing to the largest circle centered in the view before the normal
 * image drawing runs.
 */
package com.q.f.km_c.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 把图片画在圆形之内的 ImageView。
 */
public class CircleImage extends ImageView {
	private final Path mPath = new Path();

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The radius is half the shorter side, e.g. a 100x60 view gets radius 30 centered at
		// (50,30); the Path is reset and reused on each draw.
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
