/*
 * Holds one shared java.util.logging Logger named okio.Okio, created when the class loads.
 */
package buffer;

import java.util.logging.Logger;

public abstract class OkioLogger {
    public static final Logger logger;

    static {
        logger = Logger.getLogger("okio.Okio");
    }
}
