package common;

import android.app.AlertDialog;

import app.AppUtils;
import update.DialogText;

/**
 * The update dialog, on DialogText.activity in the texts init chose. Its OK button opens the update. A
 * forced dialog cannot be closed: no cancel button, back and outside taps do nothing, and OK leaves
 * it shown.
 */
public class UpdateDialogRunnable implements Runnable {
    private final String updateProtocol;
    private final boolean isForceUpdate;

    public UpdateDialogRunnable(String updateProtocol, boolean isForceUpdate) {
        this.updateProtocol = updateProtocol;
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    public void run() {
        show(DialogText.titleText, updateProtocol, isForceUpdate);
    }

    static void show(String title, String updateProtocol, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogText.activity)
                .setTitle(title)
                .setMessage(force ? DialogText.upgradeMessage : DialogText.updateMessage)
                .setPositiveButton(DialogText.okText, null)
                .setCancelable(!force);
        if (!force) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        // The button's own listener replaces the one that would close the dialog.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            AppUtils.forceUpdate(updateProtocol);
            if (!force) {
                dialog.dismiss();
            }
        }));
        dialog.show();
    }
}
