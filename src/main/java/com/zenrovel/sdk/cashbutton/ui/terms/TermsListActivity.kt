/*
 * Builds the terms list once, at creation. It adds one clickable TextView to avtCpTlaLyList for
 * each entry of TermsEntity.createTermsList, in that list's order, and the header's back action
 * closes the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyTermsListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

/**
 * The terms pages by title; a title opens its page.
 */
internal class TermsListActivity : AppBaseActivity<AvtcbLyTermsListActivityBinding>() {
    companion object {
        fun start(parent: Activity) {
            parent.start(Intent(parent, TermsListActivity::class.java), ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpTlaHeader.actionBack { finish() }
        TermsEntity.createTermsList(this).forEach { terms ->
            binding.avtCpTlaLyList.addView(TextView(this).apply {
                text = terms.title
                // setPadding takes pixels, so these sizes do not scale with screen density.
                setPadding(48, 36, 48, 36)
                // Each row's click starts CommonTermsViewActivity with only that entry's id,
                // wrapped in a TermsParcel.
                setOnClickListener { CommonTermsViewActivity.start(this@TermsListActivity, TermsParcel(terms.id)) }
            })
        }
    }
}
