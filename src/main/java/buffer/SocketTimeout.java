/*
 * Ties an AsyncTimeout to a socket. When the timeout fires, timedOut closes the socket.
 * newTimeoutException wraps an optional cause in a SocketTimeoutException whose message is
 * timeout.
 */
package buffer;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import qp.b_2;

public final class SocketTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        super();
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null cause leaves the exception without a cause.
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        try {
            this.socket.close();
        } catch (Exception e) {
            if (OkioLogger.logger.isLoggable(Level.WARNING)) {
                OkioLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
            }
        } catch (AssertionError error) {
            // An AssertionError accepted by b_2.o0 is logged and swallowed; any other is rethrown.
            if (b_2.o0(error)) {
                if (OkioLogger.logger.isLoggable(Level.WARNING)) {
                    OkioLogger.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, error);
                    return;
                }
                return;
            }
            throw error;
        }
    }
}
