// Stand-in for the maker's shared library system.*: collects the errors of an action.
package system.status;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Status {

	private final List<StatusItem> fehler = new ArrayList<>();

	public void addError(String text) {
		addError(new StatusItem(text, null));
	}

	public void addError(StatusItem item) {
		fehler.add(item);
	}

	public boolean hasErrors() {
		return !fehler.isEmpty();
	}

	public boolean hasNoErrors() {
		return fehler.isEmpty();
	}

	/** All messages, one a line. */
	public String getString() {
		return fehler.stream().map(StatusItem::toString).collect(Collectors.joining("\n"));
	}
}
