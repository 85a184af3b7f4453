// Stand-in for the maker's shared library system.*: conversions to int and German number texts.
package system.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TC {

	public static int toInt(boolean b) {
		return b ? 1 : 0;
	}

	public static String toStringCurrency(float f, String einheit) {
		return toStringCurrency(new BigDecimal(Float.toString(f)), einheit);
	}

	/** e.g. "1.234,50 Euro"; "" for null. */
	public static String toStringCurrency(BigDecimal b, String einheit) {
		if (b == null)
			return "";
		DecimalFormat f = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.GERMANY));
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(b) + " " + einheit;
	}

	/** With decimal comma and the given number of decimals; "" for null. */
	public static String toString(BigDecimal b, int nachkommastellen) {
		return b == null ? "" : b.setScale(nachkommastellen, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}
}
