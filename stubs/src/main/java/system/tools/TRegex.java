// Stand-in for the maker's shared library system.*: regular expression helpers.
package system.tools;

public class TRegex {

	/** Removes the XML/HTML tags. */
	public static String removeXML(String s) {
		return s == null ? null : s.replaceAll("<[^>]*>", "");
	}
}
