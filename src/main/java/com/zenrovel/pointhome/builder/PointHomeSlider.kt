/*
 * Hosts a web-content presenter inside a bottom sheet that users cannot drag, so only code moves
 * it between hidden and expanded. The sheet is sized to nearly the full usable screen height. It
 * opens from the optional floating button, which starts the service and expands at once, or from
 * dashboardOpen, which first collects a validation flow and lets DashboardResultCollector expand
 * on success. Each path stores the caller in PointHomeSDK.caller, and SheetStateCallback passes
 * that value to dashboardStateListener when the sheet expands or hides. Hiding also destroys the
 * service and shows the floating button again. The context must be an Activity that is also a
 * LifecycleOwner, and its resume, pause and destroy events are forwarded to the presenter.
 */
package com.zenrovel.pointhome.builder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner

import com.zenrovel.pointhome.LifecycleObserver
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.PointHomeSDK.CallResource
import com.zenrovel.pointhome.button.FloatingButtonLayout
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.databinding.PhDashboardContentViewBinding
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import com.zenrovel.pointhome.view.PointHomePresenter
import com.zenrovel.pointhome.view.RootViewInsetsCallback
import com.zenrovel.pointhome.view.base.BaseFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.json.JSONObject

/**
 * buttonLayout may be null, and then every floating-button call here is skipped.
 */
class PointHomeSlider internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    internal val buttonLayout: FloatingButtonLayout? = null
) : BaseFrameLayout<PhDashboardContentViewBinding>(context, attrs) {

    /**
     * Assigned during the init block; if that setup throws, the constructor fails, so no instance
     * exists without it.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * The lambda lets the presenter close the sheet by hiding it, which runs the STATE_HIDDEN
     * teardown in SheetStateCallback.
     */
    internal val pointHomePresenter = PointHomePresenter(context) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    var dashboardStateListener: DashboardStateListener? = null

    /**
     * Returns the full window height in pixels, system bars included, so getSystemBarHeight is
     * subtracted to get usable space.
     */
    private fun checkDisplaySize(): Int {

        // API 30 and newer read the current window bounds, and older versions use the deprecated
        // real display size; both paths require an Activity context.
        @Suppress("DEPRECATION")
        val realSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (context as Activity).windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.bounds
            Point(windowInsets.width(), windowInsets.height())
        } else {
            val display = (context as Activity).windowManager.defaultDisplay
            Point().apply { display.getRealSize(this) }
        }
        return realSize.y
    }

    /**
     * Sums the platform status and navigation bar dimen resources, not measured insets; a dimen
     * missing on the device yields identifier 0 and counts as 0 pixels.
     */
    private fun getSystemBarHeight(): Int {
        val statusBarHeight = context.resources.getIdentifier("status_bar_height", "dimen", "android").let {
            if (it > 0) context.resources.getDimensionPixelSize(it) else 0
        }
        val navigationBarHeight = context.resources.getIdentifier("navigation_bar_height", "dimen", "android").let {
            if (it > 0) context.resources.getDimensionPixelSize(it) else 0
        }
        LogTracer.d(log = BarsHeightLog(statusBarHeight, navigationBarHeight))
        return statusBarHeight + navigationBarHeight
    }

    /**
     * Sizes, clips and configures the sheet container; any exception is logged and rethrown, so
     * construction fails.
     */
    private fun initializeBottomSheetBehavior() {
        try {
            // Rounds only the top corners: the outline extends one radius below the view.
            val outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
                    ).toInt()
                    outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
                }
            }
            // Example: a 2400 px screen with 63 px status and 126 px navigation bars gives (2400 -
            // 189) * 0.98 = 2166.78, truncated to 2166 px.
            val sheetHeight = ((checkDisplaySize() - getSystemBarHeight()) * PEEK_HEIGHT_FACTOR).toInt()
            binding.phContentContainer.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = sheetHeight
            }
            binding.phContentContainer.outlineProvider = outlineProvider
            binding.phContentContainer.clipToOutline = true

            // It is hideable, skips collapse and is not draggable, so this class only ever sets it
            // to hidden or expanded. It starts hidden, and the callback reports each later change.
            bottomSheetBehavior = BottomSheetBehavior.from(binding.phContentContainer).apply {
                setHideable(true)
                setFitToContents(true)
                setDraggable(false)
                setSkipCollapsed(true)
                setState(BottomSheetBehavior.STATE_HIDDEN)
                addBottomSheetCallback(SheetStateCallback())
            }
        } catch (e: Exception) {
            LogTracer.e(SOURCE_NAME, log = InitErrorLog(e))
            throw e
        }
    }

    internal inner class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    // The close is reported only when a caller has been recorded; the value is not
                    // reset here, so the next open overwrites it.
                    PointHomeSDK.caller?.let { callResource ->
                        dashboardStateListener?.dashboardClose(callResource)
                    }

                    pointHomePresenter.clearWebViewFocus()
                    // Hiding ends the service; both open paths set it up again through
                    // startServiceSetup.
                    pointHomePresenter.destroyService()
                    buttonLayout?.floatingButtonShow()
                    LogTracer.i(SOURCE_NAME, log = StateHiddenLog)
                }

                BottomSheetBehavior.STATE_EXPANDED -> {
                    // The listener gets whichever caller was stored last: NATIVE from the
                    // collector or dashboardClose, or BUTTON from the click handler.
                    PointHomeSDK.caller?.let { callResource ->
                        dashboardStateListener?.dashboardOpen(callResource)
                    }

                    buttonLayout?.floatingButtonHide()
                    LogTracer.i(SOURCE_NAME, log = StateExpandedLog)
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    LogTracer.i(SOURCE_NAME, log = StateCollapsedLog)
                }

                BottomSheetBehavior.STATE_DRAGGING -> {
                }

                BottomSheetBehavior.STATE_SETTLING -> {
                    LogTracer.i(SOURCE_NAME, log = StateSettlingLog)
                }

                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    LogTracer.i(SOURCE_NAME, log = StateHalfExpandedLog)
                }

                else -> {
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The background fades with the sheet: an offset of -0.5 gives alpha 0.5 and -1 gives
            // 0, while a NaN offset leaves it at 1.
            val alpha = if (!slideOffset.isNaN()) 1f + slideOffset else 1f
            binding.phBackgroundLayer.alpha = alpha
        }
    }

    /**
     * NATIVE is recorded before hiding so the STATE_HIDDEN callback reports this close as native.
     */
    fun dashboardClose() {
        PointHomeSDK.caller = CallResource.NATIVE
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    fun dashboardOpen() {
        // Only an already expanded sheet is skipped; a sheet that is still settling makes a new
        // request.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            LogTracer.w(log = AlreadyOpenLog)
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Any exception while collecting, including one raised while a result is handled,
                // is logged and reported as an EXCEPTION open failure instead of propagating.
                PointHomeDataValidate.handleResultRequests().collect(DashboardResultCollector(this@PointHomeSlider))
            } catch (e: Exception) {
                LogTracer.e(log = StartServiceErrorLog(e))
                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    fun floatingButtonVisible(state: Boolean) {
        when {
            state == true -> {
                buttonLayout?.floatingButtonShow()
            }

            state == false -> {
                buttonLayout?.floatingButtonHide()
            }
        }
    }

    /**
     * Reports false when there is no buttonLayout, and otherwise mirrors its isShow flag.
     */
    val floatingButtonVisibility: Boolean
        get() = buttonLayout?.isShow ?: false

    /**
     * Activity WindowInsets
     */
    internal fun initWindowInset() {
        // Routes system bar and IME insets of the Activity's decor view to the presenter,
        // replacing any listener already set there. The constructor does not call this.
        val callback = RootViewInsetsCallback(
            typeMask = WindowInsetsCompat.Type.systemBars(),
            imeTypeMask = WindowInsetsCompat.Type.ime(),
            pointHomePresenter = pointHomePresenter
        )
        val rootView = (context as Activity).window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(rootView, callback)
    }

    init {
        // The container is sized and bottomSheetBehavior is assigned before the presenter is added
        // to it and before the click handler that uses the behavior is installed.
        initializeBottomSheetBehavior()
        binding.phContentContainer.addView(
            pointHomePresenter,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )

        // Throws IllegalArgumentException after the sheet is already built when the context is not
        // a LifecycleOwner; the check also smart-casts context so its lifecycle can be read.
        require(context is LifecycleOwner) { "Context is not a LifecycleOwner" }
        context.lifecycle.addObserver(
            LifecycleObserver(
                resumed = {
                    LogTracer.d("PointHomeLifecycle :: Slider", log = ResumeLog(context))
                    pointHomePresenter.onResumed()
                },
                paused = {
                    LogTracer.d("PointHomeLifecycle :: Slider", log = PauseLog(context))
                    pointHomePresenter.onPaused()
                    isReturnState = true
                },
                destroyed = {
                    LogTracer.d("PointHomeLifecycle :: Slider", log = DestroyLog(context))
                    pointHomePresenter.onDestroyed()
                    buttonLayout?.destroyed()
                },
            )
        )

        buttonLayout?.apply {
            setOnInitError {
                dashboardStateListener?.openFail(it)
            }
            // A tap skips the validation flow that dashboardOpen uses and expands directly,
            // tagging the open as BUTTON.
            setOnClickListener {
                pointHomePresenter.startServiceSetup(PointHomeSDK.serviceData.startPage)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                PointHomeSDK.caller = CallResource.BUTTON
            }
        }
    }

    private var isReturnState: Boolean = false

    /**
     * DEFAULT equals PEEK_HEIGHT_FACTOR, the fraction the sheet height actually uses.
     */
    enum class OpenRate(val rate: Double) {
        FULL(1.0), DEFAULT(0.98), HALF(0.3)
    }

    fun sendMessage(message: JSONObject) {
        pointHomePresenter.sendMessageToIFrame(message)
    }

    companion object {
        /**
         * Share of the usable height, screen minus system bars, given to the sheet.
         */
        private const val PEEK_HEIGHT_FACTOR = 0.98
        private const val SOURCE_NAME = "PointHomeSlider"
    }
}
