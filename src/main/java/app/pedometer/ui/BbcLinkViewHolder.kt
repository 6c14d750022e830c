/*
 * Binds the list row that links to BBC. On each bind it hides the row title outside a Korean
 * locale and sets a click handler. The handler picks the Korean or the general BBC address, passes
 * the view intent to the fragment's launchAd, then logs an analytics event. Failures in binding
 * and in clicks are logged and never thrown, so a bad row does not crash the list.
 */
package app.pedometer.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui2.AnalyticsLogger
import app.ui2.InterstitialFragment
import app.ui2.KoreanLocaleChecker
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import com.bn.sketch.R
import com.google.android.material.textview.MaterialTextView
import java.util.HashMap

class BbcLinkViewHolder(itemView: View, listener: InterstitialFragment) : MapViewHolder(itemView, listener) {
    override fun setData(data: HashMap<*, *>?) {
        super.setData(data)

        try {

            // The locale is read when the row is bound, so the title's visibility stays as it was
            // until the row is bound again.
            if (!KoreanLocaleChecker.isKorean()) {
                itemView.findViewById<MaterialTextView>(R.id.txtTitle).visibility = View.GONE
            }

            val layoutBbcLink = itemView.findViewById<LinearLayoutCompat>(R.id.layout_bbc_link)
            layoutBbcLink.setOnClickListener {
                try {
                    // The locale is read again at click time. The address therefore follows the
                    // current locale even if it changed after binding.
                    if (KoreanLocaleChecker.isKorean()) {
                        val bbcIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bbc.com/korean"))
                        listener.launchAd(bbcIntent)
                    } else {
                        val bbcIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bbc.com"))
                        listener.launchAd(bbcIntent)
                    }

                    // The event is logged only after launchAd returns. If launching throws, the
                    // catch below skips the analytics call.
                    AnalyticsLogger.logEventWithContentType(
                        listener.getString(R.string.text_event_subcontent),
                        "bbc",
                    )
                } catch (ex: Exception) {
                    PedometerHelper.logError("${toString()}:setOnClickListener:${ex.message}")
                }
            }

        } catch (ex: Exception) {
            PedometerHelper.logError("${toString()}:SetItem:${ex.message}")
        }
    }
}
