/*
 * Opens a device camera through camera2 and streams its frames into an AutoFitTextureView as a
 * live preview. start either opens the camera at once or waits for the view's surface texture
 * through surfaceTextureListener. openCamera picks sizes and requests the device,
 * stateCallback.onOpened builds the capture session, and that session's onConfigured callback
 * starts a repeating preview request. A single-permit semaphore is held from the open request
 * until a device state callback fires, so closeCamera waits for an open that is in progress.
 * Failures along this path are reported through Listener.onPreviewError, and a submitted repeating
 * request through onPreviewSuccess.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.util.Size
import android.view.Surface
import android.view.TextureView
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.logs.Logger

/**
 * This class can be used to bring up the device's local video feed. The [Listener] is notified
 * once the preview is running or when it fails.
 */
internal class CameraPreview(
    private val localVideoView: AutoFitTextureView,
    private val listener: Listener
) : ElroRoKoinComponent {
    private val logger: Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Logger>() }

    private var previewSize: Size? = null // The size of the camera preview
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Single permit held from openCamera's open request until one of stateCallback's methods
     * releases it; closeCamera also takes it, so a close does not overlap an open.
     */
    internal var cameraOpenCloseLock = Semaphore(1)

    private val stateCallback: CameraDevice.StateCallback = object :
        CameraDevice.StateCallback() {
        // Releases the permit only after the capture session has been requested, so a concurrent
        // closeCamera waits for that setup step.
        override fun onOpened(cameraDevice: CameraDevice) {
            this@CameraPreview.cameraDevice = cameraDevice
            createCameraPreviewSession()
            cameraOpenCloseLock.release()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
        }

        // Frees the permit before closing, so a later closeCamera or openCamera does not wait out
        // its 2.5 s timeout.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            listener.onPreviewError()
        }
    }

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        // Returning true tells TextureView it may release the surface texture itself once the
        // camera has been closed.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture) =
            run {
                closeCamera()
                true
            }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            // no-op
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            // no-op
        }
    }

    /**
     * Picks the smallest-area size that matches aspectRatio exactly and covers width by height, or
     * falls back to the first choice. Example: with aspectRatio 640x480, a 1000x700 view and
     * choices 1920x1440, 1280x960 and 1280x720, 1280x720 fails the ratio test because 1280*480/640
     * = 960. The other two qualify, and 1280x960 wins by area.
     */
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int,
        height: Int,
        aspectRatio: Size
    ): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val bigEnough = ArrayList<Size>()
        val w = aspectRatio.width
        val h = aspectRatio.height
        for (option in choices) {
            if (option.height == option.width * h / w && option.width >= width && option.height >= height) {
                bigEnough.add(option)
            }
        }

        return if (bigEnough.size > 0) {
            Collections.min(bigEnough, CompareSizesByArea())
        } else {
            choices[0]
        }
    }

    /*
    Safely closes the preview session and the camera device
     */
    fun closeCamera() {
        // Waits up to 2.5 s for an open in progress to reach a state callback. Closing proceeds
        // even when the wait times out, and only a permit actually obtained is released in
        // finally.
        var acquired = false
        try {
            acquired = cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)
            closePreviewSession()
            cameraDevice?.close()
        } catch (e: InterruptedException) {
            logger.e(e)
            listener.onPreviewError()
        } finally {
            if (acquired) cameraOpenCloseLock.release()
        }
    }

    @SuppressLint("MissingPermission")
    private fun openCamera(width: Int, height: Int) {

        val context = getKoin().get<Context>()
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var permitHeld = false
        try {
            // When the open request succeeds, the permit stays held past this method and a state
            // callback releases it.
            permitHeld = cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)
            if (!permitHeld || manager.cameraIdList.size < 2) {
                listener.onPreviewError()
                return
            }

            // Uses the second camera reported by the device
            val cameraId = manager.cameraIdList[1]

            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // If the stream configuration map is missing, previewSize keeps its earlier value, and
            // createCameraPreviewSession reports an error when that value is null.
            map?.run {
                val videoSize = chooseVideoSize(getOutputSizes(MediaRecorder::class.java))
                val previewSize = chooseOptimalSize(
                    getOutputSizes(SurfaceTexture::class.java),
                    width,
                    height,
                    videoSize
                )

                localVideoView.setAspectRatio(previewSize.height, previewSize.width)
                this@CameraPreview.previewSize = previewSize

            }

            manager.openCamera(cameraId, stateCallback, null)
            // Ownership of the permit passes to stateCallback here, so finally must not release
            // it.
            permitHeld = false
        } catch (e: CameraAccessException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: NullPointerException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: InterruptedException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: SecurityException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: IllegalAccessException) {
            logger.e(e)
            listener.onPreviewError()
        } finally {
            if (permitHeld) cameraOpenCloseLock.release()
        }
    }

    private fun setAutoControlMode(builder: CaptureRequest.Builder) {
        builder[CaptureRequest.CONTROL_MODE] = CaptureRequest.CONTROL_MODE_AUTO
    }

    private fun closePreviewSession() {
        captureSession?.close()
    }

    /**
     * Returns the first 4:3 size whose width is at most 1080, else the last choice. With integer
     * math, 1024x768 passes (768*4/3 = 1024), while 1440x1080 fails the width limit.
     */
    internal fun chooseVideoSize(choices: Array<Size>): Size {
        choices.forEach { size ->
            if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                return size
            }
        }

        return choices[choices.size - 1]
    }

    private fun createCameraPreviewSession() {
        // previewSize is null when openCamera found no configuration map, and the view may lose
        // its texture between the open request and this callback.
        if (cameraDevice == null || !localVideoView.isAvailable || previewSize == null) {
            listener.onPreviewError()
            return
        }

        try {
            // Drops any earlier session so only one session targets the texture.
            closePreviewSession()

            val texture = localVideoView.getSurfaceTexture()
            if (texture == null) {
                logger.e("localVideoView.surfaceTexture is null")
                listener.onPreviewError()
                return
            }

            // Sets the texture buffer to previewSize before the Surface is wrapped, so camera
            // frames arrive at that resolution rather than at the view's size.
            previewSize?.let {
                texture.setDefaultBufferSize(it.width, it.height)
            }
            previewRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            previewRequestBuilder?.addTarget(previewSurface)

            // Session setup completes asynchronously; startPreview runs only from onConfigured,
            // after captureSession has been stored.
            cameraDevice?.createCaptureSession(listOf(previewSurface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    captureSession = session
                    startPreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    listener.onPreviewError()
                }
            }, null)
        } catch (e: CameraAccessException) {
            listener.onPreviewError()
        }
    }

    private fun startPreview() {
        if (cameraDevice == null) {
            listener.onPreviewError()
            return
        }

        try {
            previewRequestBuilder?.let {
                setAutoControlMode(it)
                // The repeating request keeps frames flowing until the session is closed, and
                // success is reported once it has been submitted.
                captureSession?.setRepeatingRequest(it.build(), null, null)
                listener.onPreviewSuccess()
            }
        } catch (e: CameraAccessException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: IllegalStateException) {
            logger.e(e)
            listener.onPreviewError()
        } catch (e: SecurityException) {
            logger.e(e)
            listener.onPreviewError()
        }
    }

    /**
     * Starts the camera feed from the device
     */
    fun start() {
        // When the texture is not ready, opening is deferred to onSurfaceTextureAvailable, which
        // passes the texture's own size.
        if (localVideoView.isAvailable) {
            openCamera(localVideoView.width, localVideoView.height)
        } else {
            localVideoView.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Stops the camera feed
     */
    fun stop() {
        closeCamera()
    }

    /**
     * Orders sizes by pixel area, multiplying in Long so large dimensions cannot overflow Int;
     * signum reduces the difference to -1, 0 or 1.
     */
    private class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size) =
            java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)

    }

    interface Listener {
        fun onPreviewSuccess()
        fun onPreviewError()
    }
}
