package de.evrania.stundenrechner.backup.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.evrania.stundenrechner.messagebox.MyOKMessageBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.channels.FileChannel;

public class BackupLoadTask extends AsyncTask<String, Void, String> {

    private static final String TAG = "BackupLoadTask";
    private ProgressDialog progress;
    private Activity activity;
    private String fileName = "";
    private String path = "";
    private String errorMessage = "";

    public BackupLoadTask(Activity activityObj, String pfad, String fileNameStr) {
        activity = activityObj;
        path = pfad;
        fileName = fileNameStr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progress = new ProgressDialog(activity);
        progress.setMessage("Wird geladen...");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        errorMessage = "";
    }

    @Override
    protected String doInBackground(String... params) {

        if(isValidSQLite(path + File.separator + fileName)) {
            importDB();
        } else  {
            errorMessage = fileName + " ist keine gültige SQLite Datenbankdatei!";
        }
        return null;
    }

    // importing database
   private void importDB() {

        try {
            File sd = new File(path, fileName);
            // The copy gets its own name, so a backup named like the app database isn't deleted with it.
            File currentDB = new File(activity.getDatabasePath("data.db").getParent(), "import_" + fileName);
            try (FileChannel src = new FileInputStream(sd).getChannel();
                 FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
        } catch (Exception e) {

            Log.d(TAG, "Import Failed!");
            errorMessage = "Import fehlgeschlagen!";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progress.dismiss();

        if (errorMessage.length() > 0) {
            MyOKMessageBox messageBox = new MyOKMessageBox(activity, "Fehler", errorMessage, "OK") {
                @Override
                public void onButtonOKClicked() {
                }
            };
        } else {

            activity.deleteDatabase("data.db");
            File oldfile = activity.getDatabasePath("import_" + fileName);
            File newFile = new File(activity.getDatabasePath("data.db").getParent(), "data.db");
            oldfile.renameTo(newFile);

            MyOKMessageBox messageBox = new MyOKMessageBox(activity, "Backup geladen", "Das Backup wurde erfolgreich geladen.\nDie App wird jetzt neu gestartet!", "OK") {
                @Override
                public void onButtonOKClicked() {
                    Intent mStartActivity = Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());
                    activity.startActivity(mStartActivity);
                    System.exit(0);
                }
            };
        }

    }

    public boolean isValidSQLite(String path){
        File file = new File(path);

        if (!file.exists() || !file.canRead())
            return false;

        try {
            FileReader fr = new FileReader(file);
            char[] test = new char[16];
            fr.read(test, 0, 16);
            String data = String.valueOf(test);
            fr.close();
            return data.equals("SQLite format 3\u0000");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


}
