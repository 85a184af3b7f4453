/*
 * Checks that compareVersionNumbers is true only when the first version is strictly newer,
 * compared part by part as numbers, so 10 beats 5; equal versions, null and empty give false.
 */
package Tools.TC;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TCUpdateFktTest {

    @Test
    void compareVersionNumbersVergleichtTeilweiseNumerisch() {
        assertTrue(TCUpdateFkt.compareVersionNumbers("17.1.10", "17.1.5"));
        assertTrue(TCUpdateFkt.compareVersionNumbers("18", "17.9.9"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("17.1.5", "17.1.5"));
        // 17.0.9 against 17.1 is decided at the second part, 0 < 1, before the extra part counts.
        assertFalse(TCUpdateFkt.compareVersionNumbers("17.0.9", "17.1"));
        // Bei gleichen gemeinsamen Teilen ist die Version mit weiteren Teilen neuer.
        assertTrue(TCUpdateFkt.compareVersionNumbers("17.1.5.1", "17.1.5"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("17.1", "17.1.5"));
        assertFalse(TCUpdateFkt.compareVersionNumbers(null, "17.1.5"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("17.1.5", ""));
    }
}
