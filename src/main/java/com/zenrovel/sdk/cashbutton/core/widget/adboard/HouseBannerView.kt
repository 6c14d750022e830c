/*
 * Banner view that shows one of three built-in back-fill images and opens a matching destination
 * when tapped. load picks an image index from the banner type, choosing at random for HARU, and
 * picks the image set from the placement type. It then installs a click listener keyed by the same
 * index. show and dismiss only toggle visibility.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator.PlacementType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerHouseBinding
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.invite.InviteFriendMainActivity

internal class HouseBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentBannerHouseBinding>(context, attrs) {

    /**
     * Both arrays are indexed by HouseBannerType.value, so their order must match the enum values
     * 0, 1 and 2.
     */
    private val backFillImageResIds = intArrayOf(
        R.drawable.avtcb_ir_banner_linear_back_fill_banking, // 0 (BANKING)
        R.drawable.avtcb_ir_banner_linear_back_fill_invite,  // 1 (INVITE)
        R.drawable.avtcb_ir_banner_linear_back_fill_haru     // 2 (HARU)
    )
    private val backFillImage100ResIds = intArrayOf(
        R.drawable.avtcb_ir_banner_linear_back_fill_banking_100, // 0 (BANKING)
        R.drawable.avtcb_ir_banner_linear_back_fill_invite_100,  // 1 (INVITE)
        R.drawable.avtcb_ir_banner_linear_back_fill_haru_100     // 2 (HARU)
    )

    /**
     * The value is the index into the image arrays and the key the click handler matches on.
     */
    enum class HouseBannerType(val value: Int) {
        BANKING(0),
        INVITE(1),
        HARU(2);
    }

    fun load(
        bannerType: HouseBannerType = HouseBannerType.BANKING,
        placementType: PlacementType = PlacementType.INAPP_50
    ) {
        val actualValue = when (bannerType) {
            // HARU picks any of the three indexes, so requesting it may show and open the banking
            // or invite banner; other types use their own value.
            HouseBannerType.HARU -> { (0..2).random() }
            else -> { bannerType.value }
        }
        // INAPP_50 uses the regular images, and every other placement type uses the _100 variants.
        val backFillImageResIds = if (placementType == PlacementType.INAPP_50) this.backFillImageResIds
                                    else this.backFillImage100ResIds
        LogTracer.i { "HouseBannerView-> load : $bannerType -> $actualValue" }
        // An index outside 0..2 would throw here, but the enum values and the random range keep it
        // in bounds.
        this.binding.avtCpCbhlHouseBanner.setImageResource(backFillImageResIds[actualValue])
        // Each load replaces the earlier listener, and the listener captures this load's index so
        // the tap matches the image shown.
        this@HouseBannerView.binding.avtCpCbhlHouseBanner.setOnClickListener {
            when (actualValue) {
                HouseBannerType.HARU.value -> {
                    val packageName = "com.zenrovel.aos.haru.studio.fourseason"
                    val url = context.getString(R.string.zenrovel_link_detail_playstore_inapp).format(packageName)
                    val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                    context.startActivity(browserIntent)
                }
                HouseBannerType.BANKING.value -> {
                    // When the context is not an Activity, tapping a banking or invite banner does
                    // nothing.
                    if (context is Activity) {
                        BankingMainActivity.start(context as Activity, UseCashParcel(false))
                    }
                }
                HouseBannerType.INVITE.value -> {
                    if (context is Activity) {
                        InviteFriendMainActivity.start(context as Activity)
                    }
                }
            }
        }
    }

    fun dismiss() {
        this.toVisible(false)
    }

    fun show() {
        this.toVisible(true)
    }

    companion object {
        const val NAME = "HouseBannerView"
    }
}
