/*
 * When the job runs, it starts KeepService if isServiceRunning reports it is not running. schedule
 * registers it under JOB_ID every 15 minutes, and scheduling again with the same id replaces the
 * earlier job.
 */
package com.vr9.cv62.tvl.unlock;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** A periodic job that brings KeepService back when it is not running. */
public class MyJobService extends JobService {

    public static final int JOB_ID = 1024;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!KeepService.isServiceRunning(this, "KeepService")) {
            startService(new Intent(this, KeepService.class));
        }
        // false tells the scheduler the work finished on return. onStopJob's true asks for a
        // reschedule if the job is stopped early.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
