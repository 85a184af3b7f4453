package Kita.Kitadb.tools;

import Kita.Kitadb.workSpaceControler;

/**
 * Hält den workSpaceControler für den Datenaustausch zwischen Dialogen.
 */
public class comServer {

    private static workSpaceControler manager;

    public static void setManager(workSpaceControler m) {
        manager = m;
    }
}
