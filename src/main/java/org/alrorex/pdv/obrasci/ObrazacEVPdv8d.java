/*
 * Shows the EV PDV 8d form entries in a Swing panel and prints the matching reports. The entries
 * are filtered by subject, document type, partner and a posting-date range. Three combos cascade:
 * a subject reloads the document types found in obrazac_evpdv08d for it, and that reloads the
 * partners, while parallel id lists turn each combo index into a database id, with 0 standing for
 * "all". Toolbar buttons each start a worker thread that builds SQL text from those ids and the
 * raw date text, then places the resulting component into a fixed tab index; printing compiles a
 * Jasper template and fills it on the shared connection. The D, N and K tabs read primKeyDetalj,
 * which must first be set through setPrimKey, and they reuse the header and subject of the last
 * table load, while the partner lookup calls back into this panel by method name.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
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
import org.alrorex.pdv.korekcijaevpdv.evpdv8d.ObrazacEvPdvPanel;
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
 * All loading state lives in instance fields that button handlers, combo listeners and callbacks
 * read and write, so the order in which they run decides which ids and header a tab shows.
 */
public class ObrazacEVPdv8d extends JPanel {
    /**
     * Holds the component last built by napuniTabelu or napuniTabeluSumaVd; whichever ran last
     * replaces the reference, so it points at only one of the two tables at a time.
     */
    IzvestajiTabela iztTabela;
    /**
     * Holds the Nalog table that prikaziNalog builds for the current primKeyDetalj.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Shared by napuniTabelu2 (tab 1) and prikaziDetalj (tab 2); each assignment drops the
     * reference to the previous component, while that component stays in its own tab.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text from the most recent table load. prikaziNalog and prikaziDetalj reuse it, so
     * before any load it is null, and in the Nalog header string concatenation turns it into the
     * word "null".
     */
    private String zaglavlje;
    /**
     * Each selectuj flag is 0 while this code refills or reselects a combo, and 1 otherwise.
     * removeAllItems, addItem and setSelectedIndex all fire item events, and with the flag at 1 a
     * listener would start the next cascade step in the middle of a refill.
     */
    private int selectujSubjekt = 0; // Flag dozvole za kontrolu comba
    // subjekta
    private int selectujVrstuDokumenta; // Flag dozvole za kontrolu comba
    // vrste dokumenta
    private int selectujPartner; // Flag dozvole za kontrolu comba
    // partnera
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta; // Vrsta dokumenta
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Only setPrimKey writes this field and it starts at 0, so prikaziDetalj, prikaziNalog or
     * prikaziKartica called before setPrimKey pass 0 to their database functions.
     */
    private int primKeyDetalj; // Primarni Key za prikaz detalja, naloga i korekcije
    /**
     * Every table load overwrites this, and so does prikaziKartica, so it holds the subject of
     * whichever of them ran last.
     */
    private int subjektId; // trenutni Subjekt
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields in the ##.##.## mask shape, placed between quotes in the SQL
     * of each load.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Kept from jButton3ActionPerformed so that odabranEnter can close the same lookup view; it is
     * null until the search button has been pressed once.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    /**
     * These lists run parallel to the combos: entry i holds the database id of combo item i. Each
     * instance of this panel has its own lists.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private static ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * Entry 0 of idVrstaDokumenta and idPartner is always 0, matching the "Sva Dokumenta" and "Svi
     * Partneri" items, so selecting index 0 passes 0 to the queries; napuniPartnere's query treats
     * that 0 as no document-type filter.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Uses the same two-digit day.month.year pattern as the "##.##.##" masks, so any text it
     * formats fits the masked fields.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
   
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Period bounds, first read from ParametriNadzor; stampa and stampaKnjizenje then overwrite
     * them with whatever the fields hold when printing.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts shown in the tabs until a load replaces them; napuniSubjekte also puts
     * tabela1 back into tab 0 once subjects are read.
     */
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige ulaznih računa\n"
            + "izborom tabele 1\n" + "- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \n"
            + "rekapitulacija kjnige ulaznih računa\n"
            + "izborom tabele 2\n" + "- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\n"
            + "duplim klikom na D \n" + "- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\n"
            + "duplim klikom na N \n" + "- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\npodaci za korekciju EVDPDV\n"
            + "duplim klikom na K \n" + "- - - - - - - - -\n";
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Text for the Notes tab describing the value columns Kol05 to Kol08; no method here replaces
     * it.
     */
    String opisKolona =
            "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"
                    + "- - - - - - - - - - - - - \n"
                    + "Kol05 - Dobra i usluge nabaljene u Republici od stranih lica koji nisu obveznici PDV - promet za koji ne postoji\n"
                    + "        obaveza obračunavanja PDV kao i povećanje odnosno smanjenje naknade\n"
                    + "        a za dobra i uskuge uključujući i nabavku bez naknade\n"
                    + "        Naknada / vrednost\n"
                    + "- - - - - - - - - - - - - \n"
                    + "Kol06 - Dobra i usluge nabavljene u Republici od lica sa teritorije Republike koja nisu obveznici PDV\n"
                    + "        kao i povećanje odnosno smanjenje naknade za ta dobra usluge uključujući nabavku bez naknade\n"
                    + "        Naknada / vrednost\n"
                    + "- - - - - - - - - - - - - \n"
                    + "Kol07 - Dobra i usluge nabavljeni van Republike kao i povećanje odnosno smanjenje naknade za ta dobra i usluge\n"
                    + "        uključujući i nabavku bez naknade\n"
                    + "        Naknada / vrednost\n"
                    + "- - - - - - - - - - - - - \n"
                    + "Kol08 - Ukupna osnovica naknada odnosno vrednostnabavljenih dobara i usluga\n"
                    + "        (Kol.5+Kol.6+Kol.7+Kol.8)\n"
                    + "        Naknada / vrednost\n"
                    + "- - - - - - - - - - - - - \n";
    JTextArea tabela6 = new JTextArea(opisKolona);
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

    /**
     * Building the panel also starts the background subject load from jBinit, so the combos may
     * still be empty right after the constructor returns.
     */
    public ObrazacEVPdv8d() {
        jBinit();
    }

    /**
     * Order matters here. initComponents must create the fields and tabbed pane before formatters
     * and tabs are attached, and the tabs must exist before the subject thread starts, because
     * napuniSubjekte writes into tab 0.
     */
    private void jBinit() {
        // Enter prelazi na sledeću komponentu
        Set forwardKeys = getFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                newForwardKeys);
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
        // Each mask takes exactly eight characters: digits in six slots and two fixed dots. '_'
        // marks unfilled digits, and typing overwrites instead of inserting.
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
            Logger.getLogger(ObrazacEVPdv8d.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
        DefaultFormatterFactory dfcp1 =
                new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        // Selecting all means the first keystroke starts a new date over the default one.
        jFormattedTextField1.selectAll();
        // KontrolaDatuma is set as an InputVerifier, so Swing consults it when focus tries to
        // leave the field and keeps focus there if it rejects the text.
        jFormattedTextField1.setInputVerifier(
                new KontrolaDatuma());
        DefaultFormatterFactory dfcp2 =
                new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(
                new KontrolaDatuma());
        // Komponente koje se ubacuju u tabove
        jTabbedPane1.addTab("1.Obrazac EV PDV 8d", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);
        // Subjects are read on the event thread, queued from a separate thread, with a NetBeans
        // progress handle shown while the query runs.
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                // The progress handle starts before the wait and finishes after it, so the
                // indicator covers the whole subject load.
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle("\u041ečitavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().
                        setStatusText("Subjekti...");
                try {
                    // invokeAndWait blocks this worker until napuniSubjekte returns; a runtime
                    // exception thrown inside it comes back wrapped as InvocationTargetException.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (InterruptedException | java.lang.reflect.InvocationTargetException ex) {
                    // Both failures are only logged, and execution falls through to p.finish, so
                    // the progress indicator still ends.
                    Logger.getLogger(ObrazacEVPdv8d.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };
        // A plain thread is used here, not a pool, and it ends once the progress handle is
        // finished.
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Creates the components and wires each listener to its handler; no data is read here.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jFormattedTextField1 = new JFormattedTextField();
        jFormattedTextField2 = new JFormattedTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jButton3 = new JButton();
        jComboBox2 = new JComboBox<>();
        jComboBox3 = new JComboBox<>();
        jLabel1 = new JLabel();
        jButton4 = new JButton();
        jLabelVremeKonta = new JLabel();
        jButton7 = new JButton();
        jButton12 = new JButton();
        // The single jPanel1 is added under a line-axis BoxLayout, so it takes the panel's whole
        // area.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        // Combo 1 drives the cascade through jComboBox1ItemStateChanged; combos 2 and 3 get their
        // own handlers further down.
        jComboBox1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });
        jFormattedTextField1.setHorizontalAlignment(JTextField.CENTER);
        // Pressing Enter in the first date field fires this action, which sets the field's value
        // from KontrolaDatuma.getDatum().
        jFormattedTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        // On focus loss the first field is rewritten from KontrolaDatuma.getDatum() through SDF.
        // Only this field gets these two listeners; the second date field relies on its verifier
        // alone.
        jFormattedTextField1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });
        jFormattedTextField2.setHorizontalAlignment(JTextField.CENTER);
        // Icons are loaded from the classpath. getResource returns null for a missing path and
        // ImageIcon then throws NullPointerException, so the gif files must be present beside this
        // package's resources.
        jButton1.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/table2.gif")));
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        // Button "1" with the table icon loads tab 0 through napuniTabelu on a worker thread.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jButton2.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/Print.gif")));
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton2.setMargin(new Insets(0, 0, 0, 0));
        // Print button "1" runs stampa, the form report filtered by all three combos and the
        // dates.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stampaLista(evt);
            }
        });
        jButton3.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/trazi.gif")));
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        // The search button opens the partner lookup; the partner chosen there selects a row in
        // combo 3.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jComboBox2.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });
        jComboBox3.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");
        jButton4.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/table2.gif")));
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton4.setMargin(new Insets(0, 0, 0, 0));
        // Button "2" with the table icon loads the four column totals into tab 1.
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jLabelVremeKonta.setText("Vreme");
        jButton7.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/Print.gif")));
        jButton7.setText("2");
        jButton7.
                setToolTipText("<html>Štampa priloga<br>\nPOPDV8d<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new Insets(0, 0, 0, 0));
        // Print button "2" runs stampaKnjizenje, which filters by subject and dates only.
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });
        jButton12.setIcon(new ImageIcon(getClass().getResource(
                "/org/alrorex/pdv/table2.gif")));
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new Insets(0, 0, 0, 0));
        // Button "3" loads totals per document type, also into tab 1.
        jButton12.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });
        // Top row: three combos at preferred widths 250, 300 and 350, then the search button.
        // Second row: the date label, two date fields, buttons 1, 2 and 3, the two print buttons
        // and the elapsed-time label. The tabbed pane stretches to fill the rest of the width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jButton3)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel1).addGap(0, 0, 0).addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jButton1).addGap(0, 0, 0).addComponent(jButton4).addGap(0, 0, 0).addComponent(jButton12).addGap(0, 0, 0).addComponent(jButton2).addGap(0, 0, 0).addComponent(jButton7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelVremeKonta))).addContainerGap())))
        );
        // The combo row sits above the date row, and the tabbed pane below them takes any extra
        // height beyond its preferred 236.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jButton1).addComponent(jButton4).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton2).addComponent(jButton7).addComponent(jButton12).addComponent(jLabelVremeKonta))).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE).addGap(0, 0, 0))
        );
        add(jPanel1);
    }

    /**
     * Returns at once, because napuniTabelu runs on a new thread and the query does not block the
     * event thread.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle(
                                "EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().
                        setStatusText("EVPDV...");
                try {
                    napuniTabelu();
                } finally {
                    p.finish();
                }
            }
        };
        // Repeated clicks start more threads. napuniTabelu is synchronized on this panel, so those
        // threads run one after another, not at the same time.
        Thread t = new Thread(run);
        t.start();
    }

    /**
     * Replaces the typed value with what KontrolaDatuma.getDatum() returns, the same source the
     * focus-lost handler uses.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * Formats the KontrolaDatuma date with SDF, so the shown text is back in the dd.MM.yy mask
     * shape.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    /**
     * Follows the same thread and progress pattern as the load buttons. stampa is not
     * synchronized, so a print can run while a table load is in progress.
     */
    private void stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle("EVPDV, \u041ečitavam podatke iz baze",
                                clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText(
                        "EVPDV...");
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
     * Runs the full cascade for a new subject: reload document types, select "Sva Dokumenta",
     * reload partners for that pair, then select "Svi Partneri".
     */
    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        // Only ItemEvent.SELECTED counts, so the DESELECTED event that comes with every
        // change is skipped.
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            // The index into idSubjekt matches the combo index because napuniSubjekte filled both
            // in the same loop.
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex())
                    .intValue(); // Kreiramo izabranSubjekt
            // Both downstream flags drop to 0 before the refill, so the handlers of combos 2 and 3
            // ignore the item events from removeAllItems, addItem and setSelectedIndex.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt); // Puni vrsta dokumenta
            //   odredenog subjekta
            jComboBox2.setSelectedIndex(0);
            // Index 0 always exists here: napuniVrstuDokumenta adds "Sva Dokumenta" before
            // querying, even when the query fails, so this lookup yields 0.
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.
                    getSelectedIndex()).intValue();
            // Partners are filtered by the subject and by the just-selected document type 0, which
            // napuniPartnere's query treats as any type.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()).
                    intValue();
            // The listeners of combos 2 and 3 are switched back on only after both lists and both
            // selections agree again.
            selectujVrstuDokumenta = 1; // Flag dozvole za kontrolu comba
            selectujPartner = 1;
        }
    }

    /**
     * Starts the partner lookup, handing PartneriSkracenoFrame the empty code string, the
     * partneri/kratak_naziv pair and this panel.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        // "setPrimKeyPartner" and "odabranEnter" are passed as strings naming methods of this
        // panel, so renaming either method still compiles but breaks the callback.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(
                ObrazacEVPdv8d.class, null, this, "setPrimKeyPartner",
                "odabranEnter", sifra, tabela, polje);
        // Each click creates a new PrikazSifarnikaDokument and replaces psd, so odabranEnter
        // closes the most recent lookup.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    /**
     * Second half of the cascade: a new document type reloads the partners for the current subject
     * and resets combo 3 to "Svi Partneri".
     */
    private void jComboBox2StateChanged(ItemEvent evt) {
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            // Only the partner flag is dropped, because this handler does not touch combos 1 and
            // 2.
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(
                    jComboBox2.getSelectedIndex()).intValue();
            // Uses izabranSubjekt, set by the subject cascade, instead of rereading combo 1.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()).
                    intValue();
            selectujPartner = 1; // Flag dozvole za kontrolu comba
        }
    }

    /**
     * End of the cascade: this handler only records the partner id and reloads nothing.
     */
    private void jComboBox3stateChanges(ItemEvent evt) {
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex()).
                    intValue();
        }
    }

    /**
     * Same pattern as jButton1ActionPerformed, running napuniTabelu2.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle(
                                "EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().
                        setStatusText("EVPDV...");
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
     * Same pattern, running stampaKnjizenje; like stampa it is not synchronized.
     */
    private void jButton7stampaLista(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle("EVPDV, \u041ečitavam podatke iz baze",
                                clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText(
                        "EVPDV...");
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
     * Same pattern, running napuniTabeluSumaVd.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {
            public void run() {
                Cancellable clb = new Cancellable() {
                    public boolean cancel() {
                        throw new UnsupportedOperationException(
                                "Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.
                        createSystemHandle(
                                "EVPDV, \u041ečitavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().
                        setStatusText("EVPDV...");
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

// Punjenje Tabele 1 
    public synchronized void napuniTabelu() {
        // The three table loads are all synchronized on this panel, so clicks on buttons 1, 2 and
        // 3 queue behind each other. A negative index means combo 1 is empty, as after a subject
        // load that found nothing, and the method then returns without touching the tabs.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText(
                "EVPDV - tabela");
        // The PostaviTimer message component stands in tab 0 while the table is built, and the
        // finished table replaces it at the end.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        jTabbedPane1.setTitleAt(0, "1.EVPDV 8d[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);
        // Ids are read from the combos and parallel lists when the thread reaches this line, which
        // can be later than the click if the thread waited on the lock.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue(); // Kreiramo subjektId
        // Remembering the subject here ties the correction tab in prikaziKartica to the rows shown
        // in tab 0, even if combo 1 changes later.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).
                intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        // The field text is used as typed; the mask keeps it in the ##.##.## shape, with '_' in
        // any slot not yet filled.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The ids and dates are joined into the text of a call to obrazac_evpdv08d_java, which is
        // used as a row source in FROM. The aliases become the result column labels. Rows are
        // ordered by posting date and then by form id, so rows with equal dates keep a fixed
        // order.
        String query =
                "SELECT o_obrazac_evpdv_id     as \"Id\", "
                + "o_dokumenta_id      as \"iDD\", "
                + "o_vrstadokumenta_id as \"VP\", "
                + "o_datumknjizenja    as \"DatKni\", "
                + "o_broj              as \"Broj\", "
                + "o_brojracuna        as \"BrojRac\", "
                + "o_datumracuna       as \"DatRac\", "
                + "o_part_kratak_naziv as \"Naziv Partnera\", "
                + "o_kol_05            as \"Kol05\", "
                + "o_kol_06            as \"Kol06\", "
                + "o_kol_07            as \"Kol07\", "
                + "o_kol_08            as \"Kol08\", "
                + "o_objekti_sifra     as \"Obj\", "
                + "o_detalj            as \"D\", "
                + "o_nalog             as \"N\", "
                + "o_kartica           as \"K\" "
                + "FROM obrazac_evpdv08d_java("
                + subjektId + ","
                + vrstaDokumentaId + ","
                + partnerId + ","
                + "'" + pocetniDatum
                + "','" + krajnjiDatum + "') "
                + "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";
        // The array holds Boolean objects, so the loop must set every entry first, otherwise the
        // unset ones would be null; of the 16 entries, 7 to 11 are then set true.
        Boolean[] zbir = new Boolean[16];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[7] = true;
        zbir[8] = true;
        zbir[9] = true;
        zbir[10] = true;
        zbir[11] = true;
        // Same length as zbir, with every entry empty, unlike prikaziNalog, which fills entry 9.
        String razlika[] = new String[16];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // The header joins all three combo labels and the period; prikaziNalog and prikaziDetalj
        // reuse it later.
        zaglavlje = "Obrazac EV PDV 8d "
                + jComboBox1.getSelectedItem()
                + "\n" + "Dokument: " + jComboBox2.getSelectedItem()
                + " -  Partner: " + jComboBox3.getSelectedItem()
                + "\nPeriod knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile =
                "report/templates/pdv/ObrazacEvPdv8dJTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv8d.xls";
        // IzvestajiTabela gets the query, header, flags and the template and xls paths; the new
        // component then replaces the timer message in tab 0.
        iztTabela = new IzvestajiTabela(query, zaglavlje,
                ObrazacEVPdv8d.class, this, zbir, razlika, pozicijaPkey,
                klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer(); // Zaustavlja stopericu
        StatusDisplayer.getDefault().
                setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Reads the selection the same way as napuniTabelu but shows one summary row as a detail view
     * in tab 1; subjektIdTabele is left unchanged.
     */
    public synchronized void napuniTabelu2() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText(
                "Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija ["
                + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue(); // Kreiramo subjektId
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).
                intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The query has no GROUP BY, so it always returns one row; standard SQL aggregates give
        // null sums when the period has no rows.
        String query =
                "SELECT "
                + " sum(o_kol_05) as \"Kolona 5\", "
                + "sum(o_kol_06) as \"Kolona 6\", "
                + "sum(o_kol_07) as \"Kolona 7\", "
                + "sum(o_kol_08) as \"Kolona 8\" "
                + "FROM obrazac_evpdv08d_java("
                + subjektId + ","
                + vrstaDokumentaId + ","
                + partnerId + ","
                + "'" + pocetniDatum
                + "','" + krajnjiDatum + "')";
        // getSelectedItem() is not null here, because the method already returned when the index
        // was below 0.
        zaglavlje = "Obrazac EV PDV 8d:"
                + jComboBox1.getSelectedItem().toString()
                + "\nPeriod knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;
        // Builds an IzvestajiDetalj instead of an IzvestajiTabela, with no flags or report paths.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje,
                ObrazacEVPdv8d.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer(); // Zaustavlja stopericu
        StatusDisplayer.getDefault().
                setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Writes to the same tab 1, under the same "2.Rekapitulacija" title, as napuniTabelu2, so tab
     * 1 shows whichever of buttons 2 and 3 ran last.
     */
    public synchronized void napuniTabeluSumaVd() {
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText(
                "EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija ["
                + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex()).intValue(); // Kreiramo subjektId
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex()).
                intValue();
        partnerId = idPartner.get(jComboBox3.getSelectedIndex()).intValue();
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // The inner query sums the four columns per document type, and the outer one joins
        // vrstadokumenta to get the name. Example: rows of types 3, 3 and 5 give two result rows,
        // type 3 with the sums of its two rows and type 5 with its own values. A type with no
        // matching vrstadokumenta row drops out of the join.
        String query =
                "SELECT a.o_vrstadokumenta_id as \"VD\", "
                + "vrstadokumenta.naziv as \"Naziv\", "
                + "a.kol05       as \"KOL05\", "
                + "a.kol06       as \"KOL06\", "
                + "a.kol07       as \"KOL07\", "
                + "a.kol08       as \"KOL08\" "
                + "FROM "
                + "( SELECT o_vrstadokumenta_id, "
                + "sum(o_kol_05) as kol05, "
                + "sum(o_kol_06) as kol06, "
                + "sum(o_kol_07) as kol07, "
                + "sum(o_kol_08) as kol08 "
                + "FROM obrazac_evpdv08d_java("
                + subjektId + ","
                + vrstaDokumentaId + ","
                + partnerId + ","
                + "'" + pocetniDatum
                + "','" + krajnjiDatum + "')"
                + " GROUP BY o_vrstadokumenta_id"
                + " ORDER BY o_vrstadokumenta_id )a, vrstadokumenta"
                + " WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id"
                + " ORDER BY a.o_vrstadokumenta_id";
        // Six entries, one per query column; entries 1 to 5 are set true.
        Boolean[] zbir = new Boolean[6];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
        zbir[1] = true;
        zbir[2] = true;
        zbir[3] = true;
        zbir[4] = true;
        zbir[5] = true;
        String razlika[] = new String[9];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 8d dokumenta"
                + jComboBox1.getSelectedItem()
                + "\n"
                + "Period knjiženja: "
                + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile =
                "report/templates/pdv/RekapitulacijaObrazacEvPdv8dJTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv8dDokumenta.xls";
        // Assigning iztTabela here replaces the reference to the table that napuniTabelu built,
        // though that component stays in tab 0.
        iztTabela = new IzvestajiTabela(query, zaglavlje,
                ObrazacEVPdv8d.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj,
                jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer(); // Zaustavlja stopericu
        StatusDisplayer.getDefault().
                setStatusText(
                        "Završeno kreiranje klase za tabelu");
    }

    /**
     * Fills the subject combo and then cascades to document types and partners. Runs on the event
     * thread, queued from the thread started in jBinit.
     */
    public void napuniSubjekte() {
        // Runs on the event thread, reached through invokeAndWait in jBinit; the timer message
        // fills tab 0 while subjects are read.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        // Tab 0 is cleared first and then given the timer message.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // The combo 1 listener stays off while that combo is emptied and refilled. It is set back
        // to 1 only after the first subject is selected, so that selection does not trigger a
        // second cascade.
        selectujSubjekt = 0; // Flag dozvole za kontrolu comba
        // subjekta
        jComboBox1.removeAllItems();
        // The combo and its id list are cleared together to keep their indices aligned.
        idSubjekt.clear();
        String upit = "";
        boolean poReferentu = false; // upit ima parametar za korisnika
        // A user with no referent-subject links sees every subject that has rows in
        // obrazac_evpdv08d. Any other user sees only the subjects linked to the referent whose
        // naziv equals the user name.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.
                uzmiKorisnika()) == 0) {
            upit =
                    "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, "
                    + "subjekti.kratak_naziv as naziv "
                    + "FROM subjekti  WHERE subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08d) "
                    + "ORDER BY subjekti.subjekti_sifra";
        } else {
            // Records that the second query has one ? placeholder to bind.
            poReferentu = true;
            upit =
                    "SELECT subjekti.subjekti_id, "
                    + "subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti "
                    + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND "
                    + "referenti.referenti_id = referenti_subjekti.referenti_id AND "
                    + "referenti.naziv = ?"
                    + " AND subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv08d) "
                    + "ORDER BY subjekti.subjekti_sifra";
        }
        // try-with-resources closes the PreparedStatement at the end, and under JDBC closing a
        // statement also closes its ResultSet.
        try (PreparedStatement pstm = Konekcija.uzmiKonekciju().
                    prepareStatement(upit)) {
            if (poReferentu) {
                // The user name is bound as a parameter, not concatenated into the SQL.
                pstm.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            ResultSet rest = pstm.executeQuery();
            int imaSubjekata = 0;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the numeric sifra followed by the name in brackets; for example,
                // sifra 12 with name "Name" gives "12 [Name]".
                String strSubjekt = rest.getInt("sifra_subjekta")
                        + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            // When no subject qualifies, the method stops before combos 2 and 3 are filled and
            // with the combo 1 flag still 0. Later table loads then return early, because combo 1
            // is empty.
            if (imaSubjekata == 0) {
                JOptionPane.showMessageDialog(null,
                        "Nemate Obrasca EVPDV8d");
                pst.zaustaviTimer(); // Zaustavlja stopericu
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }
            // setSelectedIndex(0) runs while selectujSubjekt is 0, so it does not re-enter
            // jComboBox1ItemStateChanged; the cascade runs inline below instead.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex()).
                    intValue(); // Kreiramo
            // izabranSubjekt
            selectujSubjekt = 1; // Flag dozvole za kontrolu comba
            // Same sequence as in jComboBox1ItemStateChanged.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.
                    getSelectedIndex()).intValue();
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.
                    get(jComboBox3.getSelectedIndex()).intValue();
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
            // An SQL error is logged and shown to the user. The combos keep whatever was added
            // before the failure, and selectujSubjekt stays 0 if the failure came before it was
            // set.
            JOptionPane.showMessageDialog(null,
                    "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        // After success or failure the placeholder replaces the timer message; the empty-result
        // branch does the same before returning.
        pst.zaustaviTimer(); // Zaustavlja stopericu
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * The list always starts with 0 and "Sva Dokumenta" before the query runs, so even if the
     * query fails combo 2 has index 0 and idVrstaDokumenta stays aligned with it.
     */
    public void napuniVrstuDokumenta(int subjektId) {
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        // Lists only the document types that occur in obrazac_evpdv08d for this subject, ordered
        // by id; subjektId is an int, so its text in the SQL is always a number.
        String upit =
                "SELECT vrstadokumenta.vrstadokumenta_id, "
                + "vrstadokumenta.naziv FROM "
                + "vrstadokumenta WHERE "
                + "vrstadokumenta.vrstadokumenta_id IN  "
                + " (SELECT DISTINCT obrazac_evpdv08d.vrstadokumenta_id FROM obrazac_evpdv08d WHERE obrazac_evpdv08d.subjekti_id = "
                + subjektId
                + " ) "
                + "ORDER BY vrstadokumenta.vrstadokumenta_id";
        // try-with-resources closes the Statement, which also closes its ResultSet.
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                // The id and label are added in the same iteration, so after the leading "all"
                // entry, list position i still matches combo item i.
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.
                        getInt("vrstadokumenta_id")
                        + " [".concat(rest.getString("naziv").concat("]")));
            }
        } catch (SQLException ex) {
            // A failure is only logged, and combo 2 then holds just "Sva Dokumenta".
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Follows the same pattern as napuniVrstuDokumenta, with "Svi Partneri" as entry 0.
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // The "OR vd = 0" term switches the document-type filter off for 0. Example:
        // vrstaDokumentaId 7 renders "= 7 OR 7 = 0" and matches only type 7, while 0 renders "= 0
        // OR 0 = 0", which is true for every row. Partners are sorted by kratak_naziv.
        String upit =
                "SELECT partneri.partneri_id, "
                + "partneri.kratak_naziv "
                + "FROM partneri WHERE "
                + "partneri.partneri_id IN  (SELECT DISTINCT obrazac_evpdv08d.partneri_id FROM obrazac_evpdv08d WHERE "
                + "obrazac_evpdv08d.subjekti_id = "
                + subjektId
                + " AND (obrazac_evpdv08d.vrstadokumenta_id = "
                + vrstaDokumentaId
                + " OR " + vrstaDokumentaId
                + " = 0)) "
                + "ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                // The combo shows only kratak_naziv, so partners with the same short name look
                // alike; idPartner still tells them apart by position.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the Nalog query for primKeyDetalj and also stores it in upitNalog; each call rebuilds
     * the text, so it always uses the current key.
     */
    public String getUpitNalog() {
        upitNalog =
                "SELECT o_broj                 as \"Broj\","
                + "o_vrstadokumenta_id    as \"VD\","
                + "o_naziv_dokumenta      as \"Naziv VD\","
                + "o_konto                as \"Konto\","
                + "o_naziv_konta          as \"Naziv Konta\","
                + "o_datumknjizenja       as \"Datum\","
                + "o_opis                 as \"Opis\","
                + "o_duguje               as \"Duguje\","
                + "o_potrazuje            as \"Potražuje\","
                + "o_saldo                as \"Saldo\" "
                + "FROM nalog_prikaz_java("
                + primKeyDetalj + ")";
        return upitNalog;
    }

    /**
     * Shows in tab 3 the Nalog of the record chosen through setPrimKey, with the timer message in
     * place while the table is built.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        StatusDisplayer.getDefault().setStatusText(
                "Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);
        // Ten entries for the ten Nalog columns; entries 6 to 9 are set true.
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
        // Entry 9, the Saldo column, gets "7,8", which are the zero-based positions of Duguje and
        // Potražuje in the getUpitNalog query; every other entry stays empty.
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile =
                "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // Reuses the header of the last table load, so it is "null Nalog Glavne knjige" if no
        // table has been loaded.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(),
                zaglavljeNaloga, ObrazacEVPdv8d.class,
                this, zbir, razlika, pozicijaPkey, klasaDetalj,
                jasperFile, xslFile);
        // The tab title carries the key; for example, primKeyDetalj 15 gives "N-Nalog [15]".
        jTabbedPane1.setTitleAt(3, "N-Nalog ["
                + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);
        pst.zaustaviTimer(); // Zaustavlja stopericu
        StatusDisplayer.getDefault().
                setStatusText(
                        "Završeno kreiranje klase za tabelu");
    }

    /**
     * Rebuilt on each call from primKeyDetalj. The 30 columns cover the subject, the partner, the
     * object, the document and Kolona 5 to 8.
     */
    public String getUpitDetalj() {
        // Adresa, PostBroj, Mesto and Pib each appear twice, once for the subject and once for the
        // partner, so only the column position tells these labels apart.
        upitDetalj =
                "SELECT o_subjekti_id   as \"Id Subjekt\", "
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
                + "o_kol_05              as \"Kolona 5\", "
                + "o_kol_06              as \"Kolona 6\", "
                + "o_kol_07              as \"Kolona 7\", "
                + "o_kol_08              as \"Kolona 8\" "
                + "FROM obrazac_evpdv08d_detalj_java("
                + primKeyDetalj + ")";
        return upitDetalj;
    }

    /**
     * Sets the record key used by the D, N and K tabs; call it before prikaziDetalj, prikaziNalog
     * or prikaziKartica.
     */
    public void setPrimKey(int primKey) {
        this.primKeyDetalj = primKey;
    }

    /**
     * Tab 2 gets an IzvestajiDetalj built from getUpitDetalj() and the last header, and its title
     * shows the key.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj ["
                + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(),
                zaglavlje, ObrazacEVPdv8d.class,
                this);
        jTabbedPane1.setComponentAt(2, iztDetalj);
        pst.zaustaviTimer(); // Zaustavlja stopericu
    }

    /**
     * Stores the key in primKeyArtikal and selects the matching partner in combo 3. When the key
     * is not in idPartner a message is shown and the selection stays as it was; in both cases the
     * window found for sjd is then disposed.
     */
    public void setPrimKeyPartneri(int primkey) {
        this.primKeyArtikal = primkey;
        // indexOf boxes the int and compares with equals, returning the first list position that
        // holds the id, which is also the combo index. Example: with idPartner [0, 17, 42], key 42
        // selects index 2.
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Tab 4 gets an ObrazacEvPdvPanel built from primKeyDetalj and the subject of the last
     * napuniTabelu; if tab 0 was never loaded, subjektIdTabele is still 0.
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer(); // Postavlja stopericu i txt
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija ["
                + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
        // subjektId is the subject of the last table load, not the one currently selected in
        // combo 1.
        subjektId = subjektIdTabele;
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(
                this.primKeyDetalj, this.subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);
        pst.zaustaviTimer(); // Zaustavlja stopericu
    }

    /**
     * Reads all three filters and both dates, compiles the form template, fills it on the shared
     * connection and opens the result in a JRViewer; jLabelVremeKonta shows the elapsed time
     * meanwhile.
     */
    public void stampa() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            // With at least two integer digits, single-digit minutes and seconds get a leading
            // zero.
            format.setMinimumIntegerDigits(2); // for the minute
            long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            // A Swing timer fires every 1000 ms on the event thread and rewrites the label from
            // the start time captured above.
            Timer tim = new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    // Worked example: 125000 ms elapsed gives 125000 / 60000 = 2 minutes and
                    // (125000 % 60000) / 1000 = 5 seconds, shown as "02:05".
                    int minutes = (int) ((temp - start) / (1000L * 60));
                    int seconds = (int) (((temp - start) % (1000L * 60)) / 1000L);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(
                            seconds));
                }
            });
            // An initial delay of 0 makes the first tick immediate, so the label reads "00:00" at
            // once instead of after one second.
            tim.setInitialDelay(0);
            tim.start();
            // try-with-resources closes the template stream after compiling and filling, and also
            // on failure.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream(
                    "report/templates/obrascievpdv/ObrazacEvPdv8d.jrxml")) {
            // Parses with the same pattern as SDF, and a field still holding '_' placeholders
            // fails with ParseException. SimpleDateFormat is lenient by default, so an
            // out-of-range day or month rolls over instead of failing.
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            this.prviDatum = df.parse(jFormattedTextField1.getText());
            this.drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // JasperReports binds parameters by name, so these keys must match the names declared
            // in the jrxml. The values are the combo ids, with 0 meaning "all" document types or
            // partners.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.
                    getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            // The subreport and logo directories are passed as parameters so the template can
            // locate its parts.
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport(
                    "report/logo/");
            params.put("LOGO_DIR", logoDir);
            // The jrxml is compiled again on every print.
            JasperReport jasperReport = JasperCompileManager.compileReport(
                    reportTemplate);
            // fillReport runs the template's own query on the connection from Konekcija.
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                // A stream failure is only logged, with no dialog, unlike the report and date
                // errors handled below.
                Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                        log(Level.SEVERE, null, ex);
            } finally {
                // Stops the timer for every outcome of the inner block, including the JRException
                // and ParseException that reach the outer handlers; the label keeps the last time
                // shown.
                tim.stop();
            }
        } catch (JRException ex) {
            // Report errors are logged and shown to the user with the exception message.
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null,
                    "Štampa nije uspela:\n" + ex.getMessage());
        } catch (java.text.ParseException ex) {
            // A malformed date ends up here before any report work starts.
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null,
                    "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Same steps as stampa, using the ObrazacPoPdv8d template.
     */
    public void stampaKnjizenje() {
        try {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2); // for the minute
            long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));
            Timer tim = new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / (1000L * 60));
                    int seconds = (int) (((temp - start) % (1000L * 60)) / 1000L);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(
                            seconds));
                }
            });
            tim.setInitialDelay(0);
            tim.start();
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream(
                    "report/templates/obrascievpdv/ObrazacPoPdv8d.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            this.prviDatum = df.parse(jFormattedTextField1.getText());
            this.drugiDatum = df.parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // Only the subject and the dates go to this report; the document-type and partner
            // selections have no effect on it.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            String subreport = RetreiveFileStream.getSubReport(
                    "report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport(
                    "report/logo/");
            params.put("LOGO_DIR", logoDir);
            JasperReport jasperReport = JasperCompileManager.compileReport(
                    reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                        log(Level.SEVERE, null, ex);
            } finally {
                // As in stampa, the timer stops whatever the outcome.
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null,
                    "Štampa nije uspela:\n" + ex.getMessage());
        } catch (java.text.ParseException ex) {
            Logger.getLogger(ObrazacEVPdv8d.class.getName()).
                    log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null,
                    "Štampa nije uspela:\n" + ex.getMessage());
        }
    }
    /* Metode koje sifarnik partnera poziva po imenu */

    public void odabranEnter(int primkey) { // Primarni Key partnera
        // Called by the partner lookup through its name. It stores the key and, when the partner
        // is in combo 3's list, selects it and closes the lookup view through psd.
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            // Selecting the index fires jComboBox3stateChanges, which updates izabranPartner when
            // selectujPartner is 1.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            // Reached when the partner has no rows for the current subject and document type;
            // psd.skloniPrikazSifarnik is not called in this branch.
            OptionPane.showMessageDialog(null,
                    "Partner nema promena\n"
                    + " za odabran konto\n"
                    + " za traženi obrazac\n",
                    "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * jButton3ActionPerformed also names this method, but its body is empty, so a call through
     * this name changes nothing here.
     */
    public void setPrimKeyPartner(int primkey) {
    }
}
