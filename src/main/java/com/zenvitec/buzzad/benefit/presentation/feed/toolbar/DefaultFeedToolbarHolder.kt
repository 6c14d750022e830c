/*
 * Inflates the toolbar and wires its close button to the activity's back press. It tints the
 * reward text with the theme's accent when a theme was set, and adds one view per menu from the
 * factory, with each click reaching the menu listener. onTotalRewardUpdated fills the reward text
 * once getView has run.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * The SDK's feed toolbar: a close button, the title, the points on offer and the menus.
 */
open class DefaultFeedToolbarHolder : BuzzToolbarHolder() {
    /**
     * Must be set before getView to affect the reward colour; later changes are not applied to an
     * existing view.
     */
    private var theme: BuzzAdFeedTheme? = null
    private var rewardView: TextView? = null

    fun setTheme(theme: BuzzAdFeedTheme) {
        this.theme = theme
    }

    override fun getView(activity: Activity, unitId: String): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.bz_view_feed_toolbar, null, false)
        view.findViewById<View>(R.id.toolbarClose).setOnClickListener { activity.onBackPressed() }
        rewardView = view.findViewById<TextView>(R.id.toolbarReward).apply {
            theme?.let { setTextColor(ContextCompat.getColor(activity, it.accentColor)) }
        }
        val menus = view.findViewById<ViewGroup>(R.id.toolbarMenus)
        // With no factory set, no menus are added. The listener is read at click time, so it can
        // be set after getView.
        toolbarMenuFactory?.createMenuViews(activity, menus) { menuClickListener?.onClick(it) }?.forEach { menus.addView(it) }
        return view
    }

    override fun onTotalRewardUpdated(reward: Int) {
        // An update that arrives before getView is dropped, because the reward view is still null.
        rewardView?.let { it.text = it.context.getString(R.string.bz_feed_toolbar_reward, reward) }
    }
}
