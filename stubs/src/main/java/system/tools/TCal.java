// Stand-in for the maker's shared library system.*: date conversions.
package system.tools;

import java.time.LocalDate;
import java.util.Calendar;

public class TCal {

	public static LocalDate toLocalDate(java.sql.Date d) {
		return d == null ? null : d.toLocalDate();
	}

	public static LocalDate toLocalDate(Calendar c) {
		return c == null ? null : LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
