/*
 * Carries one UI action and performs it against the activity the engine holds at run time. The
 * first constructor fills the mail fields and leaves buttons null. The second fills the dialog
 * fields and leaves body null. kind must therefore match the constructor used, and a kind other
 * than 4 or 5 does nothing.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxHelper;

import utils.AdLogger;

/**
 * UI work the platform commands post to the engine activity's UI thread. kind 4 writes a mail
 * (address, subject, body); kind 5 shows a dialog (title, message, up to three button texts:
 * positive, negative, neutral; each button closes it).
 */
public class UiRunnable implements Runnable {
    /**
     * first and second are address and subject for a mail, and title and message for a dialog.
     */
    private final String first;
    private final String second;
    private final String body;
    private final String[] buttons;
    private final int kind;

    public UiRunnable(String address, String subject, String body, int kind) {
        this.first = address;
        this.second = subject;
        this.body = body;
        this.buttons = null;
        this.kind = kind;
    }

    public UiRunnable(String title, String message, String[] buttons, int kind) {
        this.first = title;
        this.second = message;
        this.body = null;
        this.buttons = buttons;
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity = Cocos2dxHelper.getActivity();
        switch (kind) {
            case 4:
                // The address goes into the mailto URI, so only mail apps answer ACTION_SENDTO.
                // When none is installed, startActivity throws, and the exception is caught and
                // logged.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + first))
                        .putExtra(Intent.EXTRA_SUBJECT, second)
                        .putExtra(Intent.EXTRA_TEXT, body);
                try {
                    activity.startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    AdLogger.logError("sendMail: no mail app");
                }
                break;
            case 5:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(first).setMessage(second);
                // Buttons are added as positive, negative and neutral in array order. A null
                // listener means a press only closes the dialog. An empty array gives a dialog
                // with no buttons, and entries past the third are ignored.
                if (buttons.length > 0) {
                    builder.setPositiveButton(buttons[0], null);
                }
                if (buttons.length > 1) {
                    builder.setNegativeButton(buttons[1], null);
                }
                if (buttons.length > 2) {
                    builder.setNeutralButton(buttons[2], null);
                }
                builder.show();
                break;
        }
    }
}
