/*
 * Shows a back-camera preview whose zoom is set by a SeekBar and by pinch gestures. Each resume
 * asks for the camera permission through the PermissionRequester made in onViewCreated. On grant,
 * startCamera gets the CameraX provider asynchronously and, on the main executor, binds a preview
 * to the view lifecycle and wires the SeekBar and touch listeners. Only the SeekBar drives the
 * camera: its progress 0..10 becomes linear zoom progress/10, and a pinch only moves the progress.
 * zoomRatio carries the pinch scale between gestures, and a non-null camera marks that setup has
 * already run.
 */
package com.bn.sketch.pedometer.Tools.Magnifier

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bn.sketch.pedometer.R
import com.google.common.util.concurrent.ListenableFuture
import app.ui.binding.PreviewSeekBarBinding
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import app.ui2.PedometerHelper.logError
import app.ui2.PermissionRequester
import kotlin.math.max
import kotlin.math.min

class MagnifierXFragment : Fragment() {
    /**
     * Null until onViewCreated, so the safe call in onResume skips the request if creation failed.
     */
    private var permissionHelper: PermissionRequester? = null

    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    private var _binding: PreviewSeekBarBinding? = null
    /**
     * Nullable so view access after onDestroyView does nothing instead of throwing.
     */
    private val binding get() = _binding

    private var camera: Camera? = null  // CameraX camera object
    /**
     * Pinch accumulator on the SeekBar's 0..10 scale, not a CameraX zoom ratio.
     */
    private var zoomRatio = 1f

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = PreviewSeekBarBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down; the next onViewCreated makes a new requester.
        permissionHelper?.unregister()
        super.onDestroyView()
        _binding = null
        // Clearing this lets startCamera bind again for a new view.
        camera = null
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume; the guard in startCamera stops a repeated grant from binding
            // twice.
            permissionHelper?.requestPermission(Manifest.permission.CAMERA, true, getString(R.string.permission_rationale_camera), object : PermissionRequester.PermissionCallback {
                override fun onResult(granted: Boolean) {
                    if (granted) startCamera()
                }
            })
        } catch (e: Exception) {
            logError("$this:onResume:${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            permissionHelper = PermissionRequester(requireActivity())
        } catch (e: Exception) {
            logError("$this:onViewCreated:${e.message}")
        }
    }

    private fun startCamera() {
        try {
            if (camera != null) return
            cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

            val runnable = Runnable {
                try {
                    // Does not block, because the listener runs only after the future completes; a
                    // failed future throws here and is logged.
                    val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    val preview: Preview = Preview.Builder().build()
                    preview.setSurfaceProvider(binding?.previewView?.surfaceProvider)

                    // Binding to the view lifecycle makes the camera follow the fragment's view.
                    camera = cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, preview)
                    // SeekBar Setup: 0-10 -> mapped to 0.0 - 1.0 linear zoom
                    binding?.seekBar?.let { seekBar ->
                        seekBar.max = 10
                        // Starts mid-range: progress 5 gives linear zoom 0.5, label "x 5", and a
                        // pinch base of 5.
                        seekBar.progress = 5
                        zoomRatio = seekBar.progress.toFloat()
                        camera?.cameraControl?.setLinearZoom(seekBar.progress / 10f)
                        binding?.textView?.text = "x ${seekBar.progress}"

                        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                try {
                                    // For example, progress 3 applies linear zoom 0.3.
                                    camera?.cameraControl?.setLinearZoom(progress / 10f)
                                    // A drag moves the pinch scale along; a pinch keeps its
                                    // fraction, which the truncated progress drops.
                                    if (fromUser) zoomRatio = progress.toFloat()
                                    // The label shows the progress step, not the zoom ratio the
                                    // camera reports.
                                    binding?.textView?.text = "x $progress"
                                } catch (e: Exception) {
                                    logError("$this:onProgressChanged:${e.message}")
                                }
                            }
                            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                        })
                    }
                    // Pinch-to-Zoom ScaleGestureDetector listener
                    val scaleGestureDetector = ScaleGestureDetector(requireContext(), PinchZoomListener())
                    // Returning true consumes every touch on the preview, so the detector sees
                    // whole gestures.
                    binding?.previewView?.setOnTouchListener { _, event ->
                        scaleGestureDetector.onTouchEvent(event)
                        true
                    }
                } catch (e1: Exception) {
                    logError("$this:Runnable:${e1.message}")
                }
            }

            // The main executor runs the setup on the UI thread, where the views may be touched.
            cameraProviderFuture.addListener(runnable, ContextCompat.getMainExecutor(requireContext()))
        } catch (e1: Exception) {
            logError("$this:Start:${e1.message}")
        }
    }

    /**
     * Inner class so it can reach zoomRatio and binding.
     */
    private inner class PinchZoomListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            try {
                // The pinch scale builds up across gestures. The result is clamped to the SeekBar
                // range 0..10 and truncated, for example 5.0 * 1.5 = 7.5 gives progress 7. Setting
                // progress calls onProgressChanged, which applies linear zoom 0.7.
                zoomRatio *= detector.scaleFactor
                // Once clamped to 0, later multiplications keep it at 0 until a SeekBar drag sets
                // it again.
                zoomRatio = max(0f, min(zoomRatio, 10f))
                binding?.seekBar?.progress = zoomRatio.toInt()
            } catch (e: Exception) {
                logError("$this:onScale:${e.message}")
            }
            // Returning true makes the detector measure each next scale factor from the current
            // span, so the factors multiply step by step.
            return true
        }
    }
}
