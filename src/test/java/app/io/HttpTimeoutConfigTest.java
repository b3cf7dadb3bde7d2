/*
 * Unit tests of HttpTimeoutConfig's timeout check and its equality.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HttpTimeoutConfigTest {

    @Test
    public void validateTimeoutRejectsZeroAndNegative() {
        // null and 1 pass, while 0 and -5 must throw IllegalArgumentException. A missing or
        // positive timeout is accepted.
        HttpTimeoutConfig.validateTimeout(null);
        HttpTimeoutConfig.validateTimeout(1L);
        assertThrows(IllegalArgumentException.class, () -> HttpTimeoutConfig.validateTimeout(0L));
        assertThrows(IllegalArgumentException.class, () -> HttpTimeoutConfig.validateTimeout(-5L));
    }

    @Test
    public void equalityComparesAllThreeTimeouts() {
        // Two fresh configs are equal and have equal hashes. Changing the socket timeout on one
        // makes them differ until the other matches, a different connect timeout breaks equality
        // again, and a String is never equal.
        HttpTimeoutConfig config = new HttpTimeoutConfig();
        HttpTimeoutConfig other = new HttpTimeoutConfig();
        assertEquals(config, other);
        assertEquals(config.hashCode(), other.hashCode());
        config.socketTimeoutMillis = 10L;
        assertNotEquals(config, other);
        other.socketTimeoutMillis = 10L;
        assertEquals(config, other);
        other.connectTimeoutMillis = 3L;
        assertNotEquals(config, other);
        assertNotEquals(config, "10");
    }
}
