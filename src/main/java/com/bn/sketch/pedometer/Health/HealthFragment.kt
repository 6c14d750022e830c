/*
 * Shows a native ad above a list hosted in a child ListFragment and fills that list with five
 * entries. Each entry is a map whose single ItemAdapter.KEY value picks the entry type.
 * onCreateView inflates the binding and loads the ad into its template view. onViewCreated finds
 * the child by tag, gives it a new ItemAdapter bound to this fragment, clears it, and adds the
 * entries in order. Failures in either step are only logged, so the screen still appears without
 * the ad or the list.
 */
package com.bn.sketch.pedometer.Health

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.pedometer.ui.ItemAdapter
import app.ui.binding.TemplateFragmentBinding2
import app.ui2.AdManager
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import com.bn.sketch.ListFragment
import com.bn.sketch.R
import java.util.HashMap

class HealthFragment : InterstitialFragment() {

    private var binding: TemplateFragmentBinding2? = null
    private var listFragment: ListFragment? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TemplateFragmentBinding2.inflate(layoutInflater, container, false)
        try {
            val adLoader1 = getString(R.string.native_ad_unit_main)
            // The !! throws if the binding is null; the catch below logs it and the view is
            // returned without an ad.
            AdManager.setNativeAd(requireContext(), adLoader1, binding?.templateView!!)
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:onCreateView:${e.message}")
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The cast is non-nullable, so if no child has this tag it throws, the catch logs it,
            // and no adapter or items are set.
            listFragment = childFragmentManager.findFragmentByTag("health_list") as ListFragment
            listFragment?.setAdapter(ItemAdapter(this))
            // Clearing first means the list holds exactly these five entries, in this order, each
            // time the view is built.
            listFragment?.clearItems()
            val first = HashMap<String, Any>()
            first[ItemAdapter.KEY] = ItemAdapter.FIRST
            listFragment?.addItem(first, true)
            val second = HashMap<String, Any>()
            second[ItemAdapter.KEY] = ItemAdapter.SECOND
            listFragment?.addItem(second, true)
            val third = HashMap<String, Any>()
            third[ItemAdapter.KEY] = ItemAdapter.THIRD
            listFragment?.addItem(third, true)
            val fourth = HashMap<String, Any>()
            fourth[ItemAdapter.KEY] = ItemAdapter.FOURTH
            listFragment?.addItem(fourth, true)
            val fifth = HashMap<String, Any>()
            fifth[ItemAdapter.KEY] = ItemAdapter.FIFTH
            listFragment?.addItem(fifth, true)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }
    }

}
