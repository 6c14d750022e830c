/*
 * Dialog whose title shows a milestone's reward. Its description shows either the rewarded text or
 * the steps still needed. All its data comes from the arguments that newInstance builds. Created
 * any other way, requireArguments throws in onViewCreated.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.util.toFormattedNumberString
import com.zenvitec.pedometer.model.Milestone

/**
 * A step goal's reward: claimed, or the steps still to make for it.
 */
class PedometerRewardBottomSheet : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_pedometer_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        val currentStep = arguments.getLong(ARG_CURRENT_STEP)
        // The cast throws if the milestone argument is missing, so the sheet must come from
        // newInstance.
        val milestone = arguments.getSerializable(ARG_MILESTONE) as Milestone
        view.findViewById<TextView>(R.id.rewardTitle).text = getString(R.string.pop_pedometer_milestone_reward, milestone.reward)
        view.findViewById<TextView>(R.id.rewardDescription).text = if (milestone.rewarded) {
            getString(R.string.pop_pedometer_milestone_rewarded)
        } else {
            // Remaining steps are floored at 0. For example, 5200 current steps against a 5000
            // goal show 0, not -200.
            getString(R.string.pop_pedometer_steps_to_go, (milestone.step - currentStep).coerceAtLeast(0).toFormattedNumberString())
        }
        view.findViewById<View>(R.id.rewardClose).setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Tag to show the sheet under, so it can be found again in the FragmentManager.
         */
        const val TAG = "PedometerRewardBottomSheet"
        private const val ARG_CURRENT_STEP = "CURRENT_STEP"
        private const val ARG_MILESTONE = "MILESTONE"

        /**
         * putSerializable needs Milestone to be Serializable; the step and milestone are read back
         * under the same keys in onViewCreated.
         */
        fun newInstance(currentStep: Long, milestone: Milestone) = PedometerRewardBottomSheet().apply {
            arguments = Bundle().apply {
                putLong(ARG_CURRENT_STEP, currentStep)
                putSerializable(ARG_MILESTONE, milestone)
            }
        }
    }
}
