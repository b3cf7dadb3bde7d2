/*
 * Builds a log line for an error event on demand: any non-zero kind gives the dispatch wording
 * with the error's description, and kind 0 gives the sending wording with the error's string form.
 */
package tracking;

import logging.LogMessage;
import sdkcommon.SdkError;

public final class ErrorEventMessage implements LogMessage {
    public final int kind;
    public final int code;
    public final SdkError error;

    public ErrorEventMessage(int code, SdkError error, int kind) {
        this.kind = kind;
        this.code = code;
        this.error = error;
    }

    @Override
    public final Object get() {
        // The error must be non-null on this path, while kind 0 simply appends a null error as
        // text.
        if (this.kind != 0) {
            SdkError error = this.error;
            return androidx.compose.animation.core.c_2.x(this.code, error.code, "Dispatching error event to server - (", "-", ") - ").append(error.description).toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Sending error event to server - ");
        stringBuilder.append(this.code);
        stringBuilder.append(", error - ");
        stringBuilder.append(this.error);
        return stringBuilder.toString();
    }
}
