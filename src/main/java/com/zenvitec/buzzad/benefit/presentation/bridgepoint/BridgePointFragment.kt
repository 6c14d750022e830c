/*
 * Shows how many points remain until the next redeemable amount, as rows of icons plus a
 * description. onViewCreated gets the PointManager, subscribes to its app config, and each config
 * then starts a balance subscription that fills BridgePointLayout. Icon drawables are built once,
 * when the view is created, from the BridgePointConfig argument and the theme. The layout may have
 * no rows yet at that point, so it keeps the drawable and reapplies it later. Both subscriptions
 * live in disposables, which are cleared when the view goes away and disposed with the fragment.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.BzFragmentBridgePointBinding
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzresource.toBitmap
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BridgePointFragment() : Fragment() {
    private val tag = this::class.java.simpleName

    private lateinit var pointManager: PointManager
    private lateinit var pointConfig: BuzzAdPointConfig
    private val disposables = CompositeDisposable()
    private var _binding: BzFragmentBridgePointBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: BzFragmentBridgePointBinding
        get() = _binding!!
    private var theme: BuzzAdTheme = BuzzAdTheme.getGlobalTheme()

    /**
     * Read from the arguments again on every access. It is null when no arguments were set or the
     * value has another type, and then each icon and text getter falls back to its default.
     */
    private val bridgePointConfig: BridgePointConfig?
        get() = arguments?.getSerializable(EXTRA_CONFIG) as? BridgePointConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BzFragmentBridgePointBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing makes any later add() dispose at once; clear() in onDestroyView keeps the
        // container usable when the view is recreated.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bridgePointCloseButton.setOnClickListener {
            activity?.finish()
        }
        // subscribeAppConfig reads pointManager, so initPointManager must run first; without one
        // the screen is closing.
        initPointManager()
        if (!::pointManager.isInitialized) return
        subscribeAppConfig()
        applyConfigToViews()
    }

    private fun initPointManager() {
        val manager = BuzzAdBenefitBase.getInstance().benefitBaseComponent.pointManager()
        if (manager == null) {
            activity?.finish()
            return
        }

        pointManager = manager
    }

    private fun observeBalance() {
        // The current description text is used as the format string, filled with the full redeem
        // amount until the balance arrives.
        binding.bridgePointLayout.setTotal(requireContext(), pointConfig.minRedeemAmount)
        binding.bridgePointDescription.text = String.format(binding.bridgePointDescription.text.toString(), pointConfig.minRedeemAmount)

        disposables.add(
            pointManager.getBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the part of the balance above the last full redeem amount is shown. For
                    // example, a balance of 27 with minRedeemAmount 10 gives 7 highlighted icons
                    // and a description showing 3.
                    val points = it % pointConfig.minRedeemAmount
                    binding.bridgePointLayout.markPointsActive(points)
                    binding.bridgePointDescription.text = String.format(getDescriptionText(), pointConfig.minRedeemAmount - points)
                    // The layout is revealed and the spinner hidden only here, on success; the
                    // error branch leaves the spinner showing.
                    binding.bridgePointLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                }, {
                    binding.bridgePointLayout.markPointsActive(0)
                })
        )
    }

    /**
     * Returns the highlighted (selected) reward drawable.
     * If not provided, tints the default gift icon with the given color.
     */
    private fun getHighlightedRewardDrawable(accentColor: Int): Drawable {
        return bridgePointConfig?.highlightedRewardIcon
            ?.let { loadDrawable(it) }
            ?: DrawableCompat.wrap(loadDrawable(defaultRewardIcon)).apply {
                // mutate() keeps the tint off other users of the same resource drawable.
                mutate()
                DrawableCompat.setTint(this, accentColor)
            }
    }

    /**
     * Builds a StateListDrawable for the point icons:
     * activated shows the app currency icon, selected shows the highlighted icon,
     * any other state shows the reward icon.
     */
    private fun buildRewardStateList(
        reward: Drawable,
        highlighted: Drawable,
        appCurrency: Drawable
    ): StateListDrawable {
        return StateListDrawable().apply {
            // StateListDrawable picks the first matching entry in insertion order, so an icon that
            // is both activated and selected shows the currency icon. The wild card must stay
            // last.
            addState(intArrayOf(android.R.attr.state_activated), appCurrency)
            addState(intArrayOf(android.R.attr.state_selected), highlighted)
            addState(StateSet.WILD_CARD, reward)
        }
    }

    private fun applyConfigToViews() {
        val accentColor = theme.colorPrimary(requireContext())
        val primaryColor = theme.colorPrimaryLighter(requireContext())

        bridgePointConfig?.title?.let { binding.bridgePointTitle.text = it }
        bridgePointConfig?.description?.let { binding.bridgePointDescription.text = it }

        // This runs before any config arrives, so the layout may be empty here. BridgePointLayout
        // stores the drawable and setTotal applies it to the rows it builds.
        binding.bridgePointLayout.applyCustomRewardIcon(
            buildRewardStateList(
                reward = getRewardDrawable(primaryColor),
                highlighted = getHighlightedRewardDrawable(accentColor),
                appCurrency = getAppCurrencyDrawable()
            )
        )

        tintProgressBar(accentColor)
    }

    private fun getAppCurrencyDrawable(): Drawable {
        return bridgePointConfig?.appCurrencyIcon
            ?.let { loadDrawable(it) }
            ?: run {
                // The theme icon is scaled to a square of bzv_bridge_point_icon_size on both
                // sides, whatever its own aspect ratio.
                val pointBitmap = loadDrawable(theme.rewardIcon).toBitmap()
                val sizePx = resources.getDimensionPixelSize(R.dimen.bzv_bridge_point_icon_size)
                val scaledBitmap = Bitmap.createScaledBitmap(pointBitmap, sizePx, sizePx, true)
                BitmapDrawable(resources, scaledBitmap)
            }
    }

    private fun getRewardDrawable(primaryColor: Int): Drawable {
        return bridgePointConfig?.rewardIcon
            ?.let { loadDrawable(it) }
            ?: DrawableCompat.wrap(loadDrawable(defaultRewardIcon)).apply {
                mutate()
                DrawableCompat.setTint(this, primaryColor)
            }
    }

    private fun loadDrawable(@androidx.annotation.DrawableRes resId: Int): Drawable {
        // Loaded without a theme, so theme attributes inside the drawable are not resolved.
        return resources.getDrawable(resId, null)
    }

    private fun tintProgressBar(color: Int) {
        val wrapped = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
        // Mutated so the tint does not spread to other progress bars that share this drawable.
        wrapped.mutate()
        DrawableCompat.setTint(wrapped, color)
    }

    private fun subscribeAppConfig() {
        disposables.add(
            pointManager.appConfig
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // pointConfig is assigned before observeBalance reads it. Each later config
                    // emission rebuilds the rows and adds another balance subscription.
                    pointConfig = it
                    observeBalance()
                }, {
                    BuzzLog.e(tag, "", it)
                    // A failed config load leaves nothing to show, so the error is logged and the
                    // host activity closes.
                    activity?.finish()
                })
        )
    }

    private fun getDescriptionText(): String {
        // A custom description replaces the default string, and it is still used as a format
        // string with the remaining points.
        return bridgePointConfig?.description
            ?: getString(R.string.bz_bridge_point_main_description)
    }

    /**
     * Sets the theme used for the icon and progress bar colors.
     *
     * @param buzzAdTheme The theme to apply. Defaults to the global theme if not called.
     */
    fun setTheme(buzzAdTheme: BuzzAdTheme) {
        // Colors are read only once, in applyConfigToViews, so this must be called before the view
        // is created to have any effect.
        theme = buzzAdTheme
    }

    companion object {
        /**
         * Bundle key used to pass a [BridgePointConfig] to this fragment
         */
        const val EXTRA_CONFIG = "com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG"

        /** Default gift icon used when no custom reward icon is configured. */
        private val defaultRewardIcon: Int
            get() = R.drawable.bzv_ic_bridge_point_gift_gray

        /**
         * Creates the fragment without arguments, so bridgePointConfig stays null until the caller
         * sets a Bundle under EXTRA_CONFIG.
         */
        fun newInstance() = BridgePointFragment()
    }
}
