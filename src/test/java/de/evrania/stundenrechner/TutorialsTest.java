/*
 * Tests the Tutorials screen twice: once against a local HTTP server started as a separate Java
 * process, and once with no server at all. Each visit opens the screen through the options menu.
 * It then polls until one of two things happens: a toast appears, which means failure, or the
 * static AppConst.TUTORIALS_ITEM_LIST fills, which means success. An @After hook kills the server
 * process, so no server outlives its test.
 */
package de.evrania.stundenrechner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.app.AppConst;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;

/** The Tutorials screen lists what the tutorials server sends. */
public class TutorialsTest extends AppTest {

    /**
     * Stays null in tests that never start the server; stopServer then does nothing.
     */
    private Process server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Blocks until the process has exited, so port 8089 is released before a later test
            // starts another server.
            server.waitFor();
        }
    }

    private void startServer() throws Exception {
        // Launches the server's source file directly with the same JDK and sends all of its output
        // to target/tutorials-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TutorialsServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/tutorials-server.log")).start();
        // Tries to connect up to 200 times, 100 ms apart (about 20 s), and returns on the first
        // accepted connection.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("localhost", 8089)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the tutorials server did not start");
    }

    /** Opens the Tutorials screen and waits until the answer has been handed on. */
    private RecyclerView openTutorials() throws Exception {
        startMain();
        return showTutorials();
    }

    private RecyclerView showTutorials() throws Exception {
        // Clearing the toasts and the static list makes answered() see only this visit's result,
        // not one left from an earlier visit or test.
        ShadowToast.reset();
        AppConst.TUTORIALS_ITEM_LIST = null;
        shadowOf(main).clickMenuItem(R.id.action_tutorials);
        idle();
        // Waits at most about 10 s (200 × 50 ms). If nothing arrives, the loop simply ends and the
        // caller's assertions report the failure.
        for (int i = 0; i < 200 && !answered(); i++) {
            Thread.sleep(50);
            idle();
        }
        return main.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
    }

    private static boolean answered() {
        // A toast marks the error case and a non-empty list the success case. An empty list counts
        // as no answer yet.
        return ShadowToast.getLatestToast() != null || (AppConst.TUTORIALS_ITEM_LIST != null && AppConst.TUTORIALS_ITEM_LIST.size() > 0);
    }

    @Test
    public void listsTheTutorialsOfTheServer() throws Exception {
        startServer();
        RecyclerView list = openTutorials();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ein Jahr anlegen", AppConst.TUTORIALS_ITEM_LIST.get(0).getTitle());
        assertEquals(View.GONE, main.findViewById(R.id.viewPager).findViewById(R.id.textViewEmpty).getVisibility());

        row(list, 0).itemView.performClick();   // no year exists: a tap opens nothing
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.action_about);   // leave the screen and come back
        idle();
        // Calls showTutorials rather than openTutorials, so the same activity is reused instead of
        // restarted.
        list = showTutorials();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(true, list.isAttachedToWindow());
    }

    @Test
    public void withoutTheServerTheListStaysEmptyAndTheErrorShows() throws Exception {
        // No server was started, so the request to port 8089 fails.
        RecyclerView list = openTutorials();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Keine Verbindung zum Server!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPager).findViewById(R.id.textViewEmpty).getVisibility());
    }
}
