/*
 * Shared logger that the socket timeout uses to report a failed close.
 */
package app.io;

import java.util.logging.Logger;

public abstract class Logging {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
