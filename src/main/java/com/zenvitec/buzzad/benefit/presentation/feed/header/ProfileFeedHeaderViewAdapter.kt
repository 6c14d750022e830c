/*
 * Inflates the profile header layout without attaching it to the parent. On bind, it wires the
 * close button to run onHide.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * Asks the user to complete their profile; its close button hides it.
 */
class ProfileFeedHeaderViewAdapter(private val unitId: String, private val onHide: Runnable) : FeedHeaderViewAdapter {
    override fun onCreateView(context: Context, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_profile_header, parent, false)

    override fun onBindView(view: View, reward: Int) {
        // Each bind replaces the earlier click listener, so onHide runs once per click.
        view.findViewById<View>(R.id.profileHeaderClose).setOnClickListener { onHide.run() }
    }
}
