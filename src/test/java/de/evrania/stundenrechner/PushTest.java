/*
 * Sends intents to MyFirebaseMessagingService as if push messages had arrived, then asks
 * WorkManager for work tagged with MyWorker's class name. Before each test a WorkManager is set up
 * through the startup provider, and after each test it is cleared, so tests never share one.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import de.evrania.stundenrechner.service.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A push message with data makes the service schedule MyWorker. */
public class PushTest extends AppTest {

    @Before
    public void startWorkManager() {
        // Robolectric starts no content providers: this is the part of the manifest's provider
        Robolectric.setupContentProvider(InitializationProvider.class, "de.evrania.stundenrechner.androidx-startup");
    }

    @After
    public void stopWorkManager() {
        // Clears the static WorkManager so the next test's setup builds its own.
        WorkManagerImpl.setDelegate(null);
    }

    private static List<WorkInfo> work() throws Exception {
        // WorkManager tags each request with its worker's class name, so this finds all MyWorker
        // work.
        return WorkManager.getInstance(context()).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    private static void receive(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aDataMessageRunsTheWorker() throws Exception {
        receive(new Intent().putExtra("from", "server").putExtra("aktion", "sync"));
        // Polls up to 100 times, 50 ms apart, about 5 s in all, until the work exists and has
        // finished, running queued main-thread work on each pass.
        for (int i = 0; i < 100 && (work().isEmpty() || !work().get(0).getState().isFinished()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, work().size());
        assertEquals(WorkInfo.State.SUCCEEDED, work().get(0).getState());
    }

    @Test
    public void aNotificationOnlyMessageSchedulesNothing() throws Exception {
        receive(new Intent().putExtra("from", "server").putExtra("notification_body", "Hallo"));
        // Waits briefly, after which no MyWorker work is expected.
        Thread.sleep(200);
        idle();
        assertTrue(work().isEmpty());
    }
}
