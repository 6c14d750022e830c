/*
 * Shows a step-count card in AR on the first tracked plane and lets the user capture and share a
 * picture of the scene. onCreateView finds the child ARFragment and starts an asynchronous
 * renderable build, which bindStepView fills from the fragment arguments and the step-goal
 * preference. onViewCreated registers a plane listener that anchors the card once renderable is
 * ready, and wires two buttons: one passes the selected node to faceCamera, the other captures.
 * Capturing copies the scene view's pixels into a bitmap, saves it as a JPEG and opens a preview
 * dialog whose confirm action, ShareIntentListener, sends the image through a share chooser.
 * renderable and nodePlaced are shared between the build callback and the plane callback, and
 * placement waits until renderable is non-null.
 */
package com.bn.sketch.pedometer.AR

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import app.ui.binding.CardGridBinding
import app.ui2.PedometerHelper
import app.ui2.TtsHelper

import com.bn.sketch.ProgressWheel
import com.bn.sketch.R
import com.google.android.material.textview.MaterialTextView
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Trackable
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.BaseTransformableNode
import com.google.ar.sceneform.ux.TransformableNode

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

/**
 * Holds the AR child fragment and the card renderable; binding exists only between onCreateView
 * and onDestroyView, so every use of it goes through a safe call.
 */
class ShareARFragment : Fragment() {
    /**
     * Looked up in onCreateView; if the lookup or cast fails it stays null, and the listener and
     * button code then does nothing.
     */
    private var arFragment: ARFragment? = null
    /**
     * Set by the thenAccept callback of buildRenderable; until then, plane callbacks skip
     * placement and keep waiting.
     */
    private var renderable: ViewRenderable? = null
    /**
     * Set after the first successful anchoring, so later plane callbacks return early and the card
     * is placed once per fragment instance.
     */
    private var nodePlaced = false
    private var binding: CardGridBinding? = null

    companion object RenderableBinder {
        /**
         * Fills the card view inside the renderable and returns the same renderable; any failure
         * is logged and the renderable is still returned, possibly only partly filled.
         */
        fun bindStepView(fragment: Fragment, renderable: ViewRenderable): ViewRenderable {
            try {
                renderable.setShadowCaster(false)
                //Set Card Content.
                val bundle = fragment.requireArguments()
                // A missing key yields 0 steps, which gives a progress arc of 0.
                val stepCount = bundle.getLong(".data.step", 0)

                // The goal preference is stored as a string; when it is absent the default string
                // resource is used, and a non-numeric value throws and falls back to 10000.
                val stepCurrent = try {
                    val pref = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                    val stepGoal = pref.getString(
                        fragment.getString(R.string.key_pref_step_goal_count),
                        fragment.getString(R.string.def_step_goal)
                    )
                    Integer.parseInt(stepGoal!!)
                } catch (ex: Exception) {
                    PedometerHelper.logError(":SetStep:" + ex.message)
                    10000
                }

                //Set captured date time value.
                val dateTime = Calendar.getInstance()
                // Without a stored timestamp, the card shows the current date and the current
                // weekday's colour.
                dateTime.timeInMillis = bundle.getLong(
                    ".share.datetime", System.currentTimeMillis()
                )
                //Set date time on card.
                (renderable.view.findViewById<View>(R.id.tvCardDateTime) as MaterialTextView).text =
                    DateUtils.formatDateTime(
                        fragment.requireContext(), dateTime.timeInMillis,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                    )
                val showStep =
                    renderable.view.findViewById<View>(R.id.tvCardStepCount) as ProgressWheel?

                //Set step count on card.
                val percent = if (stepCurrent > 0) (stepCount * 360.0 / stepCurrent).toInt() else 0
                try {
                    // Clamps overshoot: 25000 steps on a 10000 goal gives 900, which is shown as
                    // 360.
                    showStep?.setProgress(if (percent > 360) 360 else percent)
                    (renderable.view.findViewById<View>(R.id.tvCardDateTime) as MaterialTextView).text =
                        DateUtils.formatDateTime(
                            fragment.requireContext(), dateTime.timeInMillis,
                            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
                        )
                    showStep?.setText1("" + stepCount)
                } catch (ex: Exception) {
                    PedometerHelper.logError(RenderableBinder.toString() + ":thenAccept:" + ex.message)
                }
                try {
                    //Set stroke color accroding to captured date time.
                    val res: Int = when (dateTime[Calendar.DAY_OF_WEEK]) {
                        Calendar.MONDAY -> R.color.colorCardStrokeMonday
                        Calendar.TUESDAY -> R.color.colorCardStrokeTuesday
                        Calendar.WEDNESDAY -> R.color.colorCardStrokeWednesday
                        Calendar.THURSDAY -> R.color.colorCardStrokeThursday
                        Calendar.FRIDAY -> R.color.colorCardStrokeFriday
                        Calendar.SATURDAY -> R.color.colorCardStrokeSaturady
                        Calendar.SUNDAY -> R.color.colorCardStrokeSunday
                        else -> R.color.colorCardStrokeSaturady
                    }
                    showStep?.setTextColor1(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            res
                        )
                    )
                    showStep?.setBarColor(
                        ContextCompat.getColor(
                            fragment.requireContext(), res
                        )
                    )
                } catch (ex: Exception) {
                    PedometerHelper.logError(RenderableBinder.toString() + ":thenAccept:" + ex.message)
                }
            } catch (ex: Exception) {
                PedometerHelper.logError(this.toString() + ":SetStep:" + ex.message)
            }
            return renderable
        }
    }

    /**
     * Inflates the layout, then looks up the AR child fragment and starts the asynchronous build;
     * errors are logged and the view is still returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CardGridBinding.inflate(layoutInflater, container, false)
        try {
            // The cast throws if the id is absent or holds another fragment type, and
            // buildRenderable is then skipped because it sits in the same try.
            arFragment = this.childFragmentManager.findFragmentById(R.id.ar_scene_view) as ARFragment
            buildRenderable()
        } catch (ex: Exception) {
            PedometerHelper.logError(binding.toString() + ":onCreateView:" + ex.message)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding; callbacks that arrive later see null and skip their view changes.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            TtsHelper.speak(requireContext(), this.getString(R.string.text_share_ar_desc1))
            // Both cards stay hidden until the card has been anchored, so the buttons cannot be
            // used before a node exists.
            binding?.secondCard?.visibility = View.GONE
            binding?.firstCard?.visibility = View.GONE
            arFragment?.setListener(object : ARFragment.OnPlaneTapListener {
                override fun onPlaneTracked(plane: Plane) {
                    // Locks on the anonymous listener, so two concurrent plane callbacks cannot
                    // both pass the nodePlaced check and place two cards.
                    synchronized(this) {
                        try {
                            if (nodePlaced) {
                                return
                            }
                            if (renderable != null) {
                                // Create the Anchor.
                                val anchorNode = AnchorNode(plane.createAnchor(plane.centerPose))
                                anchorNode.setParent(arFragment?.arSceneView?.scene)

                                // Create the transformable model and add it to the anchor.
                                val node = TransformableNode(arFragment?.transformationSystem)
                                node.setParent(anchorNode)

                                // on below line we are setting scale for our node
                                node.scaleController.minScale = 0.25f
                                node.scaleController.maxScale = 2.5f
                                // on below line we are setting our renderable
                                node.renderable = renderable
                                arFragment?.faceCamera(node)
                                // Selecting the node makes it the selectedNode that both buttons
                                // read.
                                node.select()
                                binding?.secondCard?.visibility = View.VISIBLE
                                binding?.firstCard?.visibility = View.VISIBLE
                                // Set only after the node is fully built; an exception earlier
                                // leaves it false, so a later plane callback can try again.
                                nodePlaced = true
                                TtsHelper.speak(
                                    requireContext(),
                                    this@ShareARFragment.getString(R.string.text_share_ar_desc2)
                                )
                            }
                        } catch (ex: Exception) {
                            PedometerHelper.logError(this.toString() + ":OnFindPlane:" + ex.message)
                        }
                    }
                }

                override fun onTap(result: HitResult?, plane: Trackable, event: MotionEvent?) {
                }
            })
            // Passes the currently selected node to faceCamera; if nothing is selected, the cast
            // to Node throws and the error is only logged.
            binding?.secondImageButton?.setOnClickListener { view ->
                try {
                    if (arFragment != null) {
                        arFragment!!.faceCamera(arFragment?.transformationSystem?.selectedNode as Node)
                    }
                } catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            // Capture sequence: hide the plane renderer and the selection, wait, copy pixels off
            // the main thread, save, preview, then restore both.
            binding?.firstImageButton?.setOnClickListener { view: View ->
                try {
                    arFragment?.arSceneView?.planeRenderer?.isVisible = false
                    // Kept so that the same node can be reselected after the copy.
                    val selectNode: BaseTransformableNode? =
                        arFragment?.transformationSystem?.selectedNode
                    arFragment?.transformationSystem?.selectNode(null)
                    // The 80 ms delay lets the scene view draw a frame without the plane renderer
                    // and selection before its pixels are read.
                    view.postDelayed({ //Make Bitmap of captured items.
                        if (arFragment != null) {
                            val arview: ArSceneView? = arFragment!!.arSceneView
                            if (arview != null) {
                                // Each capture starts a new thread to receive the PixelCopy
                                // callback, and that callback quits the thread at its end.
                                val handlerThread = HandlerThread("PixelCopier")
                                handlerThread.start()
                                // Create a bitmap the size of the scene view.
                                val bitmap: Bitmap = Bitmap.createBitmap(
                                    arview.width, arview.height, Bitmap.Config.ARGB_8888
                                )
                                // Both the success branch and the restore step touch views, so
                                // each is posted back to the scene view instead of running on the
                                // copier thread.
                                PixelCopy.request(arview, bitmap, { copyResult ->
                                    if (copyResult == PixelCopy.SUCCESS) {
                                        try {
                                            val fileAuthority =
                                                requireContext().getString(R.string.fileprovider)
                                            val file = File(
                                                requireContext().getExternalFilesDir(
                                                    Environment.DIRECTORY_PICTURES
                                                )?.path
                                                        + File.separator + getString(R.string.filename_share)
                                            )
                                            //If file already exists.
                                            if (file.exists()) {
                                                // Each capture replaces the single share file, so
                                                // only the latest picture is kept.
                                                file.delete()
                                            }
                                            //If file is not created.
                                            file.createNewFile()
                                            // A quality-100 JPEG matches the image/jpeg type
                                            // declared by the share intent.
                                            val out = FileOutputStream(file)
                                            bitmap.compress(
                                                Bitmap.CompressFormat.JPEG, 100, out
                                            )
                                            //Release resources.
                                            out.close()
                                            // The bitmap is recycled once compressed and must not
                                            // be used after this point.
                                            bitmap.recycle()
                                            // Wraps the file in a content URI under the
                                            // FileProvider authority from resources, so receiving
                                            // apps get that URI instead of a file path.
                                            val pathToShareImage = FileProvider.getUriForFile(
                                                requireContext(),
                                                fileAuthority,
                                                file
                                            )
                                            arview.post {
                                                // The dialog gets a ShareIntentListener bound to the
                                                // same URI, so confirming shares exactly the file
                                                // just saved.
                                                ArMediaPreviewDialog.instance.showMedia(
                                                    parentFragmentManager,
                                                    pathToShareImage, false,
                                                    ShareIntentListener(
                                                        this@ShareARFragment,
                                                        pathToShareImage
                                                    )
                                                )
                                            }
                                        } catch (ex: Exception) {
                                            PedometerHelper.logError(this.toString() + ":OnPixelCopyFinishedListener:" + ex.message)
                                        }
                                    }
                                    // Runs whether or not the copy succeeded, so the plane
                                    // renderer and the earlier selection always come back.
                                    arview.post {
                                        try {
                                            //Restart plane finding system and restore selected items.
                                            arview.planeRenderer.isVisible = true
                                            arFragment?.transformationSystem?.selectNode(selectNode)
                                        } catch (ex: Exception) {
                                            PedometerHelper.logError(this.toString() + ":OnPixelCopyFinishedListener:" + ex.message)
                                        }
                                    }
                                    // quitSafely lets messages that are already due finish before
                                    // the thread's looper stops.
                                    handlerThread.quitSafely()
                                }, Handler((handlerThread.looper)))
                            }
                        }
                    }, 80)
                } catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
        } catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + ex.message)
        }
    }

    /**
     * Builds the card renderable asynchronously from the share card layout; on completion it binds
     * the step data, and on failure it shows a toast.
     */
    fun buildRenderable() {
        try {
            // When you build a Renderable, Sceneform loads the model and related resources
            // in the background while returning a CompletableFuture. Call thenAccept(), handle(), or check isDone()
            // before calling get().
            ViewRenderable.builder().setView(requireContext(), R.layout.card_renderable_share)
                .build()
                .thenAccept { renderable: ViewRenderable ->
                    try {
                        // Assigned only after bindStepView has run, so the plane listener never
                        // sees the renderable before its card view is filled.
                        this.renderable = bindStepView(
                            this@ShareARFragment, renderable
                        )
                    } catch (ex: Exception) {
                        PedometerHelper.logError(this.toString() + ":thenAccept:" + ex.message)
                    }
                }
                .exceptionally { throwable: Throwable? ->
                    Toast.makeText(
                        requireContext(), getString(R.string.ar_error), Toast.LENGTH_LONG
                    ).show()
                    // Returning null completes the chained future normally after the toast.
                    null
                }
        } catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":MakeView:" + ex.message)
        }
    }

    /**
     * Confirm action for the preview dialog; it sends the saved image through the system share
     * chooser.
     */
    class ShareIntentListener(private val fragment: ShareARFragment, private val uri: Uri) :
        ArMediaPreviewDialog.ConfirmListener {
        override fun onConfirm() {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The chooser offers apps that accept image/jpeg content. EXTRA_STREAM carries the
                // image and EXTRA_TEXT carries the store link.
                shareIntent.type = "image/jpeg"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    uri
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://" + fragment.getString(R.string.baseUrl) + fragment.getString(R.string.google_play_url)
                )
                // The chooser title comes from resources, and any exception from building or
                // starting the chooser is caught and logged.
                fragment.startActivity(
                    Intent.createChooser(
                        shareIntent, fragment.getString(R.string.title_share)
                    )
                )
            } catch (ex: Exception) {
                PedometerHelper.logError(this.toString() + ":OnPositive:" + ex.message)
            }
        }
    }
}
