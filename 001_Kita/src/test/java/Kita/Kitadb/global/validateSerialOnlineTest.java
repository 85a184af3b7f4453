/*
 * Checks online serial validation in three cases. While a local HTTPS service answers on port 443,
 * the well-formed serial yields 1, the result for a rejected serial. Once the service has stopped,
 * the same call yields 0. Malformed input, including all nulls, yields 1 without any server being
 * contacted.
 */
package Kita.Kitadb.global;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpsServer;

import vendor.Dienste;

/** Der Stand-in des Freischalt-Servers lehnt jede Seriennummer ab. */
class validateSerialOnlineTest {

    @Test
    void abgelehntFalschesFormatUndKeineVerbindung() throws Exception {
        String serial = "ABCDEFGHIJKLMNOP";
        HttpsServer dienste = Dienste.start(443, Path.of("../stubs/vendor"), Path.of("target/vendor.p12"));
        try {
            assertEquals(1, versionControl.validateSerialOnline(serial, "Max Muster", "max@example.org"));
        } finally {
            // Stopping with a delay of 0 closes the port at once, so the next call finds no
            // connection.
            dienste.stop(0);
        }
        assertEquals(0, versionControl.validateSerialOnline(serial, "Max Muster", "max@example.org"));
        // Das Format wird ohne Server geprüft.
        assertEquals(1, versionControl.validateSerialOnline("ABCD-EFGH", "Max Muster", "max@example.org"));
        assertEquals(1, versionControl.validateSerialOnline(null, null, null));
    }
}
