/*
 * The binding is inflated by reflection from the subclass's type argument, without a parent.
 * setContentView then uses its root, so subclasses can already use binding in their own init
 * blocks.
 */
package com.zenrovel.sdk.cashbutton.core.widget.base

import android.app.Activity
import android.app.Dialog
import androidx.viewbinding.ViewBinding

/**
 * A dialog whose content is the binding B.
 */
abstract class BaseCustomDialog<B : ViewBinding>(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    protected val binding: B = BaseFrameLayout.inflateBinding(this, activity, null)

    init {
        setContentView(binding.root)
    }
}
