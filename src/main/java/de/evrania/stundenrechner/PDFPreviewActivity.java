package de.evrania.stundenrechner;

import android.os.Bundle;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import de.evrania.stundenrechner.app.AppConst;

/**
 * Shows the text of the PDF files that the export has just written, page by page.
 */
public class PDFPreviewActivity extends PreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(AppConst.URI_PDF_FILE_LIST, AppConst.PDF_FILENAME_LIST);
    }

    @Override
    protected void read(String path, StringBuilder text) throws Exception {
        PdfReader reader = new PdfReader(path);
        for (int page = 1; page <= reader.getNumberOfPages(); page++)
            text.append("\n").append(PdfTextExtractor.getTextFromPage(reader, page)).append("\n");
        reader.close();
    }
}
