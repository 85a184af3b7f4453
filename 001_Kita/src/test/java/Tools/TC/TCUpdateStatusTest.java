/*
 * Checks that serialTrennung puts a hyphen after each full group of four characters except at the
 * end, keeps shorter strings, and passes empty and null through.
 */
package Tools.TC;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TCUpdateStatusTest {

    @Test
    void serialTrennungSetztAlleVierZeichenEinenStrich() {
        assertEquals("ABCD-EFGH-IJ", TCUpdateStatus.serialTrennung("ABCDEFGHIJ"));
        assertEquals("ABCD-EFGH", TCUpdateStatus.serialTrennung("ABCDEFGH"));
        assertEquals("ABC", TCUpdateStatus.serialTrennung("ABC"));
        assertEquals("", TCUpdateStatus.serialTrennung(""));
        assertNull(TCUpdateStatus.serialTrennung(null));
    }
}
