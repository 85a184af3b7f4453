/*
 * Swing internal frame that lists, searches, creates, edits and deletes rows of the bank table for
 * the current kitaid. setDBConnection must run first: it creates TD_bank, sets its default query
 * and loads the list. Selecting a row calls codeSelected, which stores the row key in
 * aktuellebanknr, switches to update mode and fills the three text fields through
 * updateDLG(String). Speichern inserts or updates depending on isnew, and both save and delete
 * refresh through the workspace manager. When modtoRecive has been called, a double-click sends
 * the selected banknr to the registered sender and hides the frame. OK sends whenever a sender is
 * set.
 */
package Kita.Kitadb.adress.dialoge;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.dialoge.tableCustom;
import Kita.Kitadb.global.textFocusListener;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.tools.WaitingDlg;
import Kita.Kitadb.tools.searchConstructor;
import Kita.Kitadb.tools.tableData;
import Kita.Kitadb.workSpaceControler;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * comInterf lets other dialogs register as sender and receive the chosen bank number. getGroup and
 * getIndex give the workspace manager this frame's group and position.
 */
public class bankverbindung
        extends JInternalFrame
        implements comInterf, dialogDispet,accesControl {

    /**
     * Decides between insert and update in bSpeichernActionPerformed. It stays true until a row is
     * selected, and Neu or a delete sets it back.
     */
    private boolean isnew = true;
    /**
     * This is the value that OK and a transmit double-click send to the sender, so before any
     * selection they send "0". An update saves the fields to this record.
     */
    private String aktuellebanknr="0";
    /**
     * Null until setDBConnection runs, so searching or refreshing the list before that call cannot
     * work.
     */
    private tableData TD_bank;
    /**
     * Builds the WHERE text for suchen, and fills the column combo from its column-to-label table.
     */
    private searchConstructor search;
    /**
     * Set by modtoRecive and cleared only after a double-click has sent the key to the sender.
     */
    private boolean transmit = false;
    private WaitingDlg wdlg = null;
  


  /** Creates new form bankverbindung */
  public bankverbindung() {
    // Must come first because every widget field used below is created there.
    initComponents();
    // This shared builder serves the delete and the load in updateDLG(String). Speichern uses its
    // own builder.
    sql = new sqlConstructor();
    E_bank.addFocusListener(new textFocusListener());
    E_bic.addFocusListener(new textFocusListener());
    E_iban.addFocusListener(new textFocusListener());
    // Fires on every selection change, including the empty selection that can occur while the
    // table reloads. codeSelected ignores that case.
    TB_bank.getSelectionModel().addListSelectionListener(new
        ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        codeSelected();
      }
    });
    CB_colname.setModel(new DefaultComboBoxModel());
    search = new searchConstructor("   ");
    // Maps the database column bank to the label Bank, which is the entry the combo offers.
    search.addToColTrans("bank","Bank");
    search.writeToCombo(CB_colname);


       // The only effect of this action is setEscapeseq. Its name is the key that links the input
       // map entry to the action map entry below.
       Action action = new AbstractAction("Action Name") {

            {
                putValue(SHORT_DESCRIPTION, "Tool Tip Text");
                putValue(LONG_DESCRIPTION, "Context-Sensitive Help Text");

                Icon icon = new ImageIcon("icon.gif");
                putValue(SMALL_ICON, icon);
                putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));


                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("control F2"));
            }

            public void actionPerformed(ActionEvent e) {
                setEscapeseq();

            }


        };

        // Escape pressed while any component inside the frame has focus runs the action and hides
        // the frame.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), action.getValue(Action.NAME));
        getActionMap().put(action.getValue(Action.NAME), action);



  }
    /**
     * Hides instead of disposing, like HIDE_ON_CLOSE, so the frame and its state can be shown
     * again.
     */
    private void setEscapeseq() {
   this.setVisible(false);

   }

  /**
   * The condition is rebuilt on each call as kitaid = current kita AND a like or soundex test on
   * the chosen column, followed by ordering by bank. The result replaces the query of TD_bank and
   * reloads the table.
   */
  private void suchen(){
    if(RB_like.isSelected()){
      search.newWhere(" kitaid="+kitamain.kitaid+" ");
      search.addVerknuepfung("AND");
      search.addLike(
          (String)CB_colname.getSelectedItem(),
          E_search.getText());
      // The ordering clause goes through addVerknuepfung so that it is appended after the
      // condition.
      search.addVerknuepfung("order by bank");
    }
    if(RB_soundex.isSelected()){
      search.newWhere(" kitaid="+kitamain.kitaid+" ");
      search.addVerknuepfung("AND");
      search.addSoundex(
          (String) CB_colname.getSelectedItem(),
          E_search.getText());
      search.addVerknuepfung("order by bank");
    }
    TD_bank.setQuery(
        " select banknr,bank,iban,bic from bank "
        + search.getWhere());
    TD_bank.update();

  }
  /**
   * Builds two tabs: the edit form with its action buttons, and the search form. Both sit above
   * the bank table.
   */
  private void initComponents(){//GEN-BEGIN:initComponents
    buttonGroup1 = new ButtonGroup();
    jPanel3 = new JPanel();
    jScrollPane2 = new JScrollPane();
    jPanel4 = new JPanel();
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    TB_bank = new JTable();
    jTabbedPane1 = new JTabbedPane();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    bSpeichern = new JButton();
    bLoeschen = new JButton();
    B_ok = new JButton();
    B_neu = new JButton();
    jPanel6 = new JPanel();
    jLabel4 = new JLabel();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    E_bic = new JTextField();
    E_iban = new JTextField();
    E_bank = new JTextField();
    printList = new JButton();
    jPanel5 = new JPanel();
    L_search1 = new JLabel();
    CB_colname = new JComboBox();
    E_search = new JTextField();
    l_type = new JPanel();
    RB_like = new JRadioButton();
    RB_soundex = new JRadioButton();
    B_suchen = new JButton();

    setClosable(true);
    // Closing only hides the frame, so the same instance can be shown again later.
    setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Bankverbindung");
    jPanel3.setLayout(new BorderLayout());

    jPanel4.setLayout(new BorderLayout());

    jPanel2.setLayout(new BorderLayout());

    // Starts with one empty row. Every cell is read-only through canEdit, so a double-click
    // reaches the mouse listener and never opens a cell editor.
    TB_bank.setModel(new DefaultTableModel(
    new Object [][] {
      { null,  null,  null }},
      new String [] {
        "Bank",  "IBAN",  "BIC"
      }) {
        boolean[] canEdit = new boolean[] {
          false,  false,  false                            };

          public boolean isCellEditable(int rowIndex,
          int columnIndex) {
            return canEdit[columnIndex];
          }
        });
        TB_bank.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
            TB_bankMouseClicked(evt);
          }});

          jScrollPane1.setViewportView(TB_bank);

          jPanel2.add(jScrollPane1, BorderLayout.CENTER);

          jPanel4.add(jPanel2, BorderLayout.CENTER);

          jPanel1.setLayout(new AbsoluteLayout());

          jPanel1.add(jLabel1, new AbsoluteConstraints(410, 240, -1, 60));

          bSpeichern.setFont(new Font("Dialog", 0, 12));
          bSpeichern.setIcon(new ImageIcon(this.getClass().getResource("/bilder/speichern.gif")));
          bSpeichern.setText("Speichern");
          bSpeichern.setToolTipText("Speichern");
          bSpeichern.setHorizontalAlignment(SwingConstants.LEFT);
          bSpeichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
              bSpeichernActionPerformed(evt);
            }});

            jPanel1.add(bSpeichern, new AbsoluteConstraints(770, 20, -1, 30));

            bLoeschen.setIcon(new ImageIcon(this.getClass().getResource("/bilder/Delete.gif")));
            bLoeschen.setText("L\u00f6schen");
            bLoeschen.setToolTipText("L\u00f6schen");
            bLoeschen.setHorizontalAlignment(SwingConstants.LEFT);
            bLoeschen.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent evt) {
                bLoeschenActionPerformed(evt);
              }});

              jPanel1.add(bLoeschen, new AbsoluteConstraints(770, 60, 120, 30));

              B_ok.setFont(new Font("Dialog", 0, 12));
              B_ok.setIcon(new ImageIcon(this.getClass().getResource("/bilder/TipOfTheDay24.gif")));
              B_ok.setText("OK");
              B_ok.setToolTipText("Best\u00e4tigen");
              B_ok.setHorizontalAlignment(SwingConstants.LEFT);
              B_ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                  B_okActionPerformed(evt);
                }});

                jPanel1.add(B_ok, new AbsoluteConstraints(770, 100, 120, 30));

                B_neu.setFont(new Font("Dialog", 0, 12));
                B_neu.setIcon(new ImageIcon(this.getClass().getResource("/bilder/New24.gif")));
                B_neu.setText("Neu");
                B_neu.setToolTipText("Neuer Datensatz");
                B_neu.setHorizontalAlignment(SwingConstants.LEFT);
                B_neu.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent evt) {
                    B_neuActionPerformed(evt);
                  }});

                  jPanel1.add(B_neu, new AbsoluteConstraints(770, 140, 120, 30));

                  jPanel6.setBorder(BorderFactory.createTitledBorder("Kontodaten"));
                  jPanel6.setLayout(new AbsoluteLayout());

                  jLabel4.setFont(new Font("Dialog", 0, 12));
                  jLabel4.setText("Bank:");
                  jPanel6.add(jLabel4, new AbsoluteConstraints(60, 50, 50, -1));

                  jLabel6.setFont(new Font("Dialog", 0, 12));
                  jLabel6.setText("IBAN:");
                  jPanel6.add(jLabel6, new AbsoluteConstraints(60, 110, 50, -1));

                  jLabel7.setFont(new Font("Dialog", 0, 12));
                  jLabel7.setText("BIC:");
                  jPanel6.add(jLabel7, new AbsoluteConstraints(60, 140, 40, -1));

                  E_bic.setToolTipText("Bic eingeben");
                  E_bic.setBorder(BorderFactory.createEtchedBorder());
                  jPanel6.add(E_bic, new AbsoluteConstraints(110, 140, 300, -1));

                  E_iban.setToolTipText("Iban eingeben");
                  // Tab from IBAN goes directly to BIC.
                  E_iban.setNextFocusableComponent(E_bic);
                  E_iban.setBorder(BorderFactory.createEtchedBorder());
                  jPanel6.add(E_iban, new AbsoluteConstraints(110, 110, 300, -1));

                  E_bank.setToolTipText("Name der Bank eingeben");
                  E_bank.setBorder(BorderFactory.createEtchedBorder());
                  jPanel6.add(E_bank, new AbsoluteConstraints(110, 50, 300, -1));

                  jPanel1.add(jPanel6, new AbsoluteConstraints(130, 50, 450, 180));

                  printList.setIcon(new ImageIcon(this.getClass().getResource("/Print24.gif")));
                  printList.setText("Liste");
                  printList.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                      printListActionPerformed(evt);
                    }});

                    jPanel1.add(printList, new AbsoluteConstraints(770, 180, 120, 30));

                    jTabbedPane1.addTab("Bankverbindung", jPanel1);

                    jPanel5.setLayout(new AbsoluteLayout());

                    L_search1.setFont(new Font("Dialog", 0, 12));
                    L_search1.setText("Suchen nach:");
                    jPanel5.add(L_search1, new AbsoluteConstraints(10, 10, -1, -1));

                    CB_colname.setFont(new Font("Dialog", 0, 12));
                    jPanel5.add(CB_colname, new AbsoluteConstraints(90, 10, 110, 20));

                    // Pressing Enter in the search field runs the same search as the button.
                    E_search.addActionListener(new ActionListener() {
                      public void actionPerformed(ActionEvent evt) {
                        E_searchActionPerformed(evt);
                      }});

                      jPanel5.add(E_search, new AbsoluteConstraints(220, 10, 130, -1));

                      l_type.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Filter", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 12)));
                      l_type.setLayout(new AbsoluteLayout());

                      buttonGroup1.add(RB_like);
                      RB_like.setFont(new Font("Dialog", 0, 12));
                      // Both radio buttons share buttonGroup1 and Enthält starts selected, so
                      // exactly one of the two branches in suchen always runs.
                      RB_like.setSelected(true);
                      RB_like.setText("Enth\u00e4lt");
                      l_type.add(RB_like, new AbsoluteConstraints(6, 22, 108, 21));

                      buttonGroup1.add(RB_soundex);
                      RB_soundex.setFont(new Font("Dialog", 0, 12));
                      RB_soundex.setText("Unscharf");
                      l_type.add(RB_soundex, new AbsoluteConstraints(6, 43, 108, 21));

                      jPanel5.add(l_type, new AbsoluteConstraints(370, 10, 120, 70));

                      B_suchen.setFont(new Font("Dialog", 0, 12));
                      B_suchen.setText("Suche Starten");
                      B_suchen.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                          B_suchenActionPerformed(evt);
                        }});

                        jPanel5.add(B_suchen, new AbsoluteConstraints(500, 20, -1, -1));

                        jTabbedPane1.addTab("Suche", jPanel5);

                        jPanel4.add(jTabbedPane1, BorderLayout.NORTH);

                        jScrollPane2.setViewportView(jPanel4);

                        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

                        getContentPane().add(jPanel3, BorderLayout.CENTER);

                        pack();
  }//GEN-END:initComponents

  private void printListActionPerformed(ActionEvent evt) {
    PrintNeu p = new PrintNeu(this);
    p.showReport(this.TB_bank,"/Kita/reportvorlagen/bankverbindungen.xml");

  }

  /**
   * The first click of a double-click has already selected the row, so aktuellebanknr holds that
   * row's key. In transmit mode a missing sender throws a NullPointerException, which is caught;
   * transmit then stays set and the frame stays open. Outside transmit mode the double-click
   * switches to the edit tab.
   */
  private void TB_bankMouseClicked(MouseEvent evt) {
    if(evt.getClickCount()==2){
      if(transmit){
        try{
        sender.Datas("bankverbindung",this.aktuellebanknr);
        transmit=false;
        setVisible(false);
        }
        catch(NullPointerException e){

        }
      }else{
        jTabbedPane1.setSelectedIndex(0);
      }

    }
  }

  private void E_searchActionPerformed(ActionEvent evt) {
   suchen();
  }

  private void B_suchenActionPerformed(ActionEvent evt) {
    suchen();

  }

  /**
   * Unlike the double-click, this does not depend on transmit and checks the sender for null. The
   * frame is hidden in both cases.
   */
  private void B_okActionPerformed(ActionEvent evt) {
    if(sender!=null) sender.Datas("bankverbindung",this.aktuellebanknr);
    setVisible(false);

  }

  /**
   * Changes only the mode and the fields. aktuellebanknr and the table selection stay as they
   * were, so the next save inserts a new row.
   */
  private void B_neuActionPerformed(ActionEvent evt) {
        isnew=true;
        E_bank.setText("");
        E_iban.setText("");
        E_bic.setText("");

  }

  /**
   * Deletes the record of the selected table row, which may differ from the record shown in the
   * fields after Neu.
   */
  private void bLoeschenActionPerformed(ActionEvent evt) {
    if(this.TB_bank.getSelectedRow()==-1){
      JOptionPane.showMessageDialog(this,"Sie haben keinen Datensatz ausgewählt.","ACHTUNG",JOptionPane.ERROR_MESSAGE);
      return;
    }

    int m = JOptionPane.showConfirmDialog(this,"Wollen Sie diesen Datensatz wirklich Löschen ","ACHTUNG",JOptionPane.OK_CANCEL_OPTION);
    if(m==JOptionPane.OK_OPTION){
      // The key is concatenated without quotes, so it must be the plain numeric banknr text
      // returned by TD_bank.
      sql.newQuery("DELETE FROM bank WHERE banknr="+this.TD_bank.getKey(this.TB_bank.getSelectedRow()),false);
      connection.execSQL(sql);
      // The fields still show the deleted record, so saving them inserts it anew.
      isnew=true;
      // Reloads the dependent views, including this list, through the workspace manager.
      this.manager.updateAll();
    }


  }

/**
 * The local sql hides the field of the same name. An update targets the record shown in the fields
 * (aktuellebanknr), which stays set when the list is reloaded, and writes kitaid again.
 */
private void bSpeichernActionPerformed(ActionEvent evt) {
        sqlConstructor sql = new sqlConstructor();
        // After an insert isnew stays true, so pressing Speichern again inserts a second row with
        // the same data.
        if(isnew){
          sql.prepInsert("bank");
          sql.addValues("bank",sql.dbString(this.E_bank.getText()));
          sql.addValues("iban",sql.dbString(this.E_iban.getText()));
          sql.addValues("bic",sql.dbString(this.E_bic.getText()));
          sql.addValues("kitaid",kitamain.kitaid);
          sql.endInsert();
          connection.execSQL(sql);
        }else{
          sql.prepUpdate("bank");
          sql.addValuesUpdate("bank",
                              sql.dbString(this.E_bank.getText()));
          sql.addValuesUpdate("iban",
                              sql.dbString(this.E_iban.getText()));
          sql.addValuesUpdate("bic",
                              sql.dbString(this.E_bic.getText()));
          sql.addValuesUpdate("kitaid", kitamain.kitaid);
          // The row is selected by aktuellebanknr. While it is still "0", the update targets
          // banknr=0.
          sql.endUpdate("banknr="+aktuellebanknr);
          connection.execSQL(sql);

        }
        // Refreshes the list after either path so that new or changed rows appear.
        manager.updateAll();


}

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton B_neu;
  private JButton B_ok;
  private JButton B_suchen;
  private JComboBox CB_colname;
  private JTextField E_bank;
  private JTextField E_bic;
  private JTextField E_iban;
  private JTextField E_search;
  private JLabel L_search1;
  private JRadioButton RB_like;
  private JRadioButton RB_soundex;
  private JTable TB_bank;
  private JButton bLoeschen;
  private JButton bSpeichern;
  private ButtonGroup buttonGroup1;
  private JLabel jLabel1;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JTabbedPane jTabbedPane1;
  private JPanel l_type;
  private JButton printList;
  // End of variables declaration//GEN-END:variables
  private sqlConstructor sql;
  private sqlControl connection;
  private int index;
  private workSpaceControler manager;

  
  /**
   * Group name under which the workspace manager files this frame.
   */
  public String getGroup() {
    return "Daten";
  }
  public int getIndex() {
    return index;
  }

  /**
   * Speichern and Neu follow the write flag, Löschen the delete flag.
   */
  public void setAcces(boolean read,boolean write,boolean delete) {
    bSpeichern.setEnabled(write);
    bLoeschen.setEnabled(delete);
    B_neu.setEnabled(write);
  }

  /**
   * setKey makes getKey return banknr values, which codeSelected and the delete rely on. The
   * default query shows only the current kita's banks, ordered by name. updateDLG then loads the
   * list.
   */
  public void setDBConnection(sqlControl dbcon) {
    connection = dbcon;
    TD_bank = new tableData(TB_bank,connection);
    TD_bank.setKey("banknr");
    TD_bank.setQuery(
        "select banknr,bank,iban,bic from bank where kitaid="+
        kitamain.kitaid+" order by bank");

    updateDLG();
  }

  public void setIndex(int ind) {
    index = ind;
  }

  public void setManager(workSpaceControler wkspcl) {
    manager = wkspcl;
  }

  /**
   * Also records the key as aktuellebanknr so that a later update targets this row. If no row
   * matches, the fields keep their previous text.
   */
  public void updateDLG(String schlüssel) {
   aktuellebanknr=schlüssel;
        sql.newQuery("select * from bank where banknr="+aktuellebanknr,true);
        connection.execSQL(sql);
                if(connection.cursorNext()){
                  E_bank.setText(connection.getResult("bank"));
                  E_iban.setText(connection.getResult("iban"));
                  E_bic.setText(connection.getResult("bic"));
                }

  }


  private tableCustom tc;
  private tableData codeUpdate;
  /**
   * Set through setSender. It receives Datas("bankverbindung", banknr) from OK and from a transmit
   * double-click.
   */
  private comInterf sender;
  public void setSender(comInterf send) {
    sender = send;
  }

   /**
    * With no selected row nothing changes. Otherwise the selected row's key becomes the current
    * record and the form switches to update mode before the fields are loaded.
    */
   public void codeSelected() {
    if(TB_bank.getSelectedRowCount()!=0){
      aktuellebanknr = TD_bank.getKey(this.TB_bank.getSelectedRow());
      isnew=false;
    updateDLG(aktuellebanknr);
    }
}
  /**
   * Forces single selection, so getSelectedRow always names the one record that delete and load
   * use, then reloads the table with its current query.
   */
  public void updateDLG() {
      this.TB_bank.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      TD_bank.update();
   }

  public void Datas(String typ,String datas) {

  }

  /**
   * Arms the next double-click to send the selected bank number to the sender.
   */
  public void modtoRecive() {
    transmit=true;
  }

 public void Datas2(String typ, Object datas) {

 }




}
