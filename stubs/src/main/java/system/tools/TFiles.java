// Stand-in for the maker's shared library system.*: file helpers.
package system.tools;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import system.status.Status;
import system.status.StatusItem;

public class TFiles {

	/** The whole file (UTF-8 when cs is null); null and an error in st when it cannot be read. */
	public static String readTextFile(Path pfad, Charset cs, Status st) {
		try {
			return Files.readString(pfad, cs == null ? StandardCharsets.UTF_8 : cs);
		} catch (IOException e) {
			st.addError(new StatusItem(null, "Datei konnte nicht gelesen werden", pfad, e));
			return null;
		}
	}
}
