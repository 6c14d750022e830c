/*
 * Builds each list item by inflating health_holder without attaching it to the parent, then
 * passing the view and the adapter's fragment to RecordTimelineBinding.
 */
package app.health.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui2.HashMapListAdapter
import app.ui2.InterstitialFragment
import ui.RecordTimelineBinding
import com.bn.sketch.pedometer.R

class RecordAdapter(fragment: InterstitialFragment) : HashMapListAdapter(fragment) {
    override fun createItemHolder(parent: ViewGroup, viewType: Int) = RecordTimelineBinding(
       LayoutInflater.from(parent.context).inflate(R.layout.health_holder, parent, false), getFragment()
    )
}
