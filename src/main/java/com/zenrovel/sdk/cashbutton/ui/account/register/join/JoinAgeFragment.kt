package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants.Account as ACCOUNT
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinAgeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * Age step of the registration flow, which validates a four-digit birth year typed into the age
 * field. It is the field's text watcher and editor-action listener, so every edit goes through
 * onTextChanged, which enables or disables the Next button.
 */
internal class JoinAgeFragment : AppBaseFragment<AvtcbLyAccountJoinAgeFragmentBinding>(), TextWatcher, TextView.OnEditorActionListener {

    /**
     * Set in onCreate and used by the click handlers to store the year and switch steps.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Holds the last trimmed four-digit value that parsed inside the range; an invalid edit later
     * leaves it unchanged, but the Next button is disabled then.
     */
    private var birthYear: String = ""
    /**
     * Built in onViewCreated from the limits and reused both as the on-screen hint and as the
     * out-of-range dialog message.
     */
    private var messageRangeDescription = ""

    /**
     * Re-checks the stored year against the limits before handing it to the activity; parseInt
     * assumes birthYear holds digits, which onTextChanged ensures before enabling Next.
     */
    private fun moveToNext() {
        if (Integer.parseInt(this.birthYear).let { //최소 미만 || 최대초과
            it < ACCOUNT.ageRange.first || it > ACCOUNT.ageRange.second
        }) {
            // The confirm callback clears the field, and that clear runs onTextChanged again and
            // disables Next.
            MessageDialogHelper.confirm(
                activity = parentActivity,
                message = this.messageRangeDescription,
                callback = {
                    this@JoinAgeFragment.binding.avtCpAjafEtAge.setText("")
                    this@JoinAgeFragment.binding.avtCpAjafEtAge.requestFocus()
                }
            ).show()
        } else {
            // The year is stored on the activity before moving on, so the email step can read it.
            parentActivity.updateBirthYear(this.birthYear)
            parentActivity.moveJoinEmail(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException unless the host is an AccountRegisterActivity.
        this.parentActivity = activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismiss errors are caught and only logged, so teardown continues.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Done on the keyboard reuses the Next button's click path only while the button is enabled.
     * Returning false leaves the action unconsumed.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> if (this@JoinAgeFragment.binding.avtCpAjafButtonNext.isEnabled) {
                this@JoinAgeFragment.binding.avtCpAjafButtonNext.performClick()
            }
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            // onStop and onDestroy both dismiss the dialog, so a dialog left open is closed as
            // soon as the fragment stops.
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onTextChanged(source: CharSequence?, start: Int, before: Int, count: Int) {
        var processed = false
        // trim leading and trailing whitespace
        with(source.toString()) {
            // Manual trim that drops characters at or below a space at both ends. For example, "
            // 1990 " becomes "1990".
            var startIndex = 0
            var index = (this.length - 1)
            var checked = false
            while (startIndex <= index) {
                val current = if (checked) index else startIndex
                val find = this[current] <= ' '
                if (checked) {
                    if (!find) break
                    index--
                } else if (!find) {
                    checked = true
                } else {
                    startIndex++
                }
            }
            this.subSequence(startIndex, index + 1).toString()
        }.let { value ->
            if (value.length == 4) {
                try {
                    // Inclusive check: both limits count as valid years.
                    if (Integer.parseInt(value).let { it in ACCOUNT.ageRange.first..ACCOUNT.ageRange.second }) {
                        processed = true
                        this.birthYear = value
                    }
                } catch (ignored: Exception) {
                    this@JoinAgeFragment.binding.avtCpAjafEtAge.setText("")
                    this@JoinAgeFragment.binding.avtCpAjafEtAge.requestFocus()
                    this@JoinAgeFragment.binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#FF213D"))
                }
            }
        }
        // Valid input shows neutral colours and enables Next. Anything else paints the underline
        // and range text red.
        if (processed) {
            this@JoinAgeFragment.binding.avtCpAjafButtonNext.isEnabled = true
            this@JoinAgeFragment.binding.avtCpAjafLineVerify.setBackgroundColor(Color.parseColor("#212121"))
            this@JoinAgeFragment.binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#757575"))
        } else {
            this@JoinAgeFragment.binding.avtCpAjafButtonNext.isEnabled = false
            this@JoinAgeFragment.binding.avtCpAjafLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
            this@JoinAgeFragment.binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The resource string is formatted with the minimum and maximum years as strings, in that
        // order.
        this.messageRangeDescription = this.getString(R.string.zenrovel_string_birth_year_limit).format(ACCOUNT.ageRange.first.toString(), ACCOUNT.ageRange.second.toString())
        this@JoinAgeFragment.binding.avtCpAjafTvAgeRange.text = this.messageRangeDescription
        this@JoinAgeFragment.binding.avtCpAjafEtAge.setOnEditorActionListener(this)
        this@JoinAgeFragment.binding.avtCpAjafEtAge.addTextChangedListener(this)
        this@JoinAgeFragment.binding.avtCpAjafButtonNext.setOnClickListener {
            this@JoinAgeFragment.moveToNext()
        }
        this@JoinAgeFragment.binding.avtCpAjafIvActionBack.setOnClickListener {
            // Back calls moveJoinGender with backward set to false.
            this@JoinAgeFragment.parentActivity.moveJoinGender(backward = false)
        }
    }

    companion object {
        const val NAME = "JoinAgeFragment"
        const val CODE = "00000"

        /**
         * Creates a fresh fragment with no arguments. All state is set up again in onCreate and
         * onViewCreated.
         */
        fun createInstance() = JoinAgeFragment()
    }

}
