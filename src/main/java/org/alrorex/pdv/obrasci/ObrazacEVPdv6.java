/*
 * Lets a user pick a subject, document type, partner and booking period, then browse, total and
 * print rows of the EV PDV 6 form read from the database. The three combos cascade: a subject
 * reloads its document types, a document type reloads its partners, and each refill starts with an
 * "all" entry of id 0 while int flags keep the item listeners quiet. Toolbar buttons start threads
 * that build SQL over obrazac_evpdv06_java and place IzvestajiTabela or IzvestajiDetalj views in
 * tabs 0 and 1. A row key stored by setPrimKey drives the detail, nalog and correction tabs 2 to
 * 4, and two print paths fill Jasper reports from the same selection.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv6.ObrazacEvPdvPanel;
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
 * Holds the selection and the last loaded ids in instance fields shared by the button handlers,
 * the fill methods and the callbacks, so a later call such as prikaziKartica sees what an earlier
 * fill recorded.
 */
public class ObrazacEVPdv6 extends JPanel {

    /**
     * Each fill replaces these references: iztTabela points at whichever of napuniTabelu,
     * napuniTabeluSumaVd or napuniTabeluSve ran last, iztDetalj at the last rekapitulacija or
     * detail view, and iztTabelaKartica at the last nalog view.
     */
    IzvestajiTabela iztTabela, iztTabelaKartica;
    IzvestajiDetalj iztDetalj;
    /**
     * Header text written by each table fill; prikaziDetalj reuses it and prikaziNalog appends to
     * it, so those tabs carry the header of the most recent fill rather than one tied to the row
     * itself.
     */
    private String zaglavlje;
    /**
     * Listener gates: a value of 1 lets the matching combo listener react, 0 makes it ignore
     * events. They are lowered while a combo is cleared and refilled, because removeAllItems and
     * addItem fire item events, and raised again once the combo and its id list match.
     * izabranSubjekt, izabranaVrstaDokumenta and izabranPartner hold the ids last picked in the
     * cascade.
     */
    private int selectujSubjekt = 0,  selectujVrstuDokumenta, selectujPartner,  izabranSubjekt = 0,  izabranPartner = 0, izabranaVrstaDokumenta;
    /**
     * upitDetalj and upitNalog are rebuilt from primKeyDetalj each time their getters run.
     */
    private String upitDetalj, upitKartica, upitNalog;
    /**
     * primKeyDetalj is the form row key set through setPrimKey and read by the detail, nalog and
     * correction views; subjektId is overwritten by every fill with the subject selected at that
     * moment.
     */
    private int primKeyDetalj, subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    /**
     * Document type and partner ids of the last fill; 0 comes from the leading "all" entry of each
     * combo and is passed to the database function unchanged.
     */
    private int vrstaDokumentaId, partnerId;
    public Rectangle bounds;
    /**
     * Period bounds as the raw text of the date fields, in the dd.MM.yy mask form, quoted straight
     * into the SQL of each fill.
     */
    private String pocetniDatum,  krajnjiDatum;
    /**
     * Created by jButton3ActionPerformed; odabranEnter closes the lookup through it, so that
     * callback depends on the lookup having been opened from this panel first.
     */
    private PrikazSifarnikaDokument psd;
    /**
     * Last partner key handed to odabranEnter, kept whether or not that partner is in the combo.
     */
    private int primKeyPartner;
    /**
     * Each id list runs parallel to its combo: entry i is the database id of combo item i. Every
     * lookup is therefore list.get(combo.getSelectedIndex()), and a list must be cleared and
     * filled in the same order as its combo. Each instance of this panel has its own lists.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Day, month and two-digit year: eight characters that fill the ##.##.## mask exactly, which
     * is why the start and end dates are formatted with it before being written into the fields.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start with the period from ParametriNadzor in jBinit; the two print methods overwrite both
     * with the dates parsed from the fields.
     */
    private Date prviDatum,  drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * sjd is the component whose window setPrimKeyPartneri disposes after handling a chosen
     * partner.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    /**
     * Holds the last key passed to setPrimKeyPartneri.
     */
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the tabs before anything is loaded; napuniSubjekte puts tabela1
     * back into tab 0 when it finishes.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige ulaznih računa\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\nduplim klikom na D \n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\npodaci za korekciju EVDPDV\nduplim klikom na K \n- - - - - - - - -\n";
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Column legend shown as plain text in the Notes tab, describing the value columns Kol05 to
     * Kol10 that the table fills select.
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n- - - - - - - - - - - - - \n" +
            "Kol05 - Promet dobara propisano poresko oslobođenje, uključujući i povećanje\n" +
            "        odnosno smanjenje vrednosti tih dobara\n- - - - - - - - - - - - - \n" +
            "Kol06 - Osnovica za uvoz dobara na koji se plaća PDV\n" +
            "        1. Opšta stopa 2.Posebna stopa\n- - - - - - - - - - - - - \n" +
            "Kol07 - Povećanje osnovice za uvoz dobara na koji se plaća PDV\n" +
            "        1. Opšta stopa 2.Posebna stopa\n- - - - - - - - - - - - - \n" +
            "Kol08 - Smanjenje osnovice za uvoz dobara na koji se plaća PDV\n" +
            "        1. Opšta stopa 2.Posebna stopa\n- - - - - - - - - - - - - \n" +
            "Kol09 - Ukupna vrednost odnosno osnovica za uvoz dobara (kol.5+kol.6 + kol.7 +kol.8)\n" +
            "        1. Opšta stopa 2.Posebna stopa\n- - - - - - - - - - - - - \n" +
            "Kol10 - Ukupan PDV plaćen pri uvozu dobara, a koji se može odbiti kao prethodni porez\n" +
            "- - - - - - - - - - - - - \n";

    JTextArea tabela6 = new JTextArea(opisKolona);

    /**
     * All setup happens in jBinit. Subjects load asynchronously, so right after construction
     * jComboBox1 may still be empty; each fill method checks for a selected subject and returns
     * without doing anything when there is none.
     */
    public ObrazacEVPdv6() {

        jBinit();

    }

    /**
     * Makes Enter a forward focus key and fits the date fields with masks, verifiers and the
     * period from ParametriNadzor. It then adds the six tabs and loads subjects from a background
     * thread that hands the filling to the event thread.
     */
    private void jBinit() {

        // Enter pomera fokus na sledeće polje
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // getFocusTraversalKeys returns an unmodifiable set, so Enter is added to a copy that then
        // replaces the panel's forward keys; Tab keeps working because the original keys stay in
        // the copy.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        // The components must exist before the lines below set formatters, text and tabs on them.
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
            // Digits only, in the shape dd.MM.yy, with '_' marking positions not yet typed and
            // overwrite mode so typing replaces characters instead of shifting them right.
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
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
        }
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        // The default date is written as text and then fully selected, so the user can type over
        // it at once.
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        // KontrolaDatuma checks the entry when focus tries to leave; the action and focus-lost
        // handlers of this field later write KontrolaDatuma.getDatum() back into it, while the
        // end-date field keeps whatever text passed its verifier.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
        // Tab indexes are fixed by this order and used directly elsewhere: 0 main table, 1
        // rekapitulacija, 2 detail, 3 nalog, 4 correction, 5 notes. Inserting or reordering a tab
        // shifts every setComponentAt and setTitleAt target in this class.
        jTabbedPane1.addTab("1.Obrazac EV PDV 6", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);

        // Subjects load on the event thread, queued from a separate thread, so the constructor
        // returns without waiting for the database. A progress handle is shown until napuniSubjekte
        // returns.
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
                    // invokeAndWait blocks this worker until napuniSubjekte has run on the event
                    // thread, so finish is called only after the combos are filled; an exception
                    // thrown inside napuniSubjekte arrives here wrapped in
                    // InvocationTargetException, is logged, and the handle still finishes.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
                }

                p.finish();
            }
        };

        // A plain thread does the waiting, so the event thread stays free while the progress
        // handle is visible.
        Thread t = new Thread(run);
        t.start();

    }

    /**
     * Creates the controls, wires each listener to its handler method and lays everything out: one
     * row with the three combos and the partner search button, one row with the date fields,
     * action buttons and timer label, and the tab pane below taking the remaining space.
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

        // The panel itself holds only jPanel1, laid out along one axis.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // Subject changes drive the cascade that reloads document types and partners.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The start-date field gets an action handler and a focus-lost handler; the end-date field
        // has neither, only the verifier set in jBinit.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        // On leaving the start-date field its text is rebuilt from KontrolaDatuma.getDatum() in
        // SDF form.
        jFormattedTextField1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);


        // Buttons "1" to "4" fill tables: jButton1 the main table, jButton4 the rekapitulacija,
        // jButton12 the totals by document type, jButton5 the table with all rate columns. The two
        // Print buttons run stampa and stampaKnjizenje. Icons come from classpath resources, and
        // getResource returns null when one is missing.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif")));
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        // Opens the partner lookup built in jButton3ActionPerformed.
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif")));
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

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif")));
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV6<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton7.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton12.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton5.setText("4");
        jButton5.setToolTipText("<html>Pregled Obrasca - sve kolone<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton5.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        // Horizontal layout: combos at fixed widths 250, 300 and 350, date fields at 76 and 74,
        // zero gaps throughout, and the tab pane starting at 949 wide and free to grow to
        // Short.MAX_VALUE.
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
            .addGap(0, 0, 0)
            .addComponent(jButton5)
            .addGap(0, 0, 0)
            .addComponent(jLabelVremeKonta)))
            .addContainerGap())))
        );
        // Vertical layout: the combo row, then the date and button row aligned on baseline, then
        // the tab pane starting at 236 high and growing with the panel.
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
            .addComponent(jLabelVremeKonta)
            .addComponent(jButton5)))
            .addGap(0, 0, 0)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
            .addGap(0, 0, 0))
        );
        add(jPanel1);
    }

    /**
     * Each button handler runs its work on a new thread behind a NetBeans progress handle, which
     * finishes when the work method returns or throws.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {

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
                    // napuniTabelu is synchronized on the panel, as are the other three table
                    // fills, so repeated clicks queue their threads and each fill starts after the
                    // previous one ends.
                    napuniTabelu();
                } finally {
                    // finally ends the handle even when the fill throws, so the progress indicator
                    // never stays open.
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();

    }

    /**
     * setValue passes the verifier's date through the installed formatter, whereas the focus-lost
     * handler writes SDF text directly with setText.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    /**
     * stampa is not synchronized, so a print can run at the same time as a table fill.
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
     * Reacts only while selectujSubjekt is 1 and only to SELECTED events, since each change also
     * fires a DESELECTED event for the old item. The two lower gates stay at 0 while combos 2 and
     * 3 are rebuilt, then index 0, the id-0 "all" entry, is taken in each. Example: picking the
     * second subject reads idSubjekt.get(1), say 12; its document types are loaded, index 0 gives
     * 0, and napuniPartnere(12, 0) lists every partner of subject 12.
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        if (selectujSubjekt == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
                selectujVrstuDokumenta = 0;
                selectujPartner = 0;
                napuniVrstuDokumenta(izabranSubjekt);
                // Index 0 exists here, because napuniVrstuDokumenta adds the "Sva Dokumenta" entry
                // before its query and keeps it when the query fails.
                jComboBox2.setSelectedIndex(0);
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                jComboBox3.setSelectedIndex(0);
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                selectujVrstuDokumenta = 1;
                selectujPartner = 1;
            }
        }
    }

    /**
     * Opens a short partner list over the partneri table, searched by kratak_naziv, and hands it
     * this panel and the names of its methods setPrimKeyPartner and odabranEnter. The view is kept
     * in psd so odabranEnter can close it.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv6.class, null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    /**
     * Runs only with selectujVrstuDokumenta at 1 and on SELECTED. The partner gate is dropped
     * while napuniPartnere rebuilds combo 3 for the current subject and the new document type,
     * then the partner resets to "Svi Partneri", id 0.
     */
    private void jComboBox2StateChanged(ItemEvent evt) {
        if (selectujVrstuDokumenta == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                selectujPartner = 0;
                izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
                napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
                jComboBox3.setSelectedIndex(0);
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
                selectujPartner = 1;
            }
        }
    }

    /**
     * Records the partner id at the same index as the chosen item; during a refill the gate is 0
     * and the caller sets the id instead.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if (selectujPartner == 1) {
            if (evt.getStateChange() == ItemEvent.SELECTED) {
                izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            }
        }
    }

    /**
     * Fills tab 1 with the column totals of the current selection.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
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
     * Prints the POPDV6 attachment for the selected subject and period.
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
     * Fills tab 1 with totals grouped by document type, replacing whatever rekapitulacija is
     * there.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {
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
     * Fills tab 0 with the form rows including both rate columns.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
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
                    napuniTabeluSve();
                } finally {
                    p.finish();
                }
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Shows a running timer message in tab 0, reads the selection through the parallel id lists,
     * queries obrazac_evpdv06_java and replaces the message with an IzvestajiTabela view. Returns
     * at once when no subject is selected, which is the case before napuniSubjekte fills the combo
     * or when it found no subjects.
     */
    public synchronized void napuniTabelu() { 
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 6[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);        
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Records the subject behind these rows so prikaziKartica keeps using it even after the
        // combo moves on to another subject.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // Dates go into the SQL as quoted text exactly as shown in the fields, the eight
        // characters of a dd.MM.yy date between single quotes.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Selects 19 columns, one row per form entry, ordered by booking date and then by entry id
        // so rows of the same day keep a stable order.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\"," +
                "       o_dokumenta_id      as \"iDD\"," +
                "       o_vrstadokumenta_id as \"VP\"," +
                "       o_datumknjizenja    as \"DatKni\"," +
                "       o_broj              as \"Broj\"," +
                "       o_brojracuna        as \"BrojRac\"," +
                "       o_datumracuna       as \"DatRac\"," +
                "       o_part_kratak_naziv as \"Naziv Partnera\"," +
                "       o_kol_05            as \"Kol05\"," +
                "       o_kol_06_visa       as \"Kol06Vo\"," +
                "       o_kol_07_visa       as \"Kol07Vo\"," +
                "       o_kol_08_visa       as \"Kol08Vo\"," +
                "       o_kol_09_visa       as \"Kol09Vo\"," +
                "       o_kol_09_niza       as \"Kol09No\"," +
                "       o_kol_10            as \"Kol10Pdv\"," +
                "       o_objekti_sifra     as \"Obj\"," +                
                "       o_detalj            as \"D\"," +
                "       o_nalog             as \"N\"," +
                "       o_kartica           as \"K\"" +
                " FROM obrazac_evpdv06_java(" + subjektId + "," + vrstaDokumentaId +
                "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')" +
                " ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // One flag per selected column, 19 in all, marking the columns to add up; indexes 7
        // through 14 are set true, eight columns, and the rest stay false.
        Boolean[] zbir = new Boolean[19];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        zbir[12] = true;
        zbir[13] = true;
        zbir[14] = true;
        // razlika has the same 19 slots; every entry is empty, so no column here is derived from
        // others, unlike the nalog view.
        String[] razlika = new String[19];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // Three-line header: subject, then document type and partner as their combo texts, then
        // the period; prikaziDetalj and prikaziNalog reuse it.
        zaglavlje = "Obrazac EV PDV 6 " + jComboBox1.getSelectedItem() + "\nDokument: " + jComboBox2.getSelectedItem() +
                " -  Partner: " + jComboBox3.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // Template paths are passed along with the query; napuniTabeluSve uses the same pair even
        // though it selects 22 columns.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv6JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv6.xls";
        // Building the view runs the query on this worker thread; the timer message stays in tab 0
        // until the view replaces it.
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv6.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);        
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /**
     * One summary row: each value column summed over the same selection and shown by
     * IzvestajiDetalj in tab 1. It leaves subjektIdTabele untouched, so the correction tab still
     * follows the subject of the last tab-0 fill.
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
        // Aggregates without GROUP BY, so the database returns exactly one row, with nulls in the
        // sums when no entry matches.
        String query = "SELECT  sum(o_kol_05) as \"Kolona 5 Oslobodjeno\"," +
                " sum(o_kol_06_visa) as \"Kolona 6 Osnovica Viša\"," +
                " sum(o_kol_06_niza) as \"Kolona 6 Osnovica Niža\"," +
                " sum(o_kol_07_visa) as \"Kolona 7 Osnovica Viša\"," +
                " sum(o_kol_07_niza) as \"Kolona 7 Osnovica Niža\"," +
                " sum(o_kol_08_visa) as \"Kolona 8 Osnovica Viša\"," +
                " sum(o_kol_08_niza) as \"Kolona 8 Osnovica Niža\"," +
                " sum(o_kol_09_visa) as \"Kolona 9 Osnovica Viša\"," +
                " sum(o_kol_09_niza) as \"Kolona 9Osnovica  Niža\"," +
                " sum(o_kol_10) as \"Kolona 10 Ukupan PDV\"" +
                " FROM obrazac_evpdv06_java(" + subjektId + "," + vrstaDokumentaId +
                "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')";
        // The header names the subject and period only, though document type and partner also
        // filter the sums.
        zaglavlje = "Obrazac EV PDV 6:" + jComboBox1.getSelectedItem().toString() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv6.class, this);       
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /**
     * Groups the selection by document type and joins vrstadokumenta for the names, giving one row
     * per type found in the range. It shares tab 1 and its title with napuniTabelu2, so whichever
     * ran last is what the tab shows.
     */
    public synchronized void napuniTabeluSumaVd() { 
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Knjiga pdvu - tabela");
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
        // The outer ORDER BY decides the final order; the inner one only sorts the derived table
        // before the join.
        String query = "SELECT a.o_vrstadokumenta_id as \"VD\"," +
                "       vrstadokumenta.naziv as \"Naziv\"," +
                "       a.kol05            as \"KOL05\"," +
                "       a.kol06_visa       as \"KOL06Vo\"," +
                "       a.kol06_niza       as \"KOL06No\"," +
                "       a.kol07_visa       as \"KOL07Vo\"," +
                "       a.kol07_niza       as \"KOL07No\"," +
                "       a.kol08_visa       as \"KOL08Vo\"," +
                "       a.kol08_niza       as \"KOL08No\"," +
                "       a.kol09_visa       as \"KOL09Vo\"," +
                "       a.kol09_niza       as \"KOL09No\"," +
                "       a.kol10            as \"KOL10Pdv\"" +
                " FROM (" +
                " SELECT o_vrstadokumenta_id," +
                "        sum(o_kol_05) as kol05," +
                "        sum(o_kol_06_visa) as kol06_visa," +
                "        sum(o_kol_06_niza) as kol06_niza," +
                "        sum(o_kol_07_visa) as kol07_visa," +
                "        sum(o_kol_07_niza) as kol07_niza," +
                "        sum(o_kol_08_visa) as kol08_visa," +
                "        sum(o_kol_08_niza) as kol08_niza," +
                "        sum(o_kol_09_visa) as kol09_visa," +
                "        sum(o_kol_09_niza) as kol09_niza," +
                "        sum(o_kol_10) as kol10" +
                " FROM obrazac_evpdv06_java(" +
                subjektId + "," + vrstaDokumentaId + "," + partnerId +
                ",'" + pocetniDatum + "','" + krajnjiDatum + "')" +
                " GROUP BY o_vrstadokumenta_id" +
                " ORDER BY o_vrstadokumenta_id)a, vrstadokumenta" +
                " WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id" +
                " ORDER BY a.o_vrstadokumenta_id"; // iz baze
        //Sabiranje kolona
        Boolean[] zbir = new Boolean[12];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        // Every slot but index 0 is set true, eleven of the twelve columns.
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;
        zbir[6] = true;
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        String[] razlika = new String[12]; //Razlika kolona
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        zaglavlje = "Obrazac EV PDV 6 dokumenta" + jComboBox1.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv6JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv6Dokumenta.xls";
        // Assigns iztTabela too, replacing any reference to the main table built by napuniTabelu
        // or napuniTabeluSve.
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv6.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);        
        jTabbedPane1.setComponentAt(1, iztTabela);        
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }
    
    /**
     * Same flow as napuniTabelu, but selects both higher and lower rate columns for Kol06 to
     * Kol09, 22 columns in all, and likewise records subjektIdTabele for the correction tab.
     */
    public synchronized void napuniTabeluSve() { 
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 6[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);        
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\"," +
                "       o_dokumenta_id      as \"iDD\"," +
                "       o_vrstadokumenta_id as \"VP\"," +
                "       o_datumknjizenja    as \"DatKni\"," +
                "       o_broj              as \"Broj\"," +
                "       o_brojracuna        as \"BrojRac\"," +
                "       o_datumracuna       as \"DatRac\"," +
                "       o_part_kratak_naziv as \"Naziv Partnera\"," +
                "       o_kol_05            as \"Kol05\"," +
                "       o_kol_06_visa       as \"Kol06Ov\"," +
                "       o_kol_06_niza       as \"Kol06On\"," +
                "       o_kol_07_visa       as \"Kol07Ov\"," +
                "       o_kol_07_niza       as \"Kol07On\"," +
                "       o_kol_08_visa       as \"Kol08Ov\"," +
                "       o_kol_08_niza       as \"Kol08On\"," +
                "       o_kol_09_visa       as \"Kol09Ov\"," +
                "       o_kol_09_niza       as \"Kol09On\"," +
                "       o_kol_10            as \"Kol10Pdv\"," +

                "       o_objekti_sifra     as \"Obj\"," +
                "       o_detalj            as \"D\"," +
                "       o_nalog             as \"N\"," +
                "       o_kartica           as \"K\"" +
                " FROM obrazac_evpdv06_java(" + subjektId + "," + vrstaDokumentaId +
                "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "')" +
                " ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // 22 slots, one per column; indexes 7 through 17 are set, eleven flags, three more than
        // napuniTabelu because of the added lower-rate columns.
        Boolean[] zbir = new Boolean[22];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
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
        String[] razlika = new String[22];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 6 " + jComboBox1.getSelectedItem() + "\nDokument: " + jComboBox2.getSelectedItem() +
                " -  Partner: " + jComboBox3.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv6JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv6.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv6.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);        
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Runs on the event thread through invokeAndWait in jBinit. Clears the subject combo and its
     * id list together with the subject gate at 0, so events from removeAllItems and addItem are
     * ignored, then rebuilds both in the same order from one query. When no subject comes back it
     * reports that and returns with the subject gate still at 0; otherwise it selects the first
     * subject and runs the document and partner cascade inline.
     */
    public void napuniSubjekte() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();
        String upit;
        String korisnik = null;
        // A user with no subject assignments, as counted by brojReferentSubjekt, sees every
        // subject that has form rows; otherwise the list is limited to subjects linked to the
        // referent whose name equals the logged-in user.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit = "SELECT subjekti.subjekti_id, " +
                    "       subjekti.subjekti_sifra as sifra_subjekta," +
                    "       subjekti.kratak_naziv as naziv " +
                    " FROM subjekti " +
                    " WHERE subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv06)" +
                    " ORDER BY subjekti.subjekti_sifra";
        } else {
            korisnik = Konekcija.uzmiKorisnika();
            upit = "SELECT subjekti.subjekti_id, " +
                    "       subjekti.subjekti_sifra as sifra_subjekta," +
                    "       subjekti.kratak_naziv as naziv " +
                    " FROM subjekti, referenti_subjekti, referenti " +
                    " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND " +
                    "       referenti.referenti_id = referenti_subjekti.referenti_id AND " +
                    "       referenti.naziv = ? AND " +
                    "       subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv06)" +
                    " ORDER BY subjekti.subjekti_sifra";
        }
        // Only the restricted query has a parameter, so the user name is bound just when korisnik
        // was set. Closing the statement here also closes its result set.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (korisnik != null) {
                stmt.setString(1, korisnik);
            }
            ResultSet rest = stmt.executeQuery();
            int imaSubjekata = 0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // Item text is the code read as an int followed by the name in brackets; the id
                // goes into idSubjekt at the same position as the item.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            // With no subjects, combos 2 and 3 are left untouched and later fills return early
            // because jComboBox1 has no selection.
            if (imaSubjekata == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV6");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            } else {
                // The subject gate is still 0 here, so selecting index 0 does not trigger the
                // listener; the same cascade steps follow directly, before all three gates are
                // raised.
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
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Rebuilds the document type combo for one subject, starting with "Sva Dokumenta" mapped to id
     * 0 so index 0 exists even when the query fails or finds nothing. The other entries are the
     * distinct types present in obrazac_evpdv06 for that subject, ordered by id and shown as id
     * [name]. Callers lower selectujVrstuDokumenta first, because clearing and adding fire item
     * events on jComboBox2.
     */
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");

        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv" +
                " FROM vrstadokumenta" +
                " WHERE vrstadokumenta.vrstadokumenta_id IN " +
                " (SELECT DISTINCT obrazac_evpdv06.vrstadokumenta_id " +
                "  FROM obrazac_evpdv06" +
                "  WHERE obrazac_evpdv06.subjekti_id = " + subjektId +
                " )" +
                " ORDER BY vrstadokumenta.vrstadokumenta_id";

        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Rebuilds the partner combo for a subject and document type, starting with "Svi Partneri"
     * mapped to id 0. Partners are ordered by short name and shown by name only, so two partners
     * with the same name are told apart just by their position in idPartner.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // The OR makes 0 mean any document type. Example: napuniPartnere(12, 0) renders "= 0 OR 0
        // = 0", true for every row of subject 12, while napuniPartnere(12, 5) keeps only rows
        // whose type is 5.
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv " +
                " FROM partneri" +
                " WHERE partneri.partneri_id IN " +
                " (SELECT DISTINCT obrazac_evpdv06.partneri_id " +
                "  FROM obrazac_evpdv06" +
                "  WHERE obrazac_evpdv06.subjekti_id = " + subjektId +
                " AND (obrazac_evpdv06.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)" +
                " )" +
                " ORDER BY partneri.kratak_naziv";

        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the nalog query around primKeyDetalj; before any setPrimKey call the key is the int
     * default 0.
     */
    public String getUpitNalog() {
        upitNalog = "SELECT o_broj                 as \"Broj\"," +
                "       o_vrstadokumenta_id    as \"VD\"," +
                "       o_naziv_dokumenta      as \"Naziv VD\"," +
                "       o_konto                as \"Konto\"," +
                "       o_naziv_konta          as \"Naziv Konta\"," +
                "       o_datumknjizenja       as \"Datum\"," +
                "       o_opis                 as \"Opis\"," +
                "       o_duguje               as \"Duguje\"," +
                "       o_potrazuje            as \"Potražuje\"," +
                "       o_saldo                as \"Saldo\"" +
                " FROM nalog_prikaz_java(" + primKeyDetalj + ")";
        return upitNalog;
    }

    /**
     * Shows the general ledger entries for the row in primKeyDetalj in tab 3. Unlike the table
     * buttons it runs on the caller's thread with no progress handle, and its title carries the
     * row key.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);   
        // Ten slots for the ten nalog columns; indexes 6 through 9 are flagged.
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
        // Index 9 is Saldo and "7,8" names Duguje at 7 and Potražuje at 8, counted from 0 in the
        // query's select list; this is the one place in the panel where razlika is not all empty.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";

        // Appends the ledger label to the header of the most recent fill.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv6.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);        
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Selects the full record of one form entry, with subject, partner, object, document and every
     * value column at both rates, from obrazac_evpdv06_detalj_java for primKeyDetalj. Labels such
     * as Adresa, Mesto, PostBroj and Pib appear twice, once for the subject and once for the
     * partner.
     */
    public String getUpitDetalj() {
        upitDetalj = "SELECT o_subjekti_id   as \"Id Subjekt\"," +
                "       o_sifra               as \"Sifra Subjekta\"," +
                "       o_kratak_naziv        as \"Naziv Subjekta\"," +
                "       o_adresa              as \"Adresa\"," +
                "       o_postbroj            as \"PostBroj\"," +
                "       o_mesto               as \"Mesto\"," +
                "       o_pib                 as \"Pib\"," +
                "       o_partneri_id         as \"Id Partner\"," +
                "       o_part_sifra          as \"Sifra Partnera\"," +
                "       o_part_kratak_naziv   as \"Naziv Partnera\"," +
                "       o_part_adresa         as \"Adresa\"," +
                "       o_part_postanski_broj as \"PostBroj\"," +
                "       o_part_mesto          as \"Mesto\"," +
                "       o_part_pib            as \"Pib\"," +
                "       o_objekti_id          as \"Id Objekt\"," +
                "       o_objekti_sifra       as \"Sifra objekta\"," +
                "       o_objekti_naziv      as \"Naziv objekta\"," +
                "       o_obrazac_evpdv_id    as \"Id Obrasca\"," +
                "       o_dokumenta_id        as \"Id Dokumenta\"," +
                "       o_broj                as \"Broj Dokumenta\"," +
                "       o_vrstadokumenta_id   as \"Id Vrsta dokumenta\"," +
                "       o_naziv_dokumenta     as \"Naziv Dokumenta\"," +
                "       o_opisknjizenja       as \"Opis Knjizenja\"," +
                "       o_datumknjizenja      as \"Datum Knjizenja\"," +
                "       o_brojracuna          as \"Broj Racuna\"," +
                "       o_datumracuna         as \"Datum Racuna\"," +
                "       o_kol_05              as \"Kolona 5\"," +
                "       o_kol_06_visa         as \"Kolona 6 Viša\"," +
                "       o_kol_06_niza         as \"Kolona 6 Niža\"," +
                "       o_kol_07_visa         as \"Kolona 7 Viša\"," +
                "       o_kol_07_niza         as \"Kolona 7 Niža\"," +
                "       o_kol_08_visa         as \"Kolona 8 Viša\"," +
                "       o_kol_08_niza         as \"Kolona 8 Niža\"," +
                "       o_kol_09_visa         as \"Kolona 9 Viša\"," +
                "       o_kol_09_niza         as \"Kolona 9 Niža\"," +
                "       o_kol_10              as \"Kolona 10 PDV\"" +
                " FROM obrazac_evpdv06_detalj_java(" + primKeyDetalj + ")";
        return upitDetalj;

    }

    /**
     * Stores the row key shared by prikaziDetalj, prikaziNalog and prikaziKartica; it must be set
     * before any of them so they show the intended row.
     */
    public void setPrimKey(int primKey) {
        primKeyDetalj = primKey;
    }

    /**
     * Fills tab 2 with IzvestajiDetalj for the stored row key, titled with that key, on the
     * caller's thread.
     */
    public void prikaziDetalj() {      
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv6.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer();       
    }

    /**
     * Selects the partner with this id in combo 3. indexOf gets the int boxed to Integer, so ids
     * match by value, and the selection fires the partner listener, which records the id while its
     * gate is 1. A missing id only shows a message; in both cases the window found for sjd is then
     * disposed.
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
     * The subject id is the one used when the table rows were loaded.
     */
    public void prikaziKartica() {  
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);         
        // Copied into subjektId so later code reading that field sees the row's subject; with no
        // tab-0 fill yet, subjektIdTabele is the int default 0.
        subjektId = subjektIdTabele;
        // The correction panel is built from the row key and subject and placed in tab 4,
        // replacing the timer message.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        pst.zaustaviTimer();
    }


    /**
     * Prints the full form for the selected subject, document type, partner and period through a
     * Jasper template compiled on each call and filled over the shared database connection. A
     * Swing timer shows elapsed time in jLabelVremeKonta while it works. A bad date or a report
     * failure is logged and shown in a dialog; a template stream error is only logged.
     */
    public void stampa() {
        try {            
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // Fires on the event thread each 1000 ms, the first time at once. Example: 75300 ms
            // elapsed gives minutes 75300 / 60000 = 1 and seconds 15300 / 1000 = 15, shown as
            // 01:15 through the two-digit format.
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            // Try-with-resources closes the template stream, and its finally stops the timer
            // before any ParseException or JRException reaches the outer handlers, so the label
            // stops counting on failure too and keeps its last value.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv6.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Field text is parsed with the same dd.MM.yy pattern it was shown in; an entry that
            // cannot be parsed ends in the ParseException handler.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());
            // Values are looked up by name in the report, so renaming a key on either side leaves
            // that report parameter without a value.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);
            // main report
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            // fillReport runs the template's own queries over Konekcija's connection with these
            // parameters; the filled print is then shown in a JRViewer.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju()); // Veza ka bazi
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
            
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }        
    }

    /**
     * Prints the POPDV6 attachment from ObrazacPoPdv6.jrxml with the same timer and error handling
     * as stampa, but passes only the subject and the two dates, so the document type and partner
     * combos do not affect it.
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
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();

            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv6.jrxml")) {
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
            // main report
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju()); // Veza ka bazi
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv6.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }        
    }

    public void setPrimKeyPartner(int primkey) {        
    }
   
    /**
     * Selects the chosen partner in combo 3 and closes the lookup through psd; a partner absent
     * from idPartner gets an information message and the lookup stays open.
     */
    public void odabranEnter(int primkey) {
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n",
                    "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }
 
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton7;
    /**
     * jComboBox1 lists subjects, jComboBox2 document types and jComboBox3 partners, each paired
     * with the id list filled in the same order; jFormattedTextField1 and jFormattedTextField2
     * hold the period start and end.
     */
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JComboBox jComboBox3;
    private javax.swing.JFormattedTextField jFormattedTextField1;
    private javax.swing.JFormattedTextField jFormattedTextField2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelVremeKonta;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
}
