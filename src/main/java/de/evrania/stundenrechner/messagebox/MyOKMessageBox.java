/*
 * Shows a one-button alert dialog as soon as an instance is constructed. A subclass, often an
 * anonymous one, supplies onButtonOKClicked to react when the button is pressed.
 */
package de.evrania.stundenrechner.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class MyOKMessageBox
{
    private Activity activity = null;

    public MyOKMessageBox(Activity c, String title, String message, String OK)
    {
        this.activity = c;

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The click handler runs the subclass hook first and dismisses the dialog only after it,
        // so the hook still runs while the dialog is open.
        builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                onButtonOKClicked();
                dialog.dismiss();
            }
        });
        AlertDialog alertbox = builder.create();
        // Back presses and outside touches cannot close it, so the user can close it only with the
        // button, which calls the hook.
        alertbox.setCancelable(false);
        alertbox.show();
    }

    /**
     * Called from the click handler after the constructor has returned, so the subclass's own
     * fields are initialized by then.
     */
    public abstract void onButtonOKClicked();
}
