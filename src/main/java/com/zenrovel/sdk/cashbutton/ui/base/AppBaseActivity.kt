/*
 * Base for the SDK's view-binding screens. onCreate inflates the binding by reflection and sets it
 * as the content, creates a Glide request manager and a loading dialog, then registers a receiver
 * for the SDK's flow broadcasts. Each broadcast action reaches onReceiveFlower, which closes the
 * screen through postMainLooper for the listed actions; subclasses may override it. onResume shows
 * a one-time store review prompt when a shared flag is set. onStop and finish dismiss the loading
 * dialog, and finish also applies the subclass's transition animation.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.inspection.InspectionActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * The concrete subclass must name B directly as its type argument, because bindViewActivity finds
 * the binding class from this class's generic superclass.
 */
abstract class AppBaseActivity<B : ViewBinding> : AppCompatActivity() {
    /**
     * Set in onCreate. Reading it before then, or after inflation found no inflate method, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B
        protected set
    lateinit var loadingDialog: LoadingDialog
        protected set
    protected lateinit var currentActivity: Activity
    protected lateinit var glider: RequestManager
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private lateinit var flower: BroadcastReceiver

    /**
     * NONE by default. finish passes its value pair to overridePendingTransition.
     */
    open val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    private fun bindViewActivity() {
        // Only the direct superclass is read. The cast to ParameterizedType fails unless the
        // subclass itself declares AppBaseActivity<SomeBinding>, and the first argument must be a
        // concrete class, not a type variable.
        val type = javaClass.genericSuperclass
        val aClass =
            (type as ParameterizedType).actualTypeArguments[0] as Class<*>
        try {
            val method = aClass.getDeclaredMethod(
                "inflate", LayoutInflater::class.java
            )
            // inflate is the binding class's static method, so it is invoked with a null receiver.
            binding = method.invoke(null, layoutInflater) as B
            setContentView(binding.root)
        } catch (e: InvocationTargetException) {
            // A failure inside inflate is rethrown with its own cause. On the other failures binding
            // stays uninitialized and no content view is set, so the first access to binding throws.
            e.printStackTrace()
            throw e.cause ?: e
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun showStoreCommentPopup() {
        val appInfo = AppConstants.Setting.AppInfo
        // Nothing is shown when there is no store setting or its URL is empty. An empty app name
        // falls back to partnerAppName.
        appInfo.storeSetting?.let { storeSetting ->
            val storeURL = storeSetting.url
            if (storeURL.isNotEmpty()) {
                val appName = appInfo.name.ifEmpty {
                    this@AppBaseActivity.partnerAppName()
                }
                val message = this@AppBaseActivity.getString(R.string.zenrovel_string_landing_comment, appName)
                MessageDialogHelper.determine(this@AppBaseActivity,
                    message,
                    R.string.zenrovel_string_button_comment,
                    R.string.zenrovel_string_button_cancel,
                    {
                        // The positive button opens the store URL with ACTION_VIEW; the negative
                        // callback does nothing.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeURL))
                        startActivity(intent)
                    },
                    {

                    }).show()
            }
        }

    }

    /* Activity Life-Cycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated first, so a subclass that calls super.onCreate can use binding
        // right after it returns.
        this.bindViewActivity()
        this.currentActivity = this

        this.glider = Glide.with(this)
        this.flower = FlowerReceiver()
        this.loadingDialog = LoadingDialog(this)
        // The receiver is registered last; onDestroy must unregister it. It takes only the SDK's own
        // broadcasts, which API 34 and later require to be said.
        ContextCompat.registerReceiver(this, flower, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when onCreate stopped before registering. That case is
            // logged, not rethrown.
            this.unregisterReceiver(flower)
        } catch (e: Exception) {
            LogTracer.e { "${this.javaClass.simpleName} -> onDestroy -> unregisterReceiver -> Exception -> ${e.message}" }
        }
        LogTracer.i { "${this.javaClass.simpleName} -> onDestroy" }
    }

    open fun onReceiveFlower(actionName: String) {
        // Action names not listed here are ignored.
        when (actionName) {
            Flower.ACTION_NAME_WITHDRAW -> {
                // Finishing is posted rather than done inside onReceive, so it runs in a later
                // main-thread message.
                this.postMainLooper { this.finish() }
            }
            Flower.ACTION_NAME_UNAUTHORIZED -> {
                this.postMainLooper { this.finish() }
            }
            Flower.ACTION_NAME_INSPECTION -> {
                // InspectionActivity and, below, VerifyPhoneNumberActivity stay open for the
                // action that leads to them; every other screen closes.
                if (this !is InspectionActivity) {
                    this.postMainLooper { this.finish() }
                }
            }
            Flower.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                if (this !is VerifyPhoneNumberActivity) {
                    this.postMainLooper { this.finish() }
                }
            }
            Flower.ACTION_NAME_FORBIDDEN -> {
                this.postMainLooper { this.finish() }
            }
            Flower.ACTION_NAME_CONFIG_UPDATE -> {
                this.postMainLooper { this.finish() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before showing, so only the first activity resumed after it is set
        // shows the prompt.
        if (AppConstants.Setting.App.hasCommentPopup) {
            AppConstants.Setting.App.hasCommentPopup = false
            this.showStoreCommentPopup()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Dismissing here keeps the dialog from staying up once the screen is hidden. A
            // failure is only logged.
            this.loadingDialog.dismiss()
        } catch (ex: Exception) {
            LogTracer.e { "loadingDialog -> dismiss -> error -> ${ex.message}" }
        }
    }

    override fun finish() {
        super.finish()
        try {
            this.loadingDialog.dismiss()
        } catch (ex: Exception) {
            LogTracer.e { "loadingDialog -> dismiss -> error -> ${ex.message}" }
        }
        // Runs after super.finish, so the animations apply to this exit. first is passed as the
        // enter animation and second as the exit animation.
        overridePendingTransition(this.activityTransitionType.value.first, this.activityTransitionType.value.second)
    }

    /* Etc */
    open fun postMainLooper(delay: Long = 0, callback: () -> Unit = {}) {
        // A new Handler on the main looper is made on each call. delay is in milliseconds, and
        // even 0 runs after the current message, not inline.
        Handler(mainLooper).postDelayed({
            callback.invoke()
        }, delay)
    }

    /* Inner-Class */
    private inner class FlowerReceiver : BroadcastReceiver() {
        /**
         * Inner so it can call the outer onReceiveFlower. A null or empty action is dropped.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let { action ->
                if (action.isNotEmpty()) {
                    onReceiveFlower(action)
                }
            }
        }
    }

}
