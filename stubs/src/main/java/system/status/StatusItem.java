// Stand-in for the maker's shared library system.*: one message of a Status.
package system.status;

import java.nio.file.Path;

public class StatusItem {

	private final String text;

	public StatusItem(String text, Path pfad) {
		this(null, text, pfad, null);
	}

	/** quelle: the object that reported the message (kept for the caller's sake, not shown). */
	public StatusItem(Object quelle, String text, Path pfad, Exception e) {
		this.text = text + (pfad == null ? "" : ": " + pfad) + (e == null ? "" : " (" + e.getMessage() + ")");
	}

	@Override
	public String toString() {
		return text;
	}
}
