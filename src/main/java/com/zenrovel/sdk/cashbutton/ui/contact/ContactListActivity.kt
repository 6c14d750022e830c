/*
 * Lists the account's reward inquiries and reopens the inquiry form for any one of them. The list
 * loads on create, again on a retry from the list's error state, and again whenever the inquiry
 * form returns RESULT_OK. Each load replaces the adapter with a new one built from the response.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.ContactItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonListActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowCommonBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The account's inquiries about missing rewards, newest first. An inquiry opens the inquiry form
 * for its offer again, and a sent form reloads the list.
 */
internal class ContactListActivity : AppBaseActivity<AvtcbLyCommonListActivityBinding>() {
    companion object {
        fun start(parent: Activity) {
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the
            // task, so the back stack never holds two of these lists.
            val intent = Intent(parent, ContactListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            parent.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpClaHeader.actionBack { finish() }
        binding.avtCpClaList.setListLayoutManager(LinearLayoutManager(this))
        // The retry action runs the same request as the first load.
        binding.avtCpClaList.actionRetry { requestContactList() }
        requestContactList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an inquiry form closed with RESULT_OK reloads the list. A cancelled form, or a
        // result under another request code, leaves the list unchanged.
        if (requestCode == ContactInquiryActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            requestContactList()
        }
    }

    private fun requestContactList() {
        // A successful response always replaces the adapter, so a reload shows exactly the
        // server's list. A failure switches the list to its ERROR status and keeps the previous
        // adapter in place.
        ApiSupport.getContactList(object : IEnvelopeCallback<ResContactList> {
            override fun onSuccess(success: ResContactList) {
                binding.avtCpClaList.setListAdapter(ContactListAdapter(success.contactList))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpClaList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    /**
     * The adapter keeps the list exactly as the server sent it, in the server's order.
     */
    inner class ContactListAdapter(private val contactList: List<ContactItemEntity>) : RecyclerView.Adapter<ContactListAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(contactList[position])

        override fun getItemCount(): Int = contactList.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowCommonBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: ContactItemEntity) {
                itemBinding.avtCpLrcTvTitle.text = entity.missionTitle
                // Dates are formatted with the shared list date pattern string, the same one the
                // cash history rows use.
                itemBinding.avtCpLrcTvValue.text = entity.dateTime.toString(getString(R.string.zenrovel_string_list_date_pattern))
                itemBinding.avtCpLrcTvDescription.text = entity.content
                // A row reopens the inquiry form with that inquiry's title, advertise ID, contact
                // ID and state. onActivityResult expects the form's result under
                // ContactInquiryActivity.REQUEST_CODE.
                itemBinding.root.setOnClickListener {
                    ContactInquiryActivity.startForResult(
                        this@ContactListActivity,
                        RewardInquiryParcel(entity.missionTitle, entity.advertiseID, entity.contactID, entity.state)
                    )
                }
            }
        }
    }
}
