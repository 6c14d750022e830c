/*
 * Tests PeakDetector on a synthetic walk. walk() adds a listener that counts peaks, starts the
 * detector and feeds 200 three-axis samples 100 ms apart, with gravity on z plus a sine swing and
 * random jitter; peaks() does the same on a fresh detector. Random is seeded with 1, so separate
 * runs see the same jitter and their counts can be compared.
 */
package motion.detect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Random;

public class PeakDetectorTest {
    @Test
    public void noiseBelowTheThresholdIsNotCounted() {
        // a gentle sway and sensor jitter stay under the summed deviation of 4
        assertEquals(0, peaks(0.5f, 0f));
        assertEquals(0, peaks(0f, 0.3f));
    }

    @Test
    public void aRestartedDetectorCountsAWalkAsANewOneDoes() {
        PeakDetector detector = new PeakDetector();
        walk(detector, 3f, 0f);
        detector.stop();
        assertEquals(peaks(3f, 0f), walk(detector, 3f, 0f));
    }

    static int peaks(float amplitude, float jitter) {
        return walk(new PeakDetector(), amplitude, jitter);
    }

    /** 20 s at 10 Hz of vertical acceleration swinging by amplitude at 1.6 Hz, plus jitter. */
    static int walk(PeakDetector detector, float amplitude, float jitter) {
        int[] count = {0};
        detector.addListener((peak, interval) -> count[0]++);
        detector.start();
        Random random = new Random(1);
        for (int i = 0; i < 200; i++) {
            // The phase is 1.6 Hz times i/10 seconds, so the 200 samples span 32 full swings.
            float z = 9.81f + amplitude * (float) Math.sin(2 * Math.PI * 1.6 * i / 10);
            detector.onSample(1_000_000_000L + i * 100_000_000L, new float[]{
                    jitter * (random.nextFloat() * 2 - 1), jitter * (random.nextFloat() * 2 - 1),
                    z + jitter * (random.nextFloat() * 2 - 1)}, 0);
        }
        return count[0];
    }
}
