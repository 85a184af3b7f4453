// Stand-in for the maker's shared library system.*: string helpers.
package system.tools;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class TString {

	/** true for null or a string that is blank after trim. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean isSet(String s) {
		return !isEmpty(s);
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** 0 for null or "", else the number of lines. */
	public static int countLines(String s) {
		return s == null ? 0 : (int) s.lines().count();
	}

	/** true when s has min to max characters; false for null. */
	public static boolean checkLenght(String s, int min, int max) {
		return s != null && s.length() >= min && s.length() <= max;
	}

	/** alle=true: true when all are empty; alle=false: true when any is empty. */
	public static boolean isEmptyMulti(boolean alle, String... s) {
		return alle ? Arrays.stream(s).allMatch(TString::isEmpty) : Arrays.stream(s).anyMatch(TString::isEmpty);
	}

	/** true when s equals any of vergleich. */
	public static boolean equals(String s, boolean ignoreCase, String... vergleich) {
		for (String v : vergleich) {
			if (ignoreCase && s != null ? s.equalsIgnoreCase(v) : Objects.equals(s, v))
				return true;
		}
		return false;
	}

	/** Joins the parts, null parts left out. */
	public static String concat(String... s) {
		return Arrays.stream(s).filter(Objects::nonNull).collect(Collectors.joining());
	}
}
