package de.evrania.stundenrechner;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import de.evrania.stundenrechner.app.AppConst;

/**
 * Shows the text of the PDF files that the export has just written, page by page.
 */
public class PDFPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < AppConst.URI_PDF_FILE_LIST.size(); i++) {
            text.append(AppConst.PDF_FILENAME_LIST.get(i)).append("\n");
            try {
                PdfReader reader = new PdfReader(AppConst.URI_PDF_FILE_LIST.get(i).getPath());
                for (int page = 1; page <= reader.getNumberOfPages(); page++)
                    text.append("\n").append(PdfTextExtractor.getTextFromPage(reader, page)).append("\n");
                reader.close();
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
