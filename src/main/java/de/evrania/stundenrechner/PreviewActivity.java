package de.evrania.stundenrechner;

import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Shows the content of the files that the export has just written; the subclass reads one file.
 */
public abstract class PreviewActivity extends AppCompatActivity {

    protected abstract void read(String path, StringBuilder text) throws Exception;

    protected void show(List<Uri> uris, List<String> fileNames) {
        setContentView(R.layout.activity_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < uris.size(); i++) {
            text.append(fileNames.get(i)).append("\n");
            try {
                read(uris.get(i).getPath(), text);
            } catch (Exception e) {
                text.append(e.getMessage()).append("\n");
            }
            text.append("\n");
        }
        ((TextView) findViewById(R.id.textViewPreview)).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
