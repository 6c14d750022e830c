/*
 * Paints a diagonal gradient behind a collapsing header and gives the content below it a top
 * padding equal to the header height. Children are sorted as they are added. The first
 * AppBarLayout becomes the header, and its measured height sets both the gradient size and the
 * content padding. The first NestedScrollView and any other non-overlay content go on a padding
 * list, while OverlayView children are added without padding. Colors come from a plugin selector
 * binding that is made on attach and released on detach. When fullscreen is supported, the system
 * window top inset is added to the painted area and to this layout's top padding.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector.PluginSelector;
import com.dordavel.channel.plugin.android.util.Initializer;

import java.util.ArrayList;
import java.util.List;

public class GradientHeaderCoordinatorLayout extends FrameLayout {
	static final String TAG = "GradientHeader";
	/**
	 * Top gradient color, replaced by the plugin's background color once the binding delivers a
	 * non-null plugin.
	 */
	private int themeColor = 0xff000000;
	private int gradientColor = 0xffffffff;
	/**
	 * Stays null until applyPaint sees a positive height, so nothing is painted before the header
	 * is measured or insets arrive.
	 */
	private Paint backgroundPaint;
	private Context context;
	/**
	 * Null until the first inset dispatch; while null, neither padding nor background height
	 * includes a status bar offset.
	 */
	private WindowInsetsCompat mLastInsets;
	private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

	private Binder binder;

	private NestedScrollView nestedScrollView;
	private AppBarLayout appBarLayout;
	/**
	 * Views whose top padding is forced to headerHeight; emptied on detach and only refilled
	 * through addView.
	 */
	private List<View> paddingEffectiveViews = new ArrayList<>();
	private int headerHeight = 0;

	OnNestedScrollChangeListener onNestedScrollChangeListener;

	public GradientHeaderCoordinatorLayout(Context context) {
		super(context);
		init(context);
	}

	public GradientHeaderCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GradientHeaderCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with the unbind in onDetachedFromWindow, so each attach registers one color
		// subscription and each detach drops it.
		binder = PluginSelector.bindPlugin(plugin -> {
			if (plugin != null) {
				refreshColor(plugin.getBackgroundColor(), plugin.getGradientColor());
				invalidate();
			}
		});
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (binder != null) {
			binder.unbind();
			binder = null;
		}
		paddingEffectiveViews.clear();
	}

	@Initializer
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_gradient_header_coordinator, this, true);
		// FrameLayout skips onDraw by default, so without this the gradient would never be
		// painted.
		setWillNotDraw(false);
		if (Views.isFullscreenSupporting()) {
			setFitsSystemWindows(true);
			setupForInsets();
		}
	}

	/**
	 * The paint is rebuilt for the new height first, then content is re-padded, then a redraw is
	 * requested.
	 */
	private void refreshHeaderHeight(int height) {
		this.headerHeight = height;
		applyPaint();
		applyContentPadding();
		invalidate();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children are routed by kind: the inflated root passes straight through, and header,
		// scroll view and overlays are each handled apart from other content.
		if (child == null) {
			return;
		} else if (child.getId() == R.id.ch_rootGradientHeaderCoordinator) {
			super.addView(child, index, params);
			return;
		} else if (child instanceof AppBarLayout) {
			if (appBarLayout == null) {
				appBarLayout = (AppBarLayout) child;
				appBarLayout.setBackgroundColor(Color.TRANSPARENT);
				appBarLayout.setFitsSystemWindows(false);
				// Runs on every layout pass but acts only when the header height changed, for
				// example 0 to 168 on the first layout; this rebuilds the gradient, re-pads
				// content and reports the current scroll together with the new height.
				appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
					if (appBarLayout != null && appBarLayout.getHeight() != headerHeight) {
						refreshHeaderHeight(appBarLayout.getHeight());
						if (nestedScrollView != null && onNestedScrollChangeListener != null) {
							onNestedScrollChangeListener.onScrollChange(nestedScrollView.getScrollY(), appBarLayout.getHeight());
						}
					}
				});

				super.addView(child, index, params);
				invalidate();
			} else {
				// A second AppBarLayout is logged and dropped, never entering the hierarchy.
				Log.e(TAG, "AppBarLayout can handle only one");
			}
		} else if (child instanceof NestedScrollView) {
			if (nestedScrollView == null) {
				nestedScrollView = (NestedScrollView) child;
				// Reports each vertical scroll offset together with the header height known at
				// that moment.
				nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
					(v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
						if (onNestedScrollChangeListener != null) {
							onNestedScrollChangeListener.onScrollChange(scrollY, headerHeight);
						}
					});

				super.addView(child, index, params);
				appendPaddingEffectiveViews(child);
			} else {
				Log.e(TAG, "NestedScrollView can handle only one");
			}
		} else if (child instanceof OverlayView) {
			// Overlays are neither wrapped nor padded, so they can cover the header area.
			super.addView(child, index, params);
		} else {
			// other content is wrapped so it can be padded below the header
			FrameLayout wrapper = new FrameLayout(context);
			wrapper.addView(child, params);
			// The wrapper fills this layout while the child keeps its own params inside it, so
			// padding the wrapper pushes the child below the header.
			super.addView(wrapper, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			appendPaddingEffectiveViews(wrapper);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
	}

	protected void drawBackground(Canvas canvas) {
		if (backgroundPaint != null) {
			// Covers from the top to getBackgroundHeight(), which includes mLastInsets.getSystemWindowInsetTop() once
			// insets have been received.
			canvas.drawRect(0, 0, getWidth(), getBackgroundHeight(), backgroundPaint);
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Once insets exist, mLastInsets.getSystemWindowInsetTop() is added to any requested top padding. For example,
		// top 8 with l() of 24 gives 32.
		if (mLastInsets != null) {
			super.setPadding(left, top + mLastInsets.getSystemWindowInsetTop(), right, bottom);
		} else {
			super.setPadding(left, top, right, bottom);
		}
	}

	private void setupForInsets() {
		// When ViewCompat.getFitsSystemWindows(this) holds, insets reach applyInsets and the layout flags let content extend
		// under the system bars. Otherwise the listener is removed.
		if (ViewCompat.getFitsSystemWindows(this)) {
			if (mApplyWindowInsetsListener == null) {
				mApplyWindowInsetsListener = (v1, insets) -> {
					applyInsets(insets);
					return insets;
				};
			}
			ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener);
			setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			ViewCompat.setOnApplyWindowInsetsListener(this, null);
		}
	}

	private void applyInsets(WindowInsetsCompat insets) {
		this.mLastInsets = insets;
		// Resets all padding, so the top padding becomes exactly mLastInsets.getSystemWindowInsetTop() and earlier
		// padding is dropped.
		setPadding(0, 0, 0, 0);
		invalidate();
	}

	private void applyPaint() {
		applyPaint(getBackgroundHeight());
	}

	/**
	 * Header height plus the top inset once insets are known; for example, a 168 header under a 63
	 * inset gives 231.
	 */
	protected int getBackgroundHeight() {
		if (mLastInsets != null) return headerHeight + mLastInsets.getSystemWindowInsetTop();
		return headerHeight;
	}

	/**
	 * Zero or negative heights leave the existing paint untouched; the gradient runs from the
	 * top-left corner to (measured width, height) and is clamped beyond that.
	 */
	protected void applyPaint(int height) {
		if (height > 0) {
			Shader shader = new LinearGradient(
				0, 0,
				getMeasuredWidth(), height,
				themeColor, gradientColor,
				Shader.TileMode.CLAMP);
			if (backgroundPaint == null) {
				backgroundPaint = new Paint();
			}
			backgroundPaint.clearShadowLayer();
			backgroundPaint.setShader(shader);
		}
	}

	private void refreshColor(int colorTop, int colorBottom) {
		themeColor = colorTop;
		gradientColor = colorBottom;

		applyPaint();
		invalidate();
	}

	/**
	 * Only the top padding is overwritten; left, right and bottom padding are kept.
	 */
	private void applyContentPadding() {
		for (View v : paddingEffectiveViews) {
			v.setPadding(
				v.getPaddingLeft(),
				headerHeight,
				v.getPaddingRight(),
				v.getPaddingBottom()
			);
		}
	}

	/**
	 * New entries are padded at once with the current header height, which is still 0 before the
	 * header is first measured.
	 */
	private void appendPaddingEffectiveViews(View view) {
		paddingEffectiveViews.add(view);
		applyContentPadding();
	}

	public void setOnNestedScrollChangeListener(OnNestedScrollChangeListener onNestedScrollChangeListener) {
		this.onNestedScrollChangeListener = onNestedScrollChangeListener;
	}
}
