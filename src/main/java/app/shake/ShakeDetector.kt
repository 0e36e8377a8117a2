/*
 * Listens to sensor events, converts the first three values to multiples of standard gravity and
 * calls the registered OnShakeListener when the vector's magnitude exceeds 2.3 g. Each entry point
 * first returns if CrashShield tracks this instance, and otherwise runs in a try block that hands
 * any Throwable to CrashShield.reportCrash.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.crash.CrashShield
import kotlin.math.sqrt

internal class ShakeDetector : SensorEventListener {
    /**
     * While null, sensor events are ignored and no shake is reported.
     */
    private var listener: OnShakeListener? = null
    fun setListener(listener: OnShakeListener?) {
        if (CrashShield.isTracked(this)) {
            return
        }
        try {
            this.listener = listener
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isTracked(this)) {
            return
        }
        try {
            // Copied into a local so the null check and the onShake call use the same reference.
            val listener = listener
            if (listener != null) {
                val values = event.values
                // Acceleration on each axis in units of g
                val x = (values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val y = (values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val z = (values[2] / SensorManager.GRAVITY_EARTH).toDouble()
                // For example, values of (0, 0, 9.81) give about 1.0 g, well below 2.3, so resting
                // gravity alone never triggers onShake.
                if (sqrt(x * x + y * y + z * z) > 2.3) {
                    listener.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isTracked(this)) {
            return
        }
        try {
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, this)
        }
    }

    internal interface OnShakeListener {
        fun onShake()
    }

    companion object
}
