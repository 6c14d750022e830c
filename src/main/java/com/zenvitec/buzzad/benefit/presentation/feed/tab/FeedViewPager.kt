package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the feed's tabs.
 */
class FeedViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
