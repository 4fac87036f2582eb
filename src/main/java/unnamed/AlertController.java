package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The parameters of an alert dialog, filled field by field and turned into a framework
 * AlertDialog by ThemedAlertDialog.DialogBuilder.
 */
public class AlertController {

    public static class AlertParams {
        public Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public View mView;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
