package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A screen's small header: its title.
 */
class HeaderSmallView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
