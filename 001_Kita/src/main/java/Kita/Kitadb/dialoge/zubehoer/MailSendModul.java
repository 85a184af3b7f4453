package Kita.Kitadb.dialoge.zubehoer;

import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.workSpaceControler;

import javax.swing.JTable;

/**
 * Versendet eine Liste als PDF-Anhang per E-Mail.
 */
public class MailSendModul {

    public static void prepareEMail(PrintNeu report, String reportUrl, String pdfPfad, JTable tabelle,
            workSpaceControler manager) {
    }
}
