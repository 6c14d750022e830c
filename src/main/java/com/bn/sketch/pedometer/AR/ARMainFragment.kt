/*
 * Hosts an AR scene in which the user picks a model, taps a detected plane to anchor it, and can
 * then delete it, take a screenshot or record a video to share. onCreateView inflates the binding,
 * looks up the child ARFragment and starts loading the default model. onViewCreated registers the
 * file picker, hides the four control cards, installs the plane tap and tracking listeners and
 * wires the buttons. ModelLoader writes each loaded renderable, or a ready-made node, into
 * companion-level fields shared by every instance, and the tap handler reads them. Screenshot and
 * recording both hide planes and the selection first and restore them when they finish.
 */
package com.bn.sketch.pedometer.AR

import model.ModelAssets
import app.ui.binding.ImageButtonCardsBinding
import app.ui2.PedometerHelper
import app.ui2.TtsHelper
import android.content.Intent
import android.graphics.Bitmap
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bn.sketch.pedometer.R
import com.bumptech.glide.Glide
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Trackable
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.assets.RenderableSource
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.TransformableNode
import java.io.File
import java.io.FileOutputStream

/**
 * Button handlers live in the companion and take the fragment as a parameter, so they reach its
 * private state through that reference.
 */
class ARMainFragment : Fragment() {
    /**
     * Stays null if the child lookup fails: casting a null result to the non-null ARFragment type
     * throws inside onCreateView's try, and that error is only logged.
     */
    private var arFragment: ARFragment? = null
    /**
     * Goes true on the first tracked plane, so the second spoken prompt and the model-picker card
     * appear once per fragment instance.
     */
    private var planeFound = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field until onDestroyView, so handlers that run after the view is gone see
        // null through their safe calls.
        binding = ImageButtonCardsBinding.inflate(layoutInflater, container, false)
        try {
            arFragment =
                this.childFragmentManager.findFragmentById(R.id.ux_fragment) as ARFragment
            // Starts the default model load early so a renderable may be ready by the time the
            // first plane is tapped.
            ModelLoader.loadModel(this@ARMainFragment, 0, null)
        } catch (ex: Exception) {
            PedometerHelper.logError(binding.toString() + ":onCreateView:" + ex.message)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Unregisters the launcher before the view is torn down, since it is held in companion
        // state that outlives this instance.
        pickerLauncher?.unregister()
        super.onDestroyView()
        // modelButton is shared across instances, so it is cleared only while it still points at
        // this view's button.
        if (modelButton === binding?.thirdImageButton) modelButton = null
        binding = null
    }




    /**
     * Picks a source by index and loads it asynchronously; each success stores the result in the
     * companion fields and updates modelButton's image, and each failure shows a toast and
     * completes with null.
     */
    object ModelLoader
    {
        fun loadModel(fragment: Fragment, index: Int, uri: Uri?) {
            try {
                // Cleared first because onTap prefers pendingNode over modelRenderable; only index
                // 1 sets it again, so every other choice places a renderable.
                pendingNode = null
                when (index) {
                    // Index 0 is the bundled GLB asset, recentered on its root and scaled by 0.5
                    // like every other loaded model.
                    0 -> ModelRenderable.builder().setSource(
                        fragment.requireContext(),
                        RenderableSource.builder().setSource(
                            fragment.requireContext(), Uri.fromFile(File("//android_asset/Duck.glb")), RenderableSource.SourceType.GLB)
                            .setRecenterMode(RenderableSource.RecenterMode.ROOT).setScale(0.5f).build()
                    ).setRegistryId(index).build().thenAccept {
                        // Removing the tint lets the preview image show in its own colours.
                        modelRenderable = it; modelButton?.imageTintList = null
                        modelButton?.let { button -> Glide.with(fragment).load(Uri.fromFile(File("//android_asset/duck.jpg"))).into(button) }
                    }.exceptionally {
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.unable_model),
                            Toast.LENGTH_LONG
                        ).show()
                        null
                    }

                    // every index outside -2..0 is a packaged asset model
                    !in -2..0 -> {
                        val context = fragment.requireContext()
                        // Index 1 yields a prepared node rather than a renderable, and
                        // modelRenderable keeps its previous value, which onTap then ignores
                        // because it checks pendingNode first.
                        if (index == 1) {
                            pendingNode = ModelAssets.createPendingNode(context)
                            modelButton?.imageTintList = null
                            modelButton?.let { button -> Glide.with(fragment).load(ModelAssets.getImageSource(fragment.requireContext(), index)).into(
                                button) }
                        } else
                            ModelRenderable.builder().setSource(
                                fragment.requireContext(),
                                RenderableSource.builder().setSource(
                                    fragment.requireContext(),
                                    ModelAssets.getModelSource(context, index),
                                    RenderableSource.SourceType.GLTF2
                                ).setRecenterMode(RenderableSource.RecenterMode.ROOT).setScale(0.5f).build()
                            ).setRegistryId(index).build().thenAccept {
                                modelRenderable = it; modelButton?.imageTintList = null
                                modelButton?.let { button -> Glide.with(fragment).load(ModelAssets.getImageSource(fragment.requireContext(), index)).into(
                                    button) }
                            }.exceptionally {
                                Toast.makeText(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.unable_model),
                                    Toast.LENGTH_LONG
                                ).show()
                                null
                            }
                    }

                    -1 -> ViewRenderable.builder().setView(fragment.requireContext(), R.layout.map_card_view)
                        .setRegistryId(index).build().thenAccept {
                            modelRenderable = ShareARFragment.bindStepView(fragment, it)
                            modelButton?.imageTintList = null
                            modelButton?.let { button -> Glide.with(fragment).load(2131755011).into(button) }
                        }.exceptionally {
                            Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.unable_model),
                                Toast.LENGTH_LONG
                            ).show()
                            null
                        }


                    // a model picked by the user is copied into the cache first
                    -2-> {
                        // A picked model arrives as a content URI, so it is first copied into a
                        // cache file that the renderable source can read through a file URI.
                        val tempFile = File.createTempFile(System.currentTimeMillis().toString(), ".glb", fragment.requireContext().cacheDir)
                        try {
                            FileOutputStream(tempFile).use { outputStream ->
                                val inputStream = fragment.requireContext().contentResolver.openInputStream(uri!!)
                                inputStream?.use { input -> input.copyTo(outputStream) }
                            }
                        } catch (ex: Exception) {
                            // Deletes the partial copy so a failed copy leaves nothing in the
                            // cache, then rethrows to the outer handler.
                            tempFile.delete(); throw ex
                        }
                        ModelRenderable.builder().setSource(
                            fragment.requireContext(),
                            RenderableSource.builder()
                                .setSource(fragment.requireContext(), Uri.fromFile(tempFile), RenderableSource.SourceType.GLB)
                                .setRecenterMode(RenderableSource.RecenterMode.ROOT).setScale(0.5f).build()
                        ).setRegistryId(index).build().whenComplete { _, _ -> tempFile.delete() }.thenAccept {
                            // A user-picked model is marked by a blue tint and the cancel drawable
                            // instead of a preview image.
                            modelRenderable = it; modelButton?.imageTintList = ContextCompat
                                .getColorStateList(fragment.requireContext(), R.color.blue)
                            modelButton?.let { button -> Glide.with(fragment).load("").placeholder(R.drawable.cancel_icon_pic).into(button) }
                        }.exceptionally {
                            Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.unable_model),
                                Toast.LENGTH_LONG
                            ).show()
                            null
                        }
                    }

                }
            } catch (ex: Exception) {
                // Catches only failures raised synchronously while building a request;
                // asynchronous load failures go to the exceptionally toasts.
                PedometerHelper.logError(toString() + ":MakeModel:" + ex.message)
            }
        }


        fun getPickerLauncher() = pickerLauncher
    }
    /**
     * Holds the button handlers and the state shared by all instances; the accessors at the end
     * expose it to other classes.
     */
    companion object
    {
        // Opens the asset-pack dialog and forwards the chosen index to loadModel; the button
        // parameter is used only in the log message.
        private fun onSelectModelClick(fragment: ARMainFragment, it: AppCompatImageButton?, view: View)
        {
            try {
                ArAssetPackDialog.instance.showWithListener(fragment.parentFragmentManager, fragment, object : ArAssetPackDialog.OnItemSelectListener {
                    override fun onItemSelected(index: Int)
                    {
                        ModelLoader.loadModel(fragment, index, null)
                    }
                })
            } catch (ex: Exception) {
                PedometerHelper.logError(it.toString() + ":setOnClickListener:" + ex.message)
            }
        }

        // Removes the selected model, then hides the delete, screenshot and record cards once no
        // placed model is left.
        private fun onDeleteClick(fragment: ARMainFragment, view: View)
        {
            try {
                if (fragment.arFragment?.transformationSystem?.selectedNode != null) {
                    val selectedNode: Node = fragment.arFragment?.transformationSystem?.selectedNode!!
                    // setParent(null) detaches the node from its anchor; clearing its renderable
                    // stops it being drawn even if another reference keeps it.
                    fragment.arFragment?.arSceneView?.scene?.removeChild(selectedNode); selectedNode.setParent(null)
                    selectedNode.renderable = null
                }
                // Only TransformableNode children of anchor nodes count, so an empty anchor left
                // behind by earlier deletes does not keep the cards visible.
                var flag = true
                // The non-null assertion throws if the AR view is not there, and the catch below
                // logs it.
                for (node in fragment.arFragment?.arSceneView?.scene?.children!!) {
                    if (node is AnchorNode) {
                        for (node_2 in node.children)
                            if (node_2 is TransformableNode) {
                                flag = false
                            }
                    }
                }
                // hide the model controls once no placed model is left
                if (flag) {
                   fragment.binding?.secondCard?.visibility = View.GONE
                    fragment.binding?.firstCard?.visibility = View.GONE
                   fragment.binding?.fourthCard?.visibility = View.GONE
                }
            } catch (ex: Exception) {
                PedometerHelper.logError(fragment.toString() + ":setOnClickListener:" + ex.message)
            }
        }

        // Toggles on the recording flag: the first click mirrors the scene into a MediaRecorder
        // surface, and the next one stops it and offers the file for preview and sharing.
        private fun onRecordClick(fragment: ARMainFragment, view: View)
        {
            try {
                if (fragment.recording) {
                    fragment.recording = false
                    fragment.binding?.firstCard?.visibility = View.VISIBLE
                    // Mirroring stops before the recorder does, so no frames are sent to its
                    // surface after it has been released.
                    fragment.arFragment?.arSceneView?.stopMirroringToSurface(fragment.mirrorSurface)
                    fragment.mirrorSurface = null
                    // stop() throws a RuntimeException when the recording cannot be finalized;
                    // release in finally frees the recorder either way.
                    val stopped = try {
                        fragment.recorder?.stop(); true
                    } catch (ex: RuntimeException) {
                        PedometerHelper.logError(fragment.toString() + ":stop:" + ex.message); false
                    } finally {
                        fragment.recorder?.release()
                    }
                    Glide.with(fragment).load("").placeholder(R.drawable.video_camera).into(fragment.binding!!.fourthImageButton)
                    fragment.arFragment?.arSceneView?.planeRenderer?.isVisible = true
                    // Restores the selection saved when recording began, so the selection
                    // highlight is back after the capture.
                    fragment.arFragment?.transformationSystem?.selectNode(fragment.savedNode)
                    // A recording that could not be finalized has no playable file to preview.
                    if (!stopped) return
                    // Passing false returns the same path without recreating it, giving a
                    // FileProvider URI to the file just finished.
                    val uri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        fragment.getString(R.string.sketch_provider), fragment.createOutputFile(false)
                    )
                    // The true argument marks this preview as video, unlike the screenshot path,
                    // which passes false.
                    ArMediaPreviewDialog.instance.showMedia(
                        fragment.parentFragmentManager,
                        uri,
                        true,
                        object :
                            ArMediaPreviewDialog.ConfirmListener {
                            override fun onConfirm() {
                                try {
                                    val sendIntent = Intent(Intent.ACTION_SEND)
                                    sendIntent.type = "video/mp4"
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                    sendIntent.putExtra(
                                        Intent.EXTRA_TEXT,
                                        "https://" + fragment.getString(R.string.store_link) + fragment.getString(R.string.help_link)
                                    )
                                    fragment.startActivity(
                                        Intent.createChooser(
                                            sendIntent,
                                            fragment.getString(R.string.share_to)
                                        )
                                    )
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(this.toString() + ":OnPositive:" + ex.message)
                                }
                            }
                        }
                    )
                } else if (!fragment.recording) {
                    // Planes and the selection are hidden so they do not appear in the video; the
                    // selected node is saved so it can be reselected afterwards.
                    fragment.arFragment?.arSceneView?.planeRenderer?.isVisible = false
                    fragment.savedNode = fragment.arFragment?.transformationSystem?.selectedNode
                    fragment.arFragment?.transformationSystem?.selectNode(null)
                    val recorder = MediaRecorder()
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    // Passing true deletes and recreates the fixed output file, so each recording
                    // replaces the previous one.
                    recorder.setOutputFile(fragment.createOutputFile(true).getAbsolutePath())
                    // use the first supported quality and mirror the scene into the recorder's surface
                    for (quality in fragment.camcorderQualities) {
                        if (CamcorderProfile.hasProfile(quality)) {
                            val profile = CamcorderProfile.get(quality)
                            // Height and width are swapped to record portrait video; a 1920x1080
                            // profile gives a frame 1080 wide and 1920 tall, and mirroring uses
                            // the same swapped size.
                            recorder.setVideoSize(
                                profile.videoFrameHeight,
                                profile.videoFrameWidth
                            )
                            recorder.setVideoEncoder(profile.videoCodec)
                            recorder.setVideoEncodingBitRate(profile.videoBitRate)
                            recorder.setVideoFrameRate(profile.videoFrameRate)

                            // The recorder's surface is only valid after prepare, so it is fetched
                            // and mirrored into after start.
                            recorder.prepare()
                            recorder.start()
                            fragment.mirrorSurface = recorder.surface
                            fragment.arFragment?.arSceneView?.startMirroringToSurface(
                                fragment.mirrorSurface,
                                0,
                                0,
                                profile.videoFrameHeight,
                                profile.videoFrameWidth
                            )
                           fragment.binding?.firstCard?.visibility = View.GONE
                            fragment.recording = true
                            Glide.with(fragment.requireContext()).load("").placeholder(R.drawable.stop_icon).into(fragment.binding!!.fourthImageButton)
                            break
                        }
                    }
                    // Stored so the next click or onPause can stop and release this recorder.
                    fragment.recorder = recorder
                }
            } catch (ex: Exception) {
                PedometerHelper.logError(fragment.toString() + ":setOnClickListener:" + ex.message)
            }
        }

        // Hides planes and the selection, then captures after a short delay.
        private fun onScreenshotClick(fragment: ARMainFragment, view: View)
        {
            try {
                fragment.arFragment?.arSceneView?.planeRenderer?.isVisible = false
                fragment.savedNode = fragment.arFragment?.transformationSystem?.selectedNode
                fragment.arFragment?.transformationSystem?.selectNode(null)
                // give the scene a moment to redraw without planes and selection
                view.postDelayed({ captureScreenshot(fragment) }, 80)
            } catch (ex: Exception) {
                PedometerHelper.logError(fragment.toString() + ":setOnClickListener:" + ex.message)
            }
        }

        // Copies the AR view into a bitmap of the view's size; a new HandlerThread per capture
        // receives the PixelCopy callback and is quit in onPixelCopied.
        private fun captureScreenshot(fragment: ARMainFragment) {
            val arSceneView = fragment.arFragment?.arSceneView ?: return
            val handlerThread = HandlerThread("PixelCopier")
            handlerThread.start()
            val bitmap = Bitmap.createBitmap(arSceneView.width, arSceneView.height,
                Bitmap.Config.ARGB_8888)
            PixelCopy.request(arSceneView, bitmap, { copyResult: Int ->
                onPixelCopied(bitmap, fragment, arSceneView, handlerThread, copyResult)
            }, Handler(handlerThread.looper))
        }

        private fun onPixelCopied(bitmap:Bitmap, fragment: ARMainFragment, arSceneView: ArSceneView, handlerThread: HandlerThread, copyResult: Int)
        {
            // The image is saved and previewed only on success, but the restore steps below run
            // for every result.
            if (copyResult == PixelCopy.SUCCESS) {
                try {
                    // Fixed file name in the app's external pictures directory; an existing file
                    // is deleted first, so each screenshot replaces the previous one.
                    val photoTempFile = File(
                        fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path +
                        File.separator + fragment.getString(R.string.ar_screenshot))
                    if (photoTempFile.exists()) photoTempFile.delete()
                    photoTempFile.createNewFile()
                    val fileOutputStream = FileOutputStream(photoTempFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    // The bitmap is recycled only after compression, because nothing reads it once
                    // the JPEG is written.
                    fileOutputStream.close(); bitmap.recycle()
                    val uri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        fragment.getString(R.string.sketch_provider),
                        photoTempFile)
                    ArMediaPreviewDialog.instance.showMedia(fragment.parentFragmentManager,uri,false,object :
                        ArMediaPreviewDialog.ConfirmListener {
                        override fun onConfirm() {
                            try {
                                val sendIntent = Intent(Intent.ACTION_SEND)
                                sendIntent.type = "image/jpeg"
                                sendIntent.putExtra(Intent.EXTRA_STREAM,uri)
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://"+fragment.getString(R.string.store_link) + fragment.getString(R.string.help_link))
                                fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.share_to)))
                            } catch (ex: Exception) {
                                PedometerHelper.logError(this.toString() + ":OnPositive:" + ex.message)
                            }
                        }
                    })
                } catch (ex: Exception) {
                    PedometerHelper.logError(fragment.toString() + ":OnPixelCopyFinishedListener:" + ex.message)
                }
            }
            // Planes and the saved selection come back on the UI thread once the copy has
            // finished, whether or not it succeeded.
            arSceneView.post {
                arSceneView.planeRenderer.isVisible = true
                fragment.arFragment?.transformationSystem?.selectNode(fragment.savedNode)
            }
            // quitSafely lets messages already queued finish before the thread's looper stops.
            handlerThread.quitSafely()
        }



        // Setters and getters expose companion state and private fields to classes outside this
        // file.
        fun setRenderable(value: Renderable?) { modelRenderable = value }
        fun setPendingNode(value: Node?) { pendingNode = value }
        fun setPlaneFound(fragment: ARMainFragment, value: Boolean) { fragment.planeFound = value }

        fun getBinding(fragment: ARMainFragment) = fragment.binding
        fun getArFragment(fragment: ARMainFragment) = fragment.arFragment
        fun getPickerLauncher() = pickerLauncher
        fun getModelButton() = modelButton
        fun getPendingNode() = pendingNode
        fun getRenderable() = modelRenderable
        fun isPlaneFound(fragment: ARMainFragment) = fragment.planeFound
        // Companion-level, so it is shared by every instance and survives view recreation; each
        // tap places a new node that uses this one renderable.
        private var modelRenderable: Renderable? = null
        // Points at the picker button so ModelLoader callbacks can update its image and tint.
        private var modelButton: AppCompatImageButton? = null
        // A ready-made node from ModelAssets; onTap adds it directly to the tapped anchor instead
        // of wrapping it.
        private var pendingNode: Node? = null
        // Set in onViewCreated and unregistered in onDestroyView.
        private var pickerLauncher: ActivityResultLauncher<Intent>? = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The picker result's data URI goes to index -2; a cancelled pick passes null, which
            // loadModel fails on and logs.
            pickerLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                try {
                    val fileUri = it.data
                    ModelLoader.loadModel(this@ARMainFragment, -2, fileUri?.data)
                } catch (ex: Exception) {
                    PedometerHelper.logError(this@ARMainFragment.toString() + ":onActivityResult:" + ex.message)
                }
            }
            // Speaks the first prompt, then hides all four cards until a plane is tracked or a
            // model is placed.
            TtsHelper.speak(requireContext(), getString(R.string.text_ar_play_desc1))
            binding?.secondCard?.visibility = View.GONE
            binding?.thirdCard?.visibility = View.GONE
            binding?.firstCard?.visibility = View.GONE
            binding?.fourthCard?.visibility = View.GONE
            arFragment?.setListener( object : ARFragment.OnPlaneTapListener{
                override fun onTap(hitResult: HitResult?, plane: Trackable, motionEvent: MotionEvent?) {
                    try {
                        // Taps are ignored until either a renderable or a pending node is
                        // available.
                        if (modelRenderable == null && pendingNode == null) return
                        // A null hit result gives a null anchor, and the AnchorNode is still
                        // attached to the scene.
                        val anchor = hitResult?.createAnchor()
                        val anchorNode =  AnchorNode(anchor)
                        anchorNode.setParent(arFragment?.arSceneView?.scene)
                        if (pendingNode != null) {
                            anchorNode.addChild(pendingNode)
                            binding?.secondCard?.visibility = View.VISIBLE
                            binding?.firstCard?.visibility = View.VISIBLE
                            binding?.fourthCard?.visibility = View.VISIBLE
                        } else {
                            // Each tap adds a new transformable node; with the 0.5 load scale, the
                            // 0.25 to 2.5 limits let the model range from 0.125 to 1.25 times the
                            // asset's size.
                            val node = TransformableNode(arFragment?.transformationSystem)
                            node.setParent(anchorNode)
                            val controller = node.scaleController
                            controller.minScale = 0.25f
                            controller.maxScale = 2.5f
                            node.renderable = modelRenderable
                            // Selecting the new node lets it be moved at once and makes it the
                            // target of the delete button.
                            node.select()
                            binding?.secondCard?.visibility = View.VISIBLE
                            binding?.firstCard?.visibility = View.VISIBLE
                            binding?.fourthCard?.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        PedometerHelper.logError(this.toString() + ":OnTapPlane:" + ex.message)
                    }
                }

                override fun onPlaneTracked(plane: Plane) {
                    // The lock and flag make the prompt and the picker card appear only once per
                    // instance.
                    synchronized(this) {
                        if (!planeFound) {
                            planeFound = true
                            TtsHelper.speak(
                                requireContext(),
                                getString(R.string.text_ar_play_desc2)
                            )
                            binding?.thirdCard?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            )
            // Inside apply, this is the picker button, which is passed along for logging.
            binding?.thirdImageButton?.apply { setOnClickListener { onSelectModelClick(this@ARMainFragment, this, it) } }
            // Set in every onViewCreated, so ModelLoader callbacks update the current view's
            // button.
            modelButton = binding?.thirdImageButton
            binding?.firstImageButton?.setOnClickListener{onScreenshotClick(this,it)}
            binding?.secondImageButton?.setOnClickListener{onDeleteClick(this,it)}
            binding?.fourthImageButton?.setOnClickListener{onRecordClick(this,it)}
        }  catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":onViewCreated:" + ex.message)
        }
    }
    /**
     * Stops a recording still running when the fragment pauses, restoring planes, the selection
     * and the controls; no preview is shown, and a failing stop is logged by the outer catch once
     * release has run.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (recording) {
                recording = false
                arFragment?.arSceneView?.planeRenderer?.isVisible = true
                arFragment?.transformationSystem?.selectNode(savedNode)
                binding?.firstCard?.visibility = View.VISIBLE
                binding?.fourthImageButton?.let { Glide.with(this).load("").placeholder(R.drawable.video_camera).into(it) }
                arFragment?.arSceneView?.stopMirroringToSurface(mirrorSurface)
                mirrorSurface = null
                try { recorder?.stop() } finally { recorder?.release() }
            }
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":onPause:" + ex.message)
        }
    }
    /**
     * With true, deletes and recreates the fixed recording file; with false, only returns its
     * path, which onRecordClick uses to preview the finished file.
     */
    private fun createOutputFile(create: Boolean): File {
        val internalMovieFile = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path +
                File.separator + "ar_recording.mp4")
        if (create) {
            if (internalMovieFile.exists()) internalMovieFile.delete()
            internalMovieFile.createNewFile()
        }
        return internalMovieFile
    }
    /**
     * Selection saved while planes and the selection are hidden for a capture, restored when it
     * ends.
     */
    private var savedNode: BaseTransformableNode? = null
    private var binding: ImageButtonCardsBinding? = null
    private var recorder: MediaRecorder? = null
    /**
     * The recorder's input surface that the scene is mirrored into while recording.
     */
    private var mirrorSurface: Surface? = null
    /**
     * Set only after a recorder starts and cleared when it is stopped or on pause.
     */
    private var recording = false
    /**
     * Tried in order by onRecordClick; the first one the device supports sets the video size,
     * codec, bit rate and frame rate.
     */
    private val camcorderQualities = intArrayOf(
        CamcorderProfile.QUALITY_HIGH,
        CamcorderProfile.QUALITY_2160P,
        CamcorderProfile.QUALITY_1080P,
        CamcorderProfile.QUALITY_720P,
        CamcorderProfile.QUALITY_480P
    )
}
