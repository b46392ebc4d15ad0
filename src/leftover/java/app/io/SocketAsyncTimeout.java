/*
 * Timeout tied to one socket. When it fires, timedOut closes the socket, and newTimeoutException
 * builds the error reported for the expired operation. A failed close is logged instead of thrown,
 * except an AssertionError that Util does not recognise, which still propagates.
 */
package app.io;

import app.util.Util;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException e) {
        // The message is fixed, and a non-null underlying exception is kept as the cause so its
        // trace is not lost.
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (e != null) {
            socketTimeoutException.initCause(e);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        Socket socket = this.socket;
        try {
            // Closing the socket makes any thread blocked in I/O on it fail, which is how the
            // timeout interrupts a stalled read or write.
            socket.close();
        } catch (AssertionError e) {
            if (!Util.isAndroidGetsocknameError(e)) {
                throw e;
            }
            Logging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (Exception e) {
            Logging.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

}
