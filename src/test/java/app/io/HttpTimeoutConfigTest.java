package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HttpTimeoutConfigTest {

    @Test
    public void validateTimeoutRejectsZeroAndNegative() {
        HttpTimeoutConfig.validateTimeout(null);
        HttpTimeoutConfig.validateTimeout(1L);
        assertThrows(IllegalArgumentException.class, () -> HttpTimeoutConfig.validateTimeout(0L));
        assertThrows(IllegalArgumentException.class, () -> HttpTimeoutConfig.validateTimeout(-5L));
    }

    @Test
    public void equalityComparesAllThreeTimeouts() {
        HttpTimeoutConfig a = new HttpTimeoutConfig();
        HttpTimeoutConfig b = new HttpTimeoutConfig();
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        a.socketTimeoutMillis = 10L;
        assertNotEquals(a, b);
        b.socketTimeoutMillis = 10L;
        assertEquals(a, b);
        b.connectTimeoutMillis = 3L;
        assertNotEquals(a, b);
        assertNotEquals(a, "10");
    }
}
