/*
 * Builds a Swing panel for browsing and printing EV PDV 8v form data. Three chained combo boxes
 * pick a subject, a document type and a partner, and two masked fields give the posting-date
 * range. The lists idSubjekt, idVrstaDokumenta and idPartner hold the database id for each combo
 * item at the same index; in the last two, id 0 at index 0 means all. Table buttons start
 * background threads that build SQL over obrazac_evpdv08v_java and place an IzvestajiTabela or
 * IzvestajiDetalj into a fixed tab, while print buttons fill Jasper templates from the same
 * selections. The detail, nalog and correction tabs all work from primKeyDetalj, so setPrimKey has
 * to run before prikaziDetalj, prikaziNalog or prikaziKartica.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8v.ObrazacEvPdvPanel;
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

public class ObrazacEVPdv8v extends javax.swing.JPanel {

    /**
     * Each load builds a fresh view and stores it here, replacing the previous one. napuniTabelu
     * and napuniTabeluSumaVd both store into iztTabela, so it holds whichever of them ran last.
     * iztDetalj likewise holds the last recapitulation or detail view.
     */
    IzvestajiTabela iztTabela;
    IzvestajiTabela iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Header text rewritten by each of the three load methods. prikaziDetalj and prikaziNalog
     * reuse it as it stands, so their header describes whichever table was loaded last.
     */
    private String zaglavlje;
    /**
     * Listener gates: each combo's item listener acts only while its flag is 1. A flag drops to 0
     * before the combos below it are refilled or reselected, because removeAllItems, addItem and
     * setSelectedIndex fire item events while the id lists are still being rebuilt.
     * selectujSubjekt stays 0 until napuniSubjekte finds at least one subject.
     */
    private int selectujSubjekt = 0;
    private int selectujVrstuDokumenta;
    private int selectujPartner;
    /**
     * Ids of the current selections, read from the id lists by the combo listeners and by
     * napuniSubjekte. The load and print methods read the combos again instead of these fields.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key, set through setPrimKey. getUpitDetalj, getUpitNalog and prikaziKartica pass it to
     * the database functions and to the correction panel, and it also appears in the tab titles.
     */
    private int primKeyDetalj;
    /**
     * Subject id copied from the first combo at the start of every load; prikaziKartica resets it
     * from subjektIdTabele.
     */
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Text of the two date fields exactly as typed, in the mask's dd.MM.yy form, spliced into the
     * SQL as quoted literals.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Lookup display opened by the partner search button. odabranEnter closes the lookup through
     * this field, so it is only set once that button has been used.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * Id lists kept index-aligned with the combo items: the id for combo entry i is at position i.
     * idVrstaDokumenta and idPartner always begin with 0, matching the Sva Dokumenta and Svi
     * Partneri entries.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Formats the default dates and the date written back on focus loss. Day, month and two-digit
     * year, two digits each with dots between, give exactly the eight characters the ##.##.## mask
     * expects.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Set from ParametriNadzor's period in jBinit. The two print methods overwrite them with the
     * parsed field text before filling a report.
     */
    private java.util.Date prviDatum;
    private java.util.Date drugiDatum;
    /**
     * sjd's window is disposed by setPrimKeyPartneri after a partner is chosen.
     */
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the first five tabs until something is loaded. napuniSubjekte
     * puts tabela1 back into tab 0 once its loading message is no longer needed.
     */
    String praznostr1 = "Ovde će biti prikazan\n" + "tabela knjige ulaznih računa\n" + "izborom tabele 1\n" + "- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \n" + "rekapitulacija kjnige ulaznih računa\n" + "izborom tabele 2\n" + "- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\n" + "detalj knjige ulaznih računa\n" + "duplim klikom na D \n" + "- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\n" + "nalog za knjiženje\n" + "duplim klikom na N \n" + "- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\n" + "podaci za korekciju EVDPDV\n" + "duplim klikom na K \n" + "- - - - - - - - -\n";
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Fixed explanation of the value columns Kol05 to Kol08, shown in the Notes tab. Kol08 is
     * described there as the sum of the other three.
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol05 - Prenos celokupne odnosno dela imovine u skladu sa članom 6. stav.1 tačka. 1)\n" +
            "        Zakona sa ili bez naknade ili kao ulog, uključujući i povećanje, odnosno smanjenje naknade za taj prenos\n" +
            "        Naknada / vrednost\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol06 - Dobra i usluge uz naknadu, osim iz kolone 5, uključujući i povećanje, odnosno smanjenje te naknade\n" +
            "        Naknada / vrednost\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol07 - Dobra i usluge bez naknade osim iz kolone 6\n" +
            "        Naknada / vrednost\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol08 - Ukupna naknada odnosno vrednost nabavljenih dobara i usluga (kol.5+kol.6+kol.7)\n" +
            "        Naknada / vrednost\n- - - - - - - - - - - - - \n";
    JTextArea tabela6 = new JTextArea(opisKolona);
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton7;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JComboBox jComboBox3;
    private javax.swing.JFormattedTextField jFormattedTextField1;
    private javax.swing.JFormattedTextField jFormattedTextField2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelVremeKonta;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
// End of variables declaration

    /**
     * Creates new form ObrazacEVPdv8v
     */
    public ObrazacEVPdv8v() {
        jBinit();
    }

    /**
     * Sets up keys, components, date fields and tabs, then loads the subjects from a background
     * thread that hands the filling to the event thread.
     */
    private void jBinit() {
        // Enter prelazi na sledecu komponentu kao i Tab
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The traversal key set is copied into a new HashSet so that Enter can be added without
        // touching the set that was returned.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        // Must come before the setup below, which configures the fields and the tabbed pane that
        // initComponents creates.
        initComponents();
        // The default period comes from ParametriNadzor and is formatted with SDF so that it fits
        // the mask.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {
            // Eight-character mask: digits at the six # positions with fixed dots between them.
            // '_' marks an empty digit, and overwrite mode makes typing replace characters instead
            // of shifting them. Each field gets its own formatter instance.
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
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
        }

        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        // Calling selectAll after setText means the first keystroke replaces the whole default
        // date.
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        // Both fields get a KontrolaDatuma verifier. Only the start field also has the action and
        // focus handlers that copy KontrolaDatuma.getDatum() back into it.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        // Tab order is fixed because the code addresses tabs by index: 0 form table, 1
        // recapitulations, 2 detail, 3 nalog, 4 correction. Adding a tab before these would send
        // each load into the wrong tab.
        jTabbedPane1.addTab("1.Obrazac EV PDV 8v", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);
        // Subject loading runs on its own thread so that a NetBeans progress handle can be shown.
        // The combo work itself goes through invokeAndWait onto the event thread, and the handle
        // is finished only after that call returns or fails.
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
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Creates the controls and wires each listener to a handler method of this panel. The layout
     * puts the three combos and the search button in one row, and the date label, fields, buttons
     * and timer label in a second row. The tabbed pane sits below and takes all spare space.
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

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // A subject change refreshes the document types and partners; see
        // jComboBox1ItemStateChanged.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        // Pressing Enter in the start field, or moving focus out of it, rewrites the field from
        // KontrolaDatuma.getDatum().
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

        jFormattedTextField2.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        // Captions pair buttons with outputs. The table-icon buttons 1 and 2 load tab 0 and tab 1,
        // and 3 also loads tab 1. The print buttons 1 and 2 print the form and the POPDV8v
        // attachment.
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

        // Font style 1 is Font.BOLD.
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

        // Initial caption only; the print methods replace it with the elapsed minutes and seconds.
        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV8v<br>\nza interval datuma<br>\nknjiženja</html>");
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

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jComboBox3, javax.swing.GroupLayout.PREFERRED_SIZE, 350, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jButton3))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jFormattedTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelVremeKonta)))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBox3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jFormattedTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFormattedTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1)
                    .addComponent(jButton4)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton2)
                        .addComponent(jButton7)
                        .addComponent(jButton12)
                        .addComponent(jLabelVremeKonta)))
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // The BoxLayout on this panel lays out its single child, jPanel1, along the line axis.
        add(jPanel1);
    }

    /**
     * Loads the form table on a new thread so the event thread stays free. The finally block
     * finishes the progress handle even if napuniTabelu throws.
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
     * Enter replaces the field value with the date KontrolaDatuma currently holds.
     */
    private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt) {
        // On focus loss, the field text is rebuilt in dd.MM.yy form from KontrolaDatuma's date,
        // overwriting what was typed.
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    /**
     * Prints the form report through stampa on a separate thread with a progress handle.
     */
    private void stampaLista(java.awt.event.ActionEvent evt) {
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
     * Acts only on SELECTED events once subjects are loaded; the DESELECTED event that a change
     * also fires is ignored. Both lower flags drop to 0 while the lower combos are refilled, then
     * go back to 1. Example: choosing the entry at index 2 sets izabranSubjekt to
     * idSubjekt.get(2), reloads that subject's document types and resets types and partners to
     * their all entries with id 0.
     */
    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue();
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists, since napuniVrstuDokumenta adds the Sva Dokumenta entry
            // before it queries.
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
     * Opens the partner lookup. The frame receives this panel plus the method names
     * setPrimKeyPartner and odabranEnter as plain strings, which the compiler does not check
     * against the methods of this class. psd is kept so that odabranEnter can close the display.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv8v.class, null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    /**
     * A new document type refills the partners for the current subject and that type, and resets
     * the partner combo to Svi Partneri. The partner flag is held at 0 meanwhile.
     */
    private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {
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
     * Only records the partner id; nothing is reloaded until a table or print button is pressed.
     */
    private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }

    /**
     * Runs napuniTabelu2, the four-column sum, on a separate thread.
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
     * Runs stampaKnjizenje, the POPDV8v report, on a separate thread.
     */
    private void jButton7stampaLista(java.awt.event.ActionEvent evt) {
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
     * Runs napuniTabeluSumaVd, the per-document-type sums, on a separate thread. Its result goes
     * into tab 1 and replaces any recapitulation already there.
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
     * Synchronized on this panel, like napuniTabelu2 and napuniTabeluSumaVd, so loads started by
     * quick clicks run one after the other and do not interleave their writes to the shared
     * selection fields. Returns at once when the subject combo is empty, where getSelectedIndex is
     * -1.
     */
    public synchronized void napuniTabelu() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");

        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        // The tab shows PostaviTimer's loading message until the table is built and swapped in.
        jTabbedPane1.setTitleAt(0, "1.EVPDV 8v[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Records the subject these rows belong to; prikaziKartica later uses it even if the combo
        // has changed since.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The database function takes the subject, document type and partner ids and the two date
        // texts, with id 0 for the all entries. Example: subject 3 with all types and partners
        // gives obrazac_evpdv08v_java(3,0,0,'<start>','<end>'). Rows are sorted by posting date,
        // then by row id.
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

                "FROM obrazac_evpdv08v_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','"
                + krajnjiDatum + "') ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        // One flag per column of the select list, in the same order. Entries 7 to 11 are true,
        // covering Naziv Partnera and Kol05 to Kol08. Adding, removing or reordering a column
        // shifts these positions.
        Boolean[] zbir = new Boolean[16];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;

        // One empty string per column, handed to the table unchanged.
        String[] razlika = new String[16];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Names the selected items and the period. prikaziDetalj and prikaziNalog later reuse this
        // header.
        zaglavlje = "Obrazac EV PDV 8v " + jComboBox1.getSelectedItem() + "\n" +
                "Dokument: " + jComboBox2.getSelectedItem() + " -  " + "Partner: " + jComboBox3.getSelectedItem() + "\n"
                + "Period knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // The Jasper template and spreadsheet template paths are passed to the table component
        // together with the query.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv8vJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv8v.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8v.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // Replaces the loading message with the finished table and stops the timer.
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Same setup as napuniTabelu, but returns one row of four sums in tab 1, shown with
     * IzvestajiDetalj. It does not update subjektIdTabele, so the correction tab stays tied to the
     * subject of the main table.
     */
    public synchronized void napuniTabelu2() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // An aggregate with no GROUP BY, so exactly one row comes back even when the function
        // returns no rows; the sums are then SQL NULL.
        String query = "SELECT  " +
                "sum(o_kol_05) as \"Kolona 5\", " +
                "sum(o_kol_06) as \"Kolona 6\", " +
                "sum(o_kol_07) as \"Kolona 7\", " +
                "sum(o_kol_08) as \"Kolona 8\" " +

                "FROM obrazac_evpdv08v_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','"
                + krajnjiDatum + "')";
        // Unlike the main table's header, this one leaves out the document type and partner.
        zaglavlje = "Obrazac EV PDV 8v:" + jComboBox1.getSelectedItem().toString() + "\n" + "Period knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv8v.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Sums the four value columns per document type for the same filters, and puts the result in
     * tab 1 under the Rekapitulacija title.
     */
    public synchronized void napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The inner query groups by document type. The outer query joins the groups with
        // vrstadokumenta to add the name; as an inner join, it keeps only types that have a
        // vrstadokumenta row.
        String query = "SELECT " +
                "a.o_vrstadokumenta_id as \"VD\", " +
                "vrstadokumenta.naziv as \"Naziv\", " +
                "a.kol05       as \"KOL05\", " +
                "a.kol06       as \"KOL06\", " +
                "a.kol07       as \"KOL07\", " +
                "a.kol08       as \"KOL08\" " +
                "FROM ( " +
                "SELECT o_vrstadokumenta_id, " +
                "sum(o_kol_05) as kol05, " +
                "sum(o_kol_06) as kol06, " +
                "sum(o_kol_07) as kol07, " +
                "sum(o_kol_08) as kol08 " +
                "FROM obrazac_evpdv08v_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'"
                + pocetniDatum + "','" + krajnjiDatum + "') " +
                "GROUP BY o_vrstadokumenta_id " +
                "ORDER BY o_vrstadokumenta_id )a, " +
                "vrstadokumenta " +
                "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id " +
                "ORDER BY a.o_vrstadokumenta_id";
        // Six flags for the six output columns; entries 1 to 5 (Naziv and KOL05 to KOL08) are
        // true.
        Boolean[] zbir = new Boolean[6];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;

        // Nine empty strings, handed to the table unchanged.
        String[] razlika = new String[9];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 8v dokumenta" + jComboBox1.getSelectedItem() + "\n" +
                 "Period knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv8vJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv8vDokumenta.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8v.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Called on the event thread from jBinit's loader. It clears the subject list and fills it
     * again; on success it selects the first subject and cascades to document types and partners.
     * The loading message sits in tab 0 meanwhile, and tabela1 is put back at the end except on
     * the no-subjects return, which restores it itself.
     */
    public void napuniSubjekte() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // Keeps the subject listener off while items are removed and added.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        boolean saReferentom = false;

        // Users with no referent links see every subject that has form rows. Otherwise they see
        // only subjects linked to the referent whose naziv equals the user name, passed as a bind
        // parameter.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv " +
                    "FROM subjekti " +
                    " WHERE subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM " +
                    " obrazac_evpdv08v) " +
                    "ORDER BY subjekti.subjekti_sifra" +
                    "";

        } else {
            saReferentom = true;
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv " +
                    "FROM subjekti, referenti_subjekti, referenti " +
                    " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id " +
                    "AND referenti.referenti_id = referenti_subjekti.referenti_id " +
                    "AND referenti.naziv = ?" +
                    " AND subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM " +
                    " obrazac_evpdv08v) " +
                    "ORDER BY subjekti.subjekti_sifra" +
                    "";
        }

        try (PreparedStatement pstmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (saReferentom) {
                pstmt.setString(1, Konekcija.uzmiKorisnika());
            }
            // The result set is closed together with the statement by the try-with-resources,
            // since JDBC closes a statement's current result set.
            ResultSet rest = pstmt.executeQuery();
            int imaSubjekata = 0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The combo text is the code followed by the name in brackets, such as 12 [name];
                // the subject's id goes into idSubjekt at the same index.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            // With no subjects, a message is shown and the method returns with selectujSubjekt
            // still 0, so the subject listener stays inactive.
            if (imaSubjekata == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV8v");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            } else {
                // Selects the first subject and cascades with the lower flags at 0, then enables
                // all three listeners.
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
            }
        } catch (SQLException ex) {
            // A failed query is logged and reported. Rows read before the failure stay in the
            // combo, and the subject listener stays off.
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Rebuilds the document-type combo for one subject. The Sva Dokumenta entry with id 0 is added
     * before the query, so index 0 exists even if the query fails, which is only logged. The other
     * entries are the types found in obrazac_evpdv08v for the subject, ordered by id and shown as
     * id [name].
     */
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv " +
                "FROM vrstadokumenta " +
                "WHERE vrstadokumenta.vrstadokumenta_id IN  (SELECT DISTINCT obrazac_evpdv08v.vrstadokumenta_id " +
                "FROM obrazac_evpdv08v " +
                "WHERE obrazac_evpdv08v.subjekti_id = " + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";

        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {

            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the partner combo for a subject and document type, starting with Svi Partneri and
     * id 0. Further entries are ordered by short name and shown by name only.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // vrstaDokumentaId 0 znaci sva dokumenta
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv " +
                "FROM partneri " +
                "WHERE partneri.partneri_id IN  (SELECT DISTINCT obrazac_evpdv08v.partneri_id " +
                "FROM obrazac_evpdv08v " +
                "WHERE obrazac_evpdv08v.subjekti_id = " + subjektId + " AND " +
                "(obrazac_evpdv08v.vrstadokumenta_id = " + vrstaDokumentaId +
                " OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";

        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {

            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the ten-column nalog query for the current primKeyDetalj, keeps it in upitNalog and
     * returns it.
     */
    public String getUpitNalog() {
        upitNalog = "SELECT o_broj                 as \"Broj\"," +
                "o_vrstadokumenta_id    as \"VD\"," +
                "o_naziv_dokumenta      as \"Naziv VD\"," +
                "o_konto                as \"Konto\"," +
                "o_naziv_konta          as \"Naziv Konta\"," +
                "o_datumknjizenja       as \"Datum\"," +
                "o_opis                 as \"Opis\"," +
                "o_duguje               as \"Duguje\"," +
                "o_potrazuje            as \"Potražuje\"," +
                "o_saldo                as \"Saldo\"" +
                " " +
                "FROM " +
                "nalog_prikaz_java(" + primKeyDetalj + ")";

        return upitNalog;
    }

    /**
     * Shows the nalog for the selected row in tab 3, titled with its key, under the last table's
     * header plus a suffix.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // Flags for the ten nalog columns; entries 6 to 9 (Opis, Duguje, Potražuje and Saldo) are
        // true.
        Boolean[] zbir = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        String[] razlika = new String[10];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Only the Saldo entry is non-empty; it names positions 7 and 8, which are Duguje and
        // Potražuje in the select order.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv8v.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Builds the detail query for primKeyDetalj, keeps it in upitDetalj and returns it. Subject
     * and partner columns share the labels Adresa, PostBroj, Mesto and Pib, so within the result
     * they differ only by position.
     */
    public String getUpitDetalj() {
        upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\", " +
                "o_sifra               as \"Sifra Subjekta\", " +
                "o_kratak_naziv        as \"Naziv Subjekta\", " +
                "o_adresa              as \"Adresa\", " +
                "o_postbroj            as \"PostBroj\", " +
                "o_mesto               as \"Mesto\", " +
                "o_pib                 as \"Pib\", " +
                "o_partneri_id         as \"Id Partner\", " +
                "o_part_sifra          as \"Sifra Partnera\", " +
                "o_part_kratak_naziv   as \"Naziv Partnera\", " +
                "o_part_adresa         as \"Adresa\", " +
                "o_part_postanski_broj as \"PostBroj\", " +
                "o_part_mesto          as \"Mesto\", " +
                "o_part_pib            as \"Pib\", " +
                "o_objekti_id          as \"Id Objekt\", " +
                "o_objekti_sifra       as \"Sifra objekta\", " +
                "o_objekti_naziv      as \"Naziv objekta\", " +
                "o_obrazac_evpdv_id    as \"Id Obrasca\", " +
                "o_dokumenta_id        as \"Id Dokumenta\", " +
                "o_broj                as \"Broj Dokumenta\", " +
                "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", " +
                "o_naziv_dokumenta     as \"Naziv Dokumenta\", " +
                "o_opisknjizenja       as \"Opis Knjizenja\", " +
                "o_datumknjizenja      as \"Datum Knjizenja\", " +
                "o_brojracuna          as \"Broj Racuna\", " +
                "o_datumracuna         as \"Datum Racuna\", " +
                "o_kol_05              as \"Kolona 5\", " +
                "o_kol_06              as \"Kolona 6\", " +
                "o_kol_07              as \"Kolona 7\", " +
                "o_kol_08              as \"Kolona 8\" " +
                "FROM obrazac_evpdv08v_detalj_java(" + primKeyDetalj + ")";
        return upitDetalj;
    }

    /**
     * Sets the row key used by prikaziDetalj, prikaziNalog and prikaziKartica, so it has to be
     * called before any of them.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }

    /**
     * Shows the detail of the selected row in tab 2, under the header of the last loaded table.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());

        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);

        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv8v.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }

    /**
     * Selects a partner by id, then closes sjd's window in every case. The int is boxed, so
     * indexOf matches by value. With idPartner [0, 15, 42] and primkey 42, index 2 is selected,
     * which also updates izabranPartner through the partner listener when its flag is 1. An id not
     * in the list leaves the combo unchanged and shows a message.
     */
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }

        SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Puts the correction panel for the chosen row into tab 4. The subject is the one the table
     * rows were loaded with.
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
        // napuniTabelu2 and napuniTabeluSumaVd overwrite subjektId from the combo, which may name
        // a different subject than the loaded rows. It is therefore reset from subjektIdTabele
        // first.
        subjektId = subjektIdTabele;
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);

        pst.zaustaviTimer();
    }

    /**
     * Fills and shows the form report for the current selections while a label counts the elapsed
     * time. The parsed dates and the three selected ids go in as parameters, together with the
     * subreport and logo folders. The template is compiled on every call.
     */
    public void stampa() {

        try {
            // Requiring at least two integer digits pads the timer: 125000 ms elapsed gives
            // minutes 2 and seconds 5, shown as 02:05.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);

            // Final so that the timer's listener can read it.
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // Swing Timer ticks run on the event thread every 1000 ms; setInitialDelay(0) makes
            // the first one fire at once.
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (1000 * 60));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();


            // The try-with-resources closes the template stream. Its finally stops the timer on
            // every path, including a JRException or ParseException, which pass through to the
            // outer handlers.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8v.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // A field still holding '_' placeholders fails to parse. The ParseException is logged
            // and reported to the user, and no report is shown.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // The names subjekt, vrstadokumenta, partner, prvidatum and drugidatum have to match
            // parameters declared in the template for the values to reach the report.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            // SUBREPORT_DIR and LOGO_DIR carry folder paths resolved through RetreiveFileStream.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //logo directory
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            // Filling uses the shared connection from Konekcija; the viewer then opens through
            // PogledStampaJasper.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                // A failure to read the template is only logged, with no message to the user.
                Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Same flow as stampa, but with the POPDV8v template. Only the subject and the two dates are
     * passed, so the document-type and partner choices do not affect this report.
     */
    public void stampaKnjizenje() {

        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);

            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (1000 * 60));
                    int seconds = (int) (((temp - start) % (1000 * 60)) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();


            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv8v.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // A date that fails to parse is handled as in stampa: it is logged and reported, and
            // no report is shown.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            //logo directory
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }

        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8v.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Callback from the partner lookup. A partner found in the list is selected and the lookup
     * display is closed through psd. Otherwise an information message is shown and the lookup
     * stays open. primKeyPartner keeps the id either way.
     */
    public void odabranEnter(int primkey) {
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }

    }

    public void setPrimKeyPartner(int primkey) {
    }
}
