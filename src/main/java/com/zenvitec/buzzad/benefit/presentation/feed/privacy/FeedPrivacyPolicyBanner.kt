/*
 * Inflates its banner layout into itself at construction and keeps the text view, so
 * setBuzzAdTheme can recolour the text with the theme's accent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * The feed's notice that ads show only once the user agrees to their privacy policy.
 */
class FeedPrivacyPolicyBanner(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val textView: TextView

    init {
        // Inflating must come before findViewById; otherwise the lookup finds no text view to
        // keep.
        inflate(context, R.layout.bz_view_feed_privacy_policy_banner, this)
        textView = findViewById(R.id.privacyPolicyText)
    }

    fun setBuzzAdTheme(theme: BuzzAdFeedTheme) {
        textView.setTextColor(ContextCompat.getColor(context, theme.accentColor))
    }
}
