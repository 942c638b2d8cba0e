/*
 * Lets a user choose a subject, a period, an invoice period and a taxpayer kind, then writes the
 * result of one of three database functions (ispis_knjige_glavna, ispis_knjige_pdvu,
 * ispis_knjige_pdvi) to a comma-separated text file. The constructor starts a background thread
 * that runs napuniSubjekte, which fills jComboBox1 with subject names and idSubjekt with their ids
 * in the same order, so a combo index later selects the id. Each button starts its own thread that
 * calls napuniTabelu, napuniTabeluPdvu or napuniTabeluPdvi; each reads the widgets, builds a
 * query, asks for a file name and hands both to UpitTxtExporter. While a load or export runs, a
 * Swing Timer shows elapsed mm:ss in that task's label, and a NetBeans progress handle and the
 * status line report activity.
 */
package org.alrorex.pdv;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.alrorex.api.Konekcija;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.SnimiFajlTxt;
import org.alrorex.api.UpitTxtExporter;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openide.util.NbBundle;
import org.openswing.swing.client.DateControl;

/**
 * All working state is the widget values plus idSubjekt and the four first-key flags, read at the
 * moment an export starts.
 */
public class PoreskaUprava extends javax.swing.JPanel {
    

    IzvestajiTabela iztTabela;
    IzvestajiTabela iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Overwritten by each export with the id at the selected combo index just before its query is
     * built; all three export threads write this one field.
     */
    private   int subjektId;
    /**
     * Reset to 0 when napuniSubjekte starts and set to 1 on the event thread only after jComboBox1
     * and idSubjekt hold the new rows.
     */
    private int selectujSubjekt = 0;
    /**
     * After each successful load, holds the id of the first subject in the new list, which is the
     * first by name because the query sorts on naziv.
     */
    private int izabranSubjekt = 0;
    private String zaglavlje;
    public Rectangle bounds;
    // oznake da li je u polju datuma vec pritisnut taster od dobijanja fokusa
    private int prviPutPrviDatum = 0;
    private int prviPutDrugiDatum = 0;
    private int prviPutPrviDatumRacun = 0;
    private int prviPutDrugiDatumRacun = 0;
    // id-jevi subjekata redom kao u jComboBox1
    private volatile ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    /**
     * Two-digit year pattern, the same form the date controls show once their century is hidden.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter=0;
    /**
     * The three jComboBox2 entries; the order they are added in the constructor fixes the index
     * that the PDV exports pass as vrsta: 0 for MESECNI, 1 for TROMESECNI, 2 for NIJEPDV.
     */
    private static final String MESECNI ="Mesečni obveznik";
    private static final String TROMESECNI ="Tromesečni obveznik";
    private static final String NIJEPDV = "Nije pdv obveznik";
    
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog (null,true);
    
    private int primKeyArtikal;

    /** Creates new form PoreskaUprava */
    public  PoreskaUprava() {

         //TAB
         // Enter prelazi na sledece polje kao TAB
         Set forwardKeys= getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
         // getFocusTraversalKeys returns an unmodifiable set, so it is copied before Enter is
         // added; once installed, Enter moves focus forward like Tab for this panel and for
         // children that do not set their own keys.
         Set newForwardKeys= new HashSet(forwardKeys);
         newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
         setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        //TAB
         
        initComponents();
        // Emptied first so that the combo holds exactly the three entries, at indexes 0, 1 and 2.
        jComboBox2.removeAllItems();
        jComboBox2.addItem(MESECNI);
        jComboBox2.addItem(TROMESECNI);
        jComboBox2.addItem(NIJEPDV);
        
        // Both period pairs start from the same defaults supplied by ParametriNadzor; the invoice
        // period can then be edited on its own.
        prvidatum.setDate(ParametriNadzor.uzmiPocetniDatum());
        drugidatum.setDate(ParametriNadzor.uzmiKrajnjiDatum());
        prvidatumracun.setDate(ParametriNadzor.uzmiPocetniDatum());
        drugidatumracun.setDate(ParametriNadzor.uzmiKrajnjiDatum());
        
        // Subjects are loaded off the event thread so the constructor returns at once; jComboBox1
        // stays empty until napuniSubjekte queues its refill.
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                   public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                   }
               };
               // The handle is shown while napuniSubjekte runs and is finished in the finally
               // block, so it also ends if loading throws.
               ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
               p.start();

               StatusDisplayer.getDefault().setStatusText("Subjekti...");
               try {
                   napuniSubjekte();
               } finally {
                   p.finish();
               }
            }
        };
        // Nothing joins this thread; the panel is usable while subjects are still loading.
        Thread t = new Thread(run);
        t.start();
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets, wires each listener to the handler methods below, then lays
        // everything out inside jPanel1 with GroupLayout; the fields at the end of the class
        // receive these instances.
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jComboBox2 = new JComboBox<>();
        prikazVreme = new JLabel();
        jLabelVremeStampe = new JLabel();
        prvidatum = new DateControl();
        drugidatum = new DateControl();
        vremeGk = new JLabel();
        jButton2 = new JButton();
        vremePdvu = new JLabel();
        jButton3 = new JButton();
        vremePdvi = new JLabel();
        prvidatumracun = new DateControl();
        drugidatumracun = new DateControl();
        jLabel2 = new JLabel();

        // All three buttons load the same gif from this package on the classpath, so the resource
        // must be present for the panel to build.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        // HTML text lets the button caption break over two lines.
        jButton1.setText("<html>Ispis<br>\nglavne knjige</html>");
        jButton1.setToolTipText("Tabela Dokumenta");
        // Not focusable, so Enter-as-Tab traversal moves between the combos and date fields and
        // never lands on a button.
        jButton1.setFocusable(false);
        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("Period\n");

        jLabelVremeStampe.setText("Vreme za subjekt");

        // Years show with two digits, matching SDF.
        prvidatum.setShowCentury(false);
        prvidatum.setTextAlignment(SwingConstants.CENTER);
        // Focus resets the first-key flag and keyPressed acts on it; the other three date fields
        // repeat this pairing, each with its own flag.
        prvidatum.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                prvidatumFocusGained(evt);
            }
        });
        prvidatum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                prvidatumKeyPressed(evt);
            }
        });

        drugidatum.setShowCentury(false);
        drugidatum.setTextAlignment(SwingConstants.CENTER);
        drugidatum.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                drugidatumFocusGained(evt);
            }
        });
        drugidatum.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                drugidatumKeyPressed(evt);
            }
        });

        vremeGk.setText("Vreme za GK");

        jButton2.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton2.setText("<html>Ispis odbitka<br>\nPDV</html>");
        jButton2.setToolTipText(NbBundle.getMessage(PoreskaUprava.class, "PoreskaUprava.jButton2.toolTipText")); // NOI18N
        jButton2.setFocusable(false);
        jButton2.setHorizontalAlignment(SwingConstants.LEFT);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        vremePdvu.setText("Vreme za PDVU");

        jButton3.setIcon(new ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton3.setText("<html>Ispis obračunatog<br>\nPDV</html>");
        jButton3.setToolTipText(NbBundle.getMessage(PoreskaUprava.class, "PoreskaUprava.jButton3.toolTipText")); // NOI18N
        jButton3.setFocusable(false);
        jButton3.setHorizontalAlignment(SwingConstants.LEFT);
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        vremePdvi.setText("Vreme za PDVI");

        prvidatumracun.setShowCentury(false);
        prvidatumracun.setTextAlignment(SwingConstants.CENTER);
        prvidatumracun.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                prvidatumracunFocusGained(evt);
            }
        });
        prvidatumracun.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                prvidatumracunKeyPressed(evt);
            }
        });

        drugidatumracun.setShowCentury(false);
        drugidatumracun.setTextAlignment(SwingConstants.CENTER);
        drugidatumracun.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                drugidatumracunFocusGained(evt);
            }
        });
        drugidatumracun.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                drugidatumracunKeyPressed(evt);
            }
        });

        jLabel2.setText("Period računa\n");

        // Horizontal groups: the subject combo with its timer label on the top row, then the kind
        // combo, the period pair indented by 44 pixels, and a column of buttons with their timer
        // labels, the invoice period sitting beside the PDVU row.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(44, 44, 44)
                        .addComponent(prvidatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(drugidatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(vremeGk)
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(vremePdvu)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel2)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(prvidatumracun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(prikazVreme)))
                                            .addComponent(vremePdvi))))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(drugidatumracun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabelVremeStampe)))))
                .addContainerGap(257, Short.MAX_VALUE))
        );

        // Forces the three buttons to one shared width so their icons and text line up.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton1, jButton2, jButton3});

        // Vertical order is subject row, kind combo, period row, then one row per button; CENTER
        // alignment keeps labels and date fields mid-height beside the taller two-line buttons.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelVremeStampe))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                            .addComponent(jLabel1)
                            .addComponent(prvidatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(drugidatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                            .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(vremeGk)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(63, 63, 63)
                        .addComponent(prikazVreme)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vremePdvu)
                    .addComponent(prvidatumracun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(drugidatumracun, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(vremePdvi))
                .addContainerGap(33, Short.MAX_VALUE))
        );

        // The outer layout holds jPanel1 at its preferred size with standard container gaps on
        // every side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    
    
    
    /**
     * Runs the main export on a new thread so the database work does not block the event thread;
     * each click starts another independent run with its own timer.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        

        Runnable run = new Runnable() {
        public void run() {
        Cancellable clb = new Cancellable() {
        public boolean cancel() {
        throw new UnsupportedOperationException("Not supported yet.");
        }
        };
        // Each run gets its own progress handle, finished in finally whether the export returns or
        // throws.
        ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
        try {
            napuniTabelu();
        } catch (SQLException ex) {
            // An SQLException from napuniTabelu is logged at SEVERE and its message shown in an
            // error dialog; other exceptions are not caught here, though the finally block still
            // finishes the handle.
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        } finally {
        p.finish();
        }
        }
        };
        Thread t = new Thread(run);
        t.start();
        
        
        
    }//GEN-LAST:event_jButton1ActionPerformed


    /**
     * Same thread, progress and error pattern as jButton1, running napuniTabeluPdvu.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
      

        Runnable run = new Runnable() {
        public void run() {
        Cancellable clb = new Cancellable() {
        public boolean cancel() {
        throw new UnsupportedOperationException("Not supported yet.");
        }
        };
        ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
        try {
            napuniTabeluPdvu();
        } catch (SQLException ex) {
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        } finally {
        p.finish();
        }
        }
        };
        Thread t = new Thread(run);
        t.start();
        
        
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Same pattern again, running napuniTabeluPdvi.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
       

        Runnable run = new Runnable() {
        public void run() {
        Cancellable clb = new Cancellable() {
        public boolean cancel() {
        throw new UnsupportedOperationException("Not supported yet.");
        }
        };
        ProgressHandle p = ProgressHandleFactory.createHandle("Knjiga pdvu, \u041e\u010ditavam podatke iz baze", clb);
        p.start();
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu...");
        try {
            napuniTabeluPdvi();
        } catch (SQLException ex) {
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        } finally {
        p.finish();
        }
        }
        };
        Thread t = new Thread(run);
        t.start();
        
        
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Gaining focus arms the first-key behaviour again, so each visit to the field gets it once.
     */
    private void prvidatumFocusGained(FocusEvent evt) {//GEN-FIRST:event_prvidatumFocusGained
        this.prviPutPrviDatum=0;
    }//GEN-LAST:event_prvidatumFocusGained

    /**
     * On the first key after focus, a Robot posts HOME and then the same key code, so the caret
     * moves to the start of the field and the key is sent again there. The flag is set inside this
     * handler, before those posted keys return as events, so they do not start another round.
     */
    private void prvidatumKeyPressed(KeyEvent evt) {//GEN-FIRST:event_prvidatumKeyPressed
        if (prviPutPrviDatum==0){

        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviPutPrviDatum = 1;
        } catch (AWTException ex) {
            // If the Robot cannot be created, the flag stays 0, so every later key press in the
            // field tries again and logs again.
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }//GEN-LAST:event_prvidatumKeyPressed

    /**
     * Same reset as prvidatumFocusGained, for the end date of the main period.
     */
    private void drugidatumFocusGained(FocusEvent evt) {//GEN-FIRST:event_drugidatumFocusGained
        this.prviPutDrugiDatum=0;
        
    }//GEN-LAST:event_drugidatumFocusGained

    /**
     * Same HOME-and-repeat sequence as prvidatumKeyPressed, guarded by prviPutDrugiDatum.
     */
    private void drugidatumKeyPressed(KeyEvent evt) {//GEN-FIRST:event_drugidatumKeyPressed
        if (prviPutDrugiDatum==0){

        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviPutDrugiDatum = 1;
        } catch (AWTException ex) {
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }//GEN-LAST:event_drugidatumKeyPressed

    /**
     * Same reset, for the start of the invoice period.
     */
    private void prvidatumracunFocusGained(FocusEvent evt) {//GEN-FIRST:event_prvidatumracunFocusGained
        this.prviPutPrviDatumRacun=0;
    }//GEN-LAST:event_prvidatumracunFocusGained

    /**
     * Same HOME-and-repeat sequence, guarded by prviPutPrviDatumRacun.
     */
    private void prvidatumracunKeyPressed(KeyEvent evt) {//GEN-FIRST:event_prvidatumracunKeyPressed
        if (prviPutPrviDatumRacun==0){

        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviPutPrviDatumRacun = 1;
        } catch (AWTException ex) {
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }//GEN-LAST:event_prvidatumracunKeyPressed

    /**
     * Same reset, for the end of the invoice period.
     */
    private void drugidatumracunFocusGained(FocusEvent evt) {//GEN-FIRST:event_drugidatumracunFocusGained
        this.prviPutDrugiDatumRacun=0;
    }//GEN-LAST:event_drugidatumracunFocusGained

    /**
     * Same HOME-and-repeat sequence, guarded by prviPutDrugiDatumRacun.
     */
    private void drugidatumracunKeyPressed(KeyEvent evt) {//GEN-FIRST:event_drugidatumracunKeyPressed
        if (prviPutDrugiDatumRacun==0){

        try {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_HOME);
            robot.keyRelease(KeyEvent.VK_HOME);
            robot.keyPress(evt.getKeyCode());
            robot.keyRelease(evt.getKeyCode());
            prviPutDrugiDatumRacun = 1;
        } catch (AWTException ex) {
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
        
    }//GEN-LAST:event_drugidatumracunKeyPressed

    /**
     * izvozi glavnu knjigu iz baze u izabrani TXT fajl
     */
    public void napuniTabelu() throws SQLException {

                 // Runs on the button's worker thread: sets the status, starts an elapsed-time
                 // display, builds the query, asks for a file, exports, and stops the timer in
                 // finally.
                 StatusDisplayer.getDefault().setStatusText("Ispis glavne knjige");
                 
                      // vreme za GK
                    final NumberFormat format = NumberFormat.getNumberInstance();
                    // Two minimum integer digits pad the clock: 125000 ms elapsed gives minutes
                    // 125000 / 60000 = 2 and seconds (125000 % 60000) / 1000 = 5, shown as 02:05.
                    format.setMinimumIntegerDigits(2);
                    // Captured before the save dialog opens, so the shown time includes the time
                    // the user spends choosing a file.
                    final long start = System.currentTimeMillis();
                    vremeGk.setForeground(Color.red);
                    vremeGk.setFont(new Font("Tahoma", 0, 12));
                    // The Timer fires on the event thread once a second and reads only start and
                    // format, both final locals captured here.
                    Timer tim = new Timer(1000, new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            long mili = System.currentTimeMillis();
                            long temp = mili - start;
                            int minutes = (int) (temp / 60000);
                            int seconds = (int) ( (temp % 60000) / 1000);
                             vremeGk.setText(format.format(minutes) + ":" + format.format(seconds));
                        }
                    });
                    // Zero initial delay shows 00:00 at once instead of after the first second.
                    tim.setInitialDelay(0);
                    tim.start();
             
        try {
        // The combo index selects the id because idSubjekt is filled in the same order as
        // jComboBox1; this needs a loaded subject list and a selection.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Both date controls must hold a date; a java.sql.Date prints as yyyy-mm-dd when
        // concatenated, which is the literal form the query text carries.
        Date pocetniDatum = new java.sql.Date(prvidatum.getDate().getTime());
        Date krajnjiDatum = new java.sql.Date(drugidatum.getDate().getTime());
        
            
         // Subject id, both period dates and a trailing 0 are written into the text of the call to
         // ispis_knjige_glavna; its ten columns are what the exporter writes.
         String query = "SELECT col1,col2,col3,col4,col5,col6,col7,col8,col9,col10 "
               + "FROM ispis_knjige_glavna(" + subjektId + ",'" + pocetniDatum
               + "','" + krajnjiDatum + "',0)";
              

            // Only the file chooser from SnimiFajlTxt is used here, with its approve button
            // relabelled.
            SnimiFajlTxt sftxt = new SnimiFajlTxt(null, true);
            sftxt.getIzbor().setApproveButtonText("Sačuvaj");

            File file = null;
            // Cancelling leaves file null, which skips the export but still reaches the finally
            // block and the finished status.
            int respfil = sftxt.getIzbor().showSaveDialog(null);
            if (respfil == JFileChooser.APPROVE_OPTION
                && sftxt.getIzbor().getSelectedFile() != null) {

                String imeFajla = sftxt.getIzbor().getSelectedFile().getPath();
                // Both searches cover only the file name after the last separator, and take the
                // first match. "izvestaj.txt.bak" becomes "izvestaj.txt", and "izvestaj" becomes
                // "izvestaj.txt". "izvestaj.csv" is kept as it is because it already has a dot. A
                // dot in a folder name does not count, so "C:\a.b\izvestaj" gets ".txt".
                int pocetakImena = imeFajla.lastIndexOf(File.separatorChar) + 1;
                int tackaTxt   = imeFajla.indexOf(".txt", pocetakImena);
                int tacka   = imeFajla.indexOf(".", pocetakImena);
                
                if (tackaTxt > 0) {
                    imeFajla = imeFajla.substring(0, tackaTxt).concat(".txt");
                }
                else if (tacka == -1){
                    imeFajla = imeFajla.concat(".txt");
                }
                
                // The File carries the normalised name; an existing file at that path is handed to
                // the exporter as it is.
                file = new File(imeFajla);
            }

            // Created even when no file was chosen; it is only used inside the null check.
            UpitTxtExporter exp = new UpitTxtExporter();
            if (file != null) {
                try {
                    // The export uses a comma as the separator. An IOException is logged and the
                    // method goes on to stop the timer. An SQLException is not caught here; it
                    // leaves the method after tim.stop() and is logged and shown by the button's thread.
                    exp.exportTable(Konekcija.uzmiKonekciju(), query, file, ",");
                    // Completion is reported in a dialog only after exportTable returns normally.
                    NotifyDescriptor d =
                        new NotifyDescriptor.Message("Završen prenos u TXT:\n" +
                        file.getPath());
                    DialogDisplayer.getDefault().notify(d);
                } catch (IOException ex) {
                    Logger.getLogger(PoreskaUprava.class.getName()).
                        log(Level.SEVERE, null, ex);
                }
            }
            
            } finally {
            // Stopping here covers a normal return, a cancelled dialog and any exception, so the
            // label freezes at the last elapsed time and keeps its red colour.
            tim.stop();
            }
            // Set even when no file was chosen, since only an exception skips this line.
            StatusDisplayer.getDefault().setStatusText("Završen ispis za glavnu knjigu");
    }

    /**
     * izvozi knjigu odbitka PDV iz baze u izabrani TXT fajl
     */
    public void napuniTabeluPdvu() throws SQLException {

                 // Same flow as napuniTabelu, with the invoice period and the taxpayer kind added
                 // to the query and vremePdvu as the clock.
                 StatusDisplayer.getDefault().setStatusText("Ispis knjige odbitka PDV");
                 
                      // vreme za pdvu
                    final NumberFormat format = NumberFormat.getNumberInstance();
                    format.setMinimumIntegerDigits(2);
                    final long start = System.currentTimeMillis();
                    vremePdvu.setForeground(Color.red);
                    vremePdvu.setFont(new Font("Tahoma", 0, 12));
                    Timer tim = new Timer(1000, new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            long mili = System.currentTimeMillis();
                            long temp = mili - start;
                            int minutes = (int) (temp / 60000);
                            int seconds = (int) ( (temp % 60000) / 1000);
                             vremePdvu.setText(format.format(minutes) + ":" + format.format(seconds));
                        }
                    });
                    tim.setInitialDelay(0);
                    tim.start();
             
        try {
        // Same index-to-id lookup as napuniTabelu; the selection at the moment of the call is what
        // counts.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        Date pocetniDatum = new java.sql.Date(prvidatum.getDate().getTime());
        Date krajnjiDatum = new java.sql.Date(drugidatum.getDate().getTime());
        // The invoice period controls must also hold dates; they are used only by this export and
        // napuniTabeluPdvi.
        Date pocetniDatumRacun = new java.sql.Date(prvidatumracun.getDate().getTime());
        Date krajnjiDatumRacun = new java.sql.Date(drugidatumracun.getDate().getTime());
        // Index 0, 1 or 2 in the order set in the constructor; it becomes the last function
        // argument.
        int vrsta = jComboBox2.getSelectedIndex();
        
            
         // Arguments are the subject id, the period pair and the invoice period pair as yyyy-mm-dd
         // literals, then the kind; the function returns 25 columns for export.
         String query = "SELECT col1,col2,col3,col4,col5,col6,col7,col8,col9,col10,col11,col12,col13,col14,col15,col16,col17,col18,col19,col20,col21,col22,col23,col24,col25 "
              + "FROM ispis_knjige_pdvu(" + subjektId + ",'" + pocetniDatum
              + "','" + krajnjiDatum + "','"+pocetniDatumRacun+"','"+krajnjiDatumRacun+"'," + vrsta +")";

            SnimiFajlTxt sftxt = new SnimiFajlTxt(null, true);
            sftxt.getIzbor().setApproveButtonText("Sačuvaj");

            File file = null;
            int respfil = sftxt.getIzbor().showSaveDialog(null);
            if (respfil == JFileChooser.APPROVE_OPTION
                && sftxt.getIzbor().getSelectedFile() != null) {

                // The chosen path is normalised with the same rule as in napuniTabelu before the
                // File is made.
                String imeFajla = sftxt.getIzbor().getSelectedFile().getPath();
                int pocetakImena = imeFajla.lastIndexOf(File.separatorChar) + 1;
                int tackaTxt   = imeFajla.indexOf(".txt", pocetakImena);
                int tacka   = imeFajla.indexOf(".", pocetakImena);
                
                if (tackaTxt > 0) {
                    imeFajla = imeFajla.substring(0, tackaTxt).concat(".txt");
                }
                else if (tacka == -1){
                    imeFajla = imeFajla.concat(".txt");
                }
                
                file = new File(imeFajla);
            }

            UpitTxtExporter exp = new UpitTxtExporter();
            if (file != null) {
                try {
                    // As in napuniTabelu, only an IOException is handled here; an SQLException
                    // propagates after the timer is stopped.
                    exp.exportTable(Konekcija.uzmiKonekciju(), query, file, ",");
                    NotifyDescriptor d =
                        new NotifyDescriptor.Message("Završen prenos u TXT:\n" +
                        file.getPath());
                    DialogDisplayer.getDefault().notify(d);
                } catch (IOException ex) {
                    Logger.getLogger(PoreskaUprava.class.getName()).
                        log(Level.SEVERE, null, ex);
                }
            }
            } finally {
            // Runs on every exit path, as in napuniTabelu.
            tim.stop();
            }
            // Reached after a normal return or a cancelled dialog; an SQLException skips it.
            StatusDisplayer.getDefault().setStatusText("Završen ispis za odbitak PDV");
    }

    /**
     * izvozi knjigu obracunatog PDV iz baze u izabrani TXT fajl
     */
    public void napuniTabeluPdvi() throws SQLException {

                 // Same steps as napuniTabeluPdvu, calling ispis_knjige_pdvi, exporting 22 columns
                 // and using vremePdvi as the clock.
                 StatusDisplayer.getDefault().setStatusText("Ispis obračunatog PDV");
                 
                      // vreme za pdvi
                    final NumberFormat format = NumberFormat.getNumberInstance();
                    format.setMinimumIntegerDigits(2);
                    final long start = System.currentTimeMillis();
                    vremePdvi.setForeground(Color.red);
                    vremePdvi.setFont(new Font("Tahoma", 0, 12));
                    Timer tim = new Timer(1000, new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            long mili = System.currentTimeMillis();
                            long temp = mili - start;
                            int minutes = (int) (temp / 60000);
                            int seconds = (int) ( (temp % 60000) / 1000);
                             vremePdvi.setText(format.format(minutes) + ":" + format.format(seconds));
                        }
                    });
                    tim.setInitialDelay(0);
                    tim.start();
             
        try {
        // Same index-to-id lookup as the other two exports.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        Date pocetniDatum = new java.sql.Date(prvidatum.getDate().getTime());
        Date krajnjiDatum = new java.sql.Date(drugidatum.getDate().getTime());
        Date pocetniDatumRacun = new java.sql.Date(prvidatumracun.getDate().getTime());
        Date krajnjiDatumRacun = new java.sql.Date(drugidatumracun.getDate().getTime());
        // Same 0 to 2 index as in napuniTabeluPdvu.
        int vrsta = jComboBox2.getSelectedIndex();
        
            
         // Argument order matches napuniTabeluPdvu: subject id, period, invoice period, kind.
         String query = "SELECT col1,col2,col3,col4,col5,col6,col7,col8,col9,col10,col11,col12,col13,col14,col15,col16,col17,col18,col19,col20,col21,col22 "
              + "FROM ispis_knjige_pdvi(" + subjektId + ",'" + pocetniDatum
              + "','" + krajnjiDatum + "','"+pocetniDatumRacun+"','"+krajnjiDatumRacun+"'," + vrsta +")";
              

            SnimiFajlTxt sftxt = new SnimiFajlTxt(null, true);
            sftxt.getIzbor().setApproveButtonText("Sačuvaj");

            File file = null;
            int respfil = sftxt.getIzbor().showSaveDialog(null);
            if (respfil == JFileChooser.APPROVE_OPTION
                && sftxt.getIzbor().getSelectedFile() != null) {

                // Same file name normalisation as the other two exports.
                String imeFajla = sftxt.getIzbor().getSelectedFile().getPath();
                int pocetakImena = imeFajla.lastIndexOf(File.separatorChar) + 1;
                int tackaTxt   = imeFajla.indexOf(".txt", pocetakImena);
                int tacka   = imeFajla.indexOf(".", pocetakImena);
                
                if (tackaTxt > 0) {
                    imeFajla = imeFajla.substring(0, tackaTxt).concat(".txt");
                }
                else if (tacka == -1){
                    imeFajla = imeFajla.concat(".txt");
                }
                
                file = new File(imeFajla);
            }

            UpitTxtExporter exp = new UpitTxtExporter();
            if (file != null) {
                try {
                    // An IOException is logged and the method goes on; an SQLException leaves
                    // after the finally block and reaches jButton3's handler.
                    exp.exportTable(Konekcija.uzmiKonekciju(), query, file, ",");
                    NotifyDescriptor d =
                        new NotifyDescriptor.Message("Završen prenos u TXT:\n" +
                        file.getPath());
                    DialogDisplayer.getDefault().notify(d);
                } catch (IOException ex) {
                    Logger.getLogger(PoreskaUprava.class.getName()).
                        log(Level.SEVERE, null, ex);
                }
            }
            } finally {
            // Stops the clock on every exit path, including a cancelled dialog.
            tim.stop();
            }
            StatusDisplayer.getDefault().setStatusText("Završen ispis obračunatog PDV");
    }


     /**
      * Runs on the constructor's thread: queries the subjects, then hands the rows to the event
      * thread, which refills jComboBox1 and replaces idSubjekt together.
      */
     public void napuniSubjekte() {
         // vreme za subjekt
        final NumberFormat format = NumberFormat.getNumberInstance();
        // Same mm:ss padding as the export clocks.
        format.setMinimumIntegerDigits(2);
        final long start = System.currentTimeMillis();
        jLabelVremeStampe.setForeground(Color.red);
        jLabelVremeStampe.setFont(new Font("Tahoma", 0, 12));
        // Shows elapsed load time in jLabelVremeStampe, replacing its initial caption.
        Timer tim = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            long mili = System.currentTimeMillis();
            long temp = mili - start;
            int minutes = (int) (temp / 60000);
            int seconds = (int) ( (temp % 60000) / 1000);
            jLabelVremeStampe.setText(format.format(minutes) + ":" + format.format(seconds));
        }
        });
        tim.setInitialDelay(0);
        tim.start();

        // Marks the list as not ready until the event-thread refill below sets it to 1.
        selectujSubjekt = 0;
 
        // Rows are collected here and passed to jComboBox1 and idSubjekt on the event thread.
        final ArrayList<Integer> noviId = new ArrayList<Integer>();
        final ArrayList<String> noviNazivi = new ArrayList<String>();

        String upit="";
        boolean poReferentu = false;
        // A count of 0 from brojReferentSubjekt for the current user lists every subject; any
        // other count limits the list to subjects linked through referenti_subjekti to the
        // referent whose naziv equals the user.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0){
           upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                   + "FROM subjekti  ORDER BY naziv";

        }else{
        // The one parameter is bound on the statement below, not written into the text.
        upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti "
                    + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id "
                    + "AND referenti.naziv = ? ORDER BY naziv";
        // Tells the statement step that this query has a parameter to bind.
        poReferentu = true;
        }

        // try-with-resources closes the statement, and closing a JDBC statement also closes its
        // result set.
        try (PreparedStatement pst = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (poReferentu) {
                // String.valueOf turns the value from uzmiKorisnika into the text compared with
                // referenti.naziv; a null becomes the text null.
                pst.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            // No rows is a valid result here: both lists stay empty and are still handed to the
            // event thread.
            ResultSet rest = pst.executeQuery();
            // Each row adds its id and its name at the same position, which keeps noviId
            // aligned with noviNazivi.
            while (rest.next()){
                noviId.add(rest.getInt("subjekti_id"));
                noviNazivi.add(rest.getString("naziv"));

            }
            // The widget changes are queued; this method does not wait for them, so it may return
            // and stop its timer before the combo is refilled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
        // The combo box is refilled and idSubjekt replaced together so their indexes stay aligned.
        jComboBox1.removeAllItems();
        // The new list replaces the old one through the volatile field in one write, so export
        // threads see either the whole old list or the whole new one.
        idSubjekt = noviId;
        for (String naziv : noviNazivi) {
            jComboBox1.addItem(naziv);
        }
        // Selects the first entry, which needs at least one row; izabranSubjekt then takes that
        // row's id.
        jComboBox1.setSelectedIndex(0);
       
        izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Set last, after both lists agree, so a value of 1 means the refill has finished.
        selectujSubjekt = 1;
                }
            });
        } catch (SQLException ex) {
            // On an SQLException, the combo box and idSubjekt keep their previous rows, and
            // selectujSubjekt stays 0.
            Logger.getLogger(PoreskaUprava.class.getName()).log(Level.SEVERE, null, ex);
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        }
       // Stopped after the query and the queueing, on success or after an SQLException has been
       // reported.
       tim.stop();

    }


    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    /**
     * Subject names, index-aligned with idSubjekt.
     */
    private JComboBox jComboBox1;
    /**
     * Taxpayer kind; its selected index is the vrsta argument of the PDV exports.
     */
    private JComboBox jComboBox2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelVremeStampe;
    private JPanel jPanel1;
    private JLabel prikazVreme;
    /**
     * Start of the main period; with drugidatum it bounds all three exports.
     */
    private DateControl prvidatum;
    /**
     * Start of the invoice period, read only by the two PDV exports.
     */
    private DateControl prvidatumracun;
    private DateControl drugidatum;
    private DateControl drugidatumracun;
    /**
     * Clock label for the main export, turned red and updated each second by its timer.
     */
    private JLabel vremeGk;
    private JLabel vremePdvu;
    private JLabel vremePdvi;
}
