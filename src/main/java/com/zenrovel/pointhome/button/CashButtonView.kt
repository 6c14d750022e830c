/*
 * A floating cash button that redraws itself from the coinState stream of its FloatingButtonState.
 * On construction it starts collecting that stream on the main thread and then calls
 * buttonProfileRequest. Each Loading, Success or Error value switches which of the progress bar,
 * centre icon, coin text and state-holder icon are visible, and it retints the shared frame. A
 * Success with a nonzero coin value uses the colour string and icon URL it carries, falling back
 * to defaults, while a zero value uses the off colour and off coin icon. Icon URLs are fetched
 * once through a Coil loader that can decode SVG, and the resulting drawable is kept for reuse;
 * stopObserving ends the collection.
 */
package com.zenrovel.pointhome.button

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import com.zenrovel.pointhome.R
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.databinding.AvtcbLyCashbuttonWidgetBinding
import com.zenrovel.pointhome.statehelper.FloatingButtonState

import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.ViewSizeResolver
import coil.decode.SvgDecoder

class CashButtonView(context: Context, attrs: AttributeSet? = null) :
    BaseButtonView<AvtcbLyCashbuttonWidgetBinding>(context, attrs) {

    companion object {
        const val NAME = "CashButtonView"
        private const val ANIMATION_START_DELAY = 500L
        private const val ANIMATION_DURATION = 300L
        private const val ANIMATION_DISTANCE = 50f

        private const val SERVICE_ERROR_1000 = 1000
        private const val SERVICE_ERROR_2000 = 2000
        private const val SERVICE_ERROR_5000 = 5000
        private const val SERVICE_INSPECTION = 5003
        private const val SERVICE_NO_CONNECT = 9002
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope; stopObserving cancels
     * this scope, which ends the coinState collection started in init.
     */
    private val jobScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    internal val floatingButtonState = FloatingButtonState()
    /**
     * mutate() gives this drawable its own state, so setTint here does not retint other drawables
     * loaded from the same resource; the coin icons are never tinted and are not mutated.
     */
    private val baseFloatingFrame = ContextCompat.getDrawable(
        context, R.drawable.ph_fb_frame_unit
    )?.mutate() as VectorDrawable
    private val baseCoinIcon = ContextCompat.getDrawable(
        context, R.drawable.ph_fb_ic_coin_on
    ) as VectorDrawable
    private val baseCoinOffIcon = ContextCompat.getDrawable(
        context, R.drawable.ph_fb_ic_coin_off
    ) as VectorDrawable
    private val defaultPaleBlueColor by lazy { ContextCompat.getColor(context, R.color.avtcb_clr_pale_blue) }
    private val defaultOffColor by lazy { ContextCompat.getColor(context, R.color.avtcb_clr_off) }
    private val defaultErrorColor by lazy { ContextCompat.getColor(context, R.color.avtcb_clr_fill_error) }
    /**
     * Built only on the first icon load; maxSizePercent(0.25) caps Coil's memory cache at a
     * quarter of the memory it considers available.
     */
    private val imageLoader: ImageLoader by lazy {
        ImageLoader.Builder(context)
            .components {
                add(SvgDecoder.Factory())
            }.memoryCache {
                MemoryCache.Builder(context).maxSizePercent(0.25).build()
            }.build()
    }

    /**
     * Holds the first successfully loaded custom icon; once set, updateUI shows it for any later
     * non-empty icon URL instead of loading again.
     */
    private var customCenterIcon: Drawable? = null
    /**
     * Set before a load starts and cleared in both the success and fail callbacks, so overlapping
     * loads are refused.
     */
    private var isIconLoading = false

    init {
        // Collecting on Main lets the show methods touch views directly.
        jobScope.launch {
            floatingButtonState.coinState.collect { state ->
                when (state) {
                    is FloatingButtonState.CoinState.Loading -> showLoading()
                    is FloatingButtonState.CoinState.Success -> showSuccess(state)
                    is FloatingButtonState.CoinState.Error -> showError(state.error)
                }
            }
        }

        floatingButtonState.buttonProfileRequest()
    }

    /**
     * The frame drawable is reassigned after tinting so the ImageView shows the retinted frame.
     */
    private fun applyColorToViews(color: Int) {
        baseFloatingFrame.setTint(color)
        binding.phFbBgCoverFrame.setBackgroundColor(color)
        binding.phFbIvFrame.setImageDrawable(baseFloatingFrame)
    }

    private fun getButtonIcon(
        url: String,
        success: (Drawable) -> Unit,
        fail: () -> Unit
    ) {
        // This launches in a new scope that stopObserving does not cancel. enqueue returns at once
        // and the callbacks run later, so the try only covers building and enqueueing the request.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .size(ViewSizeResolver(binding.phFbIvCenterIcon))
                    .scale(Scale.FIT)
                    .target(
                        onSuccess = { result -> success(result) },
                        onError = { fail() }
                    )
                    .build()
                imageLoader.enqueue(request)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    private fun loadCustomIcon(url: String, defaultIcon: Drawable) {
        // A call made while a load is in flight is dropped, together with its url and default
        // icon.
        if (isIconLoading) return

        isIconLoading = true
        getButtonIcon(
            url = url,
            success = { drawable ->
                customCenterIcon = drawable
                setIconWithAnimation(drawable)
                isIconLoading = false
            },
            fail = {
                setIconWithAnimation(defaultIcon)
                isIconLoading = false
            }
        )
    }

    /**
     * "#FF0000" parses to opaque red, while an empty string or unparseable text such as "#12"
     * returns defaultColor.
     */
    private fun parseColorOrDefault(colorRes: String, defaultColor: Int): Int =
        if (colorRes.isNotEmpty()) try {
            Color.parseColor(colorRes)
        } catch (e: IllegalArgumentException) {
            defaultColor
        } else defaultColor

    private fun setIconWithAnimation(drawable: Drawable) {
        binding.phFbIvCenterIcon.apply {
            setImageDrawable(drawable)
            // The icon starts 50 px lower and transparent, waits 500 ms, then rises into place and
            // fades in over 300 ms.
            this.translationY = ANIMATION_DISTANCE
            alpha = 0f
            this.visibility = View.VISIBLE

            animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(ANIMATION_START_DELAY)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * Only the state-holder icon stays visible over an error-tinted frame.
     */
    internal fun showError(error: PointHomeError) {
        binding.phFbIvStateholder.visibility = View.VISIBLE
        baseFloatingFrame.setTint(defaultErrorColor)
        binding.phFbBgCoverFrame.setBackgroundColor(defaultErrorColor)
        binding.phFbIvFrame.setImageDrawable(baseFloatingFrame)
        binding.progressBar.visibility = View.GONE
        binding.phFbIvCenterIcon.visibility = View.GONE
        binding.phFbBgCoverHole.visibility = View.GONE
        binding.phFbTvCoin.visibility = View.GONE

        // Picks the state icon by error code; other codes keep the current icon
        when (error.errorCode) {
            SERVICE_ERROR_1000, SERVICE_ERROR_2000, SERVICE_ERROR_5000 -> {
                binding.phFbIvStateholder.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ph_fb_ic_service_error) as VectorDrawable
                )
            }
            SERVICE_INSPECTION -> {
                binding.phFbIvStateholder.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ph_fb_ic_service_inspection) as VectorDrawable
                )
            }
            SERVICE_NO_CONNECT -> {
                binding.phFbIvStateholder.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ph_fb_ic_service_no_connect) as VectorDrawable
                )
            }
        }
    }

    internal fun showLoading() {
        // Same colour resource as defaultOffColor, looked up again here.
        baseFloatingFrame.setTint(ContextCompat.getColor(context, R.color.avtcb_clr_off))
        binding.phFbBgCoverFrame.setBackgroundColor(defaultOffColor)
        binding.phFbIvFrame.setImageDrawable(baseFloatingFrame)
        binding.progressBar.visibility = View.VISIBLE
        binding.phFbIvCenterIcon.visibility = View.GONE
        binding.phFbBgCoverHole.visibility = View.GONE
        binding.phFbIvStateholder.visibility = View.GONE
        binding.phFbTvCoin.visibility = View.GONE
    }

    internal fun showSuccess(gettableCash: FloatingButtonState.CoinState.Success) {
        binding.run {
            progressBar.visibility = View.GONE
            phFbIvCenterIcon.visibility = View.VISIBLE
            phFbBgCoverHole.visibility = View.VISIBLE
            phFbIvStateholder.visibility = View.GONE
            phFbTvCoin.visibility = View.VISIBLE
        }
        // coinValue is text, and toInt() throws for non-integer text such as "1.5". Given "0", the
        // off branch runs; given "120", the state's colour and icon are used with pale blue and
        // the coin icon as fallbacks.
        if (gettableCash.coinValue.toInt() != 0) {
            updateUI(gettableCash.colorRes, gettableCash.iconRes, defaultPaleBlueColor, baseCoinIcon)
        } else {
            // Empty strings make updateUI use the off colour and off icon without any load.
            updateUI("", "", defaultOffColor, baseCoinOffIcon)
        }
        // The raw coinValue text is shown unchanged.
        binding.phFbTvCoin.text = gettableCash.coinValue
    }

    /**
     * Colour is applied immediately, while the icon is either shown now or after an asynchronous
     * load; a failed load shows defaultIcon.
     */
    private fun updateUI(colorRes: String, iconRes: String, defaultColor: Int, defaultIcon: Drawable) {
        applyColorToViews(parseColorOrDefault(colorRes, defaultColor))

        if (iconRes.isNotEmpty()) {
            try {
                // A later Success carrying a different iconRes still shows this cached drawable.
                val customIcon = customCenterIcon
                if (customIcon == null) {
                    loadCustomIcon(iconRes, defaultIcon)
                } else {
                    setIconWithAnimation(customIcon)
                }
            } catch (e: Exception) {
                setIconWithAnimation(defaultIcon)
            }
        } else {
            setIconWithAnimation(defaultIcon)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent?): Boolean = super.onTouchEvent(event)

    /**
     * After cancelling, coinState emissions no longer update the view, but icon loads already
     * launched from getButtonIcon keep running.
     */
    internal fun stopObserving() = jobScope.cancel()
}
