/*
 * Worker that starts AmoldDisplayService when run. AmoldDisplayService queues it under the tag
 * "canceltag" after a call ends, and cancels that tag on ringing or when the display is off.
 */
package com.selnotec.Services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WorkManagers extends Worker {
    Context context;

    public WorkManagers(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {


        // From Android 8 on, a start from the background needs startForegroundService.
        // AmoldDisplayService answers it with startForeground in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            ContextCompat.startForegroundService(context,new Intent(getApplicationContext(),AmoldDisplayService.class));
        } else {
            Intent intent=new Intent(context,AmoldDisplayService.class);
            getApplicationContext().startService(intent);
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

}
