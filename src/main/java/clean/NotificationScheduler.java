package clean;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * The virus-database update that waits for Wi-Fi: a reminder that found an update off Wi-Fi
 * schedules it, and it checks again and downloads once an unmetered network is there.
 */
public class NotificationScheduler extends JobService {
    private static final int JOB_ID = 2002;

    public static void scheduleRetry(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, NotificationScheduler.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED).build());
    }

    public static void cancelRetry(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        AvNotificationHelper.checkUpdateAvailable(this, new AvNotificationHelper.UpdateCheckCallback() {
            @Override
            public void onSkipped() {
                jobFinished(params, true);
            }

            @Override
            public void onResult(boolean updateAvailable) {
                if (updateAvailable) {
                    AvNotificationHelper.promptUpdate(getApplicationContext());
                }
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
