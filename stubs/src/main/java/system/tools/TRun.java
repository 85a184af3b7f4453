// Stand-in for the maker's shared library system.*: starting files with other programs.
package system.tools;

import java.awt.Desktop;
import java.nio.file.Files;
import java.nio.file.Path;

public class TRun {

	/** Opens the file with the desktop's default application; true when started. */
	public static boolean openFile(Path pfad) {
		if (pfad == null || !Files.exists(pfad))
			return false;
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(pfad.toFile());
				return true;
			}
		} catch (Exception e) {
			System.err.println("Desktop kann " + pfad + " nicht öffnen: " + e);
		}
		try {
			new ProcessBuilder("xdg-open", pfad.toString()).start();
			return true;
		} catch (Exception e) {
			System.err.println("xdg-open kann " + pfad + " nicht öffnen: " + e);
			return false;
		}
	}
}
