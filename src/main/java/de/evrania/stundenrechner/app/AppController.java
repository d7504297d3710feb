package de.evrania.stundenrechner.app;

import android.app.Application;
import android.content.Context;

import de.evrania.stundenrechner.database.helper.DBHelper;
import de.evrania.stundenrechner.database.manager.DatabaseManager;

/**
 * The Application: keeps the context for DBHelper and sets up the shared database before any table
 * is used.
 */
public class AppController extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DatabaseManager.initializeInstance(new DBHelper());
    }

    public static Context getContext() {
        return context;
    }
}
