package org.lorvaria.ssplib

import android.app.job.JobParameters
import android.app.job.JobService
import clean.ReportManager

/**
 * Sends the report URLs that ReportManager queued while the network was down, once it is back.
 */
class SspAdReportJobService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        val urls = params.extras.getStringArray("key_urls") ?: return false
        ReportManager.doReport(urls.toList())
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean = true

    companion object {
        /** The queued reports go out within a day even if no network is seen. */
        @JvmStatic
        fun getOverrideDeadline(): Long = 24 * 60 * 60 * 1000L
    }
}
