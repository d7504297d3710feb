package de.evrania.stundenrechner;

import android.os.Bundle;

import de.evrania.stundenrechner.app.AppConst;

import java.io.File;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Shows the cells of the Excel files that the export has just written, sheet by sheet.
 */
public class ExcelPreviewActivity extends PreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(AppConst.URI_EXCEL_FILE_LIST, AppConst.EXCEL_FILENAME_LIST);
    }

    @Override
    protected void read(String path, StringBuilder text) throws Exception {
        Workbook workbook = Workbook.getWorkbook(new File(path));
        for (Sheet sheet : workbook.getSheets()) {
            text.append("\n").append(sheet.getName()).append("\n");
            for (int row = 0; row < sheet.getRows(); row++) {
                for (Cell cell : sheet.getRow(row))
                    text.append(cell.getContents()).append("\t");
                text.append("\n");
            }
        }
        workbook.close();
    }
}
