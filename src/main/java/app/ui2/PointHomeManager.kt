package app.ui2

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.builder.DashboardStateListener
import com.zenrovel.pointhome.builder.PointHomeSlider
import com.zenrovel.pointhome.button.FloatingButtonLayout
import com.zenrovel.pointhome.core.utils.error.PointHomeError

object PointHomeManager {

    /**
     * Puts the PointHome coin button on the activity's content, and over it the dashboard sheet
     * that the button opens. The activity must be a LifecycleOwner. onFail runs when the button's
     * first request or an opening of the dashboard fails.
     */
    fun showFloatButton(activity: Activity, onFail: () -> Unit) {
        PointHomeSDK.initialize(activity.application)
        val buttonLayout = FloatingButtonLayout(activity)
        val slider = PointHomeSlider(activity, null, buttonLayout)
        slider.dashboardStateListener = object : DashboardStateListener {
            override fun dashboardOpen(caller: PointHomeSDK.CallResource) {}

            override fun dashboardClose(caller: PointHomeSDK.CallResource) {}

            override fun openFail(error: PointHomeError) {
                onFail()
            }
        }
        // At the start side, above the bottom navigation and the home tab's period row, level with
        // the app's own buttons at the end side.
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics).toInt()
        val buttonParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        ).apply { setMargins(margin, margin, margin, margin * 7) }
        activity.addContentView(buttonLayout, buttonParams)
        activity.addContentView(slider, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        slider.initWindowInset()
    }
}
