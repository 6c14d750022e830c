/*
 * Flags peaks in a three-axis sample stream. onSample treats the rolling mean of each axis as the
 * direction of gravity and measures how far each sample goes beyond it along that direction. It
 * sums the last ten of these excesses. When the sum beats the threshold and the gap since the last
 * report exceeds minInterval, the average and a scaled gap go through sink to every PeakListener.
 * Samples are ignored until start, which clears all state only when leaving the stopped state, and
 * stop just pauses.
 */
package motion.detect

import kotlin.math.sqrt

class PeakDetector {
    private var running = false
    private var sampleCount = 0
    private var peakCount = 0
    private var lastPeak = 0f
    private var lastTime = 0L
    private val listeners = ArrayList<PeakListener>()

    private val windowSize = 50
    private val peakWindow = 10
    /**
     * Timestamp gap below which a new peak is not reported; maxInterval caps the gap that is
     * reported.
     */
    private val minInterval = 60_000_000L
    private val maxInterval = 1_000_000_000L
    private val threshold = 4f
    private val maxLevel = 150f
    private val xWindow = FloatArray(windowSize)
    private val yWindow = FloatArray(windowSize)
    private val zWindow = FloatArray(windowSize)
    private val peakHistory = FloatArray(peakWindow)

    private val sink: SampleSink = object : SampleSink {
        override fun onPeak(peak: Float, interval: Float) {
            notifyListeners(peak, interval)
        }
    }

    private val callback: DetectorCallback = NoOpCallback()

    private fun dot(v1: FloatArray, v2: FloatArray): Float =
        v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2]

    private fun magnitude(v: FloatArray): Float {
        var sumSq = 0f
        for (f in v) sumSq += f * f
        return sqrt(sumSq)
    }

    private fun sum(v: FloatArray): Float {
        var total = 0f
        for (f in v) total += f
        return total
    }

    @Synchronized
    fun addListener(listener: PeakListener) {
        listeners.add(listener)
    }

    @Synchronized
    fun notifyListeners(peak: Float, interval: Float) {
        for (listener in listeners) listener.onPeak(peak, interval)
    }

    interface PeakListener {
        fun onPeak(peak: Float, interval: Float)
    }

    fun onSample(timestamp: Long, sample: FloatArray, index: Int) {
        if (!running) return

        sampleCount++
        xWindow[sampleCount % windowSize] = sample[0]
        yWindow[sampleCount % windowSize] = sample[1]
        zWindow[sampleCount % windowSize] = sample[2]

        // the moving average stands for gravity; dist is the sample's deviation along it
        val avg = floatArrayOf(
            sum(xWindow) / minOf(sampleCount, windowSize),
            sum(yWindow) / minOf(sampleCount, windowSize),
            sum(zWindow) / minOf(sampleCount, windowSize)
        )
        val mag = magnitude(avg)
        avg[0] /= mag; avg[1] /= mag; avg[2] /= mag

        // With a mean of (0, 0, 9.8) and a sample of (0, 0, 12), the unit mean is (0, 0, 1), so
        // dist is 12 - 9.8 = 2.2.
        val dist = dot(avg, sample) - mag

        peakCount++
        peakHistory[peakCount % peakWindow] = dist
        val peakSum = sum(peakHistory)
        val interval = timestamp - lastTime

        if (peakSum > threshold && interval > minInterval) {
            // Dividing by the filled slot count, capped at ten, averages the excesses: a sum of 8
            // after four samples reports 2.
            val count = peakCount.coerceAtMost(peakWindow).coerceAtLeast(1)
            if (count > 0) {
                // The gap is capped at maxInterval, then divided by 250000: a gap of 2000000000
                // reports 4000.
                sink.onPeak(
                    1f * peakSum / count,
                    ((if (interval > maxInterval) maxInterval else interval).toFloat() / 250_000f)
                )
            }
            // Only a report moves lastTime, so the gap check measures from the last reported peak.
            lastTime = timestamp
        }
        lastPeak = peakSum
    }

    /**
     * Resets counters only when going from stopped to running. The window arrays are cleared too.
     */
    fun start() {
        synchronized(this) {
            if (!running) {
                running = true
                sampleCount = 0
                peakCount = 0
                lastPeak = 0f
                lastTime = 0L
                xWindow.fill(0f)
                yWindow.fill(0f)
                zWindow.fill(0f)
                peakHistory.fill(0f)
            }
        }
    }

    fun stop() {
        synchronized(this) {
            if (running) {
                running = false
            }
        }
    }
}
