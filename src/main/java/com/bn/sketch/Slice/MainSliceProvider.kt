/*
 * Serves Android slices for this app: a main slice with the app name, a summary and an open-app
 * action, and a steps slice built by StepsSlice. onBindSlice picks the slice by URI path and
 * returns null for unknown paths or on any error. Pinning the steps slice asks StepsSlice to load
 * its data; that load later notifies the URI, so the system binds again and gets the new numbers.
 * Both slices share the same action, which opens MainActivity through an immutable PendingIntent.
 */
package com.bn.sketch.Slice

import androidx.slice.builders.SliceAction
import androidx.slice.builders.ListBuilder
import androidx.slice.builders.ListBuilder.RowBuilder
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.drawable.IconCompat
import androidx.slice.Slice
import androidx.slice.SliceProvider
import com.bn.sketch.R
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.MainActivity

class MainSliceProvider : SliceProvider() {

    companion object {
        /**
         * Shared by both slices; the icon bitmap is decoded from the launcher foreground drawable
         * on every call.
         */
        fun createOpenAppAction(context: Context): SliceAction {
            val openIntent = Intent(context, MainActivity::class.java)
            val pendingIntent =
                PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE)
            return SliceAction.create(
                pendingIntent,
                IconCompat.createWithBitmap(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.launcher_icon_foreground
                    )
                ),
                1,
                context.getString(R.string.str_open_app)
            )
        }
    }

    override fun onBindSlice(sliceUri: Uri): Slice? {
        return try {
            // Both "/main" and the root path give the main slice.
            when (sliceUri.path) {
                "/steps" -> StepsSlice.createSlice(context!!, sliceUri)
                "/main", "/" -> createMainSlice(sliceUri)
                else -> null
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onBindSlice:" + e.message)
            null
        }
    }

    private fun createMainSlice(sliceUri: Uri): Slice? {
        return try {
            // A TTL of -1 is the library's value for content that does not expire.
            ListBuilder(context!!, sliceUri, -1L)
                .addRow(
                    RowBuilder()
                        .setTitle(context?.getString(R.string.app_name).toString())
                        .setSubtitle(context?.getString(R.string.summary).toString())
                        .setPrimaryAction(
                            createOpenAppAction(
                                context!!
                            )
                        )
                )
                .build()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:createMainSlice:" + e.message)
            null
        }
    }

    /**
     * Returning true reports the provider as created; it holds no state of its own to set up.
     */
    override fun onCreateSliceProvider(): Boolean {
        return true
    }
    override fun onSlicePinned(sliceUri: Uri?) {
        try {
            // Only the steps slice needs data loaded on pin; the main slice uses fixed strings.
            when (sliceUri?.path) {
                "/steps" -> StepsSlice.loadData(context!!, sliceUri!!)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onSlicePinned:" + e.message)
        }
    }

    override fun onSliceUnpinned(sliceUri: Uri?) {
    }

    override fun onMapIntentToUri(intent: Intent?): Uri {
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme(ContentResolver.SCHEME_CONTENT)
        // Removes every slash, so a data path "/steps" becomes "steps"; a null intent or data
        // leaves the path null.
        var s = intent?.data?.path?.replace("/", "")
        uriBuilder.path(s)
        uriBuilder.authority(context?.packageName)
        return uriBuilder.build()
    }
}
