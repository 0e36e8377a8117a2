package app.crashreport

import com.facebook.internal.instrument.InstrumentData

/** Crash reports kept with the Facebook SDK's instrument reports. */
object CrashReport {

    /** Where a report comes from; each maps to the SDK's report type (and its file prefix). */
    enum class ReportCategory(internal val type: InstrumentData.Type) {
        CrashShield(InstrumentData.Type.CrashShield),
    }

    class ReportSender private constructor(private val data: InstrumentData) {

        /**
         * Stores the report in the SDK's instrument report folder, from which the SDK's crash
         * handler uploads it on a later launch. Invalid reports are not written.
         */
        fun send() {
            data.save()
        }

        companion object {
            @JvmStatic
            fun build(exception: Throwable, category: ReportCategory): ReportSender =
                ReportSender(InstrumentData.Builder.build(exception, category.type))
        }
    }
}
