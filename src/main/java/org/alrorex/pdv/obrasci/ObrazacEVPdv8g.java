/*
 * Lets a user pick a subject, a document kind and a partner from three chained combo boxes and a
 * booking-date range, then shows rows of the database function obrazac_evpdv08g_java in a tabbed
 * pane or prints them through Jasper reports. The constructor fills the subject combo on the event
 * thread, and each subject or document-kind choice refills the combos below it, with 0/1 flags
 * keeping the item listeners quiet during refills. Each button handler starts a new thread under a
 * NetBeans progress handle and calls one fill or print method. The fill methods read ids from
 * index-aligned lists by combo position, splice them into SQL and place an IzvestajiTabela or
 * IzvestajiDetalj into a fixed tab. The detail, order and correction views then reuse the header
 * and row key stored by earlier calls.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8g.ObrazacEvPdvPanel;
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
 * A Swing panel that holds all of its state in instance fields. The handlers and the fill methods
 * share these fields, so the value a later view sees depends on which methods ran before it.
 */
public class ObrazacEVPdv8g extends javax.swing.JPanel{

    /**
     * The last table built by napuniTabelu, napuniTabeluSumaVd or napuniTabeluSve; each of these
     * calls replaces it.
     */
    IzvestajiTabela iztTabela;
    /**
     * The table built by prikaziNalog for tab 3.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * The single-record view built by napuniTabelu2 or prikaziDetalj.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Rebuilt by every fill method. prikaziDetalj uses it as its header and prikaziNalog as the
     * start of its header, so those views carry the text of the last fill.
     */
    private String zaglavlje; //NAZIV TABELE
    /**
     * A 0/1 gate for the item listener of jComboBox1, which acts only when this is 1.
     * napuniSubjekte sets it to 0 before clearing and refilling the combo, so the ItemEvents fired
     * by those changes do not start the cascade.
     */
    private int selectujSubjekt = 0;
    /**
     * A 0/1 gate for the jComboBox2 listener. It is held at 0 while the document-kind combo is
     * refilled and set back to 1 afterwards.
     */
    private int selectujVrstuDokumenta;
    /**
     * A 0/1 gate for the jComboBox3 listener. It is held at 0 while the partner combo is refilled.
     */
    private int selectujPartner;
    /**
     * The current subject, document kind and partner ids as kept by the listeners. The fill and
     * print methods do not use these; they read the ids again from the combos.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * The row key set by setPrimKey. getUpitDetalj, getUpitNalog and prikaziKartica pass it to the
     * database, and it appears in the titles of tabs 2, 3 and 4.
     */
    private int primKeyDetalj;
    /**
     * Overwritten by every fill method, and by prikaziKartica with subjektIdTabele.
     */
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields as the mask shows it, two digits each for day, month and
     * year. The fill methods splice it between single quotes into the function call.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Created by the jButton3 handler. odabranEnter calls it to close the partner lookup, so that
     * handler must have run before odabranEnter is reached.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * Each panel of this class has its own lists, and each fill method
     * clears and rebuilds one. Position i in a list holds the id for item i of the matching combo
     * box. A list and its combo must therefore always be cleared and filled together.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * Index 0 always holds 0, which pairs with the "Sva Dokumenta" entry. A document-kind id of 0
     * is what the queries get when no single kind is chosen.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    /**
     * Index 0 always holds 0, which pairs with the "Svi Partneri" entry added first by
     * napuniPartnere.
     */
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Two-digit day, month and year, the same layout as the "##.##.##" mask on both date fields,
     * so formatted text fits the mask exactly.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start with the range from ParametriNadzor. stampa and stampaKnjizenje later overwrite them
     * by parsing the field text.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * Its window is disposed by setPrimKeyPartneri.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    //UMETAM TEKST U TABELU
    String praznostr1 = "Ovde će biti prikazan\n"
            + "tabela knjige ulaznih računa\n"
            + "izborom tabele 1\n"
            + "- - - - - - - - -\n";
    /**
     * The placeholder text areas are kept as fields so the tab can be restored. napuniSubjekte
     * puts tabela1 back into tab 0 after showing the timer message there.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    String praznostr2 = "Ovde će biti prikazano \n"
            + "rekapitulacija kjnige ulaznih računa\n"
            + "izborom tabele 2\n"
            + "- - - - - - - - -\n";
    JTextArea tabela2 = new JTextArea(praznostr2);
        String praznostr3 = "Ovde će biti prikazan\n"
            + "detalj knjige ulaznih računa\n"
            + "duplim klikom na D \n"
            + "- - - - - - - - -\n";
    JTextArea tabela3 = new JTextArea(praznostr3);
    String praznostr4 = "Ovde će biti prikazan\n"
            + "nalog za knjiženje\n"
            + "duplim klikom na N \n"
            + "- - - - - - - - -\n";
    JTextArea tabela4 = new JTextArea(praznostr4);
    String praznostr5 = "Ovde će biti prikazani\n"
            + "podaci za korekciju EVDPDV\n"
            + "duplim klikom na K \n"
            + "- - - - - - - - -\n";
    JTextArea tabela5 = new JTextArea(praznostr5);
     String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
            +"- - - - - - - - - - - - - \n"
            + "Kol05 - Dobra i usluge\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n"
            + "Kol06 - Dobra bez naknade\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n"
            + "Kol07 - Iymena osnovice - povećanje\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n"
            + "Kol08 - Izmena osnovice - smanjenje\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n"
            + "Kol09 - Ukupna osnovica za nabavljena dobra i usluge (kol.5+kol.6+kol.7+kol.8)\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n"
            + "Kol10 - Naknada ili deo naknade koji je plaćen pre izvršenog prometa (avans)\n"
            + "        1.osnovica viša stopa, 2.osnovica niža stopa\n"
            + "- - - - - - - - - - - - - \n";
    /**
     * A fixed notes tab describing the value columns. No method shown here replaces it.
     */
    JTextArea tabela6 = new JTextArea(opisKolona);
    /**
     * All setup is done in jBinit. The subject combo is filled later on the event thread, so it
     * can still be empty when the constructor returns.
     */
    public ObrazacEVPdv8g() {
        jBinit();
    }

    private void jBinit() {
        // The set returned by getFocusTraversalKeys cannot be changed directly. It is copied into
        // a HashSet, Enter is added, and the copy is set back, so Enter moves focus forward like
        // Tab.
        Set forwardKeys = this.getFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
        this.setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        // This must run before anything else here, because it creates the combos, fields and
        // tabbed pane that the following lines use.
        initComponents();
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {
            // Each mask takes eight characters: digits in the # positions with dots between them.
            // '_' marks empty places, and overwrite mode makes typing replace characters instead
            // of shifting them.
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
            Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
        }
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        // The field starts with the ParametriNadzor start date in SDF layout. selectAll lets the
        // first keystroke replace the whole text.
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        // The jFormattedTextField1 handlers read KontrolaDatuma.getDatum, both on Enter and when
        // focus is lost.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
//UMETANJE TABELE
        jTabbedPane1.addTab("1.Obrazac EV PDV 8g", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);
        //POKRETANJE THREDA
        Runnable run = new Runnable() {

            @Override
            public void run() {
                // createSystemHandle needs a Cancellable. This one throws
                // UnsupportedOperationException from cancel, so cancelling through the progress UI
                // does not stop the work.
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);
                // finish is not in a finally block. An exception of napuniSubjekte is caught below,
                // so the progress handle closes in either case.
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    // invokeAndWait runs napuniSubjekte on the event thread and blocks this thread
                    // until it returns, so p.finish comes only after the combos are filled or the
                    // load has failed.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };
        // napuniSubjekte is handed from this thread to the event thread. The combos stay empty
        // until it finishes, and any action that reads a selected index before then gets -1.
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Builds the widgets and wires every listener to a private handler. The panel has two rows of
     * controls, the three combos with the lookup button and then the date fields with the six
     * buttons and the timer label, above the tabbed pane.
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
        jButton5 = new javax.swing.JButton();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // Changes to the subject combo go to jComboBox1ItemStateChanged, which acts only on
        // SELECTED events while selectujSubjekt is 1.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Only the start-date field has Enter and focus-lost handlers. The end-date field relies
        // only on its mask and its verifier.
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
        // Button "1" loads the main table into tab 0 through napuniTabelu.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The first print button runs stampa.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif"))); // NOI18N
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Opens the partner lookup.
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
        // Button "2" loads the column sums into tab 1 through napuniTabelu2.
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif"))); // NOI18N
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV8g<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The second print button runs stampaKnjizenje.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button "3" loads the sums by document kind into tab 1 through napuniTabeluSumaVd.
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif"))); // NOI18N
        jButton5.setText("4");
        jButton5.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton5.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button "4" loads the table with all value columns into tab 0 through napuniTabeluSve.
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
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
                                .addGap(0, 0, 0)
                                .addComponent(jButton5)
                                .addGap(0, 0, 0)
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
                        .addComponent(jLabelVremeKonta)
                        .addComponent(jButton5)))
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // BoxLayout on this panel with jPanel1 as its only child, so jPanel1 takes the whole
        // panel.
        add(jPanel1);
    }

    /**
     * Each click starts a new thread. napuniTabelu is synchronized on this panel, like the other
     * three fill methods, so fills started by quick clicks run one after another. p.finish sits in
     * finally, so the handle closes even when the fill throws.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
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
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Enter in the start field stores KontrolaDatuma.getDatum as the field value.
     */
    private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }//GEN-LAST:event_jFormatedTextField1actionPerformed

    /**
     * On focus loss the text is rewritten from KontrolaDatuma.getDatum in SDF layout, so the field
     * shows the date that class holds.
     */
    private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
}//GEN-LAST:event_jFormattedTextField1LostFocus

    /**
     * Runs stampa on a new thread under a progress handle that finish closes in finally. Unlike
     * the fill handlers, the print method is not synchronized.
     */
    private void stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampaLista
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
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
}//GEN-LAST:event_stampaLista

    /**
     * The cascade after the user picks a subject. For example, choosing index 2 gives
     * izabranSubjekt = idSubjekt.get(2). Both lower gates are set to 0 while the document kinds
     * and partners are refilled, because adding the first item to an empty combo selects it and
     * fires an ItemEvent. Both lower combos end on index 0, id 0, and the gates go back to 1 at
     * the end.
     */
    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        if (selectujSubjekt == 1 && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists, because napuniVrstuDokumenta adds "Sva Dokumenta" before it
            // runs its query, even when the query fails.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        }
}//GEN-LAST:event_jComboBox1ItemStateChanged

    /**
     * The names of this panel's methods setPrimKeyPartner and odabranEnter are passed as strings
     * to the lookup frame, together with the partneri table and its kratak_naziv field. psd is
     * stored so odabranEnter can close the lookup.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv8g.class, null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");

    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Refills only the partner list, for the current subject and the newly chosen kind, then
     * resets the partner combo to "Svi Partneri" with id 0.
     */
    private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
        }
}//GEN-LAST:event_jComboBox2StateChanged

    /**
     * Only records the partner id. Nothing is reloaded until a fill button is pressed.
     */
    private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox3stateChanges
        if (selectujPartner == 1 && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
}//GEN-LAST:event_jComboBox3stateChanges

    /**
     * Same thread and progress-handle pattern as the other fill handlers, here running
     * napuniTabelu2.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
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
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Runs stampaKnjizenje on a new thread. The progress handle is closed in finally.
     */
    private void jButton7stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7stampaLista
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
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
}//GEN-LAST:event_jButton7stampaLista

    /**
     * Runs napuniTabeluSumaVd, which replaces the contents of tab 1.
     */
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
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
    }//GEN-LAST:event_jButton12ActionPerformed

    /**
     * Runs napuniTabeluSve, which replaces the contents of tab 0 just as button "1" does.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
       Runnable run = new Runnable() {

            @Override
            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze" , clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");
                try {
                    napuniTabeluSve();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new Thread(run);
        t.start(); 
    }//GEN-LAST:event_jButton5ActionPerformed

    //<editor-fold defaultstate="collapsed" desc="public void napuniTabelu()">  
    public synchronized void napuniTabelu() {
        // Returns when no subject is loaded, either because napuniSubjekte has not finished or
        // because it found no subjects.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // The timer message from PostaviTimer fills tab 0 while the query runs, and zaustaviTimer
        // is called once the table is in place.
        jTabbedPane1.setTitleAt(0, "1.EVPDV 8g[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        // A subject must be selected: with an empty combo the method returns at its start. Ids
        // are re-read from the combos on every fill rather than taken from the izabran
        // fields.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Recorded so that prikaziKartica later uses the subject whose rows are shown, even if the
        // combo has changed since. Only napuniTabelu and napuniTabeluSve set it.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Arguments go in the order subject, document kind, partner, start text, end text. A kind
        // or partner of 0 comes from the "all" entries. For example, subject 3 with both set to
        // all and dates typed as dd.MM.yy produces obrazac_evpdv08g_java(3,0,0,'..','..').
        String query
                = "SELECT "
                + "o_obrazac_evpdv_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_05_osn_visa   as \"Kol05Ov\", "  
                + "o_kol_05_osn_niza   as \"Kol05On\", "
                + "o_kol_06_osn_visa   as \"Kol06Ov\", "
                + "o_kol_06_osn_niza   as \"Kol06On\", "
                + "o_kol_07_osn_visa   as \"Kol07Ov\", "
                + "o_kol_07_osn_niza   as \"Kol07On\", "
                + "o_kol_09_osn_visa   as \"Kol09Ov\", "
                + "o_kol_09_osn_niza   as \"Kol09On\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\", "
                + "o_kartica           as \"K\" "
                + "FROM obrazac_evpdv08g_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "
                + "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        // One flag per selected column, 20 in total. Counting from 0, entries 7 through 15 are
        // set: index 7 is "Naziv Partnera" and 8 to 15 are the eight Kol05 to Kol09 columns.
        Boolean[] zbir = new Boolean[20];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        //DA LI CE BITI KOLONA
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        zbir[13] = true;
        zbir[14] = true;
        zbir[15] = true;



        // One entry per column, all empty here. prikaziNalog is the only method shown that fills
        // an entry.
        String[] razlika = new String[20];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // The header names the selected subject, document kind and partner and the typed period.
        // Detail and order views reuse it later.
        zaglavlje = "Obrazac EV PDV 8g "
                + jComboBox1.getSelectedItem()
                + "\nDokument: " + jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // The report template and spreadsheet paths are passed to IzvestajiTabela along with the
        // query.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv8gJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv8g.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8g.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

     //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public void napuniTabelu2()">   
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
        String query =
                "SELECT  "                              
                + "sum(o_kol_05_osn_visa) as \"Kolona 5 Osnovica viša\", "
                + "sum(o_kol_05_osn_niza) as \"Kolona 5 Osnovica Niža\", "
                + "sum(o_kol_06_osn_visa) as \"Kolona 6 Osnovica Viša\", "
                + "sum(o_kol_06_osn_niza) as \"Kolona 6 Osnovica Niža\", "
                + "sum(o_kol_07_osn_visa) as \"Kolona 7 Osnovica  Viša\", "
                + "sum(o_kol_07_osn_niza) as \"Kolona 7 Osnovica  Niža\", "
                + "sum(o_kol_08_osn_visa) as \"Kolona 8 Osnovica  Viša\", "
                + "sum(o_kol_08_osn_niza) as \"Kolona 8 Osnovica  Niža\", "
                + "sum(o_kol_09_osn_visa) as \"Kolona 9 Osnovica  Viša\", "
                + "sum(o_kol_09_osn_niza) as \"Kolona 9 Osnovica  Niža\", "
                + "sum(o_kol_10_osn_visa) as \"Kolona 10 Osnovica  Viša\", "
                + "sum(o_kol_10_osn_niza) as \"Kolona 10 Osnovica  Niža\" "
                + "FROM obrazac_evpdv08g_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        // getSelectedItem is non-null here because of the guard at the start of the method.
        zaglavlje = "Obrazac EV PDV 8g:" + jComboBox1.getSelectedItem().toString()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv8g.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
   
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public void napuniTabeluSumaVd()">  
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
        String query = "SELECT "
                + "a.o_vrstadokumenta_id as \"VD\", "
                + "vrstadokumenta.naziv as \"Naziv\", "
                + "a.kol05_osn_visa     as \"KOL05Ov\", "
                + "a.kol05_osn_niza     as \"KOL05On\", "
                + "a.kol06_osn_visa     as \"KOL06Ov\", "
                + "a.kol06_osn_niza     as \"KOL06On\", "
                + "a.kol07_osn_visa     as \"KOL07Ov\", "
                + "a.kol07_osn_niza     as \"KOL07On\", "
                + "a.kol09_osn_visa     as \"KOL09Ov\", "
                + "a.kol09_osn_niza     as \"KOL09On\" "
                + "FROM "
                + "( "
                + "SELECT o_vrstadokumenta_id, sum(o_kol_05_osn_visa) as kol05_osn_visa, "
                + "sum(o_kol_05_osn_niza) as kol05_osn_niza, "
                + "sum(o_kol_06_osn_visa) as kol06_osn_visa, "
                + "sum(o_kol_06_osn_niza) as kol06_osn_niza, "
                + "sum(o_kol_07_osn_visa) as kol07_osn_visa, "
                + "sum(o_kol_07_osn_niza) as kol07_osn_niza, "
                + "sum(o_kol_09_osn_visa) as kol09_osn_visa, "
                + "sum(o_kol_09_osn_niza) as kol09_osn_niza "
                + "FROM obrazac_evpdv08g_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "
                + "GROUP BY o_vrstadokumenta_id "
                + "ORDER BY o_vrstadokumenta_id "
                + ")a, vrstadokumenta "
                + "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
                + "ORDER BY a.o_vrstadokumenta_id";
        // Ten flags for ten columns. Index 0 is "VD" and stays false; index 1 is "Naziv"; indices
        // 2 to 9 are the eight sums.
        Boolean[] zbir = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        //DA LI CE BITI KOLONA
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;



        String[] razlika = new String[10];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 8g dokumenta"
                + jComboBox1.getSelectedItem()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv8gJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv8gDokumenta.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8g.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

     //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="public void napuniTabeluSve()">  
    public synchronized void napuniTabeluSve() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 8g[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query
                = "SELECT "
                + "o_obrazac_evpdv_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_05_osn_visa   as \"Kol05Ov\", "  
                + "o_kol_05_osn_niza   as \"Kol05On\", "
                + "o_kol_06_osn_visa   as \"Kol06Ov\", "
                + "o_kol_06_osn_niza   as \"Kol06On\", "
                + "o_kol_07_osn_visa   as \"Kol07Ov\", "
                + "o_kol_07_osn_niza   as \"Kol07On\", "
                + "o_kol_08_osn_visa   as \"Kol08Ov\", "
                + "o_kol_08_osn_niza   as \"Kol08On\", "
                + "o_kol_09_osn_visa   as \"Kol09Ov\", "
                + "o_kol_09_osn_niza   as \"Kol09On\", "
                + "o_kol_10_osn_visa   as \"Kol10Ov\", "
                + "o_kol_10_osn_niza   as \"Kol10On\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\", "
                + "o_kartica           as \"K\" "
                + "FROM obrazac_evpdv08g_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') "
                + "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        // Counting from 0, flags 7 through 19 cover "Naziv Partnera" and the twelve Kol columns.
        // Id, date, number and the D/N/K marker columns stay false.
        Boolean[] zbir = new Boolean[24];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        //DA LI CE BITI KOLONA
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        zbir[13] = true;
        zbir[14] = true;
        zbir[15] = true;
        zbir[16] = true;
        zbir[17] = true;
        zbir[18] = true;
        zbir[19] = true;



        String[] razlika = new String[24];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 8g "
                + jComboBox1.getSelectedItem()
                + "\nDokument: " + jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv8gJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv8g.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv8g.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

     //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public void napuniSubjekte()">   
    public void napuniSubjekte() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        boolean poReferentu = false;
        // When brojReferentSubjekt returns 0 for the logged-in user, every subject that has rows
        // in obrazac_evpdv08g is listed. Otherwise only subjects linked through referenti_subjekti
        // to the referent whose naziv equals that user name are listed.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0)
        {
            upit  =   "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti "
                    + " WHERE subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id "
                    + "FROM  obrazac_evpdv08g) "
                    + "ORDER BY subjekti.subjekti_sifra";        
      }
        else 
        {
            upit  =   "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti "
                    + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND "
                    + "referenti.referenti_id = referenti_subjekti.referenti_id AND "
                    + "referenti.naziv = ? AND "                  
                    + "subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id "
                    + "FROM  obrazac_evpdv08g) "
                    + "ORDER BY subjekti.subjekti_sifra"; 
            poReferentu = true;
        }
        // The statement is closed when the block ends, and closing a JDBC statement also closes
        // its result set.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            // korisnik se prosledjuje kao parametar upita
            if (poReferentu) {
                // The user name is bound as the single ? parameter, which only the referent query
                // contains.
                stmt.setString(1, Konekcija.uzmiKorisnika());
            }
            ResultSet rest = stmt.executeQuery();
            boolean imaSubjekata = false;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the numeric code followed by the name in brackets. Code 12 with
                // name ABC gives "12 [ABC]". Position i in idSubjekt holds the id for this label.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = true;
            }            
            // With no rows, the gate stays 0 and the other combos are left as they were. The fill
            // methods then stop at their empty-combo check, and tab 0 gets its placeholder back.
            if(imaSubjekata == false)
               {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV8g");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;               
                }
        // The same cascade as jComboBox1ItemStateChanged, run directly with the lower gates held
        // at 0. It leaves the first subject, all document kinds and all partners selected.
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
            Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }
     //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public void  napuniVrstuDokumenta(int subjektId)">   
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv "
                + "FROM vrstadokumenta "
                + "WHERE vrstadokumenta.vrstadokumenta_id IN  "
                + " (SELECT DISTINCT obrazac_evpdv08g.vrstadokumenta_id FROM obrazac_evpdv08g "
                + "WHERE obrazac_evpdv08g.subjekti_id = " + subjektId + " ) "
                + "ORDER BY vrstadokumenta.vrstadokumenta_id";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                // The label is the kind id followed by its name in brackets, the same layout as
                // the subject labels.
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     //</editor-fold>
    
     //<editor-fold defaultstate="collapsed" desc="public void  napuniPartnere(int subjektId, int vrstaDokumentaId)">   
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv "
                + "FROM partneri "
                + "WHERE partneri.partneri_id IN  "
                + " (SELECT DISTINCT obrazac_evpdv08g.partneri_id "
                + "FROM obrazac_evpdv08g "
                + "WHERE obrazac_evpdv08g.subjekti_id = " + subjektId + " "
                + "AND (obrazac_evpdv08g.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                // The combo shows only the short name, so idPartner is the only link from a
                // position back to the partner id.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public String getUpitNalog()">   
    public String getUpitNalog() {

        upitNalog =
                "SELECT "
                + "o_broj                 as \"Broj\","
                + "o_vrstadokumenta_id    as \"VD\","
                + "o_naziv_dokumenta      as \"Naziv VD\","
                + "o_konto                as \"Konto\","
                + "o_naziv_konta          as \"Naziv Konta\","
                + "o_datumknjizenja       as \"Datum\","
                + "o_opis                 as \"Opis\","
                + "o_duguje               as \"Duguje\","
                + "o_potrazuje            as \"Potražuje\","
                + "o_saldo                as \"Saldo\" "                
                + "FROM nalog_prikaz_java(" + primKeyDetalj + ")";
        return upitNalog;
        }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public void prikaziNalog()">   
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);

        Boolean[] zbir = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        // Counting from 0, flags 6 to 9 cover Opis, Duguje, Potražuje and Saldo.
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        String[] razlika = new String[10];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Index 9 is Saldo and 7 and 8 are Duguje and Potražuje, counting from 0 in this query.
        // This is the only razlika entry that is not empty anywhere in the panel.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // Starts from the header of the last fill, so the order view's title depends on which
        // table was loaded before it.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv8g.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
     //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public String getUpitDetalj()">   
    public String getUpitDetalj() {
        upitDetalj =
                "SELECT "
                + "o_subjekti_id   as \"Id Subjekt\", "
                + "o_sifra               as \"Sifra Subjekta\", "
                + "o_kratak_naziv        as \"Naziv Subjekta\", "
                + "o_adresa              as \"Adresa\", "
                + "o_postbroj            as \"PostBroj\", "
                + "o_mesto               as \"Mesto\", "
                + "o_pib                 as \"Pib\", "
                + "o_partneri_id         as \"Id Partner\", "
                + "o_part_sifra          as \"Sifra Partnera\", "
                + "o_part_kratak_naziv   as \"Naziv Partnera\", "
                + "o_part_adresa         as \"Adresa\", "
                + "o_part_postanski_broj as \"PostBroj\", "
                + "o_part_mesto          as \"Mesto\", "
                + "o_part_pib            as \"Pib\", "
                + "o_objekti_id          as \"Id Objekt\", "
                + "o_objekti_sifra       as \"Sifra objekta\", "
                + "o_objekti_naziv      as \"Naziv objekta\", "
                + "o_obrazac_evpdv_id    as \"Id Obrasca\", "
                + "o_dokumenta_id        as \"Id Dokumenta\", "
                + "o_broj                as \"Broj Dokumenta\", "
                + "o_vrstadokumenta_id   as \"Id Vrsta dokumenta\", "
                + "o_naziv_dokumenta     as \"Naziv Dokumenta\", "
                + "o_opisknjizenja       as \"Opis Knjizenja\", "
                + "o_datumknjizenja      as \"Datum Knjizenja\", "
                + "o_brojracuna          as \"Broj Racuna\", "
                + "o_datumracuna         as \"Datum Racuna\", "
                + "o_kol_05_osn_visa     as \"Kolona 5 Osnovica Viša\", "
                + "o_kol_05_osn_niza     as \"Kolona 5 Osnovica Niža\", "
                + "o_kol_06_osn_visa     as \"Kolona 6 Osnovica Viša\", "
                + "o_kol_06_osn_niza     as \"Kolona 6 Osnovica Niža\", "
                + "o_kol_07_osn_visa     as \"Kolona 7 Osnovica Viša\", "
                + "o_kol_07_osn_niza     as \"Kolona 7 Osnovica Niža\", "
                + "o_kol_08_osn_visa     as \"Kolona 8 Osnovica Viša\", "
                + "o_kol_08_osn_niza     as \"Kolona 8 Osnovica Niža\", "
                + "o_kol_09_osn_visa     as \"Kolona 9 Osnovica Viša\", "
                + "o_kol_09_osn_niza     as \"Kolona 9 Osnovica Niža\", "
                + "o_kol_10_osn_visa     as \"Kolona 10 Osnovica Viša\", "
                + "o_kol_10_osn_niza     as \"Kolona 10 Osnovica Niža\" "               
                + "FROM obrazac_evpdv08g_detalj_java(" + primKeyDetalj + ")";
        return upitDetalj;
    
    }
     //</editor-fold>
     
    //<editor-fold defaultstate="collapsed" desc="public void setPrimKey(int primKey)">  
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
  }      
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="public void prikaziDetalj()">   
    public void prikaziDetalj() {
        // The header is zaglavlje from the last fill.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2,"Detalj [" + primKeyDetalj  + "]");
        jTabbedPane1.setSelectedIndex(2);   
        // Builds the detail view from the query for the stored row key and replaces the timer
        // message in tab 2.
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv8g.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();
    }
    //</editor-fold>
  
    public void setPrimKeyPartner(int primkey){}
    
    //<editor-fold defaultstate="collapsed" desc="public void odabranEnter(int primkey)">    
    public void odabranEnter(int primkey){
                primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        }
        else {
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }
      //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="public void setPrimKeyPartneri(int primkey)">  
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        SwingUtilities.windowForComponent(sjd).dispose();
    }

      //</editor-fold>
       //<editor-fold defaultstate="collapsed" desc="public void prikaziKartica">  
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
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

  //</editor-fold>
       //<editor-fold defaultstate="collapsed" desc="public void stampa()">
    public void stampa() {
        try {
//BROJAC
            NumberFormat format = NumberFormat.getNumberInstance();
            // At least two integer digits, so 5 is printed as "05".
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // Each tick formats the time since start. For example, 75 000 ms gives 75000 / 60000 =
            // 1 minute and (75000 % 60000) / 1000 = 15 seconds, which shows as "01:15".
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // With no initial delay, the first tick runs at once and shows "00:00".
            tim.setInitialDelay(0);
            tim.start();
            // END BROJAC
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv8g.jrxml")) {
            // Uses the same layout as the mask. Field text that does not parse throws
            // ParseException before any report work starts, and the outer catch reports it.
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // These keys are the parameter names the report receives. The ids are taken from the
            // lists at the combos' current indices.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum); 
            // The subreport folder and logo folder are passed as report parameters, so the
            // template can find its subreports and logo.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // The template stream is compiled on each call. The try-with-resources closes the
            // stream, and the finally stops the timer.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            JRViewer jrw = new JRViewer(jasperPrint);
            psj.pogledStampa(jrw, "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // stop sits in the finally block, so after a JRException or ParseException the
                // timer stops as well.
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            java.util.logging.Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }        
    //</editor-fold>
      //<editor-fold defaultstate="collapsed" desc="public void stampaKnjizenje()">
    public void stampaKnjizenje() {
        try {
//BROJAC
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            Timer tim = new Timer(1000, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            // END BROJAC
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv8g.jrxml")) {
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
            // The template is compiled on each call before filling over the shared connection. The
            // viewer is then handed to PogledStampaJasper.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            JRViewer jrw = new JRViewer(jasperPrint);
            psj.pogledStampa(jrw, "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException | ParseException ex) {
            java.util.logging.Logger.getLogger(ObrazacEVPdv8g.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }        
    //</editor-fold>

    // Declare variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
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
}
