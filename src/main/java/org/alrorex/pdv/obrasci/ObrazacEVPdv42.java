/*
 * Lets the user pick a subject, a document type, a partner and a booking-date interval. It then
 * loads EV PDV 4.2 form rows, their totals and per-document-type totals from the database function
 * obrazac_evpdv042_java into tabs, and prints two Jasper reports. Each combo box is backed by an
 * id list kept in step with it by index. A subject choice refills document types and partners, a
 * document type choice refills partners, and guard flags mute the item listeners during refills.
 * Every button runs its work on a new thread under a progress handle. The detail, ledger-entry and
 * correction tabs are built by the public prikazi methods from the key stored by setPrimKey.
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
import org.alrorex.pdv.korekcijaevpdv.evpdv42.ObrazacEvPdvPanel;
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
 * One panel instance owns its combo boxes, id lists, guard flags and selected ids as instance
 * fields. Its tab indexes 0 to 5 are fixed by the order of the addTab calls in jBinit.
 */
public class ObrazacEVPdv42 extends javax.swing.JPanel {

    /**
     * Holds the table of the last tab 0 load or the last per-document-type load. napuniTabelu and
     * napuniTabeluSumaVd both assign it, so after a button 3 load it refers to the tab 1 table.
     */
    IzvestajiTabela iztTabela;
    /**
     * Ledger-entry table built by prikaziNalog for tab 3.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Single-record view shared by napuniTabelu2 (tab 1) and prikaziDetalj (tab 2); whichever ran
     * last is held here.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Report header text assigned by each of the three loads. prikaziDetalj and prikaziNalog reuse
     * it, so their header describes the filters of the most recent load, not of the row that was
     * opened.
     */
    private String zaglavlje;
    /**
     * Set to 0 while napuniSubjekte clears and refills jComboBox1, so the SELECTED events raised
     * by addItem and setSelectedIndex are ignored. It becomes 1 only after the first subject, type
     * and partner ids are set.
     */
    private int selectujSubjekt = 0; // zastita od dvostrukog ucitavanja
    /**
     * Cleared while jComboBox2 is rebuilt by a subject change or by the initial load, then set
     * back to 1.
     */
    private int selectujVrstuDokumenta; // zastita od dvostrukog ucitavanja
    /**
     * Cleared while jComboBox3 is rebuilt, so its listener does not read idPartner halfway through
     * a refill.
     */
    private int selectujPartner; // zastita od dvostrukog ucitavanja
    /**
     * Subject id at the current jComboBox1 index. The listener and napuniSubjekte keep it up to
     * date, and it is the filter for the document-type and partner queries.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    /**
     * Document-type id at the current jComboBox2 index. The value 0 is the pseudo entry for all
     * documents, which napuniPartnere treats as no type filter.
     */
    private int izabranaVrstaDokumenta;
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Row key stored by setPrimKey. getUpitDetalj, getUpitNalog and prikaziKartica read it, and
     * the titles of tabs 2, 3 and 4 show it.
     */
    private int primKeyDetalj;
    /**
     * Overwritten from jComboBox1 by every load, and from subjektIdTabele by prikaziKartica.
     */
    private int subjektId;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the date fields in the dd.MM.yy mask form, placed in the SQL function calls as
     * quoted literals.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    private PrikazSifarnikaDokument psd; // dijalog za izbor partnera
    /**
     * Last key passed to odabranEnter, stored whether or not that partner is in the list.
     */
    private int primKeyPartner;
    /*
     * ArrayList id-jeva za popunjavanje combo box-ova
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * Index 0 always holds 0 for the entry "Sva Dokumenta", which napuniVrstuDokumenta adds before
     * the query rows.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    /**
     * Each instance of this panel has its own lists. Each list holds the ids
     * of its combo box in the same order, and a combo index is used directly as a list index.
     */
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Two-digit-year pattern that matches the eight-character mask ##.##.##. It is used for the
     * initial date texts and for reformatting the start date after focus loss.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start of the interval. It is taken from ParametriNadzor at construction and overwritten by
     * the parsed field text each time a report is printed.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * Its enclosing window is the one disposed by setPrimKeyPartneri.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    /**
     * Holds the last key passed to setPrimKeyPartneri.
     */
    private int primKeyArtikal;
    /**
     * Placeholder shown in tab 0 before any load. napuniSubjekte puts this same text area back
     * into tab 0 after loading subjects.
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
    /**
     * Text of the Notes tab, index 5, explaining the Kol05 to Kol08 column names; no load ever
     * replaces that tab.
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol05Viša - Prodajna cena dobra Viša stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol05Niža - Prodajna cena dobra Niža stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol06Viša - Nabavna cena dobra Viša stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol06Niža - Nabavna cena dobra Niža stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol07Viša - Razlika (kolona 5 Viša - kolona 6 Viša)\n" +
            "            Osnovica za PDV Viša stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol07Niža - Razlika (kolona 5 Niža - kolona 6 Niža)\n" +
            "            Osnovica za PDV Niža stopa\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol08Viša - Obračunati PDV Viša stopa (Kolona 7 Viša X preračunata stopa)\n" +
            "- - - - - - - - - - - - - \n" +
            "Kol08Niža - Obračunati PDV Niža stopa (Kolona 7 Niža X preračunata stopa)\n" +
            "- - - - - - - - - - - - - \n";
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

    /**
     * Konstruktor Forme
     */
    public ObrazacEVPdv42() {

        // All widget setup lives in jBinit, which also starts the subject load in the background.
        jBinit();
    }

    /* Init components */
    private void jBinit() {

// Enter prebacuje fokus na sledecu komponentu
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The current forward keys are copied so that Enter is added to them and Tab keeps
        // working.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        // Must come before the date setup below, because the formatted fields and the tabbed pane
        // are created there and are null until then.
        initComponents();

        // Interval defaults come from ParametriNadzor and are shown as dd.MM.yy text.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        // jformatedTextField da nacini komponentu za unos datuma
        try {
            // Each # accepts one digit and the dots are fixed. The '_' character marks unfilled
            // positions and overwrite mode types over them, so a complete date is exactly eight
            // characters.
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
        } catch (java.text.ParseException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The factory hands the same mask formatter to the field in every state, so display and
        // editing use one form.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        // Selecting the whole text lets the first keystroke overwrite the default date.
        jFormattedTextField1.selectAll();
        // The verifier runs before focus leaves the field; the Enter and focus-lost handlers take
        // their date from KontrolaDatuma.getDatum.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        // The end field gets the same mask and verifier, but no Enter or focus-lost handler.
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());



        // Tab indexes follow this order: 0 form, 1 recap, 2 detail, 3 ledger entry, 4 correction,
        // 5 notes. Every setComponentAt and setTitleAt call uses these numbers, so inserting or
        // reordering a tab shifts them all.
        jTabbedPane1.addTab("1.Obrayac EV PDV 4.2", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);

        // Started only after the tabs exist, because napuniSubjekte replaces the component of tab
        // 0. The subjects are loaded on the event dispatch thread, queued from this new thread.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The handle shows progress in the status area from this point until p.finish
                // runs.
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("\u041e\u010ditavam podatke", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");

                // finish is called inside the queued runnable, after napuniSubjekte returns, so
                // the progress indicator ends only when the combo boxes are filled.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        napuniSubjekte();
                        p.finish();
                    }
                });
            }
        };
        // The thread ends right after queuing the load, so the constructor returns with jComboBox1
        // still empty.
        Thread t = new java.lang.Thread(run);
        t.start();
    }

    /**
     * Init components
     */
    private void initComponents() {//GEN-BEGIN:initComponents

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

        // A line-axis BoxLayout lets jPanel1 stretch over the whole panel.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // A subject change refills document types and partners.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(jFormattedTextField1.CENTER);
        // Handles Enter in the start date field.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        // Leaving the start date field rewrites its text in dd.MM.yy form.
        jFormattedTextField1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(jFormattedTextField2.CENTER);

        // Icons are loaded from the class path with absolute resource paths.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton1.setText("1");
        jButton1.setToolTipText("<html>Pregled Obrasca<br>\n" +
                "za interval datuma<br>\n" +
                "knjiženja</html>");
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 1 loads the form rows into tab 0.
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif")));
        jButton2.setText("1");
        jButton2.setToolTipText("<html>Štampa Obrsca<br>\n" +
                "za interval datuma<br>\n" +
                "knjiženja</html>");
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Print button 1 fills the EV PDV 4.2 report through stampa.
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif")));
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Opens the partner picker, whose choice comes back through odabranEnter.
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });


        // A document type change refills the partners.
        jComboBox2.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox2StateChanged(evt);
            }
        });

        // A partner change only updates izabranPartner.
        jComboBox3.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox3stateChanges(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("DatKnjizenja");

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton4.setText("2");
        jButton4.setToolTipText("<html>Rekapitulacija obrasca<br>\n" +
                "za interval datuma<br>\n" +
                "knjiženja</html>");
        jButton4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 2 loads the totals of the value columns into tab 1.
        jButton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        jLabelVremeKonta.setText("Vreme");

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/Print.gif")));
        jButton7.setText("2");
        jButton7.setToolTipText("<html>Štampa priloga<br>\n" +
                "POPDV42<br>\n" +
                "za interval datuma<br>\n" +
                "knjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Print button 2 fills the POPDV 4.2 report through stampaKnjizenje.
        jButton7.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\n" +
                "knjige za interval datuma knjiženja<br>\n" +
                "po vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 3 loads totals per document type into tab 1, replacing any button 2 result.
        jButton12.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // The top row holds the three combo boxes at 250, 300 and 350 pixels, plus the search
        // button. The second row holds the label, both date fields, the five buttons and the
        // elapsed-time label. The tabbed pane fills the remaining height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 949, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jButton3)).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jLabel1).addGap(0, 0, 0).addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jButton1).addGap(0, 0, 0).addComponent(jButton4).addGap(0, 0, 0).addComponent(jButton12).addGap(0, 0, 0).addComponent(jButton2).addGap(0, 0, 0).addComponent(jButton7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelVremeKonta))).addContainerGap()))));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jButton1).addComponent(jButton4).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton2).addComponent(jButton7).addComponent(jButton12).addComponent(jLabelVremeKonta))).addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE).addGap(0, 0, 0)));
        add(jPanel1);
    }//GEN-END:initComponents

    /**
     * Obrazac EV PDV 4.2
     *
     * @param evt the ActionEvent
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Each click starts a new thread. The loads are synchronized, so two clicks run one after the
        // other into tab 0.
        Runnable run = new java.lang.Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The system handle is started here and ended in the finally block below.
                ProgressHandle p = ProgressHandleFactory.createSystemHandle("EVPDV, \u041e\u010ditavam podatke iz baze", clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("EVPDV...");

                // finally ends the progress handle even if napuniTabelu throws, so the status area
                // does not stay busy.
                try {
                    napuniTabelu();
                } finally {
                    p.finish();
                }
            }
        };
        Thread t = new java.lang.Thread(run);
        t.start();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Enter za JFormatedTextField1
     *
     * @param evt the ActionEvent
     */
    private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
        // Replaces the field value with the date held by KontrolaDatuma, the same source the
        // focus-lost handler formats.
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }//GEN-LAST:event_jFormatedTextField1actionPerformed

    /**
     * Gubitak fokusa za JFormatedTextField1
     *
     * @param evt the FocusEvent
     */
    private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        // Formatting with SDF gives the eight-character dd.MM.yy text that the mask expects.
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }//GEN-LAST:event_jFormattedTextField1LostFocus

    /**
     * Stampa tabele Obrasca
     *
     * @param evt the ActionEvent
     */
    private void stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampaLista
        Runnable run = new java.lang.Runnable() {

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
        Thread t = new java.lang.Thread(run);
        t.start();
    }//GEN-LAST:event_stampaLista

    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
// uzmi subjekti_id i ponovo napuni vrste dokumenta i partnere

        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // Both lower guards are cleared first. Otherwise the refills below would trigger
            // jComboBox2's listener, which would call napuniPartnere a second time.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists because napuniVrstuDokumenta adds the "all" entry first, so
            // the type id becomes 0 here.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            // Index 0 is "Svi Partneri" with id 0, so a subject change always resets the partner
            // filter.
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            // The guards come back on only after all three ids match the combo boxes.
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        }

    }//GEN-LAST:event_jComboBox1ItemStateChanged

    /**
     * Traži Partner
     *
     * @param evt the ActionEvent
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        // The callback methods are named as strings, so the compiler does not check them. Renaming
        // setPrimKeyPartner or odabranEnter must be matched here.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv42.class, null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        // Kept in a field so odabranEnter can close the same dialog with skloniPrikazSifarnik.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Refills the partners for the new document type while keeping the subject.
     */
    private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            // Muted so the partner listener ignores the events raised by removeAllItems, addItem
            // and setSelectedIndex below.
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            // Selecting index 0 resets the partner to all partners, id 0.
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
        }
    }//GEN-LAST:event_jComboBox2StateChanged

    /**
     * Only records the id; no query runs until a button is pressed.
     */
    private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox3stateChanges
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }//GEN-LAST:event_jComboBox3stateChanges

    /**
     * Runs napuniTabelu2 on a new thread, following the same pattern as button 1.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        Runnable run = new java.lang.Runnable() {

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
        Thread t = new java.lang.Thread(run);
        t.start();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Runs stampaKnjizenje on a new thread under a progress handle.
     */
    private void jButton7stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7stampaLista
        Runnable run = new java.lang.Runnable() {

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
        Thread t = new java.lang.Thread(run);
        t.start();

    }//GEN-LAST:event_jButton7stampaLista

    /**
     * Runs napuniTabeluSumaVd on a new thread under a progress handle.
     */
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        Runnable run = new java.lang.Runnable() {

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
        Thread t = new java.lang.Thread(run);
        t.start();
    }//GEN-LAST:event_jButton12ActionPerformed

    /* napuniTabela  */
    public synchronized void napuniTabelu() {
        // An index of -1 means jComboBox1 is empty, either before napuniSubjekte has run or
        // because no subject has form rows. The other combo boxes would then have no valid index
        // either.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");

        // The timer's message component stands in tab 0 until the table is ready.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // The title shows the selected subject's label; for example, code 12 with name Test gives
        // "1.EVPDV 4.2[12 [Test]]".
        jTabbedPane1.setTitleAt(0, "1.EVPDV 4.2[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        // Ids are read by combo index from the parallel lists, so the query always matches what
        // the combo boxes show at this moment.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Remembers the subject of these rows, so prikaziKartica opens the correction for them
        // even if jComboBox1 has changed since.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        // The dates go in as the raw field text, quoted, in dd.MM.yy form.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();
        // Nineteen columns come from the function in the order listed, and their aliases become
        // the table headers. Rows are ordered by booking date, then by form row id.
        String query = "SELECT o_obrazac_evpdv_id     as \"Id\", " +
                "o_dokumenta_id      as \"iDD\", " +
                "o_vrstadokumenta_id as \"VP\", " +
                "o_datumknjizenja    as \"DatKni\", " +
                "o_broj              as \"Broj\", " +
                "o_brojracuna        as \"BrojRac\", " +
                "o_datumracuna       as \"DatRac\", " +
                "o_part_kratak_naziv as \"Naziv Partnera\", " +
                "o_kol_05_visa       as \"Kol05Vo\", " +
                "o_kol_05_niza       as \"Kol05No\", " +
                "o_kol_06_visa       as \"Kol06Vo\", " +
                "o_kol_07_visa       as \"Kol07Vo\", " +
                "o_kol_07_niza       as \"Kol07No\", " +
                "o_kol_08_visa       as \"Kol08Pv\", " +
                "o_kol_08_niza       as \"Kol08Np\", " +
                "o_objekti_sifra     as \"Obj\", " +
                "o_detalj            as \"D\", " +
                "o_nalog             as \"N\", " +
                "o_kartica           as \"K\" " +
                "FROM obrazac_evpdv042_java(" + subjektId + "," + vrstaDokumentaId + "," + partnerId + ",'" + pocetniDatum + "','" + krajnjiDatum + "') " +
                "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // Holds one flag per query column, 19 in all, so its length must follow the SELECT list.
        // Positions 7 through 14 are set.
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

        // Holds one empty string per column; no position gets a value in this table.
        String[] razlika = new String[19];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }


        // The header has three lines: the subject, the document type with the partner, and the
        // interval.
        zaglavlje = "Obrazac EV PDV 4.2 " + jComboBox1.getSelectedItem() +
                "\nDokument: " + jComboBox2.getSelectedItem() + " -  Partner: " + jComboBox3.getSelectedItem() +
                "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        // The template and spreadsheet paths are resource-relative and are passed to
        // IzvestajiTabela with the query.
        String jasperFile = "report/templates/pdv/ObrazacEvPdv42JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv42.xls";
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv42.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        // Swapping in the table replaces the timer message; the timer is stopped only after that.
        jTabbedPane1.setComponentAt(0, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /* napuniTabelu2 */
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

        // subjektIdTabele is not updated here, so the correction tab still uses the subject of the
        // last tab 0 load.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // Aggregates without GROUP BY return exactly one row. When no rows match, every sum is SQL
        // NULL.
        String query = "SELECT  sum(o_kol_05_visa) as \"Kolona 5 Viša\", " +
                "sum(o_kol_05_niza) as \"Kolona 5 Niža\", "
                + "sum(o_kol_06_visa) as \"Kolona 6 Viša\", "
                + "sum(o_kol_06_niza) as \"Kolona 6 Niža\", "
                + "sum(o_kol_07_visa) as \"Kolona 7 Viša\", "
                + "sum(o_kol_07_niza) as \"Kolona 7 Niža\", "
                + "sum(o_kol_08_visa) as \"Kolona 8 Viša\", "
                + "sum(o_kol_08_niza) as \"Kolona 8 Niža\" "
                + "FROM obrazac_evpdv042_java("
                + subjektId + ","
                + vrstaDokumentaId + ","
                + partnerId + ",'"
                + pocetniDatum + "','"
                + krajnjiDatum + "')";
        // The selected item is non-null here because the index check above passed.
        zaglavlje = "Obrazac EV PDV 4.2:" + jComboBox1.getSelectedItem().toString() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        // IzvestajiDetalj shows one record, which fits the single aggregate row; the field is
        // shared with prikaziDetalj.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv42.class, this);
        jTabbedPane1.setComponentAt(1, iztDetalj);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Shows totals per document type for the same filters in tab 1. It uses the same title as
     * button 2's result and replaces it.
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

        // The inner query groups the function rows by document type and sums each value column.
        // The outer query joins vrstadokumenta for the type name, so a type id without a row there
        // is left out.
        String query = "SELECT a.o_vrstadokumenta_id as \"VD\", vrstadokumenta.naziv as \"Naziv\", a.kol05_visa       as \"KOL05Vo\", a.kol05_niza       as \"KOL05No\", a.kol06_visa       as \"KOL06Vo\", a.kol06_niza       as \"KOL06No\", a.kol07_visa       as \"KOL07Vo\", a.kol07_niza       as \"KOL07No\", a.kol08_visa       as \"KOL08Po\", a.kol08_niza       as \"KOL08No\" " +
                "FROM ( SELECT o_vrstadokumenta_id, sum(o_kol_05_visa) as kol05_visa, sum(o_kol_05_niza) as kol05_niza, sum(o_kol_06_visa) as kol06_visa, sum(o_kol_06_niza) as kol06_niza, sum(o_kol_07_visa) as kol07_visa, sum(o_kol_07_niza) as kol07_niza, sum(o_kol_08_visa) as kol08_visa, sum(o_kol_08_niza) as kol08_niza " +
                "FROM obrazac_evpdv042_java(" +
                subjektId + ","
                + vrstaDokumentaId + ","
                + partnerId + ",'"
                + pocetniDatum + "','"
                + krajnjiDatum + "') GROUP BY o_vrstadokumenta_id ORDER BY o_vrstadokumenta_id )a, vrstadokumenta " +
                "WHERE a.o_vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id " +
                "ORDER BY a.o_vrstadokumenta_id";

        // Holds ten flags for the ten columns: VD, Naziv and the eight sums. Every position except
        // 0 is set.
        Boolean[] zbir = new Boolean[10];
        for (int i = 0; i < zbir.length; i++) {
            zbir[i] = false;
        }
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

        // This header has no document-type or partner line, although those filters still apply in
        // the query.
        zaglavlje = "Obrazac EV PDV 4.2 dokumenta" + jComboBox1.getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv42JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv42Dokumenta.xls";
        // Reassigns iztTabela, which until now held the tab 0 table.
        iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv42.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setComponentAt(1, iztTabela);
        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Puni JcombBox1
     */
    public void napuniSubjekte() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // Tab 0 shows the timer message while subjects load.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());

        // The combo box and the id list are cleared together. They must always grow in step, since
        // the combo index is used as the list index.
        selectujSubjekt = 0; // zastita od dvostrukog ucitavanja
        jComboBox1.removeAllItems();
        idSubjekt.clear();

        String upit = null;
        boolean poReferentu = false;

// Broj 0: upit bez filtriranja po referentu
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit =
                    "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
                    "FROM subjekti  WHERE subjekti.subjekti_id IN  " +
                    "(SELECT DISTINCT subjekti_id FROM  obrazac_evpdv042) ORDER BY subjekti.subjekti_sifra";
        } else {
            poReferentu = true;
            upit =
                    "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
                    "FROM subjekti, referenti_subjekti, referenti  " +
                    "WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND " +
                    "referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ? " +
                    "AND subjekti.subjekti_id IN  " +
                    "(SELECT DISTINCT subjekti_id FROM  obrazac_evpdv042) ORDER BY subjekti.subjekti_sifra";
        }
        try {
            // Only the referent query has a placeholder, so the user name is bound only in that
            // case.
            PreparedStatement pstmt = Konekcija.uzmiKonekciju().prepareStatement(upit);
            if (poReferentu) {
                pstmt.setString(1, Konekcija.uzmiKorisnika());
            }
            ResultSet rest = pstmt.executeQuery();
            int imaSubjekata = 0;

            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the code followed by the name in brackets; for example, code 12 and
                // name Test give "12 [Test]".
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));
                jComboBox1.addItem(strSubjekt);
                imaSubjekata = 1;
            }
            rest.close();
            pstmt.close();

            // With no subjects, the message is shown, the placeholder returns to tab 0 and the
            // guard stays 0, so every later load stops at its index check.
            if (imaSubjekata == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV4.2");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }

// Setuj subjekt index na 0
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // The guard turns on before the refills, because those rely on the lower guards
            // instead. From here on, user changes to jComboBox1 are handled.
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
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        // Both the success path and the error path end by stopping the timer and restoring the tab
        // 0 placeholder.
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * Puni JcombBox2
     */
    public void napuniVrstuDokumenta(int subjektId) {

        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();

        // The all-documents entry with id 0 is added before the query, so index 0 exists even if
        // the query fails or returns nothing.
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");

        // Lists the document types that occur in obrazac_evpdv042 for this subject, ordered by id
        // and labelled "id [naziv]".
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv FROM vrstadokumenta " +
                "WHERE vrstadokumenta.vrstadokumenta_id IN  " +
                "(SELECT DISTINCT obrazac_evpdv042.vrstadokumenta_id FROM obrazac_evpdv042 " +
                "WHERE obrazac_evpdv042.subjekti_id = " + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";
        try {
            ResultSet rest = Konekcija.uzmiKonekciju().createStatement().executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }
            // Closing the statement also closes its result set.
            rest.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Puni JcombBox3
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {

        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");

        // The condition (vrstadokumenta_id = v OR v = 0) turns off the type filter for id 0: with
        // v = 0 it reads (x = 0 OR 0 = 0), which is true for every row. Partners are ordered by
        // short name, and the combo shows only that name.
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv FROM partneri " +
                "WHERE partneri.partneri_id IN  " +
                "(SELECT DISTINCT obrazac_evpdv042.partneri_id FROM obrazac_evpdv042 " +
                "WHERE obrazac_evpdv042.subjekti_id = " + subjektId + " AND (obrazac_evpdv042.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) " +
                "ORDER BY partneri.kratak_naziv";
        try {
            ResultSet rest = Konekcija.uzmiKonekciju().createStatement().executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
            rest.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds the ledger-entry query for primKeyDetalj, keeps it in upitNalog and returns it. If
     * setPrimKey has not run, the key is the field default 0.
     */
    public String getUpitNalog() {
        upitNalog =
                "SELECT o_broj                 as \"Broj\"," +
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
     * Shows the ledger entry of the row stored by setPrimKey as a ten-column table in tab 3.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");

        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);

        // Holds ten flags for the ten columns; positions 6 through 9 are set.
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
        // Only the last column, Saldo, gets a value: the text "7,8".
        razlika[9] = "7,8";
        int[] pozicijaPkey = {99};
        String[] klasaDetalj = {""};
        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";
        // Appends to the header of the most recent load.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";
        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv42.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);

        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Builds the detail query for primKeyDetalj. It returns the subject, partner and object data,
     * the document fields and the eight value columns of one form row.
     */
    public String getUpitDetalj() {
        upitDetalj =
                "SELECT o_subjekti_id   as \"Id Subjekt\", " +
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
                "o_kol_05_visa         as \"Kolona 5 Viša\", " +
                "o_kol_05_niza         as \"Kolona 5 Niža\", " +
                "o_kol_06_visa         as \"Kolona 6 Viša\", " +
                "o_kol_06_niza         as \"Kolona 6 Niža\", " +
                "o_kol_07_visa         as \"Kolona 7 Viša\", " +
                "o_kol_07_niza         as \"Kolona 7 Niža\", " +
                "o_kol_08_visa         as \"Kolona 8 Viša\", " +
                "o_kol_08_niza         as \"Kolona 8 Niža\" " +
                "FROM obrazac_evpdv042_detalj_java(" +
                primKeyDetalj + ")";
        return upitDetalj;
    }

    /**
     * Puni privremeni primarni kljuc za upit iz tabela - detalj
     *
     * @param primKey the int
     */
    public void setPrimKey(int primKey) {
        // Only stores the key; nothing is shown until prikaziDetalj, prikaziNalog or
        // prikaziKartica runs.
        primKeyDetalj = primKey;
    }

    /**
     * Shows the detail of the stored row as a single record in tab 2, with the key in the tab
     * title.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());

        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);
        // Reuses the header of the last load and reassigns iztDetalj, which napuniTabelu2 also
        // sets.
        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv42.class, this);
        jTabbedPane1.setComponentAt(2, iztDetalj);

        pst.zaustaviTimer();
    }

    /**
     * Dijalog za izbor partnera
     *
     * @param primkey the int
     */
    public void setPrimKeyPartneri(int primkey) {
        primKeyArtikal = primkey;
        // indexOf boxes the int and compares by value, so it finds the combo index of that partner
        // id. For idPartner [0, 17, 42] and key 42 it returns 2, and selecting index 2 lets the
        // listener update izabranPartner.
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        // The window containing sjd is disposed whether or not the partner was found.
        SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Prikaz Korekcije Obrasca EVPDV 4.2
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4, pst.getPoruka());

        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);

        // subjektId is the subject the table rows were loaded with.
        subjektId = subjektIdTabele;
        // The panel gets the row key and that subject id; a later napuniTabelu overwrites
        // subjektIdTabele.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);

        pst.zaustaviTimer();

    }

    /**
     * Stampa Obrasca EV PDV 4.2 za interval datuma
     */
    public void stampa() {
// Tajmer 
        try {
            // Two integer digits, so the elapsed time reads like "02:05".
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // The Swing timer ticks every 1000 ms on the event dispatch thread. After 125000 ms,
            // 125000 / 60000 gives 2 minutes and 125000 % 60000 = 5000 gives 5 seconds, shown as
            // "02:05".
            Timer tim = new Timer(1000, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    long temp = System.currentTimeMillis();
                    int minutes = (int) ((temp - start) / 60000);
                    int seconds = (int) (((temp - start) % 60000) / 1000);
                    jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                }
            });
            // A zero initial delay shows "00:00" at once instead of after one second.
            tim.setInitialDelay(0);
            tim.start();

            // try-with-resources closes the template stream. The inner finally stops the timer
            // whether the fill succeeds or throws, leaving the last time on the label.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv42.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Dates are parsed from the field text with the same two-digit pattern. A field that
            // still has unfilled '_' positions throws ParseException, which the outer catch
            // reports.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<String, Object>();

            // The parameter names must match those declared in the template. Subject, type and
            // partner are read from the combo boxes now, not from the last table load.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);
            // The subreport and logo directories are resolved and passed as parameters.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            // The template is compiled from jrxml on every call, then filled over the shared
            // connection from Konekcija.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (IOException ex) {
            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stampa priloga POPDV 4.2 za interval datuma
     */
    public void stampaKnjizenje() {
// Tajmer 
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
            // Uses the same zero initial delay as stampa.
            tim.setInitialDelay(0);
            tim.start();

            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv42.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<String, Object>();

            // Only the subject id is taken from the combo boxes here.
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
            } finally {
                // Stops the elapsed-time timer on success and on failure.
                tim.stop();
            }
        } catch (JRException ex) {

            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {

            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (IOException ex) {

            Logger.getLogger(ObrazacEVPdv42.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Dijalog
     * Prima izabranog partnera iz dijaloga i zatvara dijalog
     */
    public void odabranEnter(int primkey) {
        // Stored before the check, so it holds the key even when the partner is not in the list.
        primKeyPartner = primkey;
        // If the id is in idPartner, the combo selects it, which updates izabranPartner through
        // the listener, and the dialog closes. Otherwise a message is shown and the dialog stays
        // open.
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null,
                    "Partner nema promena\n za odabran konto\n za traženi obrazac\n",
                    "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Dijalog partnera poziva ovu metodu po imenu
     * @param primkey the int
     */
    public void setPrimKeyPartner(int primkey) {
    }
}
