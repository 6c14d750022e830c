package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.Serializable

/**
 * Opens an ad's landing page. A host may set its own in the feed config.
 */
interface Launcher : Serializable {
    fun launch(context: Context, uri: Uri)

    companion object {
        val DEFAULT: Launcher = ViewLauncher
    }
}

/**
 * Opens the page in the app that handles it.
 */
private object ViewLauncher : Launcher {
    override fun launch(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
