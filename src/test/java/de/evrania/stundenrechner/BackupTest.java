package de.evrania.stundenrechner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.backup.activity.BackupCardListActivity;
import de.evrania.stundenrechner.backup.old.activity.OldDataExistsActivity;
import de.evrania.stundenrechner.backup.old.item.YearOldItem;
import de.evrania.stundenrechner.backup.old.task.LoadArrayTask;
import de.evrania.stundenrechner.backup.old.task.SaveArrayTask;
import de.evrania.stundenrechner.rowitem.DaysItem;
import de.evrania.stundenrechner.rowitem.YearItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** Backups saved and loaded through the backup screen, the old data format. */
public class BackupTest extends AppTest {

    private File folder;

    @Before
    public void setUpStorage() throws Exception {
        // as on a device, $ANDROID_DATA/data/<package> is the app's data folder
        File appData = new File(System.getenv("ANDROID_DATA"), "data/" + context().getPackageName());
        appData.getParentFile().mkdirs();
        Files.deleteIfExists(appData.toPath());
        Files.createSymbolicLink(appData.toPath(), context().getDatabasePath("data.db").getParentFile().getParentFile().toPath());
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openBackupScreen() {
        startMain();
        folder = new File(AppConst.STORAGE_DIR_LIST.get(0).getPath(), "Sicherung");
        folder.mkdirs();
        shadowOf(main).clickMenuItem(R.id.action_backup);
        idle();
    }

    private static void tapCard(RecyclerView cards, String name) {
        idle();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.textViewName)).getText().toString().equals(name)) {
                card.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /** Presses a backup button, picks folder (and file) in the picker and hands its answer back. */
    private void pick(int button, String fileName) {
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        BackupCardListActivity picker = Robolectric.buildActivity(BackupCardListActivity.class, request.intent).setup().get();
        RecyclerView cards = picker.findViewById(R.id.recyclerViewCardList);
        tapCard(cards, "Interner Speicher");
        tapCard(cards, "Sicherung");
        if (fileName == null)
            shadowOf(picker).clickMenuItem(R.id.action_add);
        else
            tapCard(cards, fileName);
        answer(true);
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static List<Integer> storedYears(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> years = new ArrayList<>();
        android.database.Cursor cursor = db.rawQuery("SELECT year FROM year_list", null);
        while (cursor.moveToNext())
            years.add(cursor.getInt(0));
        cursor.close();
        db.close();
        return years;
    }

    private void copyResource(String resource, File to) throws Exception {
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void saveWritesTheDatabaseIntoTheChosenFolder() {
        addYear(2024);
        openBackupScreen();
        pick(R.id.buttonBackupSave, null);

        assertTrue(message(), message().startsWith("Das Backup wurde erfolgreich erstellt."));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("Backup_"));
        assertEquals(java.util.Collections.singletonList(2024), storedYears(saved[0]));
    }

    @Test
    public void loadReplacesTheDataAndRefusesOtherFiles() throws Exception {
        addYear(2023);
        openBackupScreen();
        Files.copy(context().getDatabasePath("data.db").toPath(), new File(folder, "data.db").toPath());
        Files.write(new File(folder, "notiz.db").toPath(), "keine Datenbank".getBytes());
        addYear(2025);

        pick(R.id.buttonBackupLoad, "notiz.db");
        assertEquals("notiz.db ist keine gültige SQLite Datenbankdatei!", message());

        pick(R.id.buttonBackupLoad, "data.db");   // named like the app's own database
        assertTrue(message().startsWith("Das Backup wurde erfolgreich geladen."));
        assertEquals(java.util.Collections.singletonList(2023), storedYears(context().getDatabasePath("data.db")));
    }

    @Test
    public void thePermissionAnswerResumesTheChosenAction() {
        shadowOf((Application) context()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openBackupScreen();
        main.findViewById(R.id.buttonBackupOldLoad).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("act", 0));
    }

    @Test
    public void loadOldImportsYearsMonthsAndDays() throws Exception {
        addYear(2024);
        openBackupScreen();
        copyResource("/old-data.txt", new File(folder, "stunden.txt"));
        pick(R.id.buttonBackupOldLoad, "stunden.txt");

        assertTrue(message(), message().startsWith("Das Backup wurde erfolgreich geladen."));
        assertOldDataImported();
    }

    private static void assertOldDataImported() {
        SQLiteDatabase db = de.evrania.stundenrechner.database.manager.DatabaseManager.getInstance().openDatabase();
        assertEquals(java.util.Collections.singletonList(2019), AppConst.YEAR_TABLE.getAllYearMemos().stream().map(YearItem::getYear).collect(java.util.stream.Collectors.toList()));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "month_list"));
        List<DaysItem> days = AppConst.DAYS_TABLE.getDaysMemoList(db, AppConst.YEAR_TABLE.getAllYearMemos().get(0).getId(),
                DatabaseUtils.longForQuery(db, "SELECT id FROM month_list", null));
        assertEquals(2, days.size());
        assertEquals(16f, AppConst.YEAR_TABLE.getAllYearMemos().get(0).getHours(), 0f);   // work day and vacation day, once each
        assertEquals("4.3.2019", days.get(0).getNr());
        assertEquals(8f, days.get(0).getHours(), 0f);
        assertEquals(80f, days.get(0).getSumme(), 0f);
        de.evrania.stundenrechner.database.manager.DatabaseManager.getInstance().closeDatabase();
    }

    private String oldData() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/old-data.txt")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anOldBackupThatFailsKeepsTheStoredData() throws Exception {
        addYear(2024);
        openBackupScreen();
        Files.write(new File(folder, "jahr.txt").toPath(), oldData().replace("\"2019\"", "\"19/20\"").getBytes("UTF-8"));
        pick(R.id.buttonBackupOldLoad, "jahr.txt");

        assertTrue(message(), message().contains("19/20"));
        assertEquals(java.util.Collections.singletonList(2024), storedYears(context().getDatabasePath("data.db")));
    }

    @Test
    public void oldDataThatCannotBeParsedKeepsTheStoredData() throws Exception {
        addYear(2024);
        Files.write(new File(context().getFilesDir(), "data.txt").toPath(), oldData().substring(0, 200).getBytes("UTF-8"));
        startMain();
        this.<OldDataExistsActivity>next(main).get().findViewById(R.id.buttonRestore).performClick();
        idle();

        assertTrue(message(), !message().startsWith("Daten wurden erfolgreich"));
        assertEquals(java.util.Collections.singletonList(2024), storedYears(context().getDatabasePath("data.db")));
    }

    @Test
    public void oldDataFoundAtStartIsRestored() throws Exception {
        copyResource("/old-data.txt", new File(context().getFilesDir(), "data.txt"));
        startMain();
        OldDataExistsActivity restore = this.<OldDataExistsActivity>next(main).get();
        restore.findViewById(R.id.buttonRestore).performClick();
        idle();

        assertTrue(message(), message().startsWith("Daten wurden erfolgreich aktualisiert."));
        assertOldDataImported();
    }

    @Test
    public void oldFormatIsWrittenAndReadBack() throws Exception {
        copyResource("/old-data.txt", new File(context().getFilesDir(), "data.txt"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ArrayList<YearOldItem>> loaded = new ArrayList<>();
        new LoadArrayTask(activity, "data.txt") {
            public void onStart() { }
            public void onFinish(ArrayList<YearOldItem> item) { loaded.add(item); }
        }.execute();
        idle();
        new SaveArrayTask(activity, "copy.txt", loaded.get(0)) {
            public void onStart() { }
            public void onFinish() { }
        }.execute();
        idle();
        new LoadArrayTask(activity, "copy.txt") {
            public void onStart() { }
            public void onFinish(ArrayList<YearOldItem> item) { loaded.add(item); }
        }.execute();
        idle();

        YearOldItem first = loaded.get(0).get(0), copy = loaded.get(1).get(0);
        assertEquals("2019", copy.getYear());
        assertEquals(16f, first.getHours(), 0f);
        assertArrayEquals(new float[]{first.getHours(), first.getSumme()}, new float[]{copy.getHours(), copy.getSumme()}, 0f);
        assertEquals("4.3.2019", copy.getMonth().get(0).dayList.get(0).getDayNr());
        assertEquals("Büro", copy.getMonth().get(0).dayList.get(0).getPlace());
    }
}
