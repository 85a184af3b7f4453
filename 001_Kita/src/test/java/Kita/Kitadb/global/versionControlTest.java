/*
 * Checks that offline code validation returns false, without throwing, for a numeric code that
 * does not match, for empty and non-numeric codes, and for null as either the code or the serial.
 */
package Kita.Kitadb.global;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class versionControlTest {

    @Test
    void validateOfflineCodeLehntFalscheCodesAb() {
        String serial = "ABCDEFGHIJKLMNOP";
        assertFalse(versionControl.validateOfflineCode(serial, "12345"));
        assertFalse(versionControl.validateOfflineCode(serial, ""));
        assertFalse(versionControl.validateOfflineCode(serial, "kein Code"));
        assertFalse(versionControl.validateOfflineCode(serial, null));
        assertFalse(versionControl.validateOfflineCode(null, "12345"));
    }
}
