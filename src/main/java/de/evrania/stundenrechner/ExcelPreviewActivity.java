package de.evrania.stundenrechner;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.evrania.stundenrechner.app.AppConst;

import java.io.File;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Shows the cells of the Excel files that the export has just written, sheet by sheet.
 */
public class ExcelPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < AppConst.URI_EXCEL_FILE_LIST.size(); i++) {
            text.append(AppConst.EXCEL_FILENAME_LIST.get(i)).append("\n");
            try {
                Workbook workbook = Workbook.getWorkbook(new File(AppConst.URI_EXCEL_FILE_LIST.get(i).getPath()));
                for (Sheet sheet : workbook.getSheets()) {
                    text.append("\n").append(sheet.getName()).append("\n");
                    for (int row = 0; row < sheet.getRows(); row++) {
                        for (Cell cell : sheet.getRow(row))
                            text.append(cell.getContents()).append("\t");
                        text.append("\n");
                    }
                }
                workbook.close();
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
