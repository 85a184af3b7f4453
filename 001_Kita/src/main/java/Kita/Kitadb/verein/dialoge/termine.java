/*
 * Shows two read-only tables of members (mitglied='1'): birthdays and entry anniversaries whose
 * date, moved into the current year, falls in last week, this week or next week. The tables stay
 * empty until update is called with a connection, and each call rebuilds both queries from today's
 * date. Closing the window only hides it, so the same instance can be updated and shown again.
 */
package Kita.Kitadb.verein.dialoge;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.tableData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class termine extends JFrame {
    private JTable TB_geb;
    private JTable TB_jub;
    private JPanel geb;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel jub;
    /**
     * Recreated on each update call and bound to TB_geb and TB_jub, with "id" as key column.
     */
    private tableData TD_geb,  TD_jub;


    public termine() {
        initComponents();
        setIconImage(kitamain.getWindowIcon(getClass()));
    }

    private void initComponents()
    {
        jPanel2 = new JPanel();
        geb = new JPanel();
        jScrollPane1 = new JScrollPane();
        TB_geb = new JTable();
        jub = new JPanel();
        jScrollPane2 = new JScrollPane();
        TB_jub = new JTable();

        setTitle("Aktuelle Termine");
        addWindowListener(new WindowAdapter()
                          {
                              public void windowClosing(WindowEvent evt)
                              {
                                  exitForm(evt);
                              }
                          }
                         );
        jPanel2.setLayout(new GridLayout(1, 0));

        geb.setBorder(BorderFactory.createTitledBorder("Geburtstage"));
        geb.setPreferredSize(new Dimension(300, 432));
        geb.setLayout(new BorderLayout());

        TB_geb.setModel(new DefaultTableModel(
                            new Object [][] {
                                {null, null, null}
                            },
                            new String [] {
                                "Datum", "Name", "Jahre"
                            }
                        )
                        {
                            boolean[] canEdit = new boolean [] {
                                false, false, false
                            };

                            public boolean isCellEditable(int rowIndex, int columnIndex)
                            {
                                return canEdit [columnIndex];
                            }
                        }
                       );
        jScrollPane1.setViewportView(TB_geb);

        geb.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.add(geb);

        jub.setBorder(BorderFactory.createTitledBorder("Jubiläen"));
        jub.setPreferredSize(new Dimension(300, 432));
        jub.setLayout(new BorderLayout());

        TB_jub.setModel(new DefaultTableModel(
                            new Object [][] {
                                {null, null, null}
                            },
                            new String [] {
                                "Datum", "Name", "Jahre"
                            }
                        )
                        {
                            boolean[] canEdit = new boolean [] {
                                false, false, false
                            };

                            public boolean isCellEditable(int rowIndex, int columnIndex)
                            {
                                return canEdit [columnIndex];
                            }
                        }
                       );
        jScrollPane2.setViewportView(TB_jub);

        jub.add(jScrollPane2, BorderLayout.CENTER);

        jPanel2.add(jub);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }

    private void exitForm(WindowEvent evt)
    {
        // Hides rather than disposes, so a later update call can refill the tables and the frame
        // can be shown again.
        hide();
    }

    /**
     * Rebuilds both tables on each call from the week numbers around today. Java and the database
     * both count ISO weeks (Monday first, week 1 holds January 4th, WEEK mode 3).
     */
    public void update(sqlControl dbcon){
        Calendar c=Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.setTimeInMillis(System.currentTimeMillis());
        // jahr and kw2 are read before the calendar is moved, so they describe today.
        int kw2=c.get(Calendar.WEEK_OF_YEAR);
        int jahr=c.get(Calendar.YEAR);
        // The day is set seven days back, and then fourteen days forward from there, to reach last
        // week and next week. The lenient Calendar rolls a day outside the month into the
        // neighbouring month, so on the 3rd the value -4 becomes a day in the previous month.
        c.set(Calendar.DATE, c.get(Calendar.DATE)-7);
        int kw1=c.get(Calendar.WEEK_OF_YEAR);
        c.set(Calendar.DATE, c.get(Calendar.DATE)+14);
        int kw3=c.get(Calendar.WEEK_OF_YEAR);        
        
        TD_geb=new tableData(TB_geb,dbcon);
        TD_geb.setKey("id");
        // After id the columns match the headers Datum, Name, Jahre. The date is moved into the
        // current year before its week is taken, so a date from any year can match.
        String geb="week(DATE_ADD(geburtstag, INTERVAL "+jahr+"-YEAR(geburtstag) YEAR), 3)";
        // The last column is the current year minus the birth year, which is the age reached this
        // year; someone born 30 years before the current year shows 30. The three week numbers are
        // compared as quoted strings.
        TD_geb.setQuery("SELECT id, date_Format(geburtstag, '%d.%m.%Y'), CONCAT(vorname, ' ', name), "+jahr+"-YEAR(geburtstag) FROM  v_kontakte WHERE mitglied='1' AND ("+geb+"='"+kw1+"' OR "+geb+"='"+kw2+"' OR "+geb+"='"+kw3+"')");
        TD_geb.update();

        TD_jub=new tableData(TB_jub,dbcon);
        TD_jub.setKey("id");
        
        // Same pattern as the birthday query, built on eintrittsdatum. The last column gives the
        // number of years of membership reached this year.
        String jub="week(DATE_ADD(eintrittsdatum, INTERVAL "+jahr+"-YEAR(eintrittsdatum) YEAR), 3)";
        TD_jub.setQuery("SELECT id, date_Format(eintrittsdatum, '%d.%m.%Y'), CONCAT(vorname, ' ', name), "+jahr+"-YEAR(eintrittsdatum) FROM  v_kontakte WHERE mitglied='1' AND ("+jub+"='"+kw1+"' OR "+jub+"='"+kw2+"' OR "+jub+"='"+kw3+"')");
        TD_jub.update();
    }

   
}
