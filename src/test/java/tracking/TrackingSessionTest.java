/*
 * Checks that putParameter takes the value first and the key second, and stores the value in the
 * session's extras map under that key.
 */
package tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrackingSessionTest {

    @Test
    public void putParameterStoresTheValueUnderTheKey() {
        TrackingSession session = new TrackingSession();
        session.putParameter(42, "level");
        session.putParameter("win", "result");
        assertEquals(42, session.extras.get("level"));
        assertEquals("win", session.extras.get("result"));
    }
}
