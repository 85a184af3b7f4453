/*
 * Contract for dialogs that workSpaceControler manages: they receive the connection, an index and
 * the manager, and updateDLG refreshes them, optionally for one key.
 */
package Kita.Kitadb.dialoge;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.workSpaceControler;

/**
 * Dialoge, die der workSpaceControler verwaltet.
 */
public interface dialogDispet {

    void setDBConnection(sqlControl dbcon);

    void setIndex(int ind);

    int getIndex();

    void setManager(workSpaceControler wkspcl);

    void updateDLG();

    void updateDLG(String schlüssel);
}
