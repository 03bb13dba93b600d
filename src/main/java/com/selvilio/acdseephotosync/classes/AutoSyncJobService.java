/*
 * Runs automatic sync as a platform JobScheduler job on API 26 and above, requiring an unmetered
 * network and a battery that is not low. A static semaphore guards the runningJob flag shared by
 * scheduleJob, onStartJob and the worker thread, so no new job is scheduled while one is syncing.
 * onStartJob loads the default target, starts a worker thread for the transfer and returns true so
 * the job stays active until the thread calls jobFinished and clears runningJob. onStopJob only
 * raises SyncService's cancel flag for the transfer to notice.
 */
package com.selvilio.acdseephotosync.classes;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.selvilio.acdseephotosync.utils.AutoSync;
import com.selvilio.acdseephotosync.utils.DefaultTargetParams;
import com.selvilio.acdseephotosync.utils.NSDServiceBrowser;
import com.selvilio.acdseephotosync.utils.SyncService;
import com.selvilio.acdseephotosync.utils.TargetInfo;

import java.util.concurrent.Semaphore;

public class AutoSyncJobService  extends JobService
{
    public static final int autoSyncJobId = 1;

    public static final String defaultServiceParam = "defaultService";

    public final static String TAG = "MS-AutoSyncJobService";

    /**
     * One permit: guards runningJob and the cancel-and-reschedule step in scheduleJob.
     */
    private static Semaphore jobSchedulingAccess = new Semaphore(1);
    private static boolean runningJob = false;

    // Called by the Android system when it's time to run the job
    @Override
    public boolean onStartJob(final JobParameters jobParameters)
    {
        boolean startedJob = false;

        // Holding the permit while the worker starts means the worker's own reset of runningJob
        // must wait, so setting runningJob = true below cannot overwrite that reset.
        jobSchedulingAccess.acquireUninterruptibly();

        try
        {
            Context context = getApplicationContext();

            TargetInfo defaultTarget = DefaultTargetParams.LoadDefaultTargetIntoTargetInfo(context, NSDServiceBrowser.getInstance());

            // With no default target, nothing starts and false tells the system the job is already
            // over.
            if (defaultTarget != null)
            {
                asyncDoAutoSync(context, defaultTarget, jobParameters);
                startedJob = true;
                runningJob = true;
            }
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }

        jobSchedulingAccess.release();

        // Also false when loading the target throws, since startedJob is set only after the worker
        // thread starts.
        return startedJob;
    }

    /**
     * Called by system when job is being cancelled
     */
    @Override
    public boolean onStopJob(final JobParameters jobParameters)
    {
        SyncService.setCancel(true);
        // False asks the system not to reschedule this run.
        return false;
    }

    /**
     * Java Job Scheduler to run the auto sync service
     */
    public static boolean scheduleJob(Context context)
    {
        boolean jobScheduled = false;

        // No job scheduler pre-Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            jobSchedulingAccess.acquireUninterruptibly();

            // While a sync is running no new job is scheduled and false is returned.
            final boolean scheduleJob = (runningJob == false);

            if (scheduleJob)
            {
                jobScheduled = true;

                ComponentName componentName = new ComponentName(context, AutoSyncJobService.class);

                JobInfo jobInfo = new JobInfo.Builder(AutoSyncJobService.autoSyncJobId, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED) // Unmetered network only
                        .setRequiresBatteryNotLow(true)
                        .build();

                JobScheduler jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // cancelAll removes every job this app has scheduled, not just autoSyncJobId,
                // before the single auto-sync job is scheduled again.
                jobScheduler.cancelAll();
                jobScheduler.schedule(jobInfo);
            }

            jobSchedulingAccess.release();
        }

        return jobScheduled;
    }

    public static void CancelJobs(Context context)
    {
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Context appContext = context.getApplicationContext();

            JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancelAll();
        }
    }

    private void asyncDoAutoSync(final Context context, final TargetInfo defaultTarget, final JobParameters jobParameters)
    {
        final boolean checkDefaultTargetOnlyOnce = false;

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // checkDefaultTargetOnlyOnce=false keeps looking for the default target
                // when it isn't available on the first check
                try
                {
                    // Blocks this worker thread for the whole transfer, not the thread that called
                    // onStartJob.
                    AutoSync.doTransferWhileAppInBackgroundOrClosed(context, defaultTarget, checkDefaultTargetOnlyOnce);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs even when the transfer throws, so the job always ends; false means it is
                // not rescheduled.
                jobFinished(jobParameters, false);

                // Cleared under the semaphore so a concurrent scheduleJob sees a consistent flag
                // and can schedule again.
                jobSchedulingAccess.acquireUninterruptibly();
                runningJob = false;
                jobSchedulingAccess.release();
            }
        });

        t.start();
    }

    public void JobStarted()
    {
    }
}
