/*
 * Hosts a Sceneform ArSceneView, builds and configures an ARCore session once the camera
 * permission is granted, and reports tracked planes and plane taps to one listener. onCreateView
 * builds the view tree, the plane-discovery overlay, the transformation system and a gesture
 * detector, and registers the fragment for scene touches and frame updates. onResume creates the
 * session if none is attached and then resumes the view. onPause and onDestroy pause it, with
 * sessionActive keeping resume and pause paired. Touches reach the transformation system first,
 * and only touches that hit no node go on to the plane hit test in onSingleTap. The companion
 * object polls ARCore availability on the main looper.
 */
package com.bn.sketch.pedometer.AR

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bn.sketch.pedometer.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.ar.core.ArCoreApk
import com.google.ar.core.ArCoreApk.InstallStatus
import com.google.ar.core.Config
import com.google.ar.core.HitResult
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.Trackable
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.HitTestResult
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.ux.FootprintSelectionVisualizer
import com.google.ar.sceneform.ux.PlaneDiscoveryController
import com.google.ar.sceneform.ux.TransformationSystem

import app.ui2.PedometerHelper
import app.ui2.PermissionRequester

class ARFragment : Fragment(), Scene.OnPeekTouchListener, Scene.OnUpdateListener {
    /**
     * Passed negated to requestInstall, so only the first call in this fragment asks as a
     * user-requested install.
     */
    private var arInstallRequested = false
    /**
     * Set only when session setup throws. After that, initializeSession returns at once and
     * resumeSession no longer shows the plane-discovery hint.
     */
    private var sessionFailed = false
    var arSceneView: ArSceneView? = null
        private set
    private var planeDiscoveryController: PlaneDiscoveryController? = null
    var transformationSystem: TransformationSystem? = null
        private set
    private var gestureDetector: GestureDetector? = null
    private var rootLayout: FrameLayout? = null
    /**
     * Keeps resume and pause paired, so repeated onResume or onPause calls do not resume or pause
     * the view twice.
     */
    private var sessionActive = false
    /**
     * Holds a session only after it was configured and attached to the view. The setup catch block
     * compares against it to decide whether to close a partly built session.
     */
    private var session: Session? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Any failure is logged, and whatever rootLayout holds, possibly null, is still returned.
        try {
            rootLayout =
                inflater.inflate(R.layout.layout_base_ar, container, false) as FrameLayout

            //Find our AR SceneView in the rootLayout
            arSceneView = rootLayout?.findViewById<View>(R.id.arSceneView) as ArSceneView

            //create our overlay and add to rootLayout
            val layoutOverlay = inflateOverlay(inflater, container)
            rootLayout?.addView(layoutOverlay)

            //Create the helper that will adjust visibility of our plane discovery view
            planeDiscoveryController = PlaneDiscoveryController(layoutOverlay)

            //Create the transformation system for selectable nodes
            transformationSystem = createTransformationSystem()
            // onDown must return true, or the detector drops the rest of the gesture and never
            // reports onSingleTapUp.
            gestureDetector = GestureDetector(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        onSingleTap(e)
                        return true
                    }

                    override fun onDown(e: MotionEvent): Boolean {
                        return true
                    }
                })
            // These registrations route scene touches to onPeekTouch and every frame to onUpdate.
            arSceneView?.scene?.addOnPeekTouchListener(this)
            arSceneView?.scene?.addOnUpdateListener(this)
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":onCreateView:" + es.message)
        }
        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val activity = requireActivity()
            // Created here, before onResume runs, so initializeSession can ask for the camera
            // permission. If this fails, requestDangerousPermissions silently does nothing.
            permissionManager = PermissionRequester(activity)
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + es.message)
        }
    }

    override fun onDestroy() {
        // Pauses before destroying so the view is not destroyed while still resumed. The
        // sessionActive guard makes this a no-op after onPause.
        pauseSession()
        arSceneView?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Paired with the creation in onViewCreated.
        permissionManager?.unregister()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Set up the session first if none is attached yet.
        if (arSceneView?.session == null) {
            initializeSession()
        }
        resumeSession()
    }

    override fun onPause() {
        super.onPause()
        pauseSession()
    }

    /**
     * The footprint model loads asynchronously, so the visualizer may briefly have no footprint
     * after the system is returned.
     */
    private fun createTransformationSystem(): TransformationSystem {
        val selectionVisualizer = FootprintSelectionVisualizer()
        val transformationSystem = TransformationSystem(
            resources.displayMetrics,
            selectionVisualizer)
        setupSelectionRenderable(selectionVisualizer)
        return transformationSystem
    }

    /**
     * Makes the camera request at most once per fragment instance. If it is denied, later resumes
     * do not ask again.
     */
    private var canRequestPermission = true

    private fun requestDangerousPermissions() {
        if (!canRequestPermission) return
        canRequestPermission = false
        try {
            if (permissionManager != null)
                permissionManager!!.requestPermission(
                    Manifest.permission.CAMERA,
                    true,
                    getString(R.string.permission_rationale_camera),
                    object : PermissionRequester.PermissionCallback {
                        override fun onResult(granted: Boolean) {
                            // No action needed on the result.
                        }
                    },
                )
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":RequestDangerousPermissions:" + es.message)
        }
    }

    /**
     * Any selected node is deselected first, even when no listener is set or the camera is not
     * tracking.
     */
    private fun onSingleTap(tap: MotionEvent?) {
        try {
            val frame = arSceneView?.arFrame
            if (frame != null) {
                if (transformationSystem != null) {
                    transformationSystem!!.selectNode(null)
                }
                if (listener != null && tap != null) {
                    // Without tracking, hit results are not reliable, so the tap is dropped.
                    if (frame.camera.trackingState != TrackingState.TRACKING) {
                        return
                    }
                    // Only the first hit whose pose lies inside a plane's polygon is forwarded.
                    // Hits on other trackables, or outside the polygon, are skipped.
                    for (hit in frame.hitTest(tap)) {
                        val trackable = hit.trackable
                        if (trackable is Plane && trackable.isPoseInPolygon(
                                hit.hitPose
                            )
                        ) {
                            listener!!.onTap(hit, trackable, tap)
                            break
                        }
                    }
                }
            }
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":OnSingleTap:" + es.message)
        }
    }

    /**
     * The transformation system sees every touch, so nodes can be dragged or selected. The
     * detector, and through it the plane tap, only gets touches that hit no node.
     */
    override fun onPeekTouch(hitTestResult: HitTestResult, motionEvent: MotionEvent) {
        transformationSystem?.onTouch(hitTestResult, motionEvent)

        //if a node was not tapped, send the tap to the gesture detector
        if (hitTestResult.node == null) {
            gestureDetector?.onTouchEvent(motionEvent)
        }
    }

    /**
     * For each plane updated in this frame and currently tracking, the hint is hidden and the
     * listener is called. Several planes can each trigger a call in the same frame.
     */
    override fun onUpdate(frameTime: FrameTime) {
        try {
            val frame = arSceneView?.arFrame
            if (frame != null) {
                for (plane in frame.getUpdatedTrackables(Plane::class.java)) {
                    if (plane.trackingState === TrackingState.TRACKING) {
                        planeDiscoveryController?.hide()

                        if (listener != null) {
                            listener!!.onPlaneTracked(plane)
                        }
                    }
                }
            }
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":onUpdate:" + es.message)
        }
    }

    /**
     * Inflated with attachToRoot false because onCreateView adds it to rootLayout itself.
     */
    private fun inflateOverlay(inflater: LayoutInflater, rootViewGroup: ViewGroup?): View {
        return inflater.inflate(
            R.layout.ar_plane_discovery,
            rootViewGroup, false
        )
    }

    private var permissionManager: PermissionRequester? = null
    /**
     * Returns true only when an install was requested, which makes initializeSession stop. If
     * requestInstall throws, the error is logged and false is returned, so session creation is
     * still tried and its failure then sets sessionFailed.
     */
    private fun requestArCoreInstall(): Boolean {
        try {
            // Request ARCore installation or update if needed.
            val installStatus: InstallStatus =
                ArCoreApk.getInstance().requestInstall(requireActivity(), !arInstallRequested)
            when (installStatus) {
                InstallStatus.INSTALL_REQUESTED -> {
                    arInstallRequested = true
                    return true
                }
                // INSTALLED falls through to return false, so setup continues.
                InstallStatus.INSTALLED -> {}
            }
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":RequestInstall:" + es.message)
        }
        return false
    }

    /**
     * Perform the initial setup of the ArSceneView including creating the Session,
     * configuring the Session, and attaching the Session to the ArSceneView
     */
    private fun initializeSession() {
        if (sessionFailed) {
            return
        }
        // Without the camera permission, only the request is made and no session is created on
        // this pass.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestDangerousPermissions()
        } else {
            // Tracks a session that was made but not yet stored. The catch block closes it unless
            // it already became this.session, and since that assignment comes last, any earlier
            // failure leaves it closed.
            var created: Session? = null
            try {
                if (requestArCoreInstall()) {
                    return
                }
                val session = createSession()
                created = session
                val config = session.config

                // Enable Depth
                if (session.isDepthModeSupported(Config.DepthMode.AUTOMATIC)) {
                    config.depthMode = Config.DepthMode.AUTOMATIC
                }
                config.focusMode = Config.FocusMode.AUTO
                config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
                // The config takes effect only through configure, which must come before the
                // session is handed to the view.
                session.configure(config)
                arSceneView?.setupSession(session)
                this.session = session
            } catch (es: Exception) {
                PedometerHelper.logError(this.toString() + ":InitializeSession:" + es.message)
                if (this.session !== created) {
                    created?.close()
                }
                sessionFailed = true
            }
        }
    }

    /**
     * Creates a new ARCore Session.
     */
    private fun createSession(): Session {
        return Session(requireActivity())
    }

    /**
     * Resumes the ArSceneView and shows the plane discovery hint unless the session failed.
     */
    private fun resumeSession() {
        if (!sessionActive) {
            // Set before resume is tried, so a resume that throws still counts as active and the
            // next pauseSession calls pause.
            sessionActive = true
            var resumed = true
            try {
                // Need to check if arSceneView is available before resuming.
                if (arSceneView != null) {
                    arSceneView!!.resume()
                }
            } catch (es: Exception) {
                PedometerHelper.logError(this.toString() + ":ResumeSession:" + es.message)
                resumed = false
            }
            // The hint appears only after a resume that did not throw and while setup has not
            // failed. onUpdate hides it once a plane is tracked.
            if (resumed && !sessionFailed) {
                planeDiscoveryController?.show()
            }
        }
    }

    /**
     * Pauses the ArSceneView and the Session.
     */
    private fun pauseSession() {
        if (sessionActive) {
            sessionActive = false
            // The hint is hidden on every pause, and the next resume shows it again.
            planeDiscoveryController?.hide()
            if (arSceneView != null) {
                arSceneView!!.pause()
            }
        }
    }

    /** Receives plane taps and tracked planes.  */
    private var listener: OnPlaneTapListener? = null

    /**
     * Interface definition for a callback to be invoked when a tap has been received on planes.
     */
    interface OnPlaneTapListener {
        /** Called for each updated plane that is being tracked.  */
        fun onPlaneTracked(firstPlane: Plane)

        /** Called when a tap has been received.  */
        fun onTap(hitResult: HitResult?, trackable: Trackable, motionEvent: MotionEvent?)
    }

    /**
     * Sets the tap listener.
     *
     * @param listener the tap listener
     */
    fun setListener(listener: OnPlaneTapListener?) {
        this.listener = listener
    }

    /**
     * The target point uses the camera's x and z but the node's own y, so the node turns only
     * about the vertical axis. For example, camera at (1, 1.5, 2) and node at (1, 0, 0) give
     * direction (0, 0, 2), a level turn toward the camera.
     */
    fun faceCamera(node: Node) {
        val cameraPos = arSceneView?.scene?.camera?.worldPosition
        var direction: Vector3? = null
        if (cameraPos != null) {
            val virtualObjectPos = node.worldPosition
            direction = Vector3.subtract(Vector3(cameraPos.x, virtualObjectPos.y, cameraPos.z),
                virtualObjectPos)
        }
        val lookRotation: Quaternion = Quaternion.lookRotation(direction, Vector3.up())
        node.worldRotation = lookRotation
    }

    /**
     * The loaded footprint is set only if the visualizer has none yet. A load failure shows a
     * centered toast instead of the footprint.
     */
    private fun setupSelectionRenderable(selectionVisualizer: FootprintSelectionVisualizer) {
        try {
            ModelRenderable.builder()
                .setSource(activity, R.raw.sceneform_footprint)
                .build()
                .thenAccept { renderable: ModelRenderable? ->
                    if (selectionVisualizer.footprintRenderable == null) {
                        selectionVisualizer.footprintRenderable = renderable
                    }
                }
                .exceptionally {
                    val toast = Toast.makeText(
                        this@ARFragment.context,
                        "Unable to load footprint renderable",
                        Toast.LENGTH_LONG
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    null
                }
        } catch (es: Exception) {
            PedometerHelper.logError(this.toString() + ":SetupSelectionRenderable:" + es.message)
        }
    }

    companion object {
        /**
         * While the result is transient, the check is posted again every 200 ms on the main
         * looper. onSuccess is only ever called with true, once a result reports support, so
         * nothing is reported for an unsupported device or when the check throws.
         */
        fun checkAvailability2(context: Context, onSuccess: OnSuccessListener<Boolean>) {
            try {
                val availability = ArCoreApk.getInstance().checkAvailability(context)
                if (availability.isTransient) {
                    // Re-query at 5Hz while compatibility is checked in the background.
                    Handler(Looper.getMainLooper()).postDelayed(
                        Runnable { checkAvailability2(context, onSuccess) },
                        200,
                    )
                }
                if (availability.isSupported) {
                    onSuccess.onSuccess(true)
                }
            } catch (es: Exception) {
                PedometerHelper.logError(this.toString() + ":CheckAR:" + es.message)
            }
        }
    }
}
