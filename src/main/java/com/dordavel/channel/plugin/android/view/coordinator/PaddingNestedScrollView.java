/*
 * Scroll view that reports each vertical scroll position to a single listener and refuses touches
 * that begin in its still-visible top padding. Placed in the header layout, which pads it down to
 * the header height, it leaves presses on the header region unconsumed.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class PaddingNestedScrollView extends NestedScrollView {
	private OnScrollPositionChangedListener listener;

	public PaddingNestedScrollView(Context context) {
		super(context);
	}

	public PaddingNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaddingNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) listener.onScrollPositionChange(t);
	}

	public void setListener(OnScrollPositionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// touches starting in the visible top padding are not consumed
		if ((int) ev.getY() < getPaddingTop() - getScrollY() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Example: with 200 top padding scrolled by 50, a press at y 120 is above 150 and is
			// rejected; only ACTION_DOWN is checked, so a gesture that starts lower proceeds
			// normally.
			return false;
		}

		return super.onTouchEvent(ev);
	}
}
