/*
 * Uploads stored ANR reports and starts the watcher that records new ones. start() lets only its
 * first call through, optionally sends what is already on disk, and then hands off to
 * AnrWatcher.startMonitoring(). sendAnrReports loads the report files, keeps the valid ones, sorts
 * them with compareReports and sends at most five; the upload callback handleUploadResponse clears
 * reports after a successful response. Every method first asks CrashShield.isTracked and hands any
 * throwable to CrashShield.reportCrash, so no failure escapes to the caller.
 */
package app.anr

import app.crash.CrashShield
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {

    /**
     * Becomes true on the first start() call that gets past the CrashShield check, and is never
     * reset.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        // When CrashShield reports this class as tracked, the call does nothing and started is
        // left untouched.
        if (CrashShield.isTracked(AnrReporter::class.java))
            return

        try {
            // getAndSet returns the old value, so only the first call proceeds; started stays true
            // even if sending or scheduling then throws.
            if (started.getAndSet(true)) {
                return
            }

            // Stored reports are sent only when auto-logging is on; monitoring starts either way.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendAnrReports()
            }

            AnrWatcher.startMonitoring()
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendAnrReports() {
        if (CrashShield.isTracked(AnrReporter::class.java))
            return

        try {
            // When restricted, nothing is read or sent and the stored files are left as they are.
            if (Utility.isDataProcessingRestricted)
                return

            val reportFiles = InstrumentUtility.listAnrReportFiles()
            // Files that load into invalid InstrumentData are dropped here and are never sent or
            // cleared by this method.
            val reports = reportFiles.map { InstrumentData.Builder.load(it) }
                .filter { it.isValid }
            // The comparator delegates to InstrumentData.compareTo, and compareReports treats a
            // failure as equality.
            val sortedReports = reports.sortedWith(this::compareReports)

            val reportJSONArray = JSONArray()
            //send a maximum of 5 reports per app launch
            val max = Math.min(sortedReports.count(), 5)
            // For example, 8 valid reports give max = 5 and indices 0 to 4; 3 reports are all
            // sent.
            for (index in 0 until max) {
                reportJSONArray.put(sortedReports[index])
            }

            // The callback receives the whole sortedReports list, not just the entries put into
            // reportJSONArray.
            InstrumentUtility.sendReports(
                "anr_reports",
                reportJSONArray
            ) { response ->
                handleUploadResponse(sortedReports, response)
            }
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrReporter::class.java)
        }
    }

    private fun compareReports(report1: InstrumentData, report2: InstrumentData): Int {
        if (CrashShield.isTracked(AnrReporter::class.java))
            return 0

        try {
            return report1.compareTo(report2)
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrReporter::class.java)
        }

        // Reached when the class is tracked or compareTo threw; 0 makes the two reports compare
        // equal.
        return 0
    }

    private fun handleUploadResponse(reports: List<InstrumentData>, response: GraphResponse) {
        if (CrashShield.isTracked(AnrReporter::class.java))
            return

        try {
            try {
                // Counts as success only when error is null and the JSON has "success" true; then
                // clear() runs on each report in the list.
                if (response.error == null) {
                    val jsonResponse = response.jsonObject

                    // A null jsonResponse makes the comparison false, so nothing is cleared; a
                    // missing "success" key makes getBoolean throw JSONException, which the empty
                    // catch below ignores.
                    if (jsonResponse?.getBoolean("success") == true) {
                        for (report in reports) {
                            report.clear()
                        }
                    }
                }
            } catch (e: JSONException) {

            }
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrReporter::class.java)
        }
    }
}
