package unnamed;

import android.content.DialogInterface;

import com.jm.armyphotosuit.activity.FirstActivity;

/**
 * The permission dialog's positive button: opens this app's page in the system settings.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final FirstActivity mainScreen;

    public OpenSettingsListener(FirstActivity mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        FirstActivity.openAppSettings(mainScreen);
    }
}
