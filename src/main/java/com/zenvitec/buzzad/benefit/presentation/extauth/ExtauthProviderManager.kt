package com.zenvitec.buzzad.benefit.presentation.extauth

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import com.zenvitec.buzzad.benefit.core.models.Ad

/**
 * An external sign-in provider, handed in by the host: it shows the point history message of an
 * ad the user took part in.
 */
interface ExtauthProviderManager {
    fun requestPointHistoryMessage(view: View, ad: Ad)

    fun interface Factory {
        fun getProviderManager(context: Context, lifecycle: Lifecycle): ExtauthProviderManager
    }
}
