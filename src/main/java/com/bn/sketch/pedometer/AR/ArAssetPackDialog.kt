/*
 * Shows a bottom sheet of AR model thumbnails and a row that downloads a Play asset pack, then
 * reports the chosen model index to a listener. One shared instance and companion state (listener,
 * binding, thumbnail buttons, showing flag) are reused across shows, and showWithListener must set
 * that state before the sheet is built. onCreateDialog builds the button rows, registers the sheet
 * for pack state updates and reads the pack's current state, hiding the download row if it is
 * already complete. Tapping that row checks the pack state and then fetches the pack. Progress
 * comes back through onStateUpdate, which on completion reloads the pack thumbnails.
 */
package com.bn.sketch.pedometer.AR

import model.ModelAssets
import app.ui.binding.ProgressListBinding
import app.ui2.ConfirmDialogFragment
import app.ui2.PedometerHelper
import app.ui2.TtsHelper

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bn.sketch.pedometer.R
import com.bumptech.glide.Glide
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.AssetPackStates
import com.google.android.play.core.assetpacks.model.AssetPackStatus

import java.io.File

/**
 * The constructor is private, so the companion's instance is the only object. It is both the sheet
 * and the receiver of pack state updates, and all companion callbacks act on it.
 */
class ArAssetPackDialog private constructor() : BottomSheetDialogFragment(), AssetPackStateUpdateListener {
    interface OnItemSelectListener { fun onItemSelected(number: Int) }
    companion object {

        /**
         * Pack name that is queried, fetched and looked up in the packStates map; getPackName
         * returns it.
         */
        private  val packName = "asset_pack_ar"

        /**
         * Thumbnail buttons in index order, so buttonViews[i - firstIndex] is the button for model
         * i; model 5, for example, sits at position 3. Each onCreateDialog clears and refills it.
         */
        private val buttonViews: ArrayList<ImageView> = ArrayList()

        /**
         * Model indices 2 through 11 inclusive get pack thumbnails, which makes ten buttons.
         * Indices 0 and -1 belong to the two fixed buttons.
         */
        private const val firstIndex = 2
        private const val lastIndex = 11

        /**
         * Set in showWithListener and cleared in onDismiss or when a show fails.
         */
        private var isShowing = false
        private var listener: OnItemSelectListener?=null
        private var fragment: Fragment ?= null
        private var binding: ProgressListBinding?=null
        /**
         * Companion callbacks reach the context, strings and fragment manager through this
         * instance, so they only work while it is attached.
         */
        val instance: ArAssetPackDialog = ArAssetPackDialog()

        /**
         * Handles the getPackStates result from requestDownload. On success it shows a toast and
         * fetches the pack; otherwise it maps the failure to one of three messages. An exception
         * here, such as requireContext on a detached instance, falls through to the generic pack
         * error dialog.
         */
        private fun onDownloadStatus(assetPackManager: AssetPackManager, it: Task<AssetPackStates>) {
            try {
                if (it.isSuccessful && it.isComplete) {
                    TtsHelper.showToast(instance.requireContext(),
                        instance.getString(R.string.text_tts_download_start), Toast.LENGTH_SHORT)
                    val assetList = ArrayList<String>()
                    assetList.add(packName)
                    // The fetch result only resets the shown progress to 0; real progress arrives
                    // through onStateUpdate.
                    assetPackManager.fetch(assetList).addOnCompleteListener { task ->onDownloadStarted(task) }
                }
                else {
                    // A failed task carries the pack error code as the status code of its
                    // exception.
                    val stateParam = (it.exception as? ApiException)?.statusCode
                    // -10 (insufficient storage) shows the storage message and -6 (network error)
                    // the network message. Any other value,
                    // including null when the failure carries no pack error code, shows the generic
                    // pack error.
                    if (stateParam==-10){
                        ConfirmDialogFragment().showConfirm(
                            instance.parentFragmentManager,
                            instance.getString(R.string.connect_error),
                            instance.getString(R.string.storage_needed),
                            "",
                            instance.getString(android.R.string.ok), null
                        )
                    }
                    else if (stateParam==-6){
                        ConfirmDialogFragment().showConfirm(
                            instance.parentFragmentManager,
                            instance.getString(R.string.connect_error),
                            instance.getString(R.string.network_needed),
                            "",
                            instance.getString(android.R.string.ok), null
                        )
                    }
                    else{
                        ConfirmDialogFragment().showConfirm(
                            instance.parentFragmentManager,
                            instance.getString(R.string.connect_error),
                            instance.getString(R.string.pack_error),
                            "",
                            instance.getString(android.R.string.ok), null
                        )
                    }
                }
            }
            catch (e: Exception) {
                PedometerHelper.logError("$instance:addOnCompleteListener:${e.message}")
                ConfirmDialogFragment().showConfirm(
                    instance.parentFragmentManager,
                    instance.getString(R.string.connect_error),
                    instance.getString(R.string.pack_error),
                    "",
                    instance.getString(android.R.string.ok), null
                )
            }
        }

        /**
         * Resets the shown progress to 0 when fetch completes, whether it succeeded or not, since
         * the task is never checked.
         */
        private fun onDownloadStarted(it: Task<*>) {
            instance?.updateProgress(0)
        }

        /**
         * Passes on the model index the button was bound to in loadThumbnail.
         */
        private fun onThumbnailClick(it: Int, view: View) {
            try { instance!!.selectItem(it) }
            catch (e: Exception) {PedometerHelper.logError("$instance:onClick:${e.message}") }
        }

        /**
         * Opens the sheet fully expanded instead of at its peek height. If the sheet view is
         * missing, the !! throws and the error is only logged.
         */
        private fun expandSheet(s: BottomSheetDialog, d: DialogInterface) {
            try {
                val bottomSheet = s.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
            }
            catch (e: Exception) {PedometerHelper.logError("$s:setOnShowListener:${e.message}") }
        }

        /**
         * Only dismisses, so no index reaches the listener.
         */
        private fun onCancelClick(s: BottomSheetDialog, binding: ProgressListBinding, view: View) {
            try { s.dismiss() }
            catch (e: Exception) {PedometerHelper.logError("$binding:onClick:${e.message}") }
        }

        private fun onDownloadClick(binding: LinearLayoutCompat, view: View) {
            try { instance.requestDownload() }
            catch (e: Exception) {PedometerHelper.logError("$binding:setOnClickListener:${e.message}") }
        }

        /**
         * Handles the first pack state read from onCreateDialog. A pack that is downloading or
         * transferring shows its current percent, and a completed pack hides the download row. Any
         * other status, or no entry for the pack, leaves the row as built.
         */
        private fun onPackStatusChanged(sheetBinding: ProgressListBinding, task: Task<AssetPackStates>){
            try {
                if (task.isSuccessful && task.isComplete) {
                    val packState = task.result.packStates()[packName]
                    if (packState != null) {
                        when (packState.status()) {
                            AssetPackStatus.DOWNLOADING, AssetPackStatus.TRANSFERRING -> {
                                instance.updateProgress(packState!!.transferProgressPercentage())
                            }
                            AssetPackStatus.COMPLETED -> {
                                // Uses the companion binding rather than sheetBinding; both hold
                                // the same inflated binding while the view lives.
                                binding?.secondContainer?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            catch (e: Exception) {PedometerHelper.logError("$sheetBinding:addOnCompleteListener:${e.message}") }
        }

        /**
         * Launches the picker held by ARMainFragment for any document type. If no launcher is
         * returned, nothing is launched, but the sheet still closes.
         */
        private fun onOpenFileClick(s: BottomSheetDialog, binding:
        ProgressListBinding, view: View) {
            try {
                val launcher = ARMainFragment.getPickerLauncher()
                launcher?.let {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    it.launch(intent)
                }
                s.dismiss()
            }
            catch (e: Exception) {PedometerHelper.logError("$binding:onClick:${e.message}") }
        }

    }
    /**
     * Reports index -1, the value bound to the button with the none icon.
     */
    class SelectNoneClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
            try { instance.selectItem(-1) }
            catch (e: Exception) {PedometerHelper.logError("$this:onClick:${e.message}") }
        }
    }
    /**
     * Reports index 0, the value bound to the button that loads the bundled image.
     */
    class SelectDefaultClickListener:View.OnClickListener{
        override fun onClick(v: View?) {
            try { instance.selectItem(0) }
            catch (e: Exception) {PedometerHelper.logError("$this:onClick:${e.message}") }
        }
    }
    /**
     * Stores frag and item in the companion before show so that onCreateDialog and later taps can
     * reach them. The listener stays set after dismissal until the next call replaces it.
     */
    fun showWithListener(acti: FragmentManager, frag: Fragment, item: OnItemSelectListener) {
        try {
            // This guard blocks a second show of the shared fragment. The flag is cleared in
            // onDismiss, or below when the show fails.
            if (isShowing)return
            isShowing = true
            fragment =frag
            listener = item
            show(acti, null)
        }
        catch (e: Exception) {
            isShowing = false
            PedometerHelper.logError("$this:Show:${e.message}")
        }
    }

    /**
     * Queries the pack state first; onDownloadStatus fetches only when that query succeeds. Errors
     * thrown while starting the query are only logged.
     */
    private fun requestDownload(){
        try {
            val assetPackManager =AssetPackManagerFactory.getInstance(instance.requireContext())
            assetPackManager.getPackStates(listOf(packName)).addOnCompleteListener { task -> onDownloadStatus(assetPackManager, task) }
        }
        catch (e: Exception) {PedometerHelper.logError("$this:Download:${e.message}") }
    }


    /**
     * Dismisses before notifying. A null listener means the selection goes nowhere.
     */
    private fun selectItem(number: Int){
        try {
            dismiss()
            listener?.onItemSelected(number)
        }
        catch (e: Exception) {PedometerHelper.logError("$this:Select:${e.message}") }
    }

    /**
     * Binds taps on the button to model index it and loads that model's image from ModelAssets. It
     * runs when the sheet is built and again after the pack completes, which refreshes the images.
     */
    private fun loadThumbnail(it: Int, button: ImageView){
        button.setOnClickListener { view -> onThumbnailClick(it,view) }
        Glide.with(requireActivity()).load(ModelAssets.getModelUri(requireContext(),it)).into(button)
    }


    public fun getPackName(): String {
        return packName
    }

    /**
     * Shows text such as "40/100 " followed by the downloading string, and sets the bar, whose max
     * is 100, to the same value. Once binding is null, nothing changes.
     */
    private fun updateProgress(progress:Int) {
        binding?.titleView?.text = "${progress}/${100} ${getString(R.string.downing)}"
        binding?.progressBar?.progress = progress
    }

    /**
     * Receives pack updates while registered, from onCreateDialog until onDestroyView. A
     * downloading update turns bytes into a percent; on completion it toasts, hides the download
     * row and reloads all ten pack thumbnails. Other statuses are ignored.
     */
    override fun onStateUpdate(assetPackState: AssetPackState) {
        try {
            when (assetPackState.status()) {
                AssetPackStatus.DOWNLOADING -> {
                    // The float math is truncated by toInt. For example, 3,000,000 of 12,000,000
                    // bytes gives 25, and 999 of 1000 gives 99.
                    val progress = (100.0f * assetPackState.bytesDownloaded() / assetPackState.totalBytesToDownload()).toInt()
                    instance.updateProgress(progress)
                }
                AssetPackStatus.COMPLETED -> {
                    TtsHelper.showToast(instance.requireContext(),
                        instance.getString(R.string.text_tts_download_finish),
                        Toast.LENGTH_SHORT)
                    binding?.secondContainer?.visibility = View.GONE
                    // Relies on onCreateDialog having added one button per index, in the same
                    // order.
                    for(i in firstIndex..lastIndex){
                        val buttonView = buttonViews[i-firstIndex]
                        loadThumbnail(i,buttonView)
                    }
                }
            }
        }
        catch (e: Exception) {PedometerHelper.logError("$this:onStateUpdate:${e.message}") }
    }
    /**
     * Forwards the state unchanged to onStateUpdate.
     */
    fun c(assetPackState: AssetPackState) {
        onStateUpdate(assetPackState)
    }

    /**
     * Builds the sheet: a download row, two fixed buttons, ten pack thumbnails and a cancel
     * button. If any step throws, it logs and falls back to the default dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            try {
                val dialog = BottomSheetDialog(requireContext())
                dialog.setOnShowListener { d->expandSheet(dialog,d) }
                // Kept in the companion so the static callbacks and updateProgress can reach the
                // views.
                val inflated = ProgressListBinding.inflate(instance.activity?.layoutInflater!!)
                binding = inflated

                // The row starts visible; onPackStatusChanged or onStateUpdate hides it when the
                // pack is complete.
                binding?.secondContainer?.visibility = View.VISIBLE
                binding?.secondContainer?.setOnClickListener { v -> onDownloadClick(inflated.secondContainer,v) }

                binding?.progressBar?.max = 100

                val assetPackManager = AssetPackManagerFactory.getInstance(instance!!.requireContext())
                // Registered here and unregistered in onDestroyView, so every build of the sheet
                // registers this same instance again.
                assetPackManager.registerListener(this)
                val list = listOf(packName)
                assetPackManager.getPackStates(list).addOnCompleteListener {task -> onPackStatusChanged(inflated,task) }

                // Hidden when the sheet is built, although its click still opens the document
                // picker.
                binding?.closeButton?.visibility = View.GONE
                binding?.closeButton?.setOnClickListener{itemView: View? -> onOpenFileClick(dialog,inflated,itemView!!) }

                binding?.firstContainer?.apply {
                    // Converts 80 dp to pixels, rounded to the nearest pixel. At density 1.33, for
                    // example, 106.4 + 0.5 = 106.9 truncates to 106.
                    val buttonWidth = (80 * resources.displayMetrics.density + 0.5f).toInt()
                    var button = AppCompatImageButton(dialog.context).apply {
                        layoutParams = ViewGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        background = ContextCompat.getDrawable(instance!!.requireContext(), android.R.drawable.alert_dark_frame)
                        Glide.with(requireActivity()).load(R.drawable.icon_none).into(this)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setOnClickListener(SelectNoneClickListener())
                    }
                    addView(button)

                    // Second fixed button, bound to index 0.
                    button = AppCompatImageButton(dialog.context).apply {
                        layoutParams = ViewGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        background = ContextCompat.getDrawable(instance!!.requireContext(), android.R.drawable.alert_dark_frame)
                        val file = File("//android_asset/duck.jpg")
                        val uri = Uri.fromFile(file)
                        Glide.with(requireActivity()).load(uri).into(this)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        setOnClickListener(SelectDefaultClickListener())
                    }
                    addView(button)
                }


                // Emptied first so that positions match the ten new buttons and never point at
                // views from an earlier sheet.
                buttonViews.clear()
                binding?.thirdContainer?.apply {
                    val buttonWidth = (80 * resources.displayMetrics.density + 0.5f).toInt()
                    // Each index from 2 to 11 gets one button, added to the row and to buttonViews
                    // in the same order.
                    for (it in firstIndex..lastIndex){
                        val button = AppCompatImageButton(dialog.context).apply {
                            layoutParams = ViewGroup.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                            background = ContextCompat.getDrawable(instance!!.requireContext(), android.R.drawable.alert_dark_frame)
                        }
                        loadThumbnail(it,button)
                        button.scaleType = ImageView.ScaleType.FIT_CENTER
                        addView(button)
                        buttonViews.add(button)
                    }
                }
                // The action button acts as cancel and only closes the sheet.
                binding?.actionButton?.setOnClickListener{v->onCancelClick(dialog,inflated,v) }
                dialog.setContentView(binding!!.root)
                return dialog
            }
            catch (e: Exception) {PedometerHelper.logError("$this:onCreateDialog:${e.message}") }
        // Reached only when building fails; the default dialog has none of these views.
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Clearing binding keeps later progress and completion updates away from destroyed views
     * before the listener is unregistered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        try{
            val assetPackManager = AssetPackManagerFactory.getInstance(instance!!.requireContext())
            assetPackManager.unregisterListener(this)
        }
        catch (e: Exception) {PedometerHelper.logError("$this:onDestroyView:${e.message}") }
    }


    /**
     * Clears the guard so the next showWithListener can show the sheet again.
     */
    override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            isShowing = false
    }

}
