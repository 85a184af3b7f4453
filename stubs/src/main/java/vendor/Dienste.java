// Stand-in for the vendor's web services that the program asks over HTTPS: the licence server
// (activation.example), the update service (system.update-service.example, updates.vereinsprogramm.example)
// and the update club's billing (updates.example). A small HTTPS server on 127.0.0.1; the names reach it through
// the hosts file in stubs/vendor (-Djdk.net.hosts.file), its certificate is made with keytool when missing and is
// trusted through -Djavax.net.ssl.trustStore. It activates no serial and registers no member: every serial is
// refused, the status is always "not registered" (status 0) and every registration is refused.
package vendor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Dienste {

	/** Password of the keystore (also -Djavax.net.ssl.trustStorePassword): it holds only the stand-in's own certificate. */
	public static final String PASSWORT = "standin";

	/** verein.sh: java vendor.Dienste &lt;data folder&gt; &lt;keystore&gt;; runs on port 443 until the process ends. */
	public static void main(String[] a) throws Exception {
		start(443, Path.of(a[0]), Path.of(a[1]));
	}

	/**
	 * Starts the services on 127.0.0.1:port. daten holds the hosts file and the answer texts (lines starting
	 * with "#" are left out).
	 */
	public static HttpsServer start(int port, Path daten, Path keystore) throws Exception {
		if (!Files.exists(keystore))
			zertifikat(daten, keystore);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, PASSWORT.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORT.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// ERROR1: the serial is not valid (versionControl.validateSerialOnline gives 1)
		s.createContext("/validateSerial.php", ex -> antworten(ex, "ERROR1"));
		// "key=>value<br>" in one line; status comes last, so that it is 0 whatever the file holds
		s.createContext("/updateStatus.php", ex -> antworten(ex, lesen(daten, "status.txt", "") + "status=>0<br>"));
		s.createContext("/getChangelog.php", ex -> antworten(ex, lesen(daten, "changelog.txt", "\n")));
		s.createContext("/getBedingungen.php", ex -> antworten(ex, lesen(daten, "bedingungen.txt", "\n")));
		s.createContext("/registerUpdateClub.php", ex -> antworten(ex, "ERROR"));
		s.start();
		return s;
	}

	/** Answers 200 with the text (UTF-8). */
	public static void antworten(HttpExchange ex, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static String lesen(Path daten, String datei, String trenner) throws IOException {
		return Files.readAllLines(daten.resolve(datei)).stream().filter(z -> !z.startsWith("#"))
				.collect(Collectors.joining(trenner)).strip();
	}

	/** Self-signed certificate for the names in the hosts file. */
	private static void zertifikat(Path daten, Path keystore) throws Exception {
		String san = Files.readAllLines(daten.resolve("hosts")).stream().filter(z -> !z.startsWith("#") && !z.isBlank())
				.flatMap(z -> Arrays.stream(z.trim().split("\\s+")).skip(1)).map(n -> "dns:" + n)
				.collect(Collectors.joining(","));
		Files.createDirectories(keystore.toAbsolutePath().getParent());
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "dienste", "-keyalg", "EC", "-dname", "CN=Stand-in Dienste", "-ext", "SAN=" + san, "-validity",
				"3650", "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORT).inheritIO()
				.start();
		if (p.waitFor() != 0)
			throw new IOException("keytool: Zertifikat nicht erstellt");
	}
}
