/*
 * Wraps an inflated error card layout and exposes its refresh control through
 * ErrorRefreshContentView. A retry listener set on this card is handed straight to the inner
 * ErrorRefreshView.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshContentView;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.error.OnErrorRefreshClickListener;
import com.dordavel.channel.plugin.android.util.Initializer;

public class LoungeErrorCardView extends FrameLayout implements ErrorRefreshContentView {

    ErrorRefreshView errorRefreshView;

    public LoungeErrorCardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoungeErrorCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeErrorCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context) {
        // The refresh view is looked up in the card just inflated into this view.
        // setOnErrorRefreshClickListener depends on this lookup returning a view, because it calls
        // into it without a null check.
        errorRefreshView = LayoutInflater.from(context)
                .inflate(R.layout.ch_view_lounge_error_card, this, true)
                .findViewById(R.id.ch_viewLoungeErrorCardRefreshView);
    }

    @Override
    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener onErrorRefreshClickListener) {
        errorRefreshView.setOnErrorRefreshClickListener(onErrorRefreshClickListener);
    }
}
