// Stand-in for the maker's shared library system.*: global settings of the running program.
package system.global;

import java.nio.file.Path;
import java.nio.file.Paths;

import system.db.DbConf;

public abstract class Global {

	private static Global instance;

	public static void init(Global g) {
		instance = g;
	}

	public static Global get() {
		return instance;
	}

	public Path getSystemTempDir() {
		return Paths.get(System.getProperty("java.io.tmpdir"));
	}

	public abstract boolean isDebug();

	public abstract Path getLogFilePath();

	public abstract Path getPrintTempPath(String subdir);

	public abstract Path getPrintDocPath(String subdir);

	public abstract Path getTempPath(String subdir);

	public abstract Path getTemplatePath(String subdir);

	public abstract String getVersion();

	public abstract String getAppTitle();

	protected abstract String getWindowIconString();

	public abstract Class<? extends DbConf> getPropertyDbConf();
}
