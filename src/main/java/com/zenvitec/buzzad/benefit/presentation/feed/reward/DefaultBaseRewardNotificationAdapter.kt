/*
 * Inflates the base reward notice unattached. On bind, it fills the title by passing the reward to
 * a format string and sets the description from a fixed string.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R

class DefaultBaseRewardNotificationAdapter : BaseRewardNotificationAdapter {
    override fun onCreateView(context: Context, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_base_reward_notification, parent, false)

    override fun onBindView(view: View, reward: Int) {
        // The reward goes in as a format argument; for example, 100 fills the caption's
        // placeholder with 100.
        view.findViewById<TextView>(R.id.notificationTitle).text = view.context.getString(R.string.bz_feed_base_reward_caption, reward)
        view.findViewById<TextView>(R.id.notificationDescription).setText(R.string.bz_feed_base_reward_text)
    }
}
