package motion.detect

/**
 * Receives each peak that PeakDetector finds: its mean deviation and the scaled time since the
 * previous peak.
 */
interface SampleSink {
    fun onPeak(peak: Float, interval: Float)
}
