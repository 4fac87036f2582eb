package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds a framework AlertDialog from the params its callers fill in.
 */
public class ThemedAlertDialog {

    public static class DialogBuilder {
        public final AlertController.AlertParams alertParams;

        public DialogBuilder(Context context) {
            this.alertParams = new AlertController.AlertParams(context);
        }

        public AlertDialog build() {
            AlertController.AlertParams p = this.alertParams;
            // A button whose text is null is not shown.
            return new AlertDialog.Builder(p.mContext)
                    .setTitle(p.mTitle)
                    .setMessage(p.mMessage)
                    .setView(p.mView)
                    .setPositiveButton(p.mPositiveButtonText, p.mPositiveButtonListener)
                    .setNegativeButton(p.mNegativeButtonText, p.mNegativeButtonListener)
                    .create();
        }
    }
}
