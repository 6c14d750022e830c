/*
 * Base fragment that inflates its view binding by reflection in onCreateView and clears it in
 * onDestroyView, so binding is usable only between those two calls. isAvailable combines a flag
 * set in onDestroy with checks for a host activity and isAdded, and the lifecycle callbacks log
 * that flag.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

abstract class AppBaseFragment<B : ViewBinding> : Fragment() {

    private var _binding: B? = null
    /**
     * The !! throws NullPointerException before onCreateView, after onDestroyView, or when
     * inflation found no inflate method.
     */
    val binding get() = _binding!!

    /**
     * Set once in onDestroy and never reset.
     */
    private var isDestroyed = false
    /**
     * Built when the fragment is constructed, from CashButtonConfig.appContext, so that context
     * must be set before any fragment is created.
     */
    protected val glider: RequestManager = Glide.with(CashButtonConfig.appContext)

    private fun bindViewFragment(inflater: LayoutInflater, container: ViewGroup?) {
        val type = javaClass.genericSuperclass
        val aClass = (type as ParameterizedType).actualTypeArguments[0] as Class<*>
        try {
            val method = aClass.getDeclaredMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
            )
            // attachToParent is false because the fragment manager adds the returned root to the
            // container itself.
            _binding = method.invoke(null, inflater, container, false) as B
        } catch (e: InvocationTargetException) {
            // A failure inside inflate is rethrown with its own cause. The other failures leave
            // _binding null, so onCreateView then throws at binding.
            throw e.cause ?: e
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun isAvailable(): Boolean {
        if (this.isDestroyed) return false

        return try {
            // True only while the fragment has a host activity and is added. Any exception counts
            // as unavailable.
            this.activity != null && this.isAdded
        } catch (ex: Exception) {
            LogTracer.e { "${this@AppBaseFragment.javaClass.simpleName} -> isAvailable -> Exception:{ ${ex.message} }" }
            false
        }
    }

    /**
     * Fragment Life-Cycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTracer.i { "${this.javaClass.simpleName} -> LifeCycle -> onCreate(isDestroyed:${this.isDestroyed})" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindViewFragment(inflater, container)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        this.isDestroyed = true
        LogTracer.i { "${this.javaClass.simpleName} -> LifeCycle -> onDestroy(isDestroyed:${this.isDestroyed})" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not hold the old view tree
        // until the next onCreateView.
        _binding = null
        LogTracer.i { "${this.javaClass.simpleName} -> LifeCycle -> onDestroyView(isDestroyed:${this.isDestroyed})" }
    }

}
