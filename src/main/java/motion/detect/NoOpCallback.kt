/*
 * Implements DetectorCallback with an empty body, adding no behavior of its own.
 */
package motion.detect

class NoOpCallback : DetectorCallback
