/*
 * Binds the list row that shows a loading spinner while a native ad arrives. When the device is
 * online, each bind shows the card and the progress bar, then asks AdManager to load an ad into
 * the template view and hands it the bar. Offline, the whole card is hidden. Errors are logged,
 * not thrown.
 */
package app.pedometer.ui

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import app.ui2.AdManager
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.NetworkUtils
import app.ui2.PedometerHelper
import com.bn.sketch.R
import com.bn.sketch.TemplateView
import com.google.android.material.card.MaterialCardView
import java.util.HashMap

class NativeAdLoadingViewHolder(
    itemView: View,
    listener: InterstitialFragment,
) : MapViewHolder(itemView, listener) {

    override fun setData(data: HashMap<*, *>?) {
        super.setData(data)

        try {
            if (NetworkUtils.isOnline(listener.requireContext())) {
                // The card is made visible again because a recycled holder may have hidden it
                // during an earlier offline bind.
                itemView.findViewById<MaterialCardView?>(R.id.card)?.visibility = View.VISIBLE

                val pbLoading =
                    itemView.findViewById<ContentLoadingProgressBar?>(R.id.pbLoading)
                // The bar is shown before the load starts and passed to AdManager with the
                // template view. A missing bar is passed as null.
                pbLoading?.visibility = View.VISIBLE

                AdManager.loadNativeAdWithView(
                    listener.requireContext(),
                    listener.getString(R.string.ad_native_id),
                    itemView.findViewById<TemplateView>(R.id.ad_native),
                    pbLoading
                )

            } else {
                // GONE removes the card from layout, so an offline row takes up no space instead
                // of leaving an empty gap.
                itemView.findViewById<MaterialCardView?>(R.id.card)?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            // A failed bind leaves the card in whatever visibility it had before.
            PedometerHelper.logError("${toString()}:SetItem:${ex.message}")
        }
    }

}
