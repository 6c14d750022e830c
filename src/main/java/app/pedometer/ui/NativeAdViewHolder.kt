/*
 * Binds a native ad row with no progress indicator. When online, each bind shows the card and asks
 * AdManager to place an ad in the template view. Offline, it hides the card so the row takes no
 * space. Errors are logged and the row keeps its earlier state.
 */
package app.pedometer.ui

import android.view.View
import com.bn.sketch.R
import com.bn.sketch.TemplateView
import com.google.android.material.card.MaterialCardView
import app.ui2.AdManager
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.NetworkUtils
import app.ui2.PedometerHelper
import java.util.HashMap

class NativeAdViewHolder(
    itemView: View,
    listener: InterstitialFragment,
) : MapViewHolder(itemView, listener) {

    override fun setData(data: HashMap<*, *>?) {
        super.setData(data)

        try {
            if (NetworkUtils.isOnline(listener.requireContext())) {
                // Visibility is set again on every bind, since a recycled holder may arrive with
                // the card hidden.
                itemView.findViewById<MaterialCardView?>(R.id.card)?.visibility = View.VISIBLE
                // A request is made on every setData call, so rebinding a recycled row asks
                // AdManager for an ad again.
                AdManager.setNativeAd(
                    listener.requireContext(),
                    listener.getString(R.string.ad_native_id),
                    itemView.findViewById<TemplateView>(R.id.ad_native)
                )
            } else {
                itemView.findViewById<MaterialCardView?>(R.id.card)?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            PedometerHelper.logError("${toString()}:SetItem:${ex.message}")
        }
    }
}
