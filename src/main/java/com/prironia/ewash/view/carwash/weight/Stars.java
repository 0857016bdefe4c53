/*
 * Draws one filled, anti-aliased five-pointed star. The constructor fixes the colour and a square
 * pixel size, and onMeasure reports that size. onSizeChanged rebuilds the star outline into the
 * shared path, and onDraw fills that path, so nothing shows until the view has been given a size.
 */
package com.prironia.ewash.view.carwash.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 星级
 *
 * One filled five-pointed star of the given colour, size pixels square.
 */
public class Stars extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final int size;

	public Stars(Context context, int color, int size) {
		super(context);
		this.size = size;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: the view always asks for size × size pixels,
		// even if that is larger than the space offered.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Ten points, alternating between the outer and inner radius, starting at the top.
		float cx = w / 2f;
		float cy = h / 2f;
		float outer = Math.min(w, h) / 2f;
		// The inner points sit at 0.382 of the outer radius; for a 40-pixel view, outer is 20 and
		// inner is 7.64.
		float inner = outer * 0.382f;
		path.reset();
		for (int i = 0; i < 10; i++) {
			// Steps are 36° apart, starting at −90°. On screen, y grows downward, so i = 0 gives
			// (cx, cy − outer), the top point; even steps are outer tips and odd steps are inner
			// corners.
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float radius = i % 2 == 0 ? outer : inner;
			float x = cx + (float) (radius * Math.cos(angle));
			float y = cy + (float) (radius * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
