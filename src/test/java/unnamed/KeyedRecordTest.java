/*
 * Checks that KeyedRecord stores its four constructor values as public fields, with the payload
 * kept by reference. It also checks that a null name, label or payload throws
 * NullPointerException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class KeyedRecordTest {

    @Test
    public void keepsItsValues() {
        Object payload = new Object();
        KeyedRecord record = new KeyedRecord("name", "label", 42L, payload);
        assertEquals("name", record.name);
        assertEquals("label", record.label);
        assertEquals(42L, record.timestamp);
        // assertSame requires the very object passed in, not an equal one.
        assertSame(payload, record.payload);
    }

    @Test
    public void refusesNullNameLabelOrPayload() {
        assertThrows(NullPointerException.class, () -> new KeyedRecord(null, "label", 0L, "p"));
        assertThrows(NullPointerException.class, () -> new KeyedRecord("name", null, 0L, "p"));
        // Timestamp 0 is accepted in every call, so only the three reference arguments are checked
        // for null.
        assertThrows(NullPointerException.class, () -> new KeyedRecord("name", "label", 0L, null));
    }
}
