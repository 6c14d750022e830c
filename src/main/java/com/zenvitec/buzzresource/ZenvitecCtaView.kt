package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The call-to-action label of an ad.
 */
class ZenvitecCtaView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
