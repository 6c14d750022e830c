/*
 * Draws a horizontal divider below feed rows in a RecyclerView, using the color and sizes of the
 * theme tied to the feed's unit id. On each draw pass it walks the layout manager's attached
 * children. A row is skipped when it or the next visible child is a UI view type, or when it is
 * hidden or has zero height. Every other row gets a themed strip just under its bottom margin,
 * inset by the theme margin on both sides.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;

/**
 * 구분선을 렌더링합니다.
 */
public class FeedDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One drawable is reused for every row; its color is reset per pass and its bounds per row
     * before drawing.
     */
    private ColorDrawable dividerDrawable;
    private FeedConfig config;
    private LinearLayoutManager layoutManager;

    public FeedDividerItemDecoration(FeedConfig config, LinearLayoutManager layoutManager) {
        this.config = config;
        this.layoutManager = layoutManager;
        dividerDrawable = new ColorDrawable();
    }

    /**
     * Returns the first VISIBLE child after index position in parent order, or null when none
     * follows, as for the last child.
     */
    private View findNextVisibleChild(ViewGroup parent, int position) {
        for (int i = position + 1; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        BuzzAdFeedTheme theme = FeedThemeManager.get(config.getUnitId());
        dividerDrawable.setColor(resolveSeparatorColor(parent.getContext(), theme));

        // Horizontal span: with width 1080, left and right padding 0 and a margin of 48 px, left
        // is 48 and right is 1032.
        int margin = parent.getContext().getResources().getDimensionPixelSize(theme.getSeparatorHorizontalMargin());
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;

        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int feedItemType = layoutManager.getItemViewType(child);

            View nextChild = findNextVisibleChild(parent, i);
            // With no visible child after it, as for the last row, the row can still get a divider
            // if its own checks pass.
            if (nextChild != null) {
                int nextFeedItemType = layoutManager.getItemViewType(nextChild);
                if (FeedListItem.isUiViewType(nextFeedItemType)) {
                    continue;
                }
            }

            if (FeedListItem.isUiViewType(feedItemType)) {
                continue;
            }

            if (child.getVisibility() != View.VISIBLE || child.getMeasuredHeight() == 0) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int height = parent.getContext().getResources().getDimensionPixelSize(theme.getSeparatorHeight());
            // Starts below the bottom margin: child bottom 500, bottomMargin 8 and separator
            // height 2 give a strip from 508 to 510.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + height;

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

    private int resolveSeparatorColor(Context context, BuzzAdFeedTheme theme) {
        return ContextCompat.getColor(context, theme.getSeparatorColor());
    }
}
