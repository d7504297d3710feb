package de.evrania.stundenrechner;

import android.os.Handler;
import android.os.Looper;

import de.evrania.stundenrechner.app.AppController;
import de.evrania.stundenrechner.listener.OnGetAllData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the tutorials document from the tutorials server (address: string tutorials_url) off the
 * main thread and hands the answer to the listener on the main thread.
 */
public class DBAction {

    private static DBAction instance;
    private OnGetAllData listener;

    public static DBAction getInstance() {
        if (instance == null)
            instance = new DBAction();
        return instance;
    }

    public void setOnGetAllDataListener(OnGetAllData listener) {
        this.listener = listener;
    }

    public void getAllData() {
        final OnGetAllData onGetAllData = listener;
        final String address = AppController.getContext().getString(R.string.tutorials_url);
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String errorMessage;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK)
                        data = read(connection.getInputStream());
                    errorMessage = "Der Server antwortet mit Fehler " + code;
                    connection.disconnect();
                } catch (IOException e) {
                    errorMessage = "Keine Verbindung zum Server!";
                }

                final String result = data;
                final String error = errorMessage;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            onGetAllData.onFinish(result);
                        else
                            onGetAllData.onError(error);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
