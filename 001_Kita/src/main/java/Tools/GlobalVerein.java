/*
 * Supplies the global settings with debug mode switched on and every path, version, title, icon
 * string and database configuration class reported as null.
 */
package Tools;

import java.nio.file.Path;

import system.db.DbConf;
import system.global.Global;

public class GlobalVerein extends Global {

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public Path getLogFilePath() {
        // Each accessor below also returns null, so callers must handle a missing value.
        return null;
    }

    @Override
    public Path getPrintTempPath(String subdir) {
        return null;
    }

    @Override
    public Path getPrintDocPath(String subdir) {
        return null;
    }

    @Override
    public Path getTempPath(String subdir) {
        return null;
    }

    @Override
    public Path getTemplatePath(String subdir) {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getAppTitle() {
        return null;
    }

    @Override
    protected String getWindowIconString() {
        return null;
    }

    @Override
    public Class<? extends DbConf> getPropertyDbConf() {
        return null;
    }

}
