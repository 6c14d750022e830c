/*
 * Hosts three record-type checkboxes above a bottom navigation view wired to a nested
 * NavHostFragment. Each checkbox is mirrored into a Boolean flag in the activity-scoped
 * HealthViewModel, so other fragments of that activity see the same choice. The health.type
 * argument preselects one box: 0 checks the first box (blood), 1 the third (weight) and 2 the
 * second (sugar). The listeners are attached after that preselection, so the initial flag is
 * written to the view model directly.
 */
package com.bn.sketch.pedometer.Health

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.bn.sketch.R
import app.ui.binding.CheckBoxNavigationBinding
import androidx.navigation.ui.NavigationUI as NavUiHelper
import app.ui2.PedometerHelper

class RecordFragment : Fragment() {

    private var binding: CheckBoxNavigationBinding? = null
    private var viewModel: HealthViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CheckBoxNavigationBinding.inflate(layoutInflater, container, false)
        try {
            // Scoped to the activity, so this is the same instance other fragments get from
            // requireActivity(). If this fails, viewModel stays null and every later write is a
            // no-op.
            viewModel = ViewModelProvider(requireActivity()).get(HealthViewModel::class.java)
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:onCreateView:${e.message}")
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val argument = arguments
            // Bundle.getInt returns 0 for a missing key, so a bundle without health.type checks
            // the blood box. With no arguments at all, nothing is checked.
            argument?.let {
                // health.type: 0 = blood, 1 = weight, 2 = sugar
                when (it.getInt("health.type")) {
                    1 -> {
                        binding?.thirdCheckBox?.isChecked = true
                        viewModel?.checkWeight?.value = true
                    }
                    0 -> {
                        binding?.firstCheckBox?.isChecked = true
                        viewModel?.checkBlood?.value = true
                    }
                    2 -> {
                        binding?.secondCheckBox?.isChecked = true
                        viewModel?.checkSugar?.value = true
                    }
                }
            }
            binding?.secondCheckBox?.setOnCheckedChangeListener { _, isChecked ->
                viewModel?.checkSugar?.value = isChecked
            }
            binding?.firstCheckBox?.setOnCheckedChangeListener { _, isChecked ->
                viewModel?.checkBlood?.value = isChecked
            }
            binding?.thirdCheckBox?.setOnCheckedChangeListener { _, isChecked ->
                viewModel?.checkWeight?.value = isChecked
            }
            // The cast is non-nullable, so if R.id.states is not a NavHostFragment it throws. The
            // catch logs it after the checkbox listeners are already attached, and navigation is
            // left unwired.
            val navController = (childFragmentManager.findFragmentById(R.id.states) as NavHostFragment).navController
            NavUiHelper.setupWithNavController(binding!!.navigationView, navController)
            // Replaces the selection listener set by setupWithNavController; the item is shown as
            // selected only when onNavDestinationSelected navigates.
            binding?.navigationView?.setOnItemSelectedListener { item ->
                NavUiHelper.onNavDestinationSelected(item, navController)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreate:${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object

}
