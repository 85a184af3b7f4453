/*
 * Lists club members (mitglied='1', not yet left) whose entry date or birthday gives an
 * anniversary this month or this year, filtered by a chosen interval of years, and prints or mails
 * that list. The radio buttons feed getSQLquery, which builds the SELECT that updateDLG hands to a
 * new tableData bound to TB_jubil. getDruckreport turns the same choices into heading texts for
 * the report. setDBConnection must come first because it stores the connection and loads the table
 * at once, and setManager must come before printing or mailing. In receive mode, switched on by
 * modtoRecive, a double click sends the selected row's key to the sender and hides the window.
 */
package Kita.Kitadb.verein.dialoge;

import Kita.Kitadb.adress.klassen.getFromDb;
import Kita.Kitadb.adress.klassen.mitarbeiterKl;
import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.dialoge.tableCustom;
import Kita.Kitadb.dialoge.zubehoer.MailSendModul;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.WaitingDlg;
import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.tools.searchConstructor;
import Kita.Kitadb.tools.tableData;
import Kita.Kitadb.verein.klassen.tools;
import Kita.Kitadb.workSpaceControler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class jubilaeum extends JInternalFrame implements  comInterf,dialogDispet,accesControl {
    /**
     * Connection used by every table refresh; it stays null until setDBConnection is called.
     */
    private sqlControl dbcon;
    private getFromDb get=new getFromDb();
    private LinkedList abteilungenList;
    // Variables declaration - do not modify
    private JTable  TB_jubil;
    private JButton b_druck;
    private JButton b_mail;
    private JButton b_ok;
    private ButtonGroup buttonGroup1,  buttonGroup2,  buttonGroup3;
    private JTextField e_jahr;
    private JLabel jLabel1,  jLabel2,  jLabel3,  jLabel4,  jLabel5,  jLabel6;
    private JPanel jPanel1,  jPanel2,  jPanel3,  jPanel4,  jPanel6,  jPanel7,  jPanel8,  jPanel9;
    private JScrollPane jScrollPane1,  jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JRadioButton r1,  r10,  r15,  r20,  r25,  r5,  rad_eintritt,  rad_geburtstag,  rad_jahr,  rad_monat,  rad_benutzer;
    private sqlConstructor sql;
    private sqlControl connection;
    private int index;
    // End of variables declaration
    private workSpaceControler manager;
    /**
     * Receives the selected key in receive mode. If it was never set, the double-click handler
     * catches the resulting NullPointerException, so the window stays open.
     */
    private comInterf sender;
    private tableData codeUpdate;
    private tableCustom tc;

    public jubilaeum()
    {
        initComponents();
        
        sql = new sqlConstructor();
        // Single selection lets the listener below track exactly one row key.
        TB_jubil.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        TB_jubil.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                                                              {
                                                                  public void valueChanged(ListSelectionEvent evt)
                                                                  {
                                                                      // Each selection change stores the key value of the
                                                                      // selected row. A double click selects the row
                                                                      // before the click handler runs, so the handler
                                                                      // sends the key of the row that was clicked.
                                                                      aktuellekontaktenr=TD_jubil.getKey(TB_jubil.getSelectedRow());
                                                                  }
                                                              }
                                                             );    search=new searchConstructor("   ");
        search.addToColTrans("bezeichnung","Bezeichnung");
        search.addToColTrans("name","Name");
        search.addToColTrans("vorname","Vorname");
        
        
        // Generate a name for our command so we can
        //  distinguish it from all other commands.
        //  This is necessary so the same command can be
        //  invoked from different key strokes or different
        //  components.
        String CMD_NAME = "Action Name";
        
        // Now create the "Action" for our command...
        Action escapeAction = new AbstractAction(CMD_NAME)
        {
            {
                // Provide the shared action a tool tip
                putValue(Action.SHORT_DESCRIPTION, "Tool Tip Text");
                // Provide the shared action a long description
                putValue(Action.LONG_DESCRIPTION, "Context-Sensitive Help Text");
                // Provide the shared action a icon
                Icon icon = new ImageIcon("icon.gif");
                putValue(Action.SMALL_ICON, icon);
                // Provide the shared action a mnemonic
                putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
                // Provide the shared action an accelerator (here
                //  bound to CTRL-F2)
                // The difference between this method and
                //  the setMnemonic() call is that this
                //  keystroke is active only when the component
                //  with which the command is associated is
                //  visible and enabled (or when the parent
                //  window is active).
                putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_DOWN_MASK));
            }
            public void actionPerformed( ActionEvent e )
            {
                setEscapeseq();
            }
        };
        
        // Now register the action with the input and action maps...
        getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0 ),
                escapeAction.getValue( Action.NAME ));    // We get our command name from the Action instance
        // Only Escape is put into the input map, so pressing it anywhere inside the frame looks up
        // this action by name and hides the frame. The Ctrl+F2 accelerator stored in the action is
        // just a property and is not bound here.
        getActionMap().put( escapeAction.getValue( Action.NAME ), escapeAction);    // Just associate the command name with the action instance
        
    }

    /**
     * Hides the frame instead of disposing it, so the radio choices and table contents are still
     * there when it is shown again.
     */
    private void setEscapeseq(){
        setVisible(false);
    }
    
    private void initComponents() {
        // buttonGroup1 holds the period (this month or this year), buttonGroup2 holds the date
        // basis (entry or birthday), and buttonGroup3 holds the interval of years. Each group
        // allows only one choice, and the queries read them through isSelected chains.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        TB_jubil = new JTable();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        b_druck = new JButton();
        jPanel6 = new JPanel();
        b_mail = new JButton();
        jPanel7 = new JPanel();
        r1 = new JRadioButton();
        r5 = new JRadioButton();
        r10 = new JRadioButton();
        r15 = new JRadioButton();
        r20 = new JRadioButton();
        r25 = new JRadioButton();
        jLabel2 = new JLabel();
        rad_benutzer = new JRadioButton();
        e_jahr = new JTextField();
        jLabel3 = new JLabel();
        jPanel8 = new JPanel();
        rad_monat = new JRadioButton();
        rad_jahr = new JRadioButton();
        jPanel9 = new JPanel();
        rad_eintritt = new JRadioButton();
        rad_geburtstag = new JRadioButton();
        b_ok = new JButton();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Jubil\u00e4en");
        // Matches the Escape action: closing only hides the frame, so the same instance and its
        // state can be shown again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setMaximizable(true);
        jPanel3.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        TB_jubil.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String [] {
                "Mitglieds-Nr.", "Name", "Vorname", "Datum", "Jahre"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            // Every column answers false, so a double click never starts a cell edit and always
            // reaches the mouse listener.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        TB_jubil.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TB_jubilMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(TB_jubil);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel2, BorderLayout.CENTER);

        jPanel1.setLayout(new AbsoluteLayout());

        // AbsoluteLayout places every control at fixed pixel coordinates inside this 880 by 290
        // panel, so moving one control means editing its AbsoluteConstraints.
        jPanel1.setPreferredSize(new Dimension(880, 290));
        jPanel1.add(jLabel1, new AbsoluteConstraints(410, 240, -1, 60));

        b_druck.setFont(new Font("Dialog", 0, 12));
        b_druck.setText("Drucken");
        b_druck.setIcon(new ImageIcon(getClass().getResource("/Print24.gif")));
        b_druck.setToolTipText("Drucken");
        b_druck.setHorizontalAlignment(SwingConstants.LEFT);
        b_druck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_druckActionPerformed(evt);
            }
        });

        jPanel1.add(b_druck, new AbsoluteConstraints(760, 140, 120, 30));
        jPanel1.add(jPanel6, new AbsoluteConstraints(370, 320, -1, 40));

        b_mail.setFont(new Font("Dialog", 0, 12));
        b_mail.setText("Mail");
        b_mail.setIcon(new ImageIcon(getClass().getResource("/email_klein.gif")));
        b_mail.setToolTipText("per Mail senden");
        b_mail.setHorizontalAlignment(SwingConstants.LEFT);
        b_mail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_mailActionPerformed(evt);
            }
        });

        jPanel1.add(b_mail, new AbsoluteConstraints(760, 90, 120, 30));

        jPanel7.setLayout(new AbsoluteLayout());

        jPanel7.setBorder(new TitledBorder("als Jubil\u00e4um z\u00e4hlen"));
        r1.setText("jedes Jahr");
        // r1, rad_monat and rad_eintritt start selected. A fresh window therefore loads members
        // whose entry-date anniversary of any number of years falls in the current month.
        r1.setSelected(true);
        buttonGroup3.add(r1);
        jPanel7.add(r1, new AbsoluteConstraints(10, 20, -1, -1));

        r5.setText("alle 5 Jahre");
        buttonGroup3.add(r5);
        jPanel7.add(r5, new AbsoluteConstraints(10, 40, -1, -1));

        r10.setText("alle 10 Jahre");
        buttonGroup3.add(r10);
        jPanel7.add(r10, new AbsoluteConstraints(10, 60, -1, -1));

        r15.setText("alle 15 Jahre");
        buttonGroup3.add(r15);
        jPanel7.add(r15, new AbsoluteConstraints(100, 20, -1, -1));

        r20.setText("alle 20 Jahre");
        buttonGroup3.add(r20);
        jPanel7.add(r20, new AbsoluteConstraints(100, 40, -1, -1));

        r25.setText("alle 25 Jahre");
        buttonGroup3.add(r25);
        jPanel7.add(r25, new AbsoluteConstraints(100, 60, -1, -1));

        jLabel2.setText("Jahre");
        jPanel7.add(jLabel2, new AbsoluteConstraints(180, 90, -1, 20));

        // rad_benutzer takes its interval from e_jahr, which is parsed with tools.stringToInt both
        // for the query and for the report heading.
        rad_benutzer.setText("alle");
        buttonGroup3.add(rad_benutzer);
        jPanel7.add(rad_benutzer, new AbsoluteConstraints(100, 90, -1, 20));

        e_jahr.setHorizontalAlignment(SwingConstants.RIGHT);
        e_jahr.setToolTipText("");
        e_jahr.setBorder(new EtchedBorder());
        jPanel7.add(e_jahr, new AbsoluteConstraints(150, 90, 25, -1));

        jLabel3.setText("Benutzerdefiniert");
        jPanel7.add(jLabel3, new AbsoluteConstraints(10, 90, -1, 20));

        jPanel1.add(jPanel7, new AbsoluteConstraints(220, 80, 220, 120));

        jPanel8.setLayout(new AbsoluteLayout());

        jPanel8.setBorder(new TitledBorder(""));
        rad_monat.setText("diesen Monat");
        rad_monat.setSelected(true);
        buttonGroup1.add(rad_monat);
        jPanel8.add(rad_monat, new AbsoluteConstraints(10, 10, -1, -1));

        rad_jahr.setText("dieses Jahr");
        buttonGroup1.add(rad_jahr);
        jPanel8.add(rad_jahr, new AbsoluteConstraints(10, 30, -1, -1));

        jPanel1.add(jPanel8, new AbsoluteConstraints(150, 10, 120, 60));

        jPanel9.setLayout(new AbsoluteLayout());

        jPanel9.setBorder(new TitledBorder(""));
        rad_eintritt.setText("Vereins-Eintritt");
        rad_eintritt.setSelected(true);
        buttonGroup2.add(rad_eintritt);
        jPanel9.add(rad_eintritt, new AbsoluteConstraints(10, 10, -1, -1));

        rad_geburtstag.setText("Geburtstag");
        buttonGroup2.add(rad_geburtstag);
        jPanel9.add(rad_geburtstag, new AbsoluteConstraints(10, 30, -1, -1));

        jPanel1.add(jPanel9, new AbsoluteConstraints(280, 10, 120, 60));

        b_ok.setText("Anzeigen");
        b_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });

        jPanel1.add(b_ok, new AbsoluteConstraints(500, 153, 90, 40));

        jLabel4.setText("Alle Mitglieder anzeigen, die");
        jPanel1.add(jLabel4, new AbsoluteConstraints(10, 30, -1, -1));

        jLabel5.setText("haben.");
        jPanel1.add(jLabel5, new AbsoluteConstraints(410, 30, 40, -1));

        jLabel6.setText("Als Jubil\u00e4um gilt Vereinseintritt / Geburtstag");
        jPanel1.add(jLabel6, new AbsoluteConstraints(10, 130, -1, -1));

        jTabbedPane1.addTab("Jubil\u00e4en", jPanel1);

        jPanel4.add(jTabbedPane1, BorderLayout.NORTH);

        jScrollPane2.setViewportView(jPanel4);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        pack();
    }

    private void b_okActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_okActionPerformed
        // Rebuilds the query from the current radio choices and reloads the table.
        updateDLG();
    }//GEN-LAST:event_b_okActionPerformed

    private void b_mailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_mailActionPerformed
    // doClick runs updateDLG on this thread before returning, so the mailed table matches the
    // current choices.
    b_ok.doClick();
    // Passes the report with its headings, the template path, the PDF output path under
    // kitamain.basedir, the table rows and the manager to the mail module.
    MailSendModul.prepareEMail(getDruckreport(),
            "/reportvorlagen/jubilaeumsliste.xml",
            kitamain.basedir+"/tempreport/druck.pdf", TB_jubil, manager);
        
}//GEN-LAST:event_b_mailActionPerformed

    private void TB_jubilMouseClicked(MouseEvent evt) {//GEN-FIRST:event_TB_jubilMouseClicked
        // Only double clicks act. Single clicks just change the selection, which the selection
        // listener records.
        if (evt.getClickCount() == 2)
        {
            // In receive mode the stored key goes to the sender under the type "mitarbeiter".
            // Receive mode is then switched off and the frame is hidden, so each modtoRecive call
            // allows one send.
            if(transmit){
                try {
                    sender.Datas("mitarbeiter",aktuellekontaktenr);
                    transmit=false;
                    setVisible(false);

                } catch (NullPointerException nlp){}
            }else{
                // Outside receive mode a double click selects the first tab, the only one added in
                // initComponents.
                jTabbedPane1.setSelectedIndex(0);
            }
        }
    }//GEN-LAST:event_TB_jubilMouseClicked

    
    /**
     * Builds a report holding the values "typ" and "zeit", which describe the current filter. The
     * table rows are supplied separately by the caller.
     */
    private PrintNeu getDruckreport(){
        PrintNeu p = new PrintNeu(manager.mainframe);
        String jubil=new String();
        
        // For example, r10 with rad_geburtstag gives the typ "Geburtstage (alle 10 Jahre)". r1
        // gives "jährlich" with no " Jahre" suffix.
        if(r1.isSelected()){
            jubil="jährlich";
        }else{
            jubil="alle ";    
            if(r5.isSelected()){
                jubil+="5";
            }else if(r10.isSelected()){
                jubil+="10";
            }else if(r15.isSelected()){
                jubil+="15";
            }else if(r20.isSelected()){
                jubil+="20";
            }else if(r25.isSelected()){
                jubil+="25";
            }else if(rad_benutzer.isSelected()){
                jubil+=tools.stringToInt(e_jahr.getText());
            }
                jubil+=" Jahre";    
        }

        if(rad_geburtstag.isSelected()){
            p.setValue("typ", "Geburtstage ("+jubil+")");
        }else if(rad_eintritt.isSelected()){
            p.setValue("typ", "Jubiläen ("+jubil+")");
        }
        Calendar c=Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 in the month heading. In March the heading is
        // "im Monat 3 - " followed by the current year.
        c.setTimeInMillis(System.currentTimeMillis());
        if(rad_jahr.isSelected()){
            p.setValue("zeit", "im Jahr "+c.get(Calendar.YEAR));
            
        }else if(rad_monat.isSelected()){
            p.setValue("zeit", "im Monat "+(c.get(Calendar.MONTH)+1)+" - "+c.get(Calendar.YEAR));
        }
        return p;
    }
    
    private void b_druckActionPerformed(ActionEvent evt) {//GEN-FIRST:event_b_druckActionPerformed
        // Refreshes the table first, as the mail handler does, so the printout matches the radio
        // choices.
        b_ok.doClick();
        getDruckreport().showReport(TB_jubil, "/reportvorlagen/jubilaeumsliste.xml");
    }//GEN-LAST:event_b_druckActionPerformed

    public String getGroup(){
            return "Kitaverwaltung1";
        }

    public int getIndex() {
        return index;
    }

    public void setAcces(boolean read, boolean write, boolean delete) {
    }

    /**
     * Loads the table immediately, so the radio defaults decide the first listing.
     */
    public void setDBConnection(sqlControl dbcon) {
        this.dbcon=dbcon;
        updateDLG();
    }

    public void setIndex(int ind) {
        index=ind;
    }

    /**
     * getDruckreport reads manager.mainframe, so printing or mailing before this call fails.
     */
    public void setManager(workSpaceControler wkspcl) {
        manager=wkspcl;
    }

    public void updateDLG(String schlüssel) {
    }

    public void setSender(comInterf send) {
        sender=send;
    }

    public void initTextFields(mitarbeiterKl m){
        
    }
    
    public void updateDLG() {
        // Creates a new tableData on each refresh. The key column "id" is what getKey returns to
        // the selection listener.
        TD_jubil=new tableData(TB_jubil,dbcon);
        TD_jubil.setKey("id");
        TD_jubil.setQuery(getSQLquery());
        TD_jubil.update();
        
    }
    
    /**
     * typ names the date column (eintrittsdatum or geburtstag) that every condition, the Jahre
     * value and the sort order use.
     */
    private String getSQLquery(){
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        String typ=new String(); 
        int jahr=c.get(Calendar.YEAR);
        if(rad_eintritt.isSelected()){
            typ="eintrittsdatum";
        }else if(rad_geburtstag.isSelected()){
            typ="geburtstag";
        }
        // After id the columns match the headers Mitglieds-Nr., Name, Vorname, Datum, Jahre. Jahre
        // is the current year minus the year of the date, so a member who joined 25 years before
        // the current year shows 25.
        String ret="SELECT DISTINCT id, kontaktnr, name, vorname, DATE_FORMAT("+typ+",'%d.%m.%Y') , "+jahr+"-YEAR("+typ+")";
        ret+=" FROM v_kontakte WHERE mitglied='1' AND ";
        
        // Leaves out rows whose date column holds a zero value.
        ret+=typ+"<>'0' AND ";
        // A member still counts if the exit date is missing, has a year before 1900, or lies after
        // today.
        ret+="( YEAR(datum_austritt) <1900 OR datum_austritt IS NULL OR datum_austritt>curdate() ) AND ";
        
        int jub=1;
        if(r1.isSelected()){
            jub=1;
        }else if(r5.isSelected()){
            jub=5;
        }else if(r10.isSelected()){
            jub=10;
        }else if(r15.isSelected()){
            jub=15;
        }else if(r20.isSelected()){
            jub=20;
        }else if(r25.isSelected()){
            jub=25;
        }else if(rad_benutzer.isSelected()){
            jub=tools.stringToInt(e_jahr.getText());
        }
        // Keeps rows whose year difference divides evenly by jub. With r10, differences of 30 and
        // 40 pass and 35 does not. With r1, every difference passes.
        ret+=" MOD("+jahr+"-YEAR("+typ+"),"+jub+")=0 ";
        
        if(rad_monat.isSelected()){
            int monat=c.get(Calendar.MONTH)+1;
            // The lower and upper bound are the same month, so only dates in the current month
            // pass. rad_jahr adds no month condition and keeps the whole year.
            ret+=" AND MONTH("+typ+")>='"+monat+"' AND MONTH("+typ+")<='"+monat+"'";
        }
        // Sorting by month and day alone orders the list through the calendar year regardless of
        // the year of the date.
        ret+=" ORDER BY DATE_FORMAT("+typ+",'%m-%d')";
        return ret;
    }

    public void Datas(String typ, String datas) {

    }
    private boolean isnew=true;
    private String aktuellekontaktenr="0";
    private tableData TD_jubil;
    private searchConstructor search;
    private String aktuellerPath="";
    private boolean transmit=false;
    private WaitingDlg wdlg=null;

    /**
     * Switches on receive mode for the next double click; the click handler switches it off after
     * a send succeeds.
     */
    public void modtoRecive() {
        transmit=true;
    }

}
