/*
 * Builds two texts in code, stacked and centered: a load-failed message and a refresh text. The
 * refresh click reads the listener at click time, so a listener set or replaced after construction
 * still takes effect; with none set, the click does nothing.
 */
package com.dordavel.channel.plugin.android.activity.common.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dordavel.channel.plugin.android.view.textview.CHTextView;

/**
 * A load-failed message with a "try again" text that calls the refresh listener.
 */
public class ErrorRefreshView extends LinearLayout implements ErrorRefreshContentView {
    private OnErrorRefreshClickListener listener;

    public ErrorRefreshView(Context context) {
        // Delegates so that both constructors share one setup.
        this(context, null);
    }

    public ErrorRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        CHTextView message = new CHTextView(context);
        message.setTextKey("ch.error.load_failed");
        addView(message);

        CHTextView refresh = new CHTextView(context);
        refresh.setTextKey("ch.error.refresh");
        refresh.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
            }
        });
        addView(refresh);
    }

    @Override
    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener onErrorRefreshClickListener) {
        this.listener = onErrorRefreshClickListener;
    }
}
