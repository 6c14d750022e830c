/*
 * Loads one notice through ApiNotice.getNotice, using the id from the NoticeParcel extra, and
 * fills the title, date and content. The loading dialog is shown in onCreate and dismissed by
 * either callback. The text fields are set only from a successful response. On failure, finish is
 * handed to the failure's dialog as its action.
 */
package com.zenrovel.sdk.cashbutton.ui.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.item.NoticeItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNotice
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNoticeViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * One notice by its id; a notice the server doesn't have shows its error and closes the screen.
 */
internal class NoticeViewActivity : AppBaseActivity<AvtcbLyNoticeViewActivityBinding>() {
    companion object {
        fun start(parent: Activity, parcel: NoticeParcel) {
            val intent = Intent(parent, NoticeViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This key must match the literal read back in onCreate; both sides spell it out by
            // hand.
            intent.putExtra("parcel:NoticeParcel", parcel)
            parent.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpNvaHeader.actionBack { finish() }
        loadingDialog.show()
        // The parcel is read inline, and its noticeID is the only value taken from it.
        ApiNotice.getNotice(extraParcel<NoticeParcel>("parcel:NoticeParcel")?.noticeID.orEmpty(), object : IEnvelopeCallback<NoticeItemEntity> {
            override fun onSuccess(success: NoticeItemEntity) {
                loadingDialog.dismiss()
                binding.avtCpNvaTvTitle.text = success.title
                // Same date pattern resource as the list row, so both screens format a notice's
                // date alike.
                binding.avtCpNvaTvDate.text = success.date.toString(getString(R.string.zenrovel_string_list_date_pattern))
                binding.avtCpNvaTvContent.text = success.content
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@NoticeViewActivity) { finish() }
            }
        })
    }
}
