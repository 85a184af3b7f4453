package Tools.TC;

import java.util.ArrayList;
import java.util.List;

/**
 * Sammelt Fehler einer Prüfung.
 */
public class TCValidCheck {

    private final List<String> fehler = new ArrayList<>();

    public void addError(String text) {
        fehler.add(text);
    }

    /** @return true, sobald ein Fehler eingetragen ist */
    public boolean isInvalid() {
        return !fehler.isEmpty();
    }
}
