/*
 * Shows a two-button confirmation dialog as soon as an instance is constructed. The subclass
 * decides through the two abstract hooks what the positive (YES) and negative (NO) buttons do.
 * Each hook is called before the dialog is dismissed.
 */
package de.evrania.stundenrechner.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class MyYesNoMessageBox
{
    private Activity activity = null;

    /**
     * Mind the argument order: the NO label comes before the YES label, and they become the
     * negative and positive buttons respectively.
     */
    public MyYesNoMessageBox(Activity c, String title, String message, String NO, String YES)
    {
        this.activity = c;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                onButtonPositivClicked();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(NO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onButtonNegativClicked();
                dialog.dismiss();
            }
        });
        AlertDialog alertbox = builder.create();
        // Cancelling is disabled, so the user must pick a button and a back press cannot close the
        // dialog without a hook running.
        alertbox.setCancelable(false);
        alertbox.show();
    }

    /**
     * Both hooks run on a button click, after the constructor has returned.
     */
    public abstract void onButtonPositivClicked();

    public abstract void onButtonNegativClicked();
}
