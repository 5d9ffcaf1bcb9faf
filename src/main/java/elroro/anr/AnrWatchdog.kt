package elroro.anr

import android.os.Handler
import com.datadog.android.rum.RumErrorSource
import com.datadog.android.rum.internal.anr.ANRException
import elroro.tc.SdkInternals

/**
 * ANR (Application Not Responding) watchdog for Android.
 *
 * It reports a potential ANR when the handler's thread does not run a posted task in time.
 *
 * @property handler The handler to post the ANR [Runnable] detector to.
 * @property anrThresholdMs The threshold in ms time from which we can reasonably expect the thread
 * responded to the posted [Runnable].
 * @property anrTestDelayMs The delay between consecutive checks in ms.
 */
internal class AnrWatchdog(

  private val handler: Handler,
  private val anrThresholdMs: Long = DEFAULT_ANR_THRESHOLD_MS,
  private val anrTestDelayMs: Long = 500L
) : Runnable {

  @Volatile
  var stopped = false

  /**
   * Takes effect at the next loop check, after any current wait or sleep.
   */
  fun stop() {
    stopped = true
  }

  @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  override fun run() {
    // repeat until our thread is interrupted or the watchdog is stopped
    while (!Thread.interrupted() && !stopped) {
      try {
        val task = PingTask()
        // Holding the task's monitor before posting blocks the synchronized PingTask.run until
        // wait releases it, so its notifyAll cannot come early and be missed.
        synchronized(task) {
          val posted = handler.post(task)
          // if we were not able to post the Runnable -> exit
          if (!posted) {
            return
          }

          // wait for the anrThresholdMs period to elapse
          (task as Object).wait(anrThresholdMs)
          // The wait may end by timeout or spurious wakeup; only the flag shows the task really
          // ran.
          val hasResponded = task.isResponded

          // if we didn't get a notification on time -> potential ANR
          if (!hasResponded) {
            // After reporting, waits without timeout until the task runs, so one stall gives one
            // error.
            SdkInternals.get().addError(
              "Application Not Responding",
              RumErrorSource.SOURCE,
              ANRException(handler.looper.thread),
              emptyMap()
            )
            (task as Object).wait()
          }
        }
        if (anrTestDelayMs > 0) Thread.sleep(anrTestDelayMs)
      } catch (e: InterruptedException) {
        return
      }
    }
  }

  /**
   * A class containing a [Runnable] to be run on the given handler thread.
   *
   * @property isResponded A flag denoting whether our app is responsive.
   */
  internal class PingTask : Runnable {

    var isResponded: Boolean = false
      private set

    @Synchronized
    @SuppressWarnings("UnsafeThirdPartyFunctionCall") // NPE cannot happen here
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun run() {
      isResponded = true
      @Suppress("PlatformExtensions")
      (this as Object).notifyAll()
    }
  }

  companion object {
    private const val DEFAULT_ANR_THRESHOLD_MS = 5000L
  }
}
