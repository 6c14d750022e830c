/*
 * Lays out contact buttons as square children in centred rows, wrapping to as many rows as the
 * width needs and spreading the buttons evenly across those rows. setAppMessengers replaces all
 * children with one button per contact and hands each button the listener set beforehand.
 * onMeasure sizes each child to the fixed button dimension and reports a height for the row count.
 * onLayout repeats the same row arithmetic to place the children.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.List;

public class LoungeIntegrationView extends ViewGroup {

    /**
     * Gap in pixels between buttons, both within a row and between rows. buttonSize is each
     * child's fixed width and height, and both values come from dimension resources.
     */
    private int                         spacing;
    private int                         buttonSize;
    private OnIntegrationClickListener  listener;
    private Context                     context;

    public LoungeIntegrationView(Context context)
    {
        super(context);
        init(context);
    }

    public LoungeIntegrationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LoungeIntegrationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        buttonSize = ResUtils.getDimen(context, R.dimen.ch_app_messenger_button_size);
        spacing = ResUtils.getDimen(context, R.dimen.ch_lounge_integration_button_space);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int count = this.getChildCount();
        int width = (r - l) - (getPaddingLeft() + getPaddingRight());

        if (count > 0) {
            // Buttons per row. Adding one spacing to the width lets n buttons fit whenever
            // n*(size+spacing) <= width+spacing. With width 300, size 48 and spacing 12, that
            // gives 312/60 = 5. Math.max keeps one per row when the width is narrower than a
            // button.
            final int artifactSize = Math.max(1, (width + spacing) / (buttonSize + spacing));
            // Number of rows, rounded up: 7 buttons at 5 per row gives 2 rows.
            final int multiple = (count / artifactSize + (count % artifactSize > 0 ? 1 : 0));
            // Buttons are spread evenly instead of filling rows in turn. Seven buttons over 2 rows
            // gives basis 3 and remainder 1, so the first row takes 4 and the second takes 3.
            final int basis = (count / multiple);
            final int remainder = count % multiple;

            int top, left, buttonCount, offset = 0;

            for (int i = 1; i <= multiple; ++i) {
                buttonCount = basis + (remainder >= i ? 1 : 0);
                // Centres the row. Four buttons span 4*48 + 3*12 = 228, so with width 300 the row
                // starts at (300-228)/2 = 36, plus left padding.
                left = (width - ((buttonCount * buttonSize) + (buttonCount - 1) * spacing)) / 2 + getPaddingLeft();
                top = (i - 1) * (buttonSize + spacing) + getPaddingTop();

                for (int j = 0; j < buttonCount; ++j) {
                    getChildAt(j + offset).layout(left + (buttonSize + spacing) * j,
                                                  top,
                                                  (buttonSize + spacing) * j + left + buttonSize,
                                                  top + buttonSize);
                }

                // Children are placed in order, so offset is the index of the first child in the
                // next row.
                offset += buttonCount;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int count = this.getChildCount();

        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The spec size is used whatever the spec's mode, so the measured width is always the
        // width offered.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        int artifactSize = Math.max(1, (width + spacing) / (buttonSize + spacing));
        int multiple = (count / artifactSize + (count % artifactSize > 0 ? 1 : 0));
        int height = 0;
        height += getPaddingTop() + getPaddingBottom();
        // Rows times button size, plus the gaps between rows. Two rows of 48 with spacing 12 gives
        // 108, plus padding.
        height += buttonSize * multiple + Math.max(0, multiple - 1) * spacing;
        int size = View.MeasureSpec.makeMeasureSpec(buttonSize, View.MeasureSpec.EXACTLY);

        for (int i = 0; i < count;++i) {
            this.getChildAt(i).measure(size, size);
        }

        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, height);
    }

    public void setListener(OnIntegrationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each button gets the listener held at this moment, so a later setListener does not reach
     * buttons already added.
     */
    public void setAppMessengers(List<Contact> appMessengers) {
        this.removeAllViews();

        for (Contact appMessenger : appMessengers) {
            this.addView(new LoungeAppButtonView(context, appMessenger, listener));
        }
    }
}
