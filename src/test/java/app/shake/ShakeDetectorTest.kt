/*
 * Feeds ShakeDetector accelerometer events built with Robolectric and counts the listener's calls.
 * Only a force above the threshold counts as a shake. A listener that throws is caught and
 * reported to CrashShield, and it is not called again.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import app.crash.CrashShield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDetectorTest {

    private fun event(x: Float, y: Float, z: Float): SensorEvent = SensorEventBuilder.newBuilder()
        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        .setValues(floatArrayOf(x, y, z))
        .build()

    @Test
    fun onShakeFiresOnlyAbove2_3g() {
        var shakes = 0
        val detector = ShakeDetector()
        detector.setListener(object : ShakeDetector.OnShakeListener {
            override fun onShake() { shakes++ }
        })

        // Each g figure is the length of the (x, y, z) vector divided by 9.81. Here
        // √(15²+15²+9.81²) ≈ 23.37 and 23.37 / 9.81 ≈ 2.38, so this event crosses the threshold
        // and the 2.12 g one does not.
        detector.onSensorChanged(event(15f, 15f, 9.81f)) // about 2.38 g
        detector.onSensorChanged(event(0f, 0f, 9.81f)) // a still device, 1 g
        detector.onSensorChanged(event(13f, 13f, 9.81f)) // about 2.12 g

        assertEquals(1, shakes)
    }

    @Test
    fun aListenerThatThrowsIsReportedAndTheDetectorGoesQuiet() {
        // Enabled before the detector runs, so the listener's exception does not leave
        // onSensorChanged and the test goes on.
        CrashShield.enable()
        var calls = 0
        val detector = ShakeDetector()
        detector.setListener(object : ShakeDetector.OnShakeListener {
            override fun onShake() { calls++; throw IllegalStateException("listener failed") }
        })

        detector.onSensorChanged(event(30f, 30f, 9.81f))
        // This second strong event would call the listener again. The count staying at 1 shows
        // that the detector stops delivering after the failure.
        detector.onSensorChanged(event(30f, 30f, 9.81f))

        assertEquals(1, calls)
        assertEquals(true, CrashShield.isTracked(detector))
    }
}
