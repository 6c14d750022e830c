/*
 * Binds one menu row of a list from the holder's data map, read through the string keys in the
 * companion, and handles taps on that row. setData fills the icon, title and description and
 * attaches a click handler to the row's container. A tap shows a confirm dialog when the nofunc
 * entry is set. When a point cost is set, it either spends the points and opens ContentsActivity,
 * or asks the user to unlock, with ClickSuccessListener finishing the launch. Otherwise it opens
 * ContentsActivity through launchAd, optionally passing the current step count. The bundle entry
 * is cast to Bundle on the point paths and to Boolean on the free path.
 */
package app.pedometer.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui2.ConfirmDialogFragment
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PointManager
import app.ui2.logError
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textview.MaterialTextView

class MenuItemHolder : MapViewHolder {

    companion object keys {
        val iconKey = "viewholder.icon"
        val titleKey = "viewholder.title"
        val descKey = "viewholder.desc"
        val typeKey = "viewholder.type"
        val pointKey = "viewholder.point"
        val nofuncKey = "viewholder.nofunc"
        val bundleKey = "viewholder.bundle"

        /**
         * Any failed cast or missing fragment state inside the chain is caught below and only
         * logged, so a bad data entry makes the tap do nothing.
         */
        private fun onClick(map: MenuItemHolder, view: View){
            try {
                if (map.data[nofuncKey] != null) {
                    ConfirmDialogFragment().showConfirm(
                        map.listener.parentFragmentManager,
                        map.data[nofuncKey] as String,
                        "",
                        "",
                        map.listener.getString(R.string.gap_point), null
                    )
                } else if (map.data[pointKey] != null) {
                    val point = map.data[pointKey] as Int
                    // For example, a cost of 30 with a balance of 20 takes the not-enough branch,
                    // while a balance of 30 is not greater, so 30 points are consumed and the
                    // activity opens.
                    if (point > PointManager.getPoint(map.listener.requireContext())) {
                        // The unlock prompt is given ClickSuccessListener, which launches the
                        // activity only if it later reports success.
                        PointManager.showPointNotEnough(
                            map.listener.requireActivity(),
                            map.listener.getString(R.string.consume_point_title),
                            "${map.listener.getString(R.string.need_point)} ${map.listener.getString(R.string.ads_unlock)}",
                            ClickSuccessListener(map)
                        )
                    } else {
                        // Points are deducted before the activity is launched, so a failure during
                        // launch still leaves them spent.
                        PointManager.consumePoint(map.listener.requireContext(), point)
                        val intent = Intent(map.listener.context, ContentsActivity::class.java)
                        intent.putExtra("type", map.data[typeKey] as String)
                        if (map.data[bundleKey] != null) {
                            intent.putExtra("bundle", map.data[bundleKey] as Bundle)
                        }
                        map.listener.launchWithListener(intent, null)
                    }
                } else {
                    val intent = Intent(map.listener.context, ContentsActivity::class.java)
                    intent.putExtra("type", map.data[typeKey] as String)
                    // Without a point cost the bundle entry is a flag asking to pass the current step count
                    if (map.data[bundleKey] != null) {
                        // Only a true flag adds the step bundle; false leaves the intent with just
                        // the type extra.
                        if (map.data[bundleKey] as Boolean) {
                            val bundle = Bundle()
                            bundle.putLong(
                                ".data.step",
                                MainActivity.getStep(map.listener.requireActivity() as MainActivity).toLong()
                            )
                            intent.putExtra("bundle", bundle)
                        }
                    }
                    map.listener.launchAd(intent)
                }
            } catch (err: Exception) {
                logError("$map:setOnClickListener:${err.message}")
            }
        }
    }

    /**
     * Each part is bound in its own try, so a failing view or cast in one part does not stop the
     * remaining parts from being bound.
     */
    override fun setData(map: HashMap<*, *>?) {
        super.setData(map)
        try {
            val area = itemView.findViewById<LinearLayoutCompat>(R.id.view_view_menuitem_linear)
            // Calling setData again replaces the earlier listener, so the tap always reads the
            // current data map.
            area?.setOnClickListener {
                onClick(this,it)
            }
        } catch (err: Exception) {
            logError("$this:SetItem:${err.message}")
        }
        try {
            val icon = itemView.findViewById<AppCompatImageView>(R.id.view_view_menuitem_image)
            if (icon != null) {
                // The icon entry is a drawable resource id; when it is absent the image is GONE,
                // so it takes no space in the row.
                if (data[iconKey] != null) {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(ContextCompat.getDrawable(listener.requireContext(), data[iconKey] as Int))
                } else {
                    icon.visibility = View.GONE
                }
            }
        } catch (err: Exception) {
            logError("$this:SetItem:${err.message}")
        }
        try {
            val title = itemView.findViewById<MaterialTextView>(R.id.view_view_menuitem_title)
            if (title != null) {
                // A missing title makes the String cast throw, and the exception is only logged,
                // leaving the old text in place.
                title.text = data[titleKey] as String
            }
        } catch (err: Exception) {
            logError("$this:SetItem:${err.message}")
        }
        try {
            val desc = itemView.findViewById<MaterialTextView>(R.id.view_view_menuitem_desc)
            if (desc != null) {
                desc.text = data[descKey] as String
            }
        } catch (err: Exception) {
            logError("$this:SetItem:${err.message}")
        }
    }

    constructor(view: View, listener: InterstitialFragment) : super(view, listener)

    /**
     * Continues a point-cost tap once the unlock prompt reports its result.
     */
    class ClickSuccessListener: OnSuccessListener<Boolean> {
        private val holder: MenuItemHolder

        constructor(holder: MenuItemHolder){
            this.holder = holder
        }

        // On true it opens the same ContentsActivity intent as the paid path but does not call
        // consumePoint; on false it does nothing.
        override fun onSuccess(success: Boolean) {
            if (success) {
                try {
                    val intent = Intent(holder.listener.context, ContentsActivity::class.java)
                    intent.putExtra("type", holder.data[typeKey] as String)
                    if (holder.data[bundleKey] != null) {
                        intent.putExtra("bundle", holder.data[bundleKey] as Bundle)
                    }
                    holder.listener.launchWithListener(intent, null)
                } catch (err: Exception) {
                    logError("$this:onSuccess:${err.message}")
                }
            }
        }
    }
}
