/*
 * A WorkManager worker whose doWork only writes a debug log message and then reports success; it
 * performs no other work and keeps no state.
 */
package de.evrania.stundenrechner;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker{

    private static final String TAG = "MyWorker";

        public MyWorker(Context appContext, WorkerParameters params) {
            super(appContext, params);
        }

        @Override
        public Result doWork() {

            Log.d(TAG, "Performing long running task in scheduled job");

            // Indicate whether the work finished successfully with the Result
            return Result.success();
        }
}
