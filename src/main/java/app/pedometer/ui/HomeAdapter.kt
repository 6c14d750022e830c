/*
 * Adapter for the home list, whose item maps choose between a step card row and a native ad row.
 * getItemViewType reads the row type from each map, and createItemHolder inflates the matching
 * layout with the owning fragment. Any other type goes to the base adapter.
 */
package app.pedometer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui2.HashMapListAdapter
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import com.bn.sketch.R
import java.util.HashMap

class HomeAdapter(fragment: InterstitialFragment) : HashMapListAdapter(fragment) {

    companion object {

        /**
         * Matches the Int stored under "adapter.type" in an item map; 0 builds a
         * StepCardViewHolder.
         */
        private const val TYPE_STEP_CARD = 0
        /**
         * 1 builds a NativeAdViewHolder, which loads an ad when the device is online.
         */
        private const val TYPE_NATIVE_AD = 1
    }

    /**
     * Each item map must hold an Int under "adapter.type". A missing key or a value of another
     * type falls back to TYPE_STEP_CARD instead of crashing.
     */
    override fun getItemViewType(position: Int): Int {
        // Positions at or past itemsInternal.size take their type from the base adapter, not from
        // an item map.
        if (position < itemsInternal.size) {
            try {
                @Suppress("UNCHECKED_CAST")
                return (itemsInternal[position] as HashMap<String, Any?>)["adapter.type"] as Int
            } catch (ex: Exception) {
                PedometerHelper.logError("${toString()}:getItemViewType:${ex.message}")
                return TYPE_STEP_CARD
            }
        }

        return super.getItemViewType(position)
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        if (viewType == TYPE_STEP_CARD) {
            return StepCardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_step_card, parent, false),
                getFragment()
            )
        }

        if (viewType == TYPE_NATIVE_AD) {
            return NativeAdViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_list_ad, parent, false),
                getFragment()
            )
        }

        // Types other than 0 and 1 are built by the base adapter.
        return super.createItemHolder(parent, viewType)
    }
}
