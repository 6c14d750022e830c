/*
 * Wraps child content in a frame that shows a progress indicator, an error panel or the content,
 * depending on a FetchState. The constructor inflates a fixed internal layout and looks up its
 * containers and default views. XML attributes can then swap in custom progress and error layouts.
 * Children added later, such as those declared inside this layout in XML, are redirected into the
 * content container. Refresh clicks from the default or a custom error view go through this object
 * to one outside listener.
 */
package com.dordavel.channel.plugin.android.view.load_wrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshContentView;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.error.OnErrorRefreshClickListener;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ListUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.List;

public class LoadWrapperLayout extends FrameLayout implements ErrorRefreshContentView, OnErrorRefreshClickListener {

    /**
     * Ids of the internal layout's own views. addView passes only these to this frame itself and
     * sends everything else to the content container.
     */
    private List<Integer> componentIds = ListUtils.newArrayList(new Integer[]{R.id.ch_rootLoadWrapper,
            R.id.ch_progressLoadWrapperDefault, R.id.ch_errorLoadWrapperDefault, R.id.ch_layoutLoadWrapperProgress,
            R.id.ch_layoutLoadWrapperError, R.id.ch_layoutLoadWrapperContent});

    private FrameLayout layoutLoadWrapperProgress;
    private FrameLayout layoutLoadWrapperError;
    private FrameLayout layoutLoadWrapperContent;

    private CircularProgressView progressLoadWrapper;
    private ErrorRefreshView errorLoadWrapper;

    private OnErrorRefreshClickListener listener;
    /**
     * These stay null unless a custom layout came from attributes. setWrapperVisibility uses that
     * null to choose between the default view and the container.
     */
    private View progressView;
    private View errorView;

    private LayoutInflater inflater;


    public LoadWrapperLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LoadWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        // Inflating into this calls the overridden addView. The internal root carries a listed id,
        // so it goes to the frame before the content container has been looked up.
        inflater.inflate(R.layout.ch_plugin_layout_load_wrapper, this);

        progressLoadWrapper = (CircularProgressView) findViewById(R.id.ch_progressLoadWrapperDefault);
        errorLoadWrapper = (ErrorRefreshView) findViewById(R.id.ch_errorLoadWrapperDefault);
        errorLoadWrapper.setOnErrorRefreshClickListener(this);

        layoutLoadWrapperProgress = (FrameLayout) findViewById(R.id.ch_layoutLoadWrapperProgress);
        layoutLoadWrapperError = (FrameLayout) findViewById(R.id.ch_layoutLoadWrapperError);
        layoutLoadWrapperContent = (FrameLayout) findViewById(R.id.ch_layoutLoadWrapperContent);

        // Attributes exist only when the view is built from XML. A missing attribute reads as
        // resource id 0, which both setters treat as keeping the default.
        if(attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadWrapperLayout, 0, 0);
            try {
                setProgressView(a.getResourceId(R.styleable.LoadWrapperLayout_ch_progressView, 0));
                setErrorView(a.getResourceId(R.styleable.LoadWrapperLayout_ch_errorView, 0));
            } finally {
                a.recycle();
            }
        }
    }

    private void setErrorView(int layoutId) {
        if(layoutId != 0 && inflater != null) {
            View view = inflater.inflate(layoutId, null);
            // A custom error layout gets refresh forwarding only if it implements the refresh
            // interface.
            if(view instanceof ErrorRefreshContentView) {
                ((ErrorRefreshContentView) view).setOnErrorRefreshClickListener(this);
            }

            layoutLoadWrapperError.removeAllViews();
            if(view != null) {
                layoutLoadWrapperError.addView(view);
            }
            errorView = view;
        }
    }

    private void setProgressView(int layoutId) {
        if(layoutId != 0 && inflater != null) {
            progressView = inflater.inflate(layoutId, null);
            layoutLoadWrapperProgress.removeAllViews();
            if(progressView != null) {
                layoutLoadWrapperProgress.addView(progressView);
            }
        }
    }

    // Own wrapper components are added directly; any other child goes into the content layout
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(child == null || !componentIds.contains(child.getId())) {
            if(layoutLoadWrapperContent != null && child != null) {
                layoutLoadWrapperContent.addView(child, index, params);
            }
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void onRefreshClick() {
        if(listener != null) {
            listener.onRefreshClick();
        }
    }

    @Override
    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        this.listener = listener;
    }

    public void setLoadState(FetchState fetchState) {
        // One part shows per state: LOADING shows progress, FAILED shows the error, COMPLETE shows
        // the content. Any other value hides all three.
        setWrapperVisibility(fetchState == FetchState.LOADING,
                progressView, progressLoadWrapper, layoutLoadWrapperProgress);
        setWrapperVisibility(fetchState == FetchState.FAILED,
                errorView, errorLoadWrapper, layoutLoadWrapperError);

        Views.setVisibility(layoutLoadWrapperContent, fetchState == FetchState.COMPLETE);
    }

    private void setWrapperVisibility(
            boolean isVisible, View custom, View def, View layout) {
        // With no custom view, only the default view is toggled and its container is left alone.
        // Otherwise the whole container is toggled.
        if (custom == null) {
            Views.setVisibility(def, isVisible);
        } else {
            Views.setVisibility(layout, isVisible);
        }
    }

    /**
     * Null unless a custom error layout was inflated from attributes.
     */
    public View getErrorView() {
        return errorView;
    }
}
