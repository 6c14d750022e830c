// Stand-in for the BuzzAd Benefit ad SDK's call-to-action view (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DefaultCtaView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
