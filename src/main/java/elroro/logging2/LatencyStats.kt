package elroro.logging2

import java.util.concurrent.TimeUnit

/**
 * This class maintains the metrics related to latency, such as min and max values.
 */
internal class LatencyStats {
    /**
     * Starting at infinity lets the first sample always become the minimum.
     */
    var minMillis = Double.POSITIVE_INFINITY
    var maxMillis = 0.0
    var averageMillis = 0.0
    var sampleCount = 0

    /**
     * Adds a latency sample and updates the metrics.
     */
    @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
    fun addSample(latencyNanos: Long) {
        val latencyMillis = latencyNanos.toDouble() / TimeUnit.MILLISECONDS.toNanos(1)

        minMillis = Math.min(minMillis, latencyMillis)
        maxMillis = Math.max(maxMillis, latencyMillis)

        // The left side is evaluated with the old count, e.g. an average of 2.0 over 1 sample plus
        // 4.0 gives (2 + 4) / 2 = 3.0.
        averageMillis = (sampleCount * averageMillis + latencyMillis) / ++sampleCount
    }
}
