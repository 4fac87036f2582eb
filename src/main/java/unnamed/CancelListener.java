/*
 * Dismisses the dialog whose button was pressed and does nothing else; the screen given to the
 * constructor is only stored in a field.
 */
package unnamed;

import android.content.DialogInterface;

import com.jm.armyphotosuit.activity.FirstActivity;

/**
 * The permission dialog's negative button: closes the dialog.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final FirstActivity mainScreen;

    public CancelListener(FirstActivity mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
