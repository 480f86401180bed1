package com.syrenor.downloadlibrary;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The scheduled job (ids 2097187 and 2097408) that lets the scheduler look at the downloads again
 * when no download service runs.
 */
public class DownloadJobServiceBase extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        DownloadScheduler scheduler = DownloadScheduler.getInstance(this);
        scheduler.requestUpdate();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
