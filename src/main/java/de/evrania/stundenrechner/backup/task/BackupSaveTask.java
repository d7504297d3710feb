/*
 * Copies the app's SQLite database file "data.db" to a chosen folder and file name as a backup,
 * using AsyncTask's phases in their fixed order. onPreExecute shows a blocking spinner and clears
 * errorMessage, doInBackground runs copyFile off the UI thread, and onPostExecute closes the
 * spinner and shows either an error or a success box. errorMessage is the only channel between the
 * phases: copyFile fills it on failure, and an empty string means success.
 */
package de.evrania.stundenrechner.backup.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import de.evrania.stundenrechner.messagebox.MyOKMessageBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BackupSaveTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progress;
    private Activity activity;
    private String fileName = "";
    private String path = "";
    /**
     * Reset in onPreExecute so that a message from an earlier run of the same object cannot turn a
     * later success into an error.
     */
    private String errorMessage = "";

    public BackupSaveTask(Activity activityObj, String pfad, String fileNameStr) {
        activity = activityObj;
        path = pfad;
        fileName = fileNameStr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progress = new ProgressDialog(activity);
        progress.setMessage("Wird erstellt...");
        // Not cancelable, so the user cannot dismiss the spinner while the copy is still running.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        errorMessage = "";
    }

    @Override
    protected String doInBackground(String... params) {
        // Builds the database folder by hand as <data dir>/data/<package>/databases/, which is why
        // copyFile receives folder and file name as two separate strings.
        copyFile(Environment.getDataDirectory() + "/data/" + activity.getPackageName() + "/databases/", "data.db", path, fileName);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progress.dismiss();

        // Any non-empty text counts as failure; copyFile always stores at least "" + message, so
        // the "null" text is enough to show the error box.
        if (errorMessage.length() > 0) {
            MyOKMessageBox messageBox = new MyOKMessageBox(activity, "Fehler", errorMessage, "OK") {
                @Override
                public void onButtonOKClicked() {
                }
            };
        } else {
            MyOKMessageBox messageBox = new MyOKMessageBox(activity, "Backup erstellt", "Das Backup wurde erfolgreich erstellt.\nDateiname: " + fileName, "OK") {
                @Override
                public void onButtonOKClicked() {
                }
            };
        }

    }

    // copy database
    public void copyFile(String inputPath, String inputFile, String outputPath, String outputName) {

        InputStream in = null;
        OutputStream out = null;

        try {
            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            // Missing parent folders of the backup target are created first, because
            // FileOutputStream does not create them.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            // An existing file with the same name is overwritten, not appended to.
            out = new FileOutputStream(outputPath + "/" + outputName);

            // Copies in 1024-byte chunks; read returns -1 only at end of file, and only the bytes
            // actually read are written, so a last partial chunk is copied exactly.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

        } catch (FileNotFoundException fnfe1) {
            // getMessage() may be null; "" + keeps the log call and the length check in
            // onPostExecute working.
            Log.e("tag", "" + fnfe1.getMessage());
            errorMessage = "" + fnfe1.getMessage();
        } catch (Exception e) {
            Log.e("tag", "" + e.getMessage());
            errorMessage = "" + e.getMessage();
        } finally {
            // On the success path both are closed already; closing again does nothing.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                Log.e("tag", "" + e.getMessage());
            }
        }

    }
}
