package common;

import update.DialogText;

/**
 * Platform UI work that takes one text. kind 1: the update dialog of the one-argument
 * showUpdateGameDialog, not forced, under the hint title.
 */
public class StringRunnable implements Runnable {
    private final String text;
    private final int kind;

    public StringRunnable(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            UpdateDialogRunnable.show(DialogText.hintText, text, false);
        }
    }
}
