package motion.detect

/**
 * Hook held by PeakDetector; it declares no members.
 */
interface DetectorCallback
