/*
 * Shows a full-screen notice popup that the user cannot back out of, built around one Glide-loaded
 * image. Callers go through createDialog, which preloads the image and gets a dialog only once
 * that load succeeds, so the later load in show can be served from Glide's cache. show runs
 * onPreDialogShow first. It picks which button group is visible from the display type, routes
 * every clickable view to onClick and puts the image in place. onClick stores any suppression
 * choice in PrefRepository.PopupNotice, reports DISMISS or LANDING through IPopupAction, and then
 * dismisses.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupDialogBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The constructor is private, so a PopupDialog can only come from createDialog, after its image
 * has loaded.
 */
internal class PopupDialog private constructor(
    private val activity: Activity,
    private val popupItemEntity: PopupItemEntity,
    private val popupAction: IPopupAction
) : BaseCustomDialog<AvtcbLyComponentPopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup),
    View.OnClickListener {

    companion object {
        const val NAME: String = "PopupDialog"

        // Preloads the popup image and hands back a dialog only when it loaded, otherwise null
        fun createDialog(
            activity: Activity,
            popupItemEntity: PopupItemEntity,
            popupAction: IPopupAction,
            callback: (PopupDialog?) -> Unit
        ) {
            // The request uses the application context, not the activity, so it is tied to the
            // application lifecycle rather than the activity's.
            val glider = Glide.with(CashButtonConfig.appContext)
            glider.load(popupItemEntity.imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false means the listener does not consume the event, so Glide
                        // still delivers the resource to the preload target and caches it.
                        callback.invoke(PopupDialog(activity, popupItemEntity, popupAction))
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the caller gets null and no dialog exists to show. Returning
                        // false leaves Glide's normal failure handling in place.
                        callback.invoke(null)
                        return false
                    }
                })
                .preload()
        }
    }

    private val glider: RequestManager

    init {
        this.glider = Glide.with(CashButtonConfig.appContext)

        // The window can be null. The current attributes are copied first so that only dim, size
        // and animation change and every other attribute is kept.
        this.window?.apply {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(this.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            this.attributes = layoutParams
        }
        // Back press and outside taps do nothing. The only way out is through onClick, so every
        // exit reports an action to popupAction.
        this.setCancelable(false)
    }

    private fun onPreDialogShow() {
        // Each known display type shows exactly one of the three button groups. For example, TODAY
        // shows only the today group. Any other type leaves the layout's default visibility.
        when (popupItemEntity.displayType) {
            PopupNoticeType.ONETIME -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(true)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(false)
            }
            PopupNoticeType.NEVER -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(true)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(false)
            }
            PopupNoticeType.TODAY -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(true)
            }
            else -> Unit
        }
        // All six views share this dialog as their listener, and onClick tells them apart by view
        // id.
        binding.avtCpCpdlIvPopupNoticeContent.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeClose.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeToday.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeNever.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeTodayClose.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeNeverClose.setOnClickListener(this)

        // Clipping to the outline makes the image follow the view's outline shape, such as rounded
        // corners from its background.
        binding.avtCpCpdlIvPopupNoticeContent.clipToOutline = true
        glider.load(popupItemEntity.imageUrl).into(binding.avtCpCpdlIvPopupNoticeContent)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Each of these three buttons records a different suppression span for this popupID
            // before dismissing: one-time, one day, or all days.
            R.id.avt_cp_cpdl_tv_popup_notice_close -> {
                PrefRepository.PopupNotice.addOneTime(popupItemEntity.popupID)
                this.popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_today -> {
                PrefRepository.PopupNotice.addOneDays(popupItemEntity.popupID)
                this.popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_never -> {
                PrefRepository.PopupNotice.addAllDays(popupItemEntity.popupID)
                this.popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // These close buttons dismiss without writing anything to PrefRepository, so the popup
            // is not suppressed later.
            R.id.avt_cp_cpdl_tv_popup_notice_today_close,
            R.id.avt_cp_cpdl_tv_popup_notice_never_close -> {
                this.popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // Tapping the image reports LANDING instead of DISMISS. The caller decides what
            // landing does.
            R.id.avt_cp_cpdl_iv_popup_notice_content -> {
                this.popupAction.onAction(PopupActionType.LANDING)
                super.dismiss()
            }
        }
    }

    /**
     * The setup runs on every show, so showing again rebinds the listeners and reloads the image.
     */
    override fun show() {
        onPreDialogShow()
        super.show()
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    enum class PopupActionType {
        DISMISS, LANDING
    }
}
