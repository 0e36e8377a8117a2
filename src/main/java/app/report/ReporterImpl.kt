/*
 * Holds no state and only delegates to AnrReporter.start.
 */
package app.report

import app.anr.AnrReporter

/**
 * Starts ANR monitoring and sends the stored ANR reports; repeat starts do nothing.
 */
class ReporterImpl : Reporter {
    override fun start() {
        AnrReporter.start()
    }
}
