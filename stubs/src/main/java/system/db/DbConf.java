// Stand-in for the maker's shared library system.*: type of a database configuration (type only).
package system.db;

public interface DbConf {
}
