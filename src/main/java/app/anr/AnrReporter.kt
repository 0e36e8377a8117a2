package app.anr

import o2.l0_2
import org.json.JSONArray
import org.json.JSONException
import q2.c_2
import q2.k_2
import app.crash.a_2
import y1.g0_2
import y1.z_2
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {

    /**
     * Makes start run once per process; getAndSet turns repeat calls into no-ops.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (a_2.d(AnrReporter::class.java))
            return

        try {
            if (started.getAndSet(true)) {
                return
            }

            // Stored reports are sent only when z_2.p() holds; monitoring starts either way.
            if (z_2.p()) {
                sendAnrReports()
            }

            AnrWatcher.startMonitoring()
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendAnrReports() {
        if (a_2.d(AnrReporter::class.java))
            return

        try {
            if (l0_2.U())
                return

            val reportFiles = k_2.l()
            val reports = reportFiles.map { c_2.a_2.d(it) }
                .filter { it.f() }
            // Sorting comes before the cap, so the comparator decides which reports make the five
            // sent.
            val sortedReports = reports.sortedWith(this::compareReports)

            val reportJSONArray = JSONArray()
            //send a maximum of 5 reports per app launch
            val max = Math.min(sortedReports.count(), 5)
            for (index in 0 until max) {
                reportJSONArray.put(sortedReports[index])
            }

            k_2.s(
                "anr_reports",
                reportJSONArray
            ) { response ->
                handleUploadResponse(sortedReports, response)
            }
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrReporter::class.java)
        }
    }

    private fun compareReports(report1: c_2, report2: c_2): Int {
        if (a_2.d(AnrReporter::class.java))
            // Returns 0 on failure, so the pair counts as equal and the sort still completes.
            return 0

        try {
            return report1.b(report2)
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrReporter::class.java)
        }

        return 0
    }

    private fun handleUploadResponse(reports: List<c_2>, response: g0_2) {
        if (a_2.d(AnrReporter::class.java))
            return

        try {
            try {
                // Counts as success only when b() is null and the JSON has "success" true; then
                // a() runs on each report in the list.
                if (response.b() == null) {
                    val jsonResponse = response.d()

                    if (jsonResponse?.getBoolean("success") == true) {
                        for (report in reports) {
                            report.a()
                        }
                    }
                }
            } catch (e: JSONException) {

            }
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrReporter::class.java)
        }
    }
}
