/*
 * Shows a scrolling set of app cards whose layouts each open an external web link with ACTION_VIEW
 * and then log an analytics event tagged with a short key for that layout. The second and third
 * layouts are always wired. The first and fourth layouts get listeners, and firstCard and
 * secondCard are made visible, only when KoreanLocaleChecker.isKorean() is true; otherwise both
 * cards are hidden. The binding exists only from onCreateView to onDestroyView, so every access is
 * null-safe.
 */
package com.bn.sketch.pedometer.Apps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bn.sketch.R
import app.ui.binding.ScrollCardsLayoutsBinding
import app.ui2.AnalyticsLogger
import app.ui2.KoreanLocaleChecker
import app.ui2.PedometerHelper

class AppsFragment : Fragment() {

    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not keep
     * the destroyed view hierarchy.
     */
    private var binding: ScrollCardsLayoutsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes false for attach because the fragment manager adds the returned root to the
        // container itself.
        binding = ScrollCardsLayoutsBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.secondLayout?.setOnClickListener { v ->
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://applinks.example/u96i")
                )
                // If no installed app can handle the link, startActivity throws, the analytics
                // call below is skipped, and only the error message is logged.
                startActivity(i)
                val key = "photo"
                AnalyticsLogger.logEventWithContentType(getString(R.string.text_event_subcontent), key)
            } catch (e: Exception) {
                PedometerHelper.logError("$this:setOnClickListener:${e.message}")
            }
        }
        binding?.thirdLayout?.setOnClickListener { v ->
            try {
                val j = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.microsoft.com/store/apps/YOUR_STORE_APP_ID")
                )
                startActivity(j)
                val key = "photopc"
                AnalyticsLogger.logEventWithContentType(getString(R.string.text_event_subcontent), key)
            } catch (e: Exception) {
                PedometerHelper.logError("$this:setOnClickListener:${e.message}")
            }
        }
        // The locale is checked once per view creation, so changing the locale later takes effect
        // only when the view is rebuilt.
        if (KoreanLocaleChecker.isKorean()) {
            binding?.secondCard?.visibility = View.VISIBLE
            binding?.fourthLayout?.setOnClickListener { v ->
                try {
                    val j = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://applinks.example/FisV")
                    )
                    startActivity(j)
                    val key = "sleep"
                    AnalyticsLogger.logEventWithContentType(getString(R.string.text_event_subcontent), key)
                } catch (e: Exception) {
                    PedometerHelper.logError("$this:setOnClickListener:${e.message}")
                }
            }
            binding?.firstCard?.visibility = View.VISIBLE
            binding?.firstLayout?.setOnClickListener { v ->
                try {
                    val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://applinks.example/1oPo")
                    )
                    startActivity(i)
                    val key = "memory"
                    AnalyticsLogger.logEventWithContentType(getString(R.string.text_event_subcontent), key)
                } catch (e: Exception) {
                    PedometerHelper.logError("$this:setOnClickListener:${e.message}")
                }
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden cards take no space in the scroll layout.
            binding?.secondCard?.visibility = View.GONE
            binding?.firstCard?.visibility = View.GONE
        }
    }
}
