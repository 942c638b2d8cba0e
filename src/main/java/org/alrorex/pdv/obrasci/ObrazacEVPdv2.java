/*
 * Displays, filters and prints EV PDV 2 form data for one subject in a Swing panel with six tabs.
 * The constructor lays out the controls, fills two dd.MM.yy date fields from ParametriNadzor and
 * has a worker thread load the subjects on the event thread. The subject, document type and
 * partner combos then cascade, and each refill also rebuilds the id list that holds the same
 * indexes. The numbered buttons run the table, recap and print methods on new threads; each reads
 * the current combo ids and date text, builds a query or report parameters, and puts the result
 * into a fixed tab index. setPrimKey stores a form row key that prikaziDetalj, prikaziNalog and
 * prikaziKartica use for tabs 2, 3 and 4, while the selectuj flags keep the combo listeners idle
 * during refills.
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
import org.alrorex.pdv.korekcijaevpdv.evpdv2.ObrazacEvPdvPanel;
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
 * The three table loaders napuniTabelu, napuniTabelu2 and napuniTabeluSumaVd are synchronized on
 * the panel instance, so two of them never run at the same time for one panel, even though each
 * button starts its own thread. The other methods are not synchronized.
 */
public class ObrazacEVPdv2 extends JPanel {

    /**
     * Holds the last table built by napuniTabelu or napuniTabeluSumaVd. Each call replaces the
     * reference, and the previous table stays reachable only through the tab that still shows it.
     */
    IzvestajiTabela iztTabela;
    /**
     * Holds the table built by prikaziNalog for tab 3. It is replaced on each call.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Written by napuniTabelu2 for tab 1 and by prikaziDetalj for tab 2, so it refers to whichever
     * of the two ran last.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Report header text. napuniTabelu, napuniTabelu2 and napuniTabeluSumaVd each rebuild it from
     * the combos and dates, while prikaziNalog appends to it and prikaziDetalj reuses it. The
     * journal and detail headers therefore show the selection of the last table load, not the
     * current combos.
     */
    private String zaglavlje;
    /**
     * Gate for jComboBox1's listener: the listener acts only when this is 1. napuniSubjekte sets
     * it to 0 before clearing the combo and back to 1 only after a full cascade, so the item
     * events fired by removeAllItems and addItem are ignored.
     */
    private int selectujSubjekt = 0;
    /**
     * Same gate for jComboBox2. It is held at 0 while napuniVrstuDokumenta rebuilds the combo and
     * its id list, so a half-filled list is never indexed by the listener.
     */
    private int selectujVrstuDokumenta;
    /**
     * Same gate for jComboBox3. It is held at 0 while napuniPartnere rebuilds the partner list.
     */
    private int selectujPartner;
    /**
     * Id of the subject picked in jComboBox1. jComboBox2's listener passes it to napuniPartnere,
     * so it must be current before the document type changes.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    /**
     * Id behind the current jComboBox2 item. 0 stands for "Sva Dokumenta".
     */
    private int izabranaVrstaDokumenta;
    /**
     * These three query strings are rebuilt by their getters on every call, so they only mirror
     * the last query produced.
     */
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;
    /**
     * Form row key set only by setPrimKey. It feeds getUpitDetalj, getUpitNalog and prikaziKartica
     * and appears in the tab titles. Until setPrimKey is called it is 0.
     */
    private int primKeyDetalj;
    /**
     * subjektId, vrstaDokumentaId and partnerId are read again from the combos at the start of
     * every table load and are pasted into the SQL text as numbers.
     */
    private int subjektId;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Raw text of the two date fields, in the dd.MM.yy mask layout. It is pasted between single
     * quotes into the SQL, so the database parses it, not Java.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Set by jButton3ActionPerformed. odabranEnter calls skloniPrikazSifarnik on it, so the
     * partner lookup must have been opened through that button first.
     */
    private PrikazSifarnikaDokument psd;
    private int primKeyPartner;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;
    /**
     * Each instance of this panel has its own copy of these lists. Each one holds, at the
     * same index, the id behind the item shown in a combo: idSubjekt for jComboBox1,
     * idVrstaDokumenta for jComboBox2 and idPartner for jComboBox3. Every lookup in this class
     * goes through getSelectedIndex, so a list and its combo must always be refilled together.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    /**
     * After the first fill, index 0 holds 0, paired with "Sva Dokumenta". The queries turn 0 into
     * "no document type filter" through their "OR id = 0" clauses.
     */
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    /**
     * After the first fill, index 0 holds 0, paired with "Svi Partneri". 0 means no partner filter
     * in the same way.
     */
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();
    /**
     * Two-digit year pattern that matches the "##.##.##" masks on the date fields, so text it
     * produces fits the mask slot for slot. It writes the start-up dates and field 1's text on
     * focus loss.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;
    /**
     * Start with the ParametriNadzor dates read in jBinit. stampa and stampaKnjizenje overwrite
     * both with the dates parsed from the fields before filling a report.
     */
    private Date prviDatum;
    private Date drugiDatum;
    SelectujDialog seld = new SelectujDialog(null, true);
    /**
     * Dialog created once per panel. setPrimKeyPartneri disposes the window found for it after a
     * partner pick.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);
    private int primKeyArtikal;
    /**
     * Placeholder texts for tabs 0 to 4, in the order jBinit adds the tabs. napuniSubjekte puts
     * tabela1 back into tab 0 when it finishes.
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
    /**
     * Placeholder components shown until a table replaces them at the same tab index.
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    /**
     * Help text for the Notes tab. It gives Kol09 as the sum of columns 5 to 8, the same sum the
     * recap queries compute with sum(kol_05+kol_06+kol_07+kol_08).
     */
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n"+
                        "- - - - - - - - - - - - - \n"+
                        "Kol05 - Promet novca i kapitala\n" +
                        "        uključujući i smanjenje\n" +
                        "        naknade za taj promet\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol06 - Promet zemljišta i davanja\n" +
                        "        u zakup zemljišta uključujući\n" +
                        "        uključujući i povećanje i smanjenje\n" +
                        "        naknade za taj promet\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol07 - Promet objekata\n" +
                        "        uključujući povećanje i\n" +
                        "        smanjenje za taj promet\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol08 - Promet dobara i usluga\n" +
                        "        osim iz kolona 5 do 7 uključujuči\n" +
                        "        i povećanje i smanjenje\n" +
                        "        naknade za taj promet\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol09 - Ukupan promet<br>\n" +
                        "        (kol.5+kol.6+kol.7+kol.8)\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol10 - Promet dobara i usluga bez naknade\n" +
                        "- - - - - - - - - - - - - \n" +
                        "Kol11 - Naknada ili deo naknade\n" +
                        "        naplaćen pre izvršenog (avans)\n" +
                        "- - - - - - - - - - - - - \n";
    /**
     * Goes into tab 5 ("Notes"). No method in this class calls setComponentAt with index 5, so
     * this text stays in place.
     */
    JTextArea tabela6 = new JTextArea(opisKolona);

    /** Creates new form */
    public ObrazacEVPdv2() {
        // All setup is in jBinit. The constructor returns before the subject list is loaded,
        // because that load runs on a separate thread.
        jBinit();
    }

    /**
     * initComponents must run before the date and tab set-up below, because it creates every field
     * and the tabbed pane those steps use. The addTab order here fixes the tab indexes 0 to 5 that
     * all later methods address by number.
     */
    private void jBinit() {
        // Enter moves focus to the next field
        Set forwardKeys = this.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        // The existing key set is copied into a new HashSet so Enter can be added without changing
        // the set that was returned. The whole set is then installed back on the panel.
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                newForwardKeys);
        initComponents();
        


        // The start and end dates come from ParametriNadzor and are formatted with SDF, so the
        // text matches the six-digit masks installed below.
        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();
        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);

        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
        try {
            // "##.##.##" accepts exactly six digits with fixed dots. '_' marks empty slots, and
            // overwrite mode replaces digits in place instead of shifting the rest of the text.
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
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The formatter factory is installed before setText, so the initial date is shown through
        // the mask. selectAll lets the first keystroke replace the whole date.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();
        // The InputVerifier from KontrolaDatuma is consulted when focus tries to leave the field.
        // Focus stays in the field if the verifier refuses.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());
        // Field 2 gets the same mask, text and verifier as field 1. initComponents attaches no
        // action or focus listener to it, so its text stays as typed.
        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();
        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());
        // Tab indexes used later: 0 form table, 1 recaps (buttons 2 and 3 share it), 2 detail, 3
        // journal, 4 correction, 5 notes.
        jTabbedPane1.addTab("1.Obrazac EV PDV 2", this.tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", this.tabela2);
        jTabbedPane1.addTab("D-Detalj", this.tabela3);
        jTabbedPane1.addTab("N-Nalog", this.tabela4);
        jTabbedPane1.addTab("K-Korekcija", this.tabela5);
        jTabbedPane1.addTab("Notes", this.tabela6);
        // Subjects are handed from a separate thread under a progress handle to the event thread,
        // so the constructor returns without waiting on the database.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The handle shows a progress indicator for the subject load. It is finished after
                // invokeAndWait returns or throws.
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke",
                        clb);
                p.start();
                StatusDisplayer.getDefault().setStatusText("Subjekti...");
                try {
                    // invokeAndWait blocks this worker thread until napuniSubjekte has run on the
                    // event thread. Because of this, p.finish cannot run before the combos are
                    // filled.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            napuniSubjekte();
                        }
                    });
                } catch (Exception ex) {
                    // Any exception from invokeAndWait, including one thrown inside
                    // napuniSubjekte, is only logged. The catch does not rethrow, so p.finish
                    // below is still reached.
                    Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
                }
                p.finish();
            }
        };
        Thread t = new Thread(run);
        t.start();

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    // End of variables declaration//GEN-END:variables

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

        // The panel holds jPanel1 alone. BoxLayout along the line axis lets it stretch to the
        // panel's size.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Enter in field 1 both fires this action and, through the traversal keys set in jBinit,
        // moves focus on.
        jFormattedTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jFormatedTextField1actionPerformed(evt);
            }
        });
        // Focus loss on field 1 rewrites its text from KontrolaDatuma; see
        // jFormattedTextField1LostFocus.
        jFormattedTextField1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jFormattedTextField1LostFocus(evt);
            }
        });

        jFormattedTextField2.setHorizontalAlignment(javax.swing.JTextField.CENTER);

        // Icons are loaded from the classpath at these resource paths, so renaming or moving the
        // gif files breaks construction of the panel.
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
        // Print button 1 runs stampa on a new thread through stampaLista.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampaLista(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/trazi.gif")));
        jButton3.setToolTipText("Traži Artikal");
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            // Opens the partner lookup; the pick comes back through odabranEnter or
            // setPrimKeyPartneri.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        // Document type changes refill the partner combo; see jComboBox2StateChanged.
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
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV2<br>\nza interval datuma<br>\nknjiženja</html>");
        jButton7.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Print button 2 runs stampaKnjizenje on a new thread.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7stampaLista(evt);
            }
        });

        jButton12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/alrorex/pdv/table2.gif")));
        jButton12.setText("3");
        jButton12.setToolTipText("<html>Rekapitulacija kolona<br>\nknjige za interval datuma knjiženja<br>\npo vrstama dokumenta</html>");
        jButton12.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Button 3 fills tab 1 with the per-document-type recap and replaces whatever button 2 put
        // there.
        jButton12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });

        // First row: the three combos and the search button. Second row: the date label, both date
        // fields, buttons 1, 2, 3 and the two print buttons, then the elapsed-time label. The
        // tabbed pane takes the remaining height.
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

        // Vertically the combo row sits above the date and button row. The tabbed pane is the only
        // part that grows, from 236 pixels up to Short.MAX_VALUE.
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads the form table on its own thread. The progress handle finishes when napuniTabelu
     * returns or fails. Buttons 2, 4, 7 and 12 follow the same pattern.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // Unlike the subject load in jBinit, which uses createHandle, the table and print
                // buttons use createSystemHandle.
                ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                        "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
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
     * Enter replaces the field's value with the date that KontrolaDatuma.getDatum() returns. The
     * mask formatter then controls how that value appears.
     */
    private void jFormatedTextField1actionPerformed(ActionEvent evt) {
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());
    }

    /**
     * Focus loss fires only after the InputVerifier has allowed focus to leave. The field then
     * shows the date held by KontrolaDatuma, reformatted with SDF as dd.MM.yy.
     */
    private void jFormattedTextField1LostFocus(FocusEvent evt) {
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }

    private void stampaLista(ActionEvent evt) {
        // The print job runs off the calling thread under a progress handle. finally finishes the
        // handle even if stampa throws an unchecked exception.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                        "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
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

    private void jComboBox1ItemStateChanged(ItemEvent evt) {
        // Only SELECTED events count, so the DESELECTED event that a combo fires for the old item
        // on a change does nothing. Events during a refill are skipped by the flag.
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // Both lower gates are dropped before the refills, so the SELECTED events that
            // jComboBox2 and jComboBox3 fire while being rebuilt (the first addItem into an empty
            // combo selects that item) do not reach their handlers.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 always exists after napuniVrstuDokumenta, because "Sva Dokumenta" is added
            // before the query runs. izabranaVrstaDokumenta therefore becomes 0, meaning all
            // document types.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.
                    getSelectedIndex());
            // Partners are listed for the new subject across all document types, because the type
            // id passed here is 0. Selecting index 0 then sets izabranPartner to 0 ("Svi
            // Partneri").
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            // The gates are raised only after both lists and combos are complete again, so user
            // picks from now on index matching lists.
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        }
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";
        // The lookup gets this panel and the names setPrimKeyPartner and odabranEnter as plain
        // strings, so the compiler does not catch a rename of either method here. The empty sifra
        // and the "partneri"/"kratak_naziv" pair are passed as they stand.
        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv2.class,
                null,
                this,
                "setPrimKeyPartner",
                "odabranEnter",
                sifra,
                tabela,
                polje);
        // psd is kept in a field so that odabranEnter can close this same display after a match.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }

    private void jComboBox2StateChanged(ItemEvent evt) {
        // The partner gate is held at 0 while napuniPartnere rebuilds combo 3, then raised again.
        // izabranSubjekt must already hold the current subject.
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            // Example: picking document type 7 lists only partners that have rows of type 7 for
            // the subject. Picking "Sva Dokumenta" passes 0, the clause "OR 0 = 0" is true, and
            // all partners of the subject are listed.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
        }
    }

    private void jComboBox3stateChanges(ItemEvent evt) {
        // Only the partner id changes; the other combos and lists are left as they are.
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }

    private void jButton4ActionPerformed(ActionEvent evt) {
        // Fills tab 1 with napuniTabelu2's one-row totals on a worker thread under a progress
        // handle.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                        "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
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

    private void jButton7stampaLista(ActionEvent evt) {
        // Runs the second printout under a progress handle; finally finishes the handle in every
        // outcome.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                        "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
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

    private void jButton12ActionPerformed(ActionEvent evt) {
        // Fills tab 1 with the per-document-type recap on a worker thread.
        Runnable run = new Runnable() {

            public void run() {
                Cancellable clb = new Cancellable() {

                    @Override
                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                ProgressHandle p = ProgressHandleFactory.createSystemHandle(
                        "EVPDV, \u041e\u010ditavam podatke iz baze", clb);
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

    public synchronized void napuniTabelu() {
        // getSelectedIndex is -1 while jComboBox1 is empty (before subjects load, or when none
        // were found). The method then returns before any list is indexed with -1.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        // The PostaviTimer message fills tab 0 while the query runs. It is replaced by the
        // finished table below, and the timer is stopped at the end.
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(0, "1.EVPDV 2[" + jComboBox1.
                getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        // Only this loader records the subject for prikaziKartica, so the correction tab follows
        // the subject of the table the row key came from.
        subjektIdTabele = subjektId;
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // The five arguments go into obrazac_evpdv02_java in the order subject, document type,
        // partner, start date, end date. A type or partner of 0 is passed unchanged, and the dates
        // are passed as quoted text. Rows come back ordered by posting date, then by form id, so
        // rows of the same day keep a stable order.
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
                "o_kol_09            as \"Kol09\", " +
                "o_kol_10            as \"Kol10\", " +
                "o_kol_11            as \"Kol11\", " +
                "o_objekti_sifra     as \"Obj\", " +
                "o_detalj            as \"D\", " +
                "o_nalog             as \"N\", " +
                "o_kartica           as \"K\" " +
                "FROM obrazac_evpdv02_java(" + subjektId + "," +
                vrstaDokumentaId + "," +
                partnerId + "," +
                "'" + pocetniDatum + "'," + "'" + krajnjiDatum + "')" +
                " ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // One flag per selected column, 19 in all. Positions 7 to 14 are set for IzvestajiTabela;
        // counting the SELECT list from 0, these are "Naziv Partnera" through "Kol11".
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

        // razlika also has one entry per column. All are empty here, unlike prikaziNalog, which
        // fills one.
        String[] razlika = new String[19];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        // The header joins the labels of the three combos with the two date texts on three lines.
        // prikaziDetalj and prikaziNalog reuse it later.
        zaglavlje = "Obrazac EV PDV 2 " + jComboBox1.getSelectedItem() +
                "\nDokument: " + jComboBox2.getSelectedItem() +
                " -  Partner: " + jComboBox3.getSelectedItem() +
                "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = new int[]{99};
        String[] klasaDetalj = new String[]{""};
        String jasperFile = "report/templates/pdv/ObrazacEvPdv2JTable.jrxml";
        String xslFile = "xsl/ObrazacEvPdv2.xls";
        iztTabela = new IzvestajiTabela(query,
                zaglavlje,
                org.alrorex.pdv.obrasci.ObrazacEVPdv2.class,
                this,
                zbir,
                razlika,
                pozicijaPkey,
                klasaDetalj,
                jasperFile,
                xslFile);

        // The finished table replaces the timer message in tab 0.
        jTabbedPane1.setComponentAt(0, iztTabela);


        pst.zaustaviTimer();

        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    public synchronized void napuniTabelu2() {
        // Returns before any list is indexed when no subject is loaded.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("Rekapitulacija - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.
                getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // An aggregate without GROUP BY, so the query always yields exactly one row. When no row
        // matches, SQL gives null for each sum. "Kolona 9" is recomputed from kol_05 to kol_08
        // rather than read from a stored column. Each "(x = id OR id = 0)" pair drops its filter
        // when the combo is on index 0.
        String query = "SELECT  sum(kol_05) as \"Kolona 5\", " +
                "sum(kol_06) as \"Kolona 6\", " +
                "sum(kol_07) as \"Kolona 7\", " +
                "sum(kol_08) as \"Kolona 8\", " +
                "sum(kol_05+kol_06+kol_07+kol_08) as \"Kolona 9\", " +
                "sum(kol_10) as \"Kolona 10\", " +
                "sum(kol_11) as \"Kolona 11\" " +
                "FROM obrazac_evpdv02 " +
                "WHERE obrazac_evpdv02.subjekti_id = " + subjektId + " " +
                "AND (obrazac_evpdv02.vrstadokumenta_id = " + vrstaDokumentaId + " " +
                "OR " + vrstaDokumentaId + " = 0) " +
                "AND (obrazac_evpdv02.partneri_id = " + partnerId + " " +
                "OR " + partnerId + " = 0) " +
                "AND obrazac_evpdv02.datumknjizenja BETWEEN '" + pocetniDatum + "' " +
                "AND '" + krajnjiDatum + "'";




        // toString is reached only with a selected subject, because the method returned earlier
        // when the index was -1.
        zaglavlje = "Obrazac EV PDV 2:" + jComboBox1.getSelectedItem().toString() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        // The single row goes to an IzvestajiDetalj view, not a table, and replaces the timer
        // message in tab 1.
        iztDetalj = new IzvestajiDetalj(query,
                zaglavlje,
                org.alrorex.pdv.obrasci.ObrazacEVPdv2.class,
                this);

        jTabbedPane1.setComponentAt(1, iztDetalj);


        pst.zaustaviTimer();

        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    public synchronized void napuniTabeluSumaVd() {
        // Returns before any list is indexed when no subject is loaded.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV - tabela");
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setTitleAt(1, "2.Rekapitulacija [" + jComboBox1.
                getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(1, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(1);

        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // The inner query sums per document type for the subject and date range only, so every
        // document type of the subject in the period appears whatever combos 2 and 3 show. The
        // join with vrstadokumenta adds the name and keeps only ids found in that table. The outer
        // ORDER BY sets the final row order.
        String query = "SELECT a.vrstadokumenta_id as \"VD\", " +
                "vrstadokumenta.naziv as \"Naziv\", " +
                "a.kol05       as \"KOL05\", " +
                "a.kol06       as \"KOL06\", " +
                "a.kol07       as \"KOL07\", " +
                "a.kol08       as \"KOL08\", " +
                "a.kol09       as \"KOL09\", " +
                "a.kol10       as \"KOL10\", " +
                "a.kol11       as \"KOL11\" " +
                "FROM ( " +
                "SELECT obrazac_evpdv02.vrstadokumenta_id, " +
                "sum(obrazac_evpdv02.kol_05) as kol05, " +
                "sum(obrazac_evpdv02.kol_06) as kol06, " +
                "sum(obrazac_evpdv02.kol_07) as kol07, " +
                "sum(obrazac_evpdv02.kol_08) as kol08, " +
                "sum(kol_05+kol_06+kol_07+kol_08) as kol09, " +
                "sum(obrazac_evpdv02.kol_10) as kol10, " +
                "sum(obrazac_evpdv02.kol_11) as kol11 " +
                "FROM obrazac_evpdv02 " +
                "WHERE obrazac_evpdv02.subjekti_id = " + subjektId + " " +
                "AND obrazac_evpdv02.datumknjizenja " +
                "BETWEEN '" + pocetniDatum + "' " +
                "AND '" + krajnjiDatum + "' GROUP BY obrazac_evpdv02.vrstadokumenta_id " +
                "ORDER BY obrazac_evpdv02.vrstadokumenta_id " +
                ")a, " +
                "vrstadokumenta " +
                "WHERE a.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id " +
                "ORDER BY a.vrstadokumenta_id";

        // Nine flags for the nine selected columns. Positions 1 to 8 ("Naziv" through "KOL11",
        // counted from 0) are set.
        Boolean[] zbir = new Boolean[9];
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


        String[] razlika = new String[9];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }
        zaglavlje = "Obrazac EV PDV 2d okumenta" + jComboBox1.
                getSelectedItem() + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;
        int[] pozicijaPkey = new int[]{99};
        String[] klasaDetalj = new String[]{""};

        String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv2JTable.jrxml";
        String xslFile = "xsl/RekapitulacijaEvPdv2Dokumenta.xls";
        // Reuses the iztTabela field, so this recap replaces the reference to the tab 0 table. The
        // tab 0 component itself stays on screen.
        iztTabela = new IzvestajiTabela(query,
                zaglavlje,
                org.alrorex.pdv.obrasci.ObrazacEVPdv2.class,
                this,
                zbir,
                razlika,
                pozicijaPkey,
                klasaDetalj,
                jasperFile,
                xslFile);

        jTabbedPane1.setComponentAt(1, iztTabela);


        pst.zaustaviTimer();

        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    /**
     * Runs on the event thread through invokeAndWait in jBinit. It rebuilds the subject combo and
     * then runs the same cascade as jComboBox1's listener, picking the first entry of each combo.
     */
    public void napuniSubjekte() {
        String upit;
        String referent = null;
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        // Tab 0 shows the timer message while loading. Every path below puts tabela1 back before
        // returning.
        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        // The gate is lowered before removeAllItems so the item events from clearing and refilling
        // are ignored. The combo and idSubjekt are cleared together to keep their indexes paired.
        selectujSubjekt = 0;
        jComboBox1.removeAllItems();
        idSubjekt.clear();

        // With a referent count of 0 for the user, all subjects that have form rows are listed.
        // Otherwise the list is limited to subjects linked to the referent whose naziv equals the
        // user value; referent stays null in the first branch, which tells the code below not to
        // bind a parameter.
        if (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()) == 0) {
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
                    "FROM subjekti " +
                    " WHERE subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv02) ORDER BY subjekti.subjekti_sifra";
        } else {
            referent = String.valueOf(Konekcija.uzmiKorisnika());
            upit =
                    "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv " +
                    "FROM subjekti, referenti_subjekti, referenti " +
                    " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id AND referenti.referenti_id = referenti_subjekti.referenti_id " +
                    "AND referenti.naziv = ?" +
                    " AND subjekti.subjekti_id IN " +
                    " (SELECT DISTINCT subjekti_id FROM  obrazac_evpdv02) ORDER BY subjekti.subjekti_sifra";
        }
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (referent != null) {
                // The only placeholder is referenti.naziv = ?, bound to the user value.
                stmt.setString(1, referent);
            }
            ResultSet rest = stmt.executeQuery();
            boolean imapodataka = false;
            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // Labels read "sifra [naziv]"; for example code 12 with name ABC gives "12 [ABC]".
                // The id is stored at the same index in idSubjekt.
                String strSubjekt = rest.getInt("sifra_subjekta") + " [".
                        concat(rest.getString("naziv").
                        concat("]"));
                jComboBox1.addItem(strSubjekt);
                imapodataka = true;
            }
            // With no rows the user is told, the timer stops and tabela1 returns. All gates stay 0
            // and the combo stays empty, so the listeners do nothing and the table loaders return
            // early.
            if (imapodataka == false) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV2");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }
            // The selection is made while selectujSubjekt is still 0, so jComboBox1's listener
            // ignores it and the cascade below runs only once.
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            // From here on the steps mirror jComboBox1ItemStateChanged: lower gates down, refill
            // types and partners, pick index 0 in each, then raise the gates.
            selectujSubjekt = 1;
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;
            napuniVrstuDokumenta(izabranSubjekt);
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.
                    getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;
        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }

        pst.zaustaviTimer();

        jTabbedPane1.setComponentAt(0, tabela1);
    }

    public void napuniVrstuDokumenta(int subjektId) {
        String upit;
        // The list and combo are cleared and refilled together. The 0/"Sva Dokumenta" pair goes
        // first, so index 0 exists even when the query fails or finds nothing.
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();
        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");
        // Only document types that occur in obrazac_evpdv02 for this subject are offered, ordered
        // by id.
        upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv " +
                "FROM vrstadokumenta WHERE vrstadokumenta.vrstadokumenta_id " +
                "IN  (SELECT DISTINCT obrazac_evpdv02.vrstadokumenta_id " +
                "FROM obrazac_evpdv02 " +
                "WHERE obrazac_evpdv02.subjekti_id = " + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                // Labels read "id [naziv]"; the same id is stored at the same index in
                // idVrstaDokumenta.
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".
                        concat(rest.getString("naziv").
                        concat("]")));
            }
        } catch (SQLException ex) {
            // On failure the error is only logged. The combo keeps "Sva Dokumenta" and any rows
            // read before the failure, still paired with their ids.
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        String upit;
        // The list and combo are cleared and refilled together. The 0/"Svi Partneri" pair goes
        // first, so index 0 always exists.
        idPartner.clear();
        jComboBox3.removeAllItems();
        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");
        // Partners are those with rows for the subject, limited to the document type unless the
        // type is 0. They are ordered by short name, and the label is the short name alone.
        upit = "SELECT partneri.partneri_id, partneri.kratak_naziv " +
                "FROM partneri WHERE partneri.partneri_id " +
                "IN  (SELECT DISTINCT obrazac_evpdv02.partneri_id " +
                "FROM obrazac_evpdv02 " +
                "WHERE obrazac_evpdv02.subjekti_id = " + subjektId + " " +
                "AND (obrazac_evpdv02.vrstadokumenta_id = " + vrstaDokumentaId + " " +
                "OR " + vrstaDokumentaId + " = 0)) ORDER BY partneri.kratak_naziv";
        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idPartner.add(rest.getInt("partneri_id"));
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }
        } catch (SQLException ex) {
            // Errors are only logged; the combo keeps "Svi Partneri" and any partners added before
            // the failure.
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getUpitNalog() {
        // Ten columns from nalog_prikaz_java for the current primKeyDetalj. The result is also
        // stored in upitNalog.
        upitNalog = "SELECT o_broj                 as \"Broj\"," +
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
     * Fills tab 3 with the journal for the stored row key, using the query from getUpitNalog.
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");
        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);

        // Ten flags for the ten journal columns; positions 6 to 9 are set.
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
        // Counting columns from 0, position 9 is "Saldo" and "7,8" names the positions of "Duguje"
        // and "Potražuje". The other entries stay empty.
        razlika[9] = "7,8";
        int[] pozicijaPkey = new int[]{99};
        String[] klasaDetalj = new String[]{""};

        String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
        String xslFile = "xsl/NalogPdv.xls";

        // Builds on the header of the last table load. The row key appears in the tab title, not
        // in this text.
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";

        iztTabelaKartica = new IzvestajiTabela(getUpitNalog(),
                zaglavljeNaloga,
                org.alrorex.pdv.obrasci.ObrazacEVPdv2.class,
                this,
                zbir,
                razlika,
                pozicijaPkey,
                klasaDetalj,
                jasperFile,
                xslFile);
        jTabbedPane1.setTitleAt(3, "N-Nalog [" + this.primKeyDetalj + "]");
        jTabbedPane1.setComponentAt(3, iztTabelaKartica);


        pst.zaustaviTimer();

        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
    }

    public String getUpitDetalj() {
        // Thirty-three columns from obrazac_evpdv02_detalj_java for the current primKeyDetalj:
        // subject, partner and object data, then the document fields and columns 5 to 11. The
        // result is also stored in upitDetalj.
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
                "o_part_adresa         as \"Adresa Partnera\", " +
                "o_part_postanski_broj as \"PostBroj Partnera\", " +
                "o_part_mesto          as \"Mesto Partnera\", " +
                "o_part_pib            as \"Pib Partnera\", " +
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
                "o_kol_08              as \"Kolona 8\", " +
                "o_kol_09              as \"Kolona 09\", " +
                "o_kol_10              as \"Kolona 10\", " +
                "o_kol_11              as \"Kolona 11\" " +
                "FROM obrazac_evpdv02_detalj_java(" + primKeyDetalj + ")";
        return upitDetalj;
    }

    /**
     * Must run before prikaziDetalj, prikaziNalog or prikaziKartica, which all read the key stored
     * here. Without it they use 0 or the previous key.
     */
    public void setPrimKey(int primKey) {
        this.primKeyDetalj = primKey;
    }

    /**
     * Shows the detail of the stored row key in tab 2, with the header from the last table load.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(2, pst.getPoruka());
        jTabbedPane1.setTitleAt(2, "Detalj [" + this.primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);

        iztDetalj = new IzvestajiDetalj(getUpitDetalj(),
                zaglavlje,
                org.alrorex.pdv.obrasci.ObrazacEVPdv2.class,
                this);

        jTabbedPane1.setComponentAt(2, iztDetalj);


        pst.zaustaviTimer();
    }

    /**
     * Example: with idPartner [0, 15, 42] and primkey 42, index 2 is selected. The SELECTED event
     * then updates izabranPartner through jComboBox3's listener when its gate is 1. The window
     * found for sjd is disposed in both branches.
     */
    public void setPrimKeyPartneri(int primkey) {
        this.primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        SwingUtilities.windowForComponent(this.sjd).dispose();
    }

    /**
     * The correction panel gets the stored form key and the subject the form table was loaded
     * with.
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();
        jTabbedPane1.setComponentAt(4, pst.getPoruka());
        jTabbedPane1.setTitleAt(4, "Korekcija [" + this.primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);
        // subjektId is overwritten as well, so it holds the table's subject until the next table
        // load reads the combo again.
        subjektId = subjektIdTabele;

        // A new correction panel is built on every call and replaces the previous one in tab 4.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(this.primKeyDetalj, subjektId);
        jTabbedPane1.setComponentAt(4, evpdvpanel);

        pst.zaustaviTimer();
    }

    public void stampa() {
        try {
            // Two minimum integer digits give a zero-padded clock. For example, 125000 ms elapsed
            // gives minutes 2 and seconds 5, shown as "02:05".
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumIntegerDigits(2);
            final long start = System.currentTimeMillis();
            jLabelVremeKonta.setForeground(Color.red);
            jLabelVremeKonta.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // javax.swing.Timer fires its action on the event thread every 1000 ms. With an
            // initial delay of 0, "00:00" appears at once. The anonymous listener can read format
            // and start because neither is reassigned.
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
            
            // try-with-resources closes the template stream. finally stops the clock whether the
            // report succeeds or throws, and the label keeps the last time shown.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv2.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // The "yy" pattern places two-digit years in SimpleDateFormat's default century
            // window: up to 80 years before and 20 years after now. Text that does not match
            // dd.MM.yy throws ParseException, which is logged and shown to the user, and no report
            // is shown.
            prviDatum = (df).parse(jFormattedTextField1.getText());
            drugiDatum = (df).parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            // The three ids come straight from the combos' paired lists, so 0 is passed for "Sva
            // Dokumenta" or "Svi Partneri".
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));

            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            // The subreport and logo directories are resolved through RetreiveFileStream and
            // passed as strings under SUBREPORT_DIR and LOGO_DIR.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");

            params.put("LOGO_DIR", logoDir);

            // The jrxml template is compiled on every print and then filled over the shared
            // connection from Konekcija.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =
                    JasperFillManager.fillReport(jasperReport,
                    params,
                    Konekcija.uzmiKonekciju());

            PogledStampaJasper psj = new PogledStampaJasper();
            // The filled report opens in a JRViewer through PogledStampaJasper.
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                // An IOException is only logged, with no message to the user, unlike the report
                // and date errors below.
                Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            // A JasperReports failure is logged and its message shown in a dialog.
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Follows the same steps as stampa with a different template. Only the subject and the two
     * dates are passed, so the document type and partner combos have no effect on this printout.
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
            
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv2.jrxml")) {
            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Date text that does not fit dd.MM.yy throws ParseException, which is logged and
            // shown, and no report opens.
            prviDatum = (df).parse(jFormattedTextField1.getText());
            drugiDatum = (df).parse(jFormattedTextField2.getText());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));

            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);
            String logoDir = RetreiveFileStream.getSubReport("report/logo/");

            params.put("LOGO_DIR", logoDir);

            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint =
                    JasperFillManager.fillReport(jasperReport,
                    params,
                    Konekcija.uzmiKonekciju());

            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");
            } catch (IOException ex) {
                Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                tim.stop();
            }
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv2.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }
    }

    /**
     * Selects the partner in jComboBox3 when its id is listed and closes the lookup through psd.
     * Otherwise an information message is shown and the lookup stays open.
     */
    public void odabranEnter(int primkey) {
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            // indexOf finds the first index holding the id; each partner id appears once per
            // refill, because the query's IN list returns each partner row once.
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
            psd.skloniPrikazSifarnik();
        } else {
            OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
        public void setPrimKeyPartner(int primkey){
        
    }
}
