/*
 * Offers three buttons that save a backup, load a backup or load an old backup file through static
 * MainActivity calls. Each click first records its action in nr. On API 23 and later it runs the
 * action only if storage read permission is already granted, and otherwise asks MainActivity to
 * request that permission. Below API 23 the action runs directly. getNr lets other code read which
 * action was chosen last.
 */
package de.evrania.stundenrechner.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import de.evrania.stundenrechner.MainActivity;
import de.evrania.stundenrechner.R;

public class BackupFragment extends Fragment {

    /**
     * 1: Save to backup file
     * 2: Load from backup file
     * 3: Load old backup file
     */
    private int nr = 0;

    public BackupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        Button buttonBackupSave = (Button) view.findViewById(R.id.buttonBackupSave);
        Button buttonBackupLoad = (Button) view.findViewById(R.id.buttonBackupLoad);
        Button buttonBackupOldLoad = (Button) view.findViewById(R.id.buttonBackupOldLoad);

        buttonBackupSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so nr names the wanted action even when this
                // click only triggers a permission request and no backup runs.
                nr = 1;
                // checkSelfPermission exists from API 23 on, while older versions grant manifest
                // permissions at install time, so the else branch saves at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        MainActivity.saveBackupFile();
                    } else {
                        MainActivity.verifyStorageForBackupPermissions(getActivity());
                    }
                }
                else {
                    MainActivity.saveBackupFile();
                }
            }
        });

        buttonBackupLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 marks a load, and the same permission gate as for saving decides between
                // loading now and requesting access.
                nr = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.e("testing","Permission is granted");
                        MainActivity.loadBackupFile();
                    } else {
                        Log.e("testing","Permission is revoked");
                        MainActivity.verifyStorageForBackupPermissions(getActivity());
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.e("testing","Permission is already granted");
                    MainActivity.loadBackupFile();
                }
            }
        });

        buttonBackupOldLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 marks loading the old backup file, gated the same way as the other two
                // buttons.
                nr = 3;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.e("testing","Permission is granted");
                        MainActivity.loadBackupOldFile();
                    } else {
                        Log.e("testing","Permission is revoked");
                        MainActivity.verifyStorageForBackupPermissions(getActivity());
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.e("testing","Permission is already granted");
                    MainActivity.loadBackupOldFile();
                }
            }
        });

        return view;
    }

    public void showBackupLoadDialog() {

    }

    public void showBackupSaveDialog() {

    }

    /**
     * Returns 1, 2 or 3 for the last clicked button, or 0 if none was clicked.
     */
    public int  getNr()
    {
        return nr;
    }
}
