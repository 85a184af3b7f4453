/*
 * Checks that init loads the four dialogs of module Verein and that the button bar built from its
 * definition has one button per dialog. It also checks that access rights switch the save button
 * of the bank dialog: a user id with no rows in usr_rechte disables it, and id 0 enables it again.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.adress.dialoge.bankverbindung;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.tools.accesManager;
import Kita.grcompo.createButtonLeiste;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class workSpaceControlerTest {

    @Test
    void initLaedtDieVierDialogeUndRechteSchaltenSpeichern() throws Exception {
        sqlControl dbc = TestDb.start();
        workSpaceControler manager = new workSpaceControler(new JDesktopPane());
        manager.setConnection(dbc);
        manager.init();
        int modul = manager.cpl.getModulIndex("Verein");
        assertEquals(4, manager.cpl.getObjectcount(modul));
        for (String klasse : new String[] {"Kita.Kitadb.adress.dialoge.bankverbindung", "Kita.Kitadb.verein.dialoge.jubilaeum",
                "Kita.Kitadb.im_export.dialoge.imex", "Update.GUI.UpdateDialog"}) {
            assertNotNull(manager.cpl.getObject("Verein", klasse), klasse);
        }
        modulDefinitionloader mdf = (modulDefinitionloader) manager.mdl.getModules().get(modul);
        JScrollPane leiste = (JScrollPane) new createButtonLeiste(mdf).getComponent();
        assertEquals(4, ((JPanel) leiste.getViewport().getView()).getComponentCount());

        // bSpeichern is private, so it is read through reflection from the instance that init
        // created.
        Field f = bankverbindung.class.getDeclaredField("bSpeichern");
        f.setAccessible(true);
        JButton bSpeichern = (JButton) f.get(manager.cpl.getObject("Verein", "Kita.Kitadb.adress.dialoge.bankverbindung"));
        // Deleting all rights rows for user 9101 ensures that the rights check finds none.
        dbc.execSQL("DELETE FROM usr_rechte WHERE userid=?", 9101);
        manager.setAcces(new accesManager(dbc, 9101));
        assertFalse(bSpeichern.isEnabled());
        manager.setAcces(new accesManager(dbc, 0));
        assertTrue(bSpeichern.isEnabled());
    }
}
