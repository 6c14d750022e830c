package com.zenrovel.pointhome.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A view whose class names its binding type directly, as in `X : BaseFrameLayout<XBinding>` or
 * `X : BaseButtonView<XBinding>`, gets that binding inflated into itself here, before its own init
 * runs, and then bindCustomView. A view that extends such a class without naming the type sets
 * binding itself.
 */
abstract class BaseFrameLayout<B : ViewBinding>(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var binding: B
        protected set

    init {
        val bindingClass = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
        if (bindingClass != null) {
            @Suppress("UNCHECKED_CAST")
            binding = bindingClass.getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            ).invoke(null, LayoutInflater.from(context), this, true) as B
            bindCustomView()
        }
    }

    open fun bindCustomView() {}
}
