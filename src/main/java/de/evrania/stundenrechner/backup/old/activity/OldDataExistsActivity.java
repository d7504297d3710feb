/*
 * Shows a screen that offers to restore data in the older format and starts a RestoreTask when the
 * restore button is pressed. If MainActivity.start is not set, the screen closes at once without
 * loading a layout.
 */
package de.evrania.stundenrechner.backup.old.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.backup.old.task.RestoreTask;

public class OldDataExistsActivity extends AppCompatActivity {

    private Activity activity;
    private Button buttonRestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is checked before setContentView, so when it is false the activity finishes
        // without building any views.
        if (MainActivity.start) {
            setContentView(R.layout.activity_old_data_exists);
            activity = this;

            // Init Buttons
            buttonRestore = (Button) findViewById(R.id.buttonRestore);
            buttonRestore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new task object is made on each press, so every tap starts its own run,
                    // tied to this activity.
                    RestoreTask restoreTask = new RestoreTask(activity);
                    restoreTask.execute();
                }
            });
        } else {
            this.finish();
        }
    }

}
