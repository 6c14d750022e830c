package com.zenrovel.sdk.cashbutton.core.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A view whose layout is the binding B, inflated into it on construction.
 */
abstract class BaseFrameLayout<B : ViewBinding>(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    protected val binding: B = inflateBinding(this, context, this)

    companion object {
        /**
         * Finds B as the first ViewBinding type argument up the owner's superclasses and calls its
         * inflate(LayoutInflater, ViewGroup, Boolean) attaching to parent, or inflate(LayoutInflater)
         * without one.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun <B : ViewBinding> inflateBinding(owner: Any, context: Context, parent: ViewGroup?): B {
            var type: Class<*>? = owner.javaClass
            while (type != null) {
                val bindingClass = (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments
                    ?.filterIsInstance<Class<*>>()?.firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                if (bindingClass != null) {
                    val inflater = LayoutInflater.from(context)
                    return if (parent != null) {
                        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                            .invoke(null, inflater, parent, true) as B
                    } else {
                        bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as B
                    }
                }
                type = type.superclass
            }
            error("${owner.javaClass.name} names no ViewBinding")
        }
    }
}
