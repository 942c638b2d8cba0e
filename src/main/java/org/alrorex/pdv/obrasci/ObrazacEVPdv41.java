/*
 * Swing panel for browsing and printing the EV PDV 4.1 form. Three combo boxes pick a subject, a
 * document type and a partner, two masked fields give a booking date range, and buttons run
 * queries over the database function obrazac_evpdv041_java whose results replace placeholder text
 * in fixed tabs. Subjects load at construction, and each combo change refills the combos to its
 * right, using shared flags that mute their item listeners while the lists are rebuilt. Table and
 * print work runs on new threads behind a NetBeans progress handle. The public setPrimKey must be
 * called before prikaziDetalj, prikaziNalog or prikaziKartica, because those three fill the
 * detail, journal and correction tabs from the row key it stores.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JRViewer;

import org.alrorex.api.Konekcija;
import org.alrorex.api.KontrolaDatuma;
import org.alrorex.api.OvlascenjaSubjektiObjektiVd;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.api.PogledStampaJasper;
import org.alrorex.api.PostaviTimer;
import org.alrorex.api.PrikazSifarnikaDokument;
import org.alrorex.api.RetreiveFileStream;
import org.alrorex.pdv.korekcijaevpdv.evpdv41.ObrazacEvPdvPanel;
import org.alrorex.sifarnici.SelectujDialog;
import org.alrorex.sifarnici.SifarniciJDialog;
import org.alrorex.sifarnici.partneri.PartneriSkracenoFrame;
import org.alrorex.tabele.IzvestajiDetalj;
import org.alrorex.tabele.IzvestajiTabela;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Cancellable;
import org.openswing.swing.client.OptionPane;

/**
 * Methods address tabs by index, following the order set in jBinit: 0 is the form table, 1 the
 * recapitulation, 2 the detail, 3 the journal, 4 the correction and 5 the notes. Adding or
 * reordering tabs means changing every setComponentAt and setTitleAt call that uses these
 * positions.
 */
public class ObrazacEVPdv41 extends javax.swing.JPanel {

    /**
     * All set-up happens in jBinit. The constructor returns while subjects are still loading on
     * another thread, so the combos can be empty right after construction.
     */
    public ObrazacEVPdv41() {
        jBinit();
    }
    /**
     * Assigned by both napuniTabelu and napuniTabeluSumaVd, so it holds the table from whichever
     * of the two ran last.
     */
    IzvestajiTabela iztTabela;
    /**
     * Holds the journal table built by prikaziNalog.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Assigned by both napuniTabelu2 and prikaziDetalj, so it holds the component from whichever
     * of the two ran last.
     */
    IzvestajiDetalj iztDetalj;
    //za parametre za zaglavlje
    private String zaglavlje;

    /**
     * These three flags gate the listeners. Each is 0 while its combo is being refilled or set by
     * code, and 1 once the user may change it. Each item listener acts only when its flag is 1, so
     * the events fired by removeAllItems and addItem never read the id lists while they are half
     * built.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * These fields hold the ids of the current choices, read from the id lists at the selected
     * index. For the document type or partner, the value 0 is the id held by the 'all' entry at
     * index 0.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    /**
     * upitDetalj and upitNalog keep the last strings built by getUpitDetalj and getUpitNalog.
     */
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    //parametri za detalj
    private int primKeyDetalj;
    //za selektovan subjekt, interval datuma knjizenja
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    /**
     * vrstaDokumentaId and partnerId are copied from the id lists each time a table is built, and
     * are then spliced into the query text.
     */
    private int vrstaDokumentaId;
    private int partnerId;

    public java.awt.Rectangle bounds;

    /**
     * Both dates are kept exactly as typed in the masked fields, in dd.MM.yy form. They are copied
     * each time a table is built and passed to the database function as quoted text.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    //za koriscenje sifarnika
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;

    /**
     * Each instance of this panel has its own lists. Each list is kept
     * index-aligned with its combo box: idX.get(i) is the id behind item i. Every removeAllItems
     * must therefore go with a clear of the matching list, and every addItem with an add.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * The pattern dd.MM.yy matches the ##.##.## masks, with two digits each for day, month and
     * year. A date formatted with it therefore fills the field exactly.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");

    //progres bar
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;

    //za ogranicavanje datum knjizenja
    private Date prviDatum;
    /**
     * prviDatum and drugiDatum start as the period from ParametriNadzor. They are overwritten with
     * the parsed field text on every print.
     */
    private Date drugiDatum;

    /**
     * Both dialogs are created together with the panel. The window holding sjd is disposed in
     * setPrimKeyPartneri.
     */
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);

    //za setPrimKeyPartneri
    private int primKeyArtikal;

    /**
     * These are the placeholder texts shown in tabs before anything is loaded. tabela1 is also put
     * back into tab 0 after subjects load, or when no subject exists.
     */
    String praznostr1 = "Ovde će biti prikazan\n" +
            "tabela knjige ulaznih računa\n" +
            "izborom tabele 1\n" +
            "- - - - - - - - -\n";

    String praznostr2 = "Ovde će biti prikazano \n" +
        "rekapitulacija kjnige ulaznih računa\n" +
            "izborom tabele 2\n" +
            "- - - - - - - - -\n";

     String praznostr3 = "Ovde će biti prikazan\n" +
            "detalj knjige ulaznih računa\n" +
            "duplim klikom na D \n" +
            "- - - - - - - - -\n";

    String praznostr4 = "Ovde će biti prikazan\n" +
            "nalog za knjiženje\n" +
            "duplim klikom na N \n" +
            "- - - - - - - - -\n";
    
    String praznostr5 = "Ovde će biti prikazani\n" +
        "podaci za korekciju EVDPDV\n" +
            "duplim klikom na K \n" +
            "- - - - - - - - -\n";

     JTextArea tabela1 = new JTextArea(praznostr1);
     JTextArea tabela2 = new JTextArea(praznostr2);
     JTextArea tabela3 = new JTextArea(praznostr3);
     JTextArea tabela4 = new JTextArea(praznostr4);
     JTextArea tabela5 = new JTextArea(praznostr5);
     //opis vrednosnih kolona
     
     String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" +
    "- - - - - - - - - - - - - \nKol05 - Naknada koju plaćaju putnici\n" +
    "- - - - - - - - - - - - - \nKol06 - Stvarno troškovi za prethodne turističke usluge\n" +
    "- - - - - - - - - - - - - \nKol07 - Razlika (kol.5 - kol.6)\n"+
    "- - - - - - - - - - - - - \nKol08 - Obračunati PDV (Kolona 6 X preračunata stopa)\n" +
    "- - - - - - - - - - - - - \n";
    
     /**
      * The legend of the value columns is shown on the Notes tab and is never replaced.
      */
     JTextArea tabela6 = new JTextArea(opisKolona);

    /**
     * Builds the UI, sets the two date fields to the period from ParametriNadzor, adds the tabs,
     * then loads subjects from a separate thread that hands the filling to the event thread.
     */
    private void jBinit() {

        //prihvata enter za prelazak na sledeci objekat
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The set returned by getFocusTraversalKeys cannot be modified, so it is copied before
        // Enter is added. Tab keeps working because the old keys stay in the copy.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        //inicijalizacija komponenti
        initComponents();
        // The period bounds from ParametriNadzor give the starting text of the two date fields.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();

        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);

        //za ogranicenje unosa datuma po izboru
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        // Overwrite mode with '_' placeholders lets the user type over the digits of a date
        // without shifting the dots.
        try {
            mf1 = new MaskFormatter("##.##.##");
            mf1.setPlaceholderCharacter('_');
            mf1.setOverwriteMode(true);

            mf3 = new MaskFormatter("##.##.##");
            mf3.setPlaceholderCharacter('_');
            mf3.setOverwriteMode(true);

            mf2 = new MaskFormatter("##.##.##");
            mf2.setPlaceholderCharacter('_');
            mf2.setOverwriteMode(true);

            mf4 = new MaskFormatter("##.##.##");
            mf4.setPlaceholderCharacter('_');
            mf4.setOverwriteMode(true);

        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The text is set after the factory, so the mask formats it. selectAll lets the first
        // keystroke start replacing the whole date.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        //maska i prikaz za jFormatedTextField1
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();

        //dodavanje verifikatora za datum
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        //maska i prikaz za jFormatedTextField2
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();

        //dodavanje verifikatora za datum
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        // The tabs are added in this order, and every later setComponentAt or setTitleAt call uses
        // indexes 0 to 4 from it.
        jTabbedPane1.addTab("1.Obrazac EV PDV 4,1", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        //nisu za otvaranje posebnim klikom
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);

        // Subjects are read from the database on the event thread, queued from a new thread, with a
        // NetBeans progress handle shown meanwhile.
        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    // invokeAndWait runs napuniSubjekte on the event thread and blocks this worker
                    // thread until it returns, so p.finish runs only after the combos are filled.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };

        // invokeAndWait cannot be called from the event thread itself, so the waiting happens on
        // this separate thread and construction does not wait for the database.
        Thread t = new Thread(run);
        t.start();


    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jComboBox1 = new javax.swing.JComboBox();
        jFormattedTextField1 = new javax.swing.JFormattedTextField();
        jFormattedTextField2 = new javax.swing.JFormattedTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jButton3 = new javax.swing.JButton();
        jComboBox2 = new javax.swing.JComboBox();
        jComboBox3 = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        jLabelVremeKonta = new javax.swing.JLabel();
        jButton7 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();

        // The whole form sits in jPanel1, which is added alone along the line axis.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Only field 1 gets action and focus handlers. Field 2 relies on its input verifier alone.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        jFormattedTextField1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jComboBox2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        jComboBox3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV41<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // The top row holds the three combos and the partner search button. The second row holds
        // the date fields, the table buttons 1, 2 and 3, the two print buttons and the
        // elapsed-time label. The tabbed pane fills the rest of the panel.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton3))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton1)
                                .addGap(0, 0, 0)
                                .addComponent(jButton4)
                                .addGap(0, 0, 0)
                                .addComponent(jButton12)
                                .addGap(0, 0, 0)
                                .addComponent(jButton2)
                                .addGap(0, 0, 0)
                                .addComponent(jButton7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelVremeKonta)))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton7)
                        .addComponent(jButton12)
                        .addComponent(jLabelVremeKonta)))
                .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        add(jPanel1);
    }

    /**
     * Runs napuniTabelu off the event thread. The finally block ends the progress handle even if
     * the load throws.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    napuniTabelu();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Enter in field 1 replaces its value with whatever KontrolaDatuma.getDatum returns.
     */
    private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * On focus loss, field 1 is rewritten from KontrolaDatuma.getDatum, formatted with SDF so the
     * text fits the mask.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    /**
     * Follows the same thread and progress-handle pattern as button 1, but runs stampa.
     */
    private void stampaLista(ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    stampa();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Runs the subject-change cascade. The flags drop to 0 so refilling combos 2 and 3 fires no
     * nested handler, index 0 ('all') is selected in both, the ids are read from the aligned
     * lists, and then the flags go back to 1. Without the reset, the auto-selection that addItem
     * makes would call jComboBox2StateChanged on a list still being filled.
     */
    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists here, because napuniVrstuDokumenta adds the 'Sva Dokumenta'
            // entry before it queries.
            jComboBox2.setSelectedIndex(0);

            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);

            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;

        }
    }

    /**
     * Opens the partner chooser. The two method names are passed as strings, so renaming
     * setPrimKeyPartner or odabranEnter breaks the callback unless these strings change too.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv41.class,
                null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    /**
     * A document type change refills only the partners, since the partner list depends on both
     * subject and type. The chosen subject stays as it is.
     */
    private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {
        //for izmenu dokumenta
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {

            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);

            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;

        }
    }

    /**
     * Only records the id. Tables are rebuilt only when a button is pressed.
     */
    private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {
        //for izmenu partnera
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }

    /**
     * Follows the same pattern as button 1, but runs napuniTabelu2.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    napuniTabelu2();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Follows the same pattern as button 1, but runs stampaKnjizenje.
     */
    private void jButton7stampaLista(ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    stampaKnjizenje();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Follows the same pattern as button 1, but runs napuniTabeluSumaVd.
     */
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {

        Runnable run = new Runnable() {

            public void run() {

                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };

                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    napuniTabeluSumaVd();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * The method is synchronized on the panel, as are napuniTabelu2 and napuniTabeluSumaVd.
     * Repeated clicks therefore build their tables one after another rather than at the same time.
     */
    public synchronized void napuniTabelu() {
        // An index of -1 means no subject is loaded. Without this return, the list lookups below
        // would fail on index -1.
        if (jComboBox1.getSelectedIndex() == -1) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        //prmeni naziv taba
        jTabbedPane1.setTitleAt(0, "1.EVPDV 4,1[" + jComboBox1.getSelectedItem() + "]");

        // The PostaviTimer message stands in tab 0 until the finished table replaces it.
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // The subject is remembered for prikaziKartica, so a later combo change does not alter the
        // subject used to correct a row from this table.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());

        pocetniDatum = jFormattedTextField1.getText();

        krajnjiDatum = jFormattedTextField2.getText();

        // The ids and the dates as typed are spliced into the function call text. Rows come back
        // sorted by booking date, then by form id.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", " +
                "o_dokumenta_id      as \"iDD\", " +
                "o_vrstadokumenta_id as \"VP\", " +
                "o_datumknjizenja    as \"DatKni\", " +
                "o_broj              as \"Broj\", " +
                "o_brojracuna        as \"BrojRac\", " +
                "o_datumracuna       as \"DatRac\", " +
                "o_part_kratak_naziv as \"Naziv Partnera\", " +
                "o_kol_05            as \"Kol05\", " +
                "o_kol_06            as \"Kol06\", " +
                "o_kol_07            as \"Kol07\", " +
                "o_kol_08            as \"Kol08\", " +
                "o_objekti_sifra     as \"Obj\", " +
                "o_detalj            as \"D\", " +
                "o_nalog             as \"N\", " +
                "o_kartica           as \"K\" " +
                "FROM obrazac_evpdv041_java(" + subjektId +
                "," + vrstaDokumentaId + "," +
                partnerId + ",'" + pocetniDatum +
                "','" + krajnjiDatum +
                "') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // The array is sized to the 16 columns the query selects. Every entry starts false, so
        // only the five set below are flagged.
        Boolean zbir[] = new Boolean[16];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }

        //da li kolona u tabeli ima zbir.
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        // true znaci ima zbir.
        String razlika[] = new String[16];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // The header is kept in a field and reused by prikaziDetalj and prikaziNalog. Those tabs
        // therefore show the filters of the last table built.
        zaglavlje = "Obrazac EV PDV 4.1 " +
                jComboBox1.getSelectedItem() +
                "\nDokument: " + jComboBox2.getSelectedItem() +
                " -  Partner: " + jComboBox3.getSelectedItem() +
                "\nPeriod knjiženja: " + pocetniDatum +
                "-" + krajnjiDatum;

        int pozicijaPkey[] = {99};

        String klasaDetalj[] = {""};
        // The template paths are passed to IzvestajiTabela together with the query and the flags.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv41JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv41.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv41.class, this, zbir,
                razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * RECAPITULATION
     */
    public synchronized void napuniTabelu2() {
        if (jComboBox1.getSelectedIndex() == -1) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        //prmeni naziv taba
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");

        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);

        // Unlike napuniTabelu, this method does not update subjektIdTabele, so the correction tab
        // keeps the subject of the last row table.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());

        pocetniDatum = jFormattedTextField1.getText();

        krajnjiDatum = jFormattedTextField2.getText();

        // Sums the four value columns over the same function call and filters. Having no GROUP BY,
        // the query yields a single row, which IzvestajiDetalj shows.
        String query = "SELECT  sum(o_kol_05) as \"Kolona 5\", " +
                "sum(o_kol_06) as \"Kolona 6\", " +
                "sum(o_kol_07) as \"Kolona 7\", " +
                "sum(o_kol_08) as \"Kolona 8\" " +
                "FROM obrazac_evpdv041_java(" + subjektId +
                "," + vrstaDokumentaId + "," +
                partnerId + ",'" + pocetniDatum +
                "','" + krajnjiDatum +
                "')";

        zaglavlje = "Obrazac EV PDV 4.1:" +
                jComboBox1.getSelectedItem().toString() +
                "\nPeriod knjiženja: " + pocetniDatum +
                "-" + krajnjiDatum;

        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv41.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * RECAPITULATION
     */
    public synchronized void napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() == -1) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
        
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        //prmeni naziv taba
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");

        // Uses tab 1, as napuniTabelu2 does, so the two recapitulations replace each other.
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());

        pocetniDatum = jFormattedTextField1.getText();

        krajnjiDatum = jFormattedTextField2.getText();

        // The inner query sums the columns per document type id. The outer join to vrstadokumenta
        // adds the type name, so a type id with no matching vrstadokumenta row drops out of the
        // result.
        String query = "SELECT a.o_vrstadokumenta_id as \"VD\"," +
                " vrstadokumenta.naziv as \"Naziv\"," +
                " a.kol05 as \"KOL05\"," +
                " a.kol06 as \"KOL06\"," +
                " a.kol07 as \"KOL07\"," +
                " a.kol08 as \"KOL08\"" +
                " FROM (" +
                " SELECT o_vrstadokumenta_id, sum(o_kol_05) as kol05," +
                " sum(o_kol_06) as kol06, sum(o_kol_07) as kol07," +
                " sum(o_kol_08) as kol08" +
                " FROM obrazac_evpdv041_java(" + subjektId +
                "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum +
                "','" + krajnjiDatum + "') GROUP BY o_vrstadokumenta_id ORDER BY o_vrstadokumenta_id" +
                " )a, vrstadokumenta WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id ORDER BY a.o_vrstadokumenta_id" ;

        // Six flags, one for each of the six selected columns.
        Boolean zbir[] = new Boolean[6];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }

        //da li kolona u tabeli ima zbir.
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;

        // true znaci ima zbir.
        String razlika[] = new String[9];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // This header replaces the one set by napuniTabelu, and detail or journal tabs opened
        // later reuse it.
        zaglavlje = "Obrazac EV PDV 4.1 dokumenta" +
                jComboBox1.getSelectedItem() +
                "\nPeriod knjiženja: " + pocetniDatum +
                "-" + krajnjiDatum;

        int pozicijaPkey[] = {99};

        String klasaDetalj[] = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv41JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv41Dokumenta.xls";

        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv41.class, this, zbir,
                razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /**
     * Loads only subjects that have rows in obrazac_evpdv041, then selects the first one and
     * cascades to document types and partners. Runs on the event thread, handed over from the
     * thread started in jBinit.
     */
    public void napuniSubjekte() {

        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        // dok se učitava prikaži poruku.
        jTabbedPane1.setComponentAt(0, null);
        // The timer message occupies tab 0 while subjects load. tabela1 is put back in every path
        // that leaves without an exception.
        jTabbedPane1.setComponentAt(0, pst.getPoruka());

        // The flag goes to 0 before removeAllItems, so the removal and the auto-selection of the
        // first added item fire no subject cascade. The cascade is run by hand further down.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();


        String upit;
        // korisnik stays null in the unrestricted branch, which is how the statement below decides
        // whether to bind the ? parameter.
        String korisnik = null;
        // bez ogranicavanja vide se svi subjekti
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {

            upit = "SELECT subjekti.subjekti_id, " +
                    "subjekti.subjekti_sifra as sifra_subjekta, " +
                    "subjekti.kratak_naziv as naziv " +
                    "FROM subjekti  " +
                    "WHERE subjekti.subjekti_id IN  " +
                    "(SELECT DISTINCT subjekti_id " +
                    "FROM  obrazac_evpdv041) ORDER BY subjekti.subjekti_sifra";

            //za referente
        } else {

            // Restricted users see only the subjects linked to the referent whose name equals the
            // logged-in user, bound as parameter 1.
            korisnik = String.valueOf(Konekcija.uzmiKorisnika());
            upit = "SELECT subjekti.subjekti_id, " +
                    "subjekti.subjekti_sifra as sifra_subjekta, " +
                    "subjekti.kratak_naziv as naziv " +
                    "FROM subjekti, referenti_subjekti, referenti  WHERE subjekti.subjekti_id " +
                    "= referenti_subjekti.subjekti_id AND referenti.referenti_id " +
                    "= referenti_subjekti.referenti_id AND referenti.naziv " +
                    "= ? AND subjekti.subjekti_id IN  " +
                    "(SELECT DISTINCT subjekti_id " +
                    "FROM  obrazac_evpdv041) " +
                    "ORDER BY subjekti.subjekti_sifra";

        }

        // try-with-resources closes the statement, and under JDBC that also closes its ResultSet.
        try (PreparedStatement pstm = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (korisnik != null) {
                pstm.setString(1, korisnik);
            }
            ResultSet rest = pstm.executeQuery();
            int imaSubjekata = 0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the code followed by the name in brackets: code 12 with name ABC
                // gives '12 [ABC]'. The id goes into idSubjekt at the same index as the label.
                String strSubjekt = rest.getInt("sifra_subjekta") +
                        " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;

            }

            // With no subjects, combo 1 stays empty and its flag stays 0. The three table methods
            // then find index -1 and return at once.
            if (imaSubjekata == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV4.1");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }

            // Runs the same cascade as jComboBox1ItemStateChanged, done directly because the
            // listener is still gated. selectujSubjekt turns 1 only here, after the list is
            // complete.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);

            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);

            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }

        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Clears the list and the combo together, then puts id 0 'Sva Dokumenta' at index 0 before the
     * query, so index 0 exists even if the query fails. Only types that occur in obrazac_evpdv041
     * for the subject are listed, ordered by id. Callers set selectujVrstuDokumenta to 0 first, so
     * the items added here trigger no handler.
     */
    public void napuniVrstuDokumenta(int subjektId) {

        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");

        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv " +
                "FROM vrstadokumenta " +
                "WHERE vrstadokumenta.vrstadokumenta_id IN  " +
                "(SELECT DISTINCT obrazac_evpdv041.vrstadokumenta_id " +
                "FROM obrazac_evpdv041 " +
                "WHERE obrazac_evpdv041.subjekti_id = " + subjektId +
                " ) ORDER BY vrstadokumenta.vrstadokumenta_id";

        try (Statement stm = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stm.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));

                // The label is the type id followed by its name in brackets, and the id goes into
                // idVrstaDokumenta at the same index.
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") +
                        " [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lists the partners found in obrazac_evpdv041 for the subject and, unless vrstaDokumentaId is
     * 0, for that type as well. The 'OR id = 0' term makes 0 match every row, since 0 = 0 is true
     * for all rows. Entry 0 'Svi Partneri' with id 0 comes first, and the partners follow sorted
     * by short name.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {

        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");

        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv " +
                "FROM partneri " +
                "WHERE partneri.partneri_id IN  " +
                "(SELECT DISTINCT obrazac_evpdv041.partneri_id " +
                "FROM obrazac_evpdv041 " +
                "WHERE obrazac_evpdv041.subjekti_id = " + subjektId +
                " AND (obrazac_evpdv041.vrstadokumenta_id = " + vrstaDokumentaId +
                " OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";

        try (Statement stm = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = stm.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                // Only the short name is shown, so two partners with the same name look alike in
                // the combo but keep distinct ids in idPartner.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the journal query from primKeyDetalj, so setPrimKey should have set the row key
     * first; otherwise the default 0 is used. The string is also kept in upitNalog.
     */
    public String getUpitNalog() {
        //prosledjuje parametre funkciji nalog_prikaz_java(integer)
        upitNalog = "SELECT " +
                "o_broj                 as \"Broj\"," +
                "o_vrstadokumenta_id    as \"VD\"," +
                "o_naziv_dokumenta      as \"Naziv VD\"," +
                "o_konto                as \"Konto\"," +
                "o_naziv_konta          as \"Naziv Konta\"," +
                "o_datumknjizenja       as \"Datum\"," +
                "o_opis                 as \"Opis\"," +
                "o_duguje               as \"Duguje\"," +
                "o_potrazuje            as \"Potražuje\"," +
                "o_saldo                as \"Saldo\" " +
                "FROM nalog_prikaz_java(" + primKeyDetalj + ")";

        return upitNalog;
    }

    /**
     * Fills tab 3 with the journal for the row in primKeyDetalj, and the tab title shows that key.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);

        // Ten flags for the ten selected columns, four of which are set true below.
        Boolean zbir[] = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        //da li kolona u tabeli ima zbir.
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;

        // true znaci ima zbir.
        String razlika[] = new String[10];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        //saldo kao razlika kolona 7 i 8
        razlika[9] = "7,8";


        int pozicijaPkey[] = {99};
        String klasaDetalj[] = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // Reuses the header of the last table or recapitulation built and adds a suffix to it.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";

        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv41.class, this,
                zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
        
    }

    /********DETALJ*************/
    public String getUpitDetalj() {
        //prosledjuje parametrefunkcija  obrazac_evpdv041_detalj_java(integer) ; primKeyDetalj
        upitDetalj = "SELECT " +
                "o_subjekti_id   as \"Id Subjekt\"," +
                " o_sifra               as \"Sifra Subjekta\"," +
                " o_kratak_naziv        as \"Naziv Subjekta\"," +
                " o_adresa              as \"Adresa\"," +
                " o_postbroj            as \"PostBroj\"," +
                " o_mesto               as \"Mesto\"," +
                " o_pib                 as \"Pib\"," +
                " o_partneri_id         as \"Id Partner\"," +
                " o_part_sifra          as \"Sifra Partnera\"," +
                " o_part_kratak_naziv   as \"Naziv Partnera\"," +
                " o_part_adresa         as \"Adresa\"," +
                " o_part_postanski_broj as \"PostBroj\"," +
                " o_part_mesto          as \"Mesto\"," +
                " o_part_pib            as \"Pib\"," +
                " o_objekti_id          as \"Id Objekt\"," +
                " o_objekti_sifra       as \"Sifra objekta\"," +
                " o_objekti_naziv      as \"Naziv objekta\"," +
                " o_obrazac_evpdv_id    as \"Id Obrasca\"," +
                " o_dokumenta_id        as \"Id Dokumenta\"," +
                " o_broj                as \"Broj Dokumenta\"," +
                " o_vrstadokumenta_id   as \"Id Vrsta dokumenta\"," +
                " o_naziv_dokumenta     as \"Naziv Dokumenta\"," +
                " o_opisknjizenja       as \"Opis Knjizenja\"," +
                " o_datumknjizenja      as \"Datum Knjizenja\"," +
                " o_brojracuna          as \"Broj Racuna\"," +
                " o_datumracuna         as \"Datum Racuna\"," +
                " o_kol_05              as \"Kolona 5\"," +
                " o_kol_06              as \"Kolona 6\"," +
                " o_kol_07              as \"Kolona 7\"," +
                " o_kol_08              as \"Kolona 8\"" +
                " FROM obrazac_evpdv041_detalj_java(" + primKeyDetalj + ")";

        return upitDetalj;
    }

    /**
     * Only stores the key. prikaziDetalj, prikaziNalog and prikaziKartica all read it afterwards,
     * so it must be set before any of them is called.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }

    /**
     * Fills tab 2 with the detail of the row in primKeyDetalj, using the header of the last table
     * built.
     */
    public void prikaziDetalj() {

        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);

        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv41.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();

    }

    /*************** partneri sifarnik za selektovanje **************/
    public void setPrimKeyPartneri(int primkey){
        // indexOf boxes the int and compares by value. Selecting the matching index fires
        // jComboBox3stateChanges, which records izabranPartner while selectujPartner is 1.
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1){
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {JOptionPane.showMessageDialog(null,"Partner nije u Listi:");
        }
        // Closes the window holding sjd whether or not the partner was found.
        SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Korekcija EVPDV
     */
    public void prikaziKartica() {

        // Fills tab 4 with the correction panel for the row in primKeyDetalj and the subject the
        // table was loaded with.
        PostaviTimer pst = new PostaviTimer();
        // The timer message fills tab 4 until the correction panel, built from the row key and the
        // subject id, replaces it.
        pst.postaviTimer();

        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);

        // The subject id is the one used when the table rows were loaded.
        subjektId = subjektIdTabele;

        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        pst.zaustaviTimer();

    }

    /**
     * Prints the form for the chosen subject, type, partner and period. It starts an elapsed-time
     * display, parses the dates, compiles the template, fills it over the shared connection and
     * opens the result in a viewer.
     */
    public void stampa() {

        try {

            NumberFormat format = NumberFormat.getNumberInstance();
            // A minimum of two integer digits pads minutes and seconds. For example, 125000 ms
            // elapsed gives 2 minutes and 5 seconds, shown as 02:05.
            format.setMinimumIntegerDigits(2);
            //vremenski timer
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));

            // javax.swing.Timer fires on the event thread every 1000 ms. With an initial delay of
            // 0, the label reads 00:00 at once.
            Timer tim = new javax.swing.Timer(1000, new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    long temp = System.currentTimeMillis();

                    int minutes = (int) ((temp - start) / (1000 * 60));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });

            tim.setInitialDelay(0);
            tim.start();

        // try-with-resources closes the stream. The finally block stops the timer whether the
        // print succeeds or a JRException or ParseException passes out to the outer catch, and the
        // label keeps its last value.
        try (InputStream reportTemplate =
                RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv41.jrxml")) {
        // Same pattern as the mask. Two-digit years are placed within 80 years before and 20 after
        // the time the format was created. Text with '_' placeholders left in it throws
        // ParseException, which is logged and shown to the user, so no report appears.
        DateFormat df = new SimpleDateFormat("dd.MM.yy");

        prviDatum = df.parse(jFormattedTextField1.getText());
        drugiDatum = df.parse(jFormattedTextField2.getText());

        Map<String, Object> params = new HashMap<String, Object>();
        // The parameter names must match those the template declares. The ids come from the
        // index-aligned lists.
        params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
        params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
        params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
        params.put("prvidatum", prviDatum);
        params.put("drugidatum", drugiDatum);

        // RetreiveFileStream resolves the subreport and logo directories, which are passed to the
        // template as parameters.
        String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
        params.put("SUBREPORT_DIR", subreport);
        String logoDir = RetreiveFileStream.getSubReport("report/logo/");
        params.put("LOGO_DIR", logoDir);

        // The template is compiled again on every print, before filling.
        JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

        PogledStampaJasper psj = new PogledStampaJasper();
        psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
        } catch (IOException ex) {
            // An I/O failure is only logged, with no dialog, unlike the JRException and
            // ParseException paths.
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            tim.stop();
        }


        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Prints the POPDV 4.1 attachment the same way as stampa, but with another template and with
     * only the subject and the two dates as parameters. The document type and partner combos
     * therefore do not affect this print.
     */
    public void stampaKnjizenje() {

        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            //vremenski timer
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));

            Timer tim = new javax.swing.Timer(1000, new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    long temp = System.currentTimeMillis();

                    int minutes = (int) ((temp - start) / (1000 * 60));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });

            tim.setInitialDelay(0);
            tim.start();

            try (InputStream reportTemplate =
                    RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv41.jrxml")) {
            // Parses with the same dd.MM.yy pattern. A field still holding '_' placeholders throws
            // ParseException, which the outer catch reports after the timer stops.
            DateFormat df = new SimpleDateFormat("dd.MM.yy");

            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));

            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());

            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }


        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv41.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**********************
    prosledjivanje primary kljuca iz tabele
     **********************/
    public void odabranEnter(int primkey) {

        // Called by the partner chooser with the picked key. If the partner is in the combo it is
        // selected and the chooser is closed; otherwise a message is shown and the chooser stays
        // open.
        primKeyPartner = primkey;

        if (idPartner.indexOf(primkey) != -1) {
            this.jComboBox3.setSelectedIndex(this.idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null,
                    "Partner nema promena\n za odabran konto\n za traženi obrazac\n",
            "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
}

    }

    // poziva se po imenu iz sifarnika partnera, ne radi nista
    public void setPrimKeyPartner(int primkey) {
    }

    /**
     * These components are created in initComponents and read by the handlers and table methods
     * above.
     */
    private JButton jButton1;
    private JButton jButton12;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton7;
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JComboBox jComboBox3;
    private JFormattedTextField jFormattedTextField1;
    private JFormattedTextField jFormattedTextField2;
    private JLabel jLabel1;
    private JLabel jLabelVremeKonta;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane1;

}
