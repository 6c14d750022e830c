package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R

/**
 * Tells that the account could not be signed in, so the cash button is not shown.
 */
internal class UnauthenticatedPopupDialog(activity: Activity) : GuidePopupDialog(
    activity,
    R.string.zenrovel_string_unauthenticated_title,
    R.string.zenrovel_string_unauthenticated_message
)
