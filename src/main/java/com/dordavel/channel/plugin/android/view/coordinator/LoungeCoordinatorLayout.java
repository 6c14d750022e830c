/*
 * Extends the gradient header background by a fixed dp amount and fades its lower edge into a grey
 * overlay band. The parent's paint and draw code call the overridden getBackgroundHeight, so the
 * main gradient, the overlay shader and both drawn rectangles all span the taller area.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Utils;

public class LoungeCoordinatorLayout extends GradientHeaderCoordinatorLayout {
	private Paint overlayPaint;
	private static final int HEIGHT_LINEAR = 100;
	private static final int HEIGHT_BODY_ADDITIONAL = 115;

	public LoungeCoordinatorLayout(Context context) {
		super(context);
	}

	public LoungeCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoungeCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected int getBackgroundHeight() {
		// Adds HEIGHT_BODY_ADDITIONAL dp below the header-plus-inset height.
		return super.getBackgroundHeight() + (int) Utils.dpToPx(HEIGHT_BODY_ADDITIONAL);
	}

	@Override
	protected void applyPaint(int height) {
		// The overlay shader fades from transparent to grey over the last HEIGHT_LINEAR dp of the
		// background; unlike the parent's paint, it is rebuilt even when height is 0.
		Shader overlayShader = new LinearGradient(
			0, getBackgroundHeight() - (int) Utils.dpToPx(HEIGHT_LINEAR),
			0, getBackgroundHeight(),
			ContextCompat.getColor(getContext(), R.color.ch_transparent), ContextCompat.getColor(getContext(), R.color.ch_grey100),
			Shader.TileMode.CLAMP);
		if (overlayPaint == null) {
			overlayPaint = new Paint();
		}
		overlayPaint.clearShadowLayer();
		overlayPaint.setShader(overlayShader);
		super.applyPaint(height);
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
		// Drawn after the main gradient so the grey band covers its bottom edge.
		if (overlayPaint != null) {
			canvas.drawRect(0, getBackgroundHeight() - (int) Utils.dpToPx(HEIGHT_LINEAR), getWidth(), getBackgroundHeight(), overlayPaint);
		}
	}
}
