package Kita.Kitadb.im_export.dialoge;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.dialoge.tableCustom;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.im_export.klassen.imexFkt;
import Kita.Kitadb.im_export.klassen.imexKl;
import Kita.Kitadb.im_export.klassen.importZiel;
import Kita.Kitadb.tools.WaitingDlg;
import Kita.Kitadb.tools.PrintNeu;
import Kita.Kitadb.workSpaceControler;

import Tools.JavaExtensions.Message;

import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class imex extends javax.swing.JInternalFrame implements comInterf, dialogDispet, accesControl {

    private sqlConstructor sql;
    private int index;
    private workSpaceControler manager;
    private comInterf sender;

    private tableCustom tc;

    /**
     * Creates new form imex
     */
    public imex() {
        initComponents();
        sql = new sqlConstructor();
        TB_main.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TB_connect.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.TB_main.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                imex.this.rowSelected();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane4 = new javax.swing.JScrollPane();
        importpanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        p_import1 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        e_importdatei = new javax.swing.JTextField();
        b_filechooser_import = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        rad_anfuehr = new javax.swing.JRadioButton();
        rad_einfAnfuehr = new javax.swing.JRadioButton();
        rad_keine = new javax.swing.JRadioButton();
        c_firstline = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        rad_semikolon = new javax.swing.JRadioButton();
        rad_komma = new javax.swing.JRadioButton();
        rad_tab = new javax.swing.JRadioButton();
        rad_benutzer = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        jTextField2 = new javax.swing.JTextField();
        jTextField3 = new javax.swing.JTextField();
        e_trennz = new javax.swing.JTextField();
        b_weiter2 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        TB_main = new javax.swing.JTable();
        jPanel9 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        e_col_count = new javax.swing.JTextField();
        e_row_count = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        c_ziel = new javax.swing.JComboBox();
        jPanel12 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        list_zielspalten = new javax.swing.JList();
        jPanel13 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        TB_connect = new javax.swing.JTable();
        c_checkbox = new javax.swing.JCheckBox();
        b_import = new javax.swing.JButton();
        b_autoconnect = new javax.swing.JButton();
        exportpanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        e_exportdatei = new javax.swing.JTextField();
        b_filechooser_export = new javax.swing.JButton();
        c_export = new javax.swing.JComboBox();
        jLabel14 = new javax.swing.JLabel();
        b_export = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        rad_semikolon1 = new javax.swing.JRadioButton();
        rad_komma1 = new javax.swing.JRadioButton();
        rad_tab1 = new javax.swing.JRadioButton();
        jTextField4 = new javax.swing.JTextField();
        jTextField5 = new javax.swing.JTextField();
        jTextField6 = new javax.swing.JTextField();
        jPanel11 = new javax.swing.JPanel();
        rad_anfuehr1 = new javax.swing.JRadioButton();
        rad_einfAnfuehr1 = new javax.swing.JRadioButton();
        rad_keine1 = new javax.swing.JRadioButton();
        c_firstline1 = new javax.swing.JCheckBox();

        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Im - / Export");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N

        jScrollPane4.setPreferredSize(new java.awt.Dimension(722, 650));

        importpanel.setPreferredSize(new java.awt.Dimension(720, 750));
        importpanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(710, 500));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 570, -1, 40));

        p_import1.setBorder(BorderFactory.createTitledBorder("Import"));
        p_import1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel11.setText("Dateiname");
        p_import1.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        e_importdatei.setToolTipText("");
        e_importdatei.setBorder(BorderFactory.createEtchedBorder());
        p_import1.add(e_importdatei, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, 390, -1));

        b_filechooser_import.setText("Durchsuchen");
        b_filechooser_import.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_filechooser_importActionPerformed(evt);
            }
        });
        p_import1.add(b_filechooser_import, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 20, -1, 20));

        jPanel5.setBorder(BorderFactory.createTitledBorder("Text-Kennzeichner"));
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonGroup2.add(rad_anfuehr);
        rad_anfuehr.setText("\"Anführungszeichen\"");
        rad_anfuehr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_anfuehrActionPerformed(evt);
            }
        });
        jPanel5.add(rad_anfuehr, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        buttonGroup2.add(rad_einfAnfuehr);
        rad_einfAnfuehr.setText("'einfache Anführungszeichen'");
        rad_einfAnfuehr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_einfAnfuehrActionPerformed(evt);
            }
        });
        jPanel5.add(rad_einfAnfuehr, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        buttonGroup2.add(rad_keine);
        rad_keine.setSelected(true);
        rad_keine.setText("keine");
        rad_keine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_keineActionPerformed(evt);
            }
        });
        jPanel5.add(rad_keine, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        c_firstline.setSelected(true);
        c_firstline.setText("1. Zeile enthält Feldbezeichner");
        c_firstline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c_firstlineActionPerformed(evt);
            }
        });
        jPanel5.add(c_firstline, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, -1, -1));

        p_import1.add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 50, 190, 120));

        jPanel4.setBorder(BorderFactory.createTitledBorder("Trennzeichen"));
        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonGroup1.add(rad_semikolon);
        rad_semikolon.setSelected(true);
        rad_semikolon.setText("Semikolon");
        rad_semikolon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_semikolonActionPerformed(evt);
            }
        });
        jPanel4.add(rad_semikolon, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 20, -1, -1));

        buttonGroup1.add(rad_komma);
        rad_komma.setText("Komma");
        rad_komma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_kommaActionPerformed(evt);
            }
        });
        jPanel4.add(rad_komma, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        buttonGroup1.add(rad_tab);
        rad_tab.setText("Tabulator");
        rad_tab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_tabActionPerformed(evt);
            }
        });
        jPanel4.add(rad_tab, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 60, -1, -1));

        buttonGroup1.add(rad_benutzer);
        rad_benutzer.setText("benutzerdefiniert");
        rad_benutzer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rad_benutzerActionPerformed(evt);
            }
        });
        jPanel4.add(rad_benutzer, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 80, -1, -1));

        jTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField1.setText(";");
        jTextField1.setEnabled(false);
        jPanel4.add(jTextField1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 20, -1));

        jTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField2.setText(",");
        jTextField2.setEnabled(false);
        jPanel4.add(jTextField2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 20, -1));

        jTextField3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField3.setText("->");
        jTextField3.setEnabled(false);
        jPanel4.add(jTextField3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 20, 20));

        e_trennz.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        e_trennz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                e_trennzActionPerformed(evt);
            }
        });
        jPanel4.add(e_trennz, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 20, 20));

        p_import1.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, 160, 120));

        b_weiter2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/plus.gif"))); // NOI18N
        b_weiter2.setText("OK");
        b_weiter2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_weiter2ActionPerformed(evt);
            }
        });
        p_import1.add(b_weiter2, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 20, 70, 20));

        jPanel1.add(p_import1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 770, 180));

        jPanel7.setBorder(BorderFactory.createTitledBorder("Vorschau"));
        jPanel7.setLayout(new java.awt.BorderLayout());

        TB_main.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(TB_main);

        jPanel7.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel9.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setText("Anzahl Spalten");
        jPanel9.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 0, -1, 30));

        e_col_count.setEditable(false);
        e_col_count.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jPanel9.add(e_col_count, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 5, 50, -1));

        e_row_count.setEditable(false);
        e_row_count.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jPanel9.add(e_row_count, new org.netbeans.lib.awtextra.AbsoluteConstraints(333, 5, 50, -1));

        jLabel3.setText("Anzahl Datensätze");
        jPanel9.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 0, -1, 30));

        jPanel7.add(jPanel9, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 770, 150));

        jPanel10.setBorder(BorderFactory.createTitledBorder("Zuordnung"));
        jPanel10.setPreferredSize(new java.awt.Dimension(800, 273));
        jPanel10.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel12.setText("Ziel");
        jPanel10.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        c_ziel.setFont(new java.awt.Font("Dialog", 0, 12));
        c_ziel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Mitglieder", "allgemeine Kontakte", "Spender" }));
        c_ziel.setToolTipText("");
        c_ziel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                c_zielActionPerformed(evt);
            }
        });
        jPanel10.add(c_ziel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 20, 230, -1));

        jPanel12.setBorder(BorderFactory.createTitledBorder("vorhandene Felder"));
        jPanel12.setLayout(new java.awt.BorderLayout());

        list_zielspalten.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane3.setViewportView(list_zielspalten);

        jPanel12.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 50, 160, 300));

        jPanel13.setBorder(BorderFactory.createTitledBorder("zugeordnete Spalten"));
        jPanel13.setLayout(new java.awt.BorderLayout());

        TB_connect.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Importspalte", "Zielspalte"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        TB_connect.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TB_connectMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(TB_connect);

        jPanel13.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel10.add(jPanel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 360, 300));

        c_checkbox.setText("Nr. automatisch vergeben");
        jPanel10.add(c_checkbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 20, -1, -1));

        b_import.setText("Import starten");
        b_import.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_importActionPerformed(evt);
            }
        });
        jPanel10.add(b_import, new org.netbeans.lib.awtextra.AbsoluteConstraints(550, 310, 180, 30));

        b_autoconnect.setText("Felder automatisch zuordnen");
        b_autoconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_autoconnectActionPerformed(evt);
            }
        });
        jPanel10.add(b_autoconnect, new org.netbeans.lib.awtextra.AbsoluteConstraints(549, 263, 180, 30));

        jPanel1.add(jPanel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, 770, 360));

        importpanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        jScrollPane4.setViewportView(importpanel);

        jTabbedPane1.addTab("Import", jScrollPane4);

        exportpanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setBorder(BorderFactory.createTitledBorder("Export-Einstellungen"));
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel13.setText("Dateiname");
        jPanel2.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        e_exportdatei.setToolTipText("");
        e_exportdatei.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(e_exportdatei, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 30, 390, -1));

        b_filechooser_export.setText("Durchsuchen");
        b_filechooser_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_filechooser_exportActionPerformed(evt);
            }
        });
        jPanel2.add(b_filechooser_export, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 30, -1, 20));

        c_export.setFont(new java.awt.Font("Dialog", 0, 12));
        c_export.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Alle Kontakte", "Mitglieder", "allgemeine Kontakte", "Spender" }));
        c_export.setToolTipText("");
        jPanel2.add(c_export, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 70, 230, -1));

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel14.setText("Daten");
        jPanel2.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, 20));

        b_export.setText("Export starten");
        b_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_exportActionPerformed(evt);
            }
        });
        jPanel2.add(b_export, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 200, -1, 30));

        jPanel8.setBorder(BorderFactory.createTitledBorder("Trennzeichen"));
        jPanel8.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonGroup3.add(rad_semikolon1);
        rad_semikolon1.setSelected(true);
        rad_semikolon1.setText("Semikolon (Excel)");
        jPanel8.add(rad_semikolon1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 20, -1, -1));

        buttonGroup3.add(rad_komma1);
        rad_komma1.setText("Komma (OpenOffice)");
        jPanel8.add(rad_komma1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, -1, -1));

        buttonGroup3.add(rad_tab1);
        rad_tab1.setText("Tabulator");
        jPanel8.add(rad_tab1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 60, -1, -1));

        jTextField4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField4.setText(";");
        jTextField4.setEnabled(false);
        jPanel8.add(jTextField4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 20, -1));

        jTextField5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField5.setText(",");
        jTextField5.setEnabled(false);
        jPanel8.add(jTextField5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 20, -1));

        jTextField6.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField6.setText("->");
        jTextField6.setEnabled(false);
        jPanel8.add(jTextField6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 20, 20));

        jPanel2.add(jPanel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 120, 160, 120));

        jPanel11.setBorder(BorderFactory.createTitledBorder("Text-Kennzeichner"));
        jPanel11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        buttonGroup4.add(rad_anfuehr1);
        rad_anfuehr1.setSelected(true);
        rad_anfuehr1.setText("\"Anführungszeichen\"");
        jPanel11.add(rad_anfuehr1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        buttonGroup4.add(rad_einfAnfuehr1);
        rad_einfAnfuehr1.setText("'einfache Anführungszeichen'");
        jPanel11.add(rad_einfAnfuehr1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        buttonGroup4.add(rad_keine1);
        rad_keine1.setText("keine");
        jPanel11.add(rad_keine1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        c_firstline1.setSelected(true);
        c_firstline1.setText("1. Zeile enthält Feldbezeichner");
        jPanel11.add(c_firstline1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, -1, -1));

        jPanel2.add(jPanel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 120, 190, 120));

        exportpanel.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60, 600, 270));

        jTabbedPane1.addTab("Export", exportpanel);

        jPanel3.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void b_autoconnectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_autoconnectActionPerformed
        if (connectTableModel == null) {
            return;
        }
        // automatische Zuordnung
        ListModel m = list_zielspalten.getModel();
        for (int i = 0; i < connectTableModel.getRowCount(); i++) {
            connectTableModel.setValueAt("-", i, 1);
            for (int j = 0; j < m.getSize(); j++) {
                String tab = (String) connectTableModel.getValueAt(i, 0);
                String list = (String) m.getElementAt(j);
                if (tab.equalsIgnoreCase(list)) {
                    connectTableModel.setValueAt(list, i, 1);
                    break;
                }
            }
        }

        TB_connect.setModel(connectTableModel);
    }//GEN-LAST:event_b_autoconnectActionPerformed

    private void b_filechooser_exportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_filechooser_exportActionPerformed
        // Zieldatei
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(new File("VereinsscoutExport.csv"));
        int x = fc.showSaveDialog(null);
        if (x == JFileChooser.APPROVE_OPTION) {
            if (fc.getSelectedFile() != null) {
                e_exportdatei.setText(fc.getSelectedFile().getAbsolutePath());
            }
        }
    }//GEN-LAST:event_b_filechooser_exportActionPerformed

    private void b_exportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_exportActionPerformed
        // Trennzeichen: ; , oder Tabulator
        char trennzeichen = ';';
        if (rad_komma1.isSelected()) {
            trennzeichen = ',';
        }
        else if (rad_tab1.isSelected()) {
            trennzeichen = '\t';
        }
        

        char quoteChar = '\u0000';
        if (rad_anfuehr1.isSelected()) {
            quoteChar = '\"';
        }
        else if (rad_einfAnfuehr1.isSelected()) {
            quoteChar = '\'';
        }

        File f = new File(e_exportdatei.getText());
        imexFkt export = new imexFkt();
        int x = export.exportCSV(f, (String)c_export.getSelectedItem(), trennzeichen, quoteChar, c_firstline1.isSelected());
        
        if (x == -1) {
            Message.error(this, "Fehler beim Export. Datei konnte nicht erstellt werden.");
            return;
        }
        
        if (x == 0) {
            Message.info(this,  "Keine Daten vorhanden. Datei wurde nicht erstellt.");
            return;
        }
       
        boolean open = Message.yesNo(this, x + " Datensätze wurden exportiert nach:\n"
                           + f.getAbsolutePath() + "\n"
                           + "Diese Datei jetzt mit der Standard-Anwendung öffnen?");
        if (open) {
            gt.runFile(f, null);
        }
    }//GEN-LAST:event_b_exportActionPerformed

    private void b_importActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_importActionPerformed
        // Importieren
        if (dtm == null || connectTableModel == null) {
            JOptionPane.showMessageDialog(this, "Es wurden keine Importdaten angegeben!");
            return;
        }
        String typ = (String) c_ziel.getSelectedItem();
        int anzahl = imexFkt.writeToDb(dbcon, dtm, connectTableModel, typ, c_checkbox.isSelected());
        JOptionPane.showMessageDialog(this, anzahl + " Datensätze wurden importiert");
        if (anzahl > 0) {
            manager.updateAll();
        }

    }//GEN-LAST:event_b_importActionPerformed

    private void TB_connectMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_TB_connectMouseClicked
        //Importspalte zuordnen
        if (list_zielspalten.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Wählen Sie vorher ein Feld aus, dass Sie der Spalte zuordnen möchten!");
            return;
        }
        String selFeld = (String) list_zielspalten.getSelectedValue();
        int selRow = TB_connect.getSelectedRow();
        if (selRow == -1) {
            return;
        }
        if (connectTableModel != null) {
            connectTableModel.setValueAt(selFeld, selRow, 1);
            TB_connect.setModel(connectTableModel);
        }


    }//GEN-LAST:event_TB_connectMouseClicked

    private void c_zielActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c_zielActionPerformed
        setZielspalten();
    }//GEN-LAST:event_c_zielActionPerformed

    private void e_trennzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_e_trennzActionPerformed
        updateTable();
    }//GEN-LAST:event_e_trennzActionPerformed

    private void c_firstlineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_c_firstlineActionPerformed
        updateTable();
    }//GEN-LAST:event_c_firstlineActionPerformed

    private void rad_einfAnfuehrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_einfAnfuehrActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_einfAnfuehrActionPerformed

    private void rad_anfuehrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_anfuehrActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_anfuehrActionPerformed

    private void rad_keineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_keineActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_keineActionPerformed

    private void rad_benutzerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_benutzerActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_benutzerActionPerformed

    private void rad_tabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_tabActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_tabActionPerformed

    private void rad_kommaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_kommaActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_kommaActionPerformed

    private void rad_semikolonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rad_semikolonActionPerformed
        updateTable();
    }//GEN-LAST:event_rad_semikolonActionPerformed

    private void b_weiter2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_weiter2ActionPerformed
        updateTable();
    }//GEN-LAST:event_b_weiter2ActionPerformed

    private void b_filechooser_importActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_b_filechooser_importActionPerformed
        JFileChooser fc = new JFileChooser();
        int x = fc.showOpenDialog(manager.mainframe);
        if(x == JFileChooser.APPROVE_OPTION){
            if(fc.getSelectedFile()!=null){
            e_importdatei.setText(""+fc.getSelectedFile());
            updateTable();
            }
        }
    }//GEN-LAST:event_b_filechooser_importActionPerformed

    private void initComboBoxen() {
    }

 

    private PrintNeu getDruckreport(int id) {
        return new PrintNeu(manager.mainframe);
    }

    @Override
    public String getGroup() {
        return "Daten";
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setAcces(boolean read, boolean write, boolean delete) {
        b_export.setEnabled(write);
        b_import.setEnabled(write);

    }

    @Override
    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
        setZielspalten();
        updateDLG();
    }

    @Override
    public void setIndex(int ind) {
        this.index = ind;
    }

    @Override
    public void setManager(workSpaceControler wkspcl) {
        this.manager = wkspcl;
    }

    @Override
    public void updateDLG(String schlüssel) {
    }

    @Override
    public void setSender(comInterf send) {
        this.sender = send;
    }

    public void rowSelected() {
    }

    @Override
    public void updateDLG() {
    }
    
    private void updateTable() {
        String trennzeichen = new String();
        if (rad_semikolon.isSelected()) {
            trennzeichen = ";";
        }
        else if (rad_komma.isSelected()) {
            trennzeichen = ",";
        }
        else if (rad_tab.isSelected()) {
            trennzeichen = "\t";
        }
        else if (rad_benutzer.isSelected()) {
            // Trennzeichen auf Richtigkeit prüfen
            trennzeichen = e_trennz.getText();
            if (trennzeichen.length() == 0) {
                JOptionPane.showMessageDialog(this, "Geben Sie ein Trennzeichen an!");
                return;
            }
        }
        String textmarker = new String();
        if (this.rad_anfuehr.isSelected()) {
            textmarker = "\"";
        }
        else if (rad_einfAnfuehr.isSelected()) {
            textmarker = "'";
        } 
        
        // Datei auf Richtigkeit prüfen
        File f = new File(e_importdatei.getText());
        if (!f.isFile()) {
            JOptionPane.showMessageDialog(this, "Keine gültige Datei angegeben!");
            return;
        }
        
        
        imexKl ie = imexFkt.getImex(f, trennzeichen, textmarker, c_firstline.isSelected());
        if (ie.fehler) {
            JOptionPane.showMessageDialog(this, "FEHLER " + ie.fehlerbeschreibung);
            return;
        }

        dtm = this.getDTM();
        dtm.setColumnIdentifiers(ie.header);
        // Zeilen einfügen
        for (int i = 0; i < ie.rowList.size(); i++) {
            Vector v = (Vector) ie.rowList.get(i);
            dtm.addRow(v);
        }

        e_col_count.setText("" + ie.getColumnCount());
        e_row_count.setText("" + ie.getRowCount());

        TB_main.setModel(dtm);

        if (!ie.fehler) {
            setSpalten(ie);
        }

    }
    
    private void setSpalten(imexKl ie) {
        connectTableModel = this.getDTM();
        connectTableModel.addColumn("Importspalte");
        connectTableModel.addColumn("zugeordnetes Feld");
        dlm = new DefaultListModel();
        for (int i = 0; i < ie.header.size(); i++) {
            dlm.addElement(ie.header.get(i));
            Vector v = new Vector();
            v.add(ie.header.get(i));
            connectTableModel.addRow(v);
        }
        TB_connect.setModel(connectTableModel);
        setZielspalten();
    }
    
    private void setZielspalten() {
        String sel = (String) c_ziel.getSelectedItem();
        DefaultListModel dlmZiel = new DefaultListModel();
        // sofern es ein Datansatz diesre Art gibt
        if (sel.equalsIgnoreCase("Mitglieder") || sel.equalsIgnoreCase("allgemeine Kontakte") || sel.equalsIgnoreCase("Spender")) {
            ziel = new importZiel("Kontakte");
            for (int i = 0; i < ziel.spaltenList.size(); i++) {
                String sp = (String) ziel.spaltenList.get(i);
                dlmZiel.addElement(sp);
            }
        }
        list_zielspalten.setModel(dlmZiel);
    }

    /////////////////// Geerbte Methoden ////////////////////////
    @Override
    public void Datas(String typ, String datas) {
    }

    @Override
    public void modtoRecive() {
        this.transmit = true;
    }

    // Objektvariablen
    private String aktuellekontaktenr =
            "0";
    private boolean transmit = false;
    private sqlControl dbcon;
    private WaitingDlg wdlg = null;
    private DefaultTableModel connectTableModel;
    private DefaultTableModel dtm;
    private DefaultListModel dlm = new DefaultListModel();

    private DefaultTableModel getDTM() {
        DefaultTableModel myModel = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;//This causes all cells to be not editable
            }
        };
        return myModel;
    }
    private importZiel ziel = new importZiel();

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable TB_connect;
    private javax.swing.JTable TB_main;
    private javax.swing.JButton b_autoconnect;
    private javax.swing.JButton b_export;
    private javax.swing.JButton b_filechooser_export;
    private javax.swing.JButton b_filechooser_import;
    private javax.swing.JButton b_import;
    private javax.swing.JButton b_weiter2;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.JCheckBox c_checkbox;
    private javax.swing.JComboBox c_export;
    private javax.swing.JCheckBox c_firstline;
    private javax.swing.JCheckBox c_firstline1;
    private javax.swing.JComboBox c_ziel;
    private javax.swing.JTextField e_col_count;
    private javax.swing.JTextField e_exportdatei;
    private javax.swing.JTextField e_importdatei;
    private javax.swing.JTextField e_row_count;
    private javax.swing.JTextField e_trennz;
    private javax.swing.JPanel exportpanel;
    private javax.swing.JPanel importpanel;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTextField jTextField4;
    private javax.swing.JTextField jTextField5;
    private javax.swing.JTextField jTextField6;
    private javax.swing.JList list_zielspalten;
    private javax.swing.JPanel p_import1;
    private javax.swing.JRadioButton rad_anfuehr;
    private javax.swing.JRadioButton rad_anfuehr1;
    private javax.swing.JRadioButton rad_benutzer;
    private javax.swing.JRadioButton rad_einfAnfuehr;
    private javax.swing.JRadioButton rad_einfAnfuehr1;
    private javax.swing.JRadioButton rad_keine;
    private javax.swing.JRadioButton rad_keine1;
    private javax.swing.JRadioButton rad_komma;
    private javax.swing.JRadioButton rad_komma1;
    private javax.swing.JRadioButton rad_semikolon;
    private javax.swing.JRadioButton rad_semikolon1;
    private javax.swing.JRadioButton rad_tab;
    private javax.swing.JRadioButton rad_tab1;
    // End of variables declaration//GEN-END:variables
}
