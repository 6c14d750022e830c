/*
 * Shows a chosen photo or video in a bottom sheet and asks the user to confirm it or go back.
 * showMedia stores the URI, media kind and listener in companion state. onCreateDialog then reads
 * them to show either the video view, which plays once prepared, or an uncached image. Confirm
 * calls the listener before dismissing, while back only dismisses. onDismiss clears the showing
 * flag and listener so a later showMedia can run.
 */
package com.bn.sketch.pedometer.AR

import app.ui.binding.VideoButtonImageBinding

import app.ui2.PedometerHelper
import app.ui2.TtsHelper

import android.app.Dialog
import android.content.DialogInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager

import com.bn.sketch.pedometer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Callers show the single shared instance from the companion, and the companion handlers reach its
 * context through it.
 */
class ArMediaPreviewDialog : BottomSheetDialogFragment() {
    interface ConfirmListener {fun onConfirm()}
    companion object {

        /**
         * Blocks overlapping shows; cleared in onDismiss and when a show fails.
         */
        private var isShowing = false
        private var mediaUri: Uri? = null
        /**
         * Holds the type argument of showMedia; true selects the video view, false the image view.
         */
        private var isVideo: Boolean = false
        private var listener: ConfirmListener? = null
        private var binding: VideoButtonImageBinding? = null

        val instance: ArMediaPreviewDialog = ArMediaPreviewDialog()

        /**
         * Starts playback as soon as the video is ready, with no tap needed.
         */
        private fun onVideoPrepared(binding: VideoButtonImageBinding, mp: MediaPlayer) {
            try{
                mp.start()
            }
            catch (e: Exception) {PedometerHelper.logError("$binding:setOnPreparedListener:${e.message}") }
        }

        private fun onBackClick(s: BottomSheetDialog, binding:
        VideoButtonImageBinding, it: View) {
            try{
                s.dismiss()
            }
            catch (e: Exception) {PedometerHelper.logError("$binding:onClick:${e.message}") }
        }

        /**
         * The listener runs before dismiss, and onDismiss then clears it. With no listener set,
         * the tap only closes the sheet.
         */
        private fun onConfirmClick(s: BottomSheetDialog, binding:
        VideoButtonImageBinding, it: View) {
            try{
                listener?.onConfirm()
                s.dismiss()
            }
            catch (e: Exception) {PedometerHelper.logError("$binding:onClick:${e.message}") }
        }

        /**
         * Expands the sheet fully when shown, then speaks the quit prompt.
         */
        private fun onSheetShown(s: BottomSheetDialog, d: DialogInterface) {
            try{
                val bottomSheet = s.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
                TtsHelper.speak(instance.requireContext(), instance.getString(R.string.text_quit))
            }
            catch (e: Exception) {PedometerHelper.logError("$s:setOnShowListener:${e.message}") }

        }
    }
    /**
     * Stores the media and listener before show so onCreateDialog can read them. A call made while
     * the sheet is showing is ignored, and its listener is never stored.
     */
    fun showMedia(acti: FragmentManager, uri: Uri, type: Boolean, item: ConfirmListener) {
        try {
            if (isShowing)return
            isShowing = true
            mediaUri = uri
            isVideo = type
            listener = item
            show(acti, null)
        }
        catch (e: Exception) {
            // A failed show resets both the guard and the listener, so the next call starts clean.
            isShowing = false
            listener = null
            PedometerHelper.logError("$this:Show:${e.message}")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())
            dialog.setOnShowListener { v->onSheetShown(dialog,v) }
            val inflated = VideoButtonImageBinding.inflate(activity?.layoutInflater!!)
            binding = inflated

            if (isVideo) {
                binding?.imageView?.visibility = View.GONE
                binding?.videoView?.visibility = View.VISIBLE
                binding?.videoView?.setOnPreparedListener {mp->onVideoPrepared(inflated,mp) }
                // The prepared listener is set before the URI, so the start callback is already in
                // place when preparation begins.
                binding?.videoView?.setVideoURI(mediaUri)
            }
            else {
                binding?.imageView?.visibility = View.VISIBLE
                binding?.videoView?.visibility = View.GONE
                // Loaded without caching so a replaced file at the same URI is shown fresh
                val photoRequest = Glide.with(requireContext())
                    .load(mediaUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                photoRequest.into(binding!!.imageView)
            }

            binding?.firstButton?.setOnClickListener{v->onBackClick(dialog,inflated,v) }
            binding?.secondButton?.setOnClickListener{v->onConfirmClick(dialog,inflated,v) }

            dialog.setContentView(binding!!.root)
            return dialog
        }
        catch (e: Exception) {PedometerHelper.logError("$this:onClick:${e.message}") }
        // Reached only when building fails; the default dialog has no preview or buttons.
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Drops the companion's reference to the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Clearing the listener here means a caller from an earlier show is never notified by a later
     * sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        listener = null
    }
}
