/*
 * Sends a list as a PDF attachment by e-mail. prepareEMail saves the table through PrintNeu, asks
 * the user for recipient, subject and text, then hands the file to senden. senden reads the SMTP
 * settings from the global_config row with id 1 and sends with JavaMail, returning an error text
 * instead of throwing. Any cancel or failure ends the process early.
 */
package Kita.Kitadb.dialoge.zubehoer;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.workSpaceControler;

import Tools.TC.TCMsg;
import Tools.TC.TCString;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JTable;

/**
 * Versendet eine Liste als PDF-Anhang per E-Mail.
 */
public class MailSendModul {

    /**
     * Speichert die Liste als PDF unter pdfPfad, fragt Empfänger, Betreff und Text ab und sendet
     * die Datei mit den SMTP-Einstellungen aus global_config.
     */
    public static void prepareEMail(PrintNeu report, String reportUrl, String pdfPfad, JTable tabelle,
            workSpaceControler manager) {
        File pdf = new File(pdfPfad);
        // pdfPfad must include a folder, because getParentFile() is called on it. Missing folders
        // are created.
        pdf.getParentFile().mkdirs();
        if (!report.savePDF(tabelle, reportUrl, pdfPfad)) {
            TCMsg.error(manager.mainframe, "Die Liste konnte nicht als PDF gespeichert werden:\n" + pdfPfad);
            return;
        }
        String an = TCMsg.input(manager.mainframe, "E-Mail-Adresse des Empfängers:", "");
        // An empty or cancelled recipient ends the process without sending; the PDF stays on disk.
        if (TCString.isEmpty(an)) {
            return;
        }
        String betreff = TCMsg.input(manager.mainframe, "Betreff:", "Liste");
        // The text is asked for only if the subject was not cancelled. A null from either prompt
        // stops the process.
        String text = betreff == null ? null : TCMsg.input(manager.mainframe, "Text:", "");
        if (text == null) {
            return;
        }
        // The connection is taken from kitamain, not from the manager that was passed in.
        String fehler = senden(kitamain.getDBCon(), an, betreff, text, pdf);
        if (fehler == null) {
            TCMsg.info(null, "Die E-Mail wurde an " + an + " gesendet.");
        } else {
            TCMsg.error(manager.mainframe, "Die E-Mail konnte nicht gesendet werden:\n" + fehler);
        }
    }

    /**
     * Sendet die Datei als Anhang. Absender ist der SMTP-Login.
     *
     * @return null, wenn gesendet, sonst der Fehler
     */
    static String senden(sqlControl dbcon, String an, String betreff, String text, File anhang) {
        dbcon.execSQL("SELECT email_smtpserver, email_smtpport, email_smtplogin, email_smtppwd, email_smtpauth"
                + " FROM global_config WHERE id=?", 1);
        if (!dbcon.cursorNext()) {
            return "Keine E-Mail-Einstellungen vorhanden.";
        }
        // The flag is stored as a number, and only 1 turns on authentication.
        boolean auth = dbcon.getResultInt("email_smtpauth") == 1;
        String login = dbcon.getResult("email_smtplogin");
        String passwort = dbcon.getResult("email_smtppwd");
        Properties p = new Properties();
        p.put("mail.smtp.host", dbcon.getResult("email_smtpserver"));
        // The port is read as an int, so a NULL column yields "0".
        p.put("mail.smtp.port", String.valueOf(dbcon.getResultInt("email_smtpport")));
        p.put("mail.smtp.auth", String.valueOf(auth));
        try {
            MimeMessage mail = new MimeMessage(Session.getInstance(p));
            // The SMTP login also serves as the sender address. If it does not parse as an
            // address, the exception is returned as the error text.
            mail.setFrom(new InternetAddress(login));
            // parse accepts a comma-separated list, so several recipients can be entered at once.
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(an));
            mail.setSubject(betreff, "UTF-8");
            MimeBodyPart textTeil = new MimeBodyPart();
            textTeil.setText(text, "UTF-8");
            MimeBodyPart dateiTeil = new MimeBodyPart();
            dateiTeil.attachFile(anhang);
            // The text part comes first and the PDF second.
            mail.setContent(new MimeMultipart(textTeil, dateiTeil));
            if (auth) {
                // With authentication, login and password are passed to send; otherwise the
                // message is sent without credentials.
                Transport.send(mail, login, passwort);
            } else {
                Transport.send(mail);
            }
            return null;
        } catch (Exception e) {
            System.err.println("E-Mail: " + e);
            return e.toString();
        }
    }
}
