/*
 * Swing panel where a user picks a subject, a document type and a partner from three cascading
 * combo boxes, plus a booking date range, then views rows of the obrazac_evpdv1 data in tabs or
 * prints them as Jasper reports. On construction a background thread queues napuniSubjekte onto
 * the event thread; it fills the subject combo and, for the first subject, the document type and
 * partner combos. Each combo has an id list kept at the same indexes, and index 0 of the last two
 * holds id 0, the entry labelled as all. Buttons start new threads that build SQL from the
 * selected ids and the date text and hand it to IzvestajiTabela or IzvestajiDetalj, whose
 * component replaces a timer message in the matching tab. A row key given through setPrimKey is
 * then read by prikaziDetalj, prikaziNalog and prikaziKartica, which also reuse the header and
 * subject stored by earlier loads.
 */
package org.alrorex.pdv.obrasci;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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
import org.alrorex.pdv.korekcijeevpdv.evpdv1.ObrazacEvPdvPanel;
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
 * Each instance keeps its own selection ids, row key, header and loaded subject in instance
 * fields, so two open copies of the form do not share a selection or a loaded table.
 */
public class ObrazacEVPdv1 extends javax.swing.JPanel {

    /**
     * Last table component built by napuniTabelu or napuniTabeluSumaVd; each run replaces the
     * reference with a new object.
     */
    IzvestajiTabela iztTabela;
    /**
     * Ledger table built by prikaziNalog for the stored row key and shown in tab 3.
     */
    IzvestajiTabela iztTabelaKartica;
    /**
     * Component from napuniTabelu2 for tab 1 or from prikaziDetalj for tab 2, whichever of the two
     * ran last.
     */
    IzvestajiDetalj iztDetalj;
    /**
     * Header text set by each of the three table loads; prikaziDetalj and prikaziNalog reuse it,
     * and it stays null until one of those loads has run.
     */
    private String zaglavlje;
    /**
     * Gate for the subject combo listener: 0 while napuniSubjekte rebuilds the combo, 1 once it
     * has selected the first subject; it stays 0 when no subject was found, so the listener never
     * acts in that case.
     */
    private int selectujSubjekt = 0;
    /**
     * Gate for the document type listener, held at 0 while that combo and the partner combo are
     * being refilled.
     */
    private int selectujVrstuDokumenta;
    /**
     * Gate for the partner listener, held at 0 while the partner combo is being refilled.
     */
    private int selectujPartner;

    /**
     * Ids of the current selections, kept up to date by the listeners and by napuniSubjekte; the
     * load and print methods do not read these but take the ids straight from the combos and id
     * lists.
     */
    private int izabranSubjekt = 0;
    private int izabranPartner = 0;
    private int izabranaVrstaDokumenta;
    
    private String upitDetalj;
    private String upitKartica;
    private String upitNalog;

    /**
     * Row key set through setPrimKey; it starts at 0 and feeds the detail, ledger and correction
     * views and their tab titles.
     */
    private int primKeyDetalj;
    /**
     * Ids copied from the combos at the start of each table load and spliced into that load's SQL
     * text.
     */
    private int subjektId;
    private String vrstaId;
    private int vrstaDokumentaId;
    private int partnerId;
    public Rectangle bounds;
    /**
     * Text of the two date fields as read at the last load; it goes between quotes in the SQL
     * exactly as shown in the fields.
     */
    private String pocetniDatum;
    private String krajnjiDatum;
    /**
     * Lookup display opened by jButton3ActionPerformed; kept in a field so odabranEnter can close
     * it after a match.
     */
    private PrikazSifarnikaDokument psd;

    /**
     * Last key received by odabranEnter, stored whether or not that partner is in the current
     * list.
     */
    private int primKeyPartner;
    //Subjekt sa kojim je ucitana tabela obrasca
    private int subjektIdTabele;

    /**
     * Each list runs parallel to one combo box: the item at combo index i has the id at list index
     * i. Each instance of this panel has its own lists.
     */
    private ArrayList<Integer> idSubjekt = new ArrayList<Integer>();
    private ArrayList<Integer> idVrsta = new ArrayList<Integer>();
    private ArrayList<Integer> idVrstaDokumenta = new ArrayList<Integer>();
    private ArrayList<Integer> idPartner = new ArrayList<Integer>();

    /**
     * Day, month and two-digit year separated by dots, eight characters in all, the same shape as
     * the ##.##.## masks, so a formatted date fills a mask exactly.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yy");
    ProgressMonitor pbar;
    JPanel jpl = new JPanel();
    static int counter = 0;

    /**
     * Start and end dates: the defaults from ParametriNadzor at construction, later overwritten by
     * the parsed field text every time stampa or stampaKnjizenje runs.
     */
    private Date prviDatum;
    private Date drugiDatum;
    
    /**
     * Objekti forme
     */

    SelectujDialog seld = new SelectujDialog(null, true);

    /**
     * Dialog whose window setPrimKeyPartneri disposes after it has handled a key.
     */
    SifarniciJDialog sjd = new SifarniciJDialog(null, true);

    /**
     * Last key received by setPrimKeyPartneri.
     */
    private int primKeyArtikal;

    // inicijalni tekst u novim tabelama
    String praznostr1 = "Ovde će biti prikazan\ntabela knjige ulaznih računa\nizborom tabele 1\n- - - - - - - - -\n";
    String praznostr2 = "Ovde će biti prikazano \nrekapitulacija kjnige ulaznih računa\nizborom tabele 2\n- - - - - - - - -\n";
    String praznostr3 = "Ovde će biti prikazan\ndetalj knjige ulaznih računa\nduplim klikom na D \n- - - - - - - - -\n";
    String praznostr4 = "Ovde će biti prikazan\nnalog za knjiženje\nduplim klikom na N \n- - - - - - - - -\n";
    String praznostr5 = "Ovde će biti prikazani\npodaci za korekciju EVDPDV\nduplim klikom na K \n- - - - - - - - -\n";

    /**
     * Ovo su nove tabele sa doplim klikom, u koje se prenose podaci
     */
    JTextArea tabela1 = new JTextArea(praznostr1);
    /**
     * Placeholder components for the first five tabs; a load swaps a tab's component for its
     * report, and napuniSubjekte puts tabela1 back into tab 0 each time it finishes.
     */
    JTextArea tabela2 = new JTextArea(praznostr2);
    JTextArea tabela3 = new JTextArea(praznostr3);
    JTextArea tabela4 = new JTextArea(praznostr4);
    JTextArea tabela5 = new JTextArea(praznostr5);
    String opisKolona = "Objašnjenje Vrednosnih kolona kod knjiženja naloga\n- - - - - - - - - - - - - \nKol05 - Promet dobara koja\n        se otpremaju i inostranstvo\n        uključujući povećanje i\n        smanjenje naknade\n- - - - - - - - - - - - - \nKol06 - Promet dobara koja\n        se otpremaju na teritoriju AP\n        KiM uključujući i povećanje i\n        smanjenje osnovice\n- - - - - - - - - - - - - \nKol07 - Promet dobara koji se\n        unose u slobodnu carinsku\n        zonu i promet dobara u slobodnoj\n        zoni uključujući i povećanje i\n        smanjenje naknade\n- - - - - - - - - - - - - \nKol08 - Promet dobara i usluga\n        osim iz kolona 5 do 7 uključujuči\n        i povećanje i smanjenje\n        naknade za taj promet\n- - - - - - - - - - - - - \nKol09 - Ukupan promet<br>\n        (kol.5+kol.6+kol.7+kol.8)\n- - - - - - - - - - - - - \nKol10 - Promet dobara i usluga bez naknade\n- - - - - - - - - - - - - \nKol11 - Naknada ili deo naknade\n        naplaćen pre izvršenog prometa (avans)\n- - - - - - - - - - - - - \n";
    /**
     * Fixed notes text for the sixth tab; the load methods only address tabs 0 to 4, so this one
     * is never replaced.
     */
    JTextArea tabela6 = new JTextArea(opisKolona);

    /** Creates new form ObrazacEVPdv1 */
    public ObrazacEVPdv1() {
        // Returns before the combos hold any data, because jBinit hands the database fill to
        // another thread and the event queue.
        jBinit();
    }

    /**
     * Ovde je pokrenuta komponenta sa
     * inicijalnim podestavkama, kao i Enter
     * za prelazak na sledece polje i
     * datumski format
     */
    private void jBinit() {
        // The set returned for the traversal keys cannot be modified, so a copy gets Enter added
        // and is installed back; Enter then moves focus forward like Tab for the components in
        // this panel that do not set keys of their own.
        Set forwardKeys = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newForwardKeys = new HashSet(forwardKeys);
        newForwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

        // Must run first, because every following step configures fields and the tab pane that
        // initComponents creates.
        initComponents();
        /**
         * inicijalne vrednosti za polja za preuzimanje
         * datuma
         */

        prviDatum = ParametriNadzor.uzmiPocetniDatum();
        drugiDatum = ParametriNadzor.uzmiKrajnjiDatum();

        String datePoc = SDF.format(prviDatum);
        String dateKra = SDF.format(drugiDatum);

        // Each field needs its own formatter instance; with '_' as placeholder and overwrite mode,
        // typed digits replace the underscores in place and the dots are skipped, so six digits
        // fill __.__.__ completely.
        MaskFormatter mf1 = null;
        MaskFormatter mf2 = null;
        MaskFormatter mf3 = null;
        MaskFormatter mf4 = null;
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
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The text is set after the factory so it is shown through the mask; selectAll marks the
        // whole date as selected.
        DefaultFormatterFactory dfcp1 = new DefaultFormatterFactory(mf1);
        jFormattedTextField1.setFormatterFactory(dfcp1);
        jFormattedTextField1.setText(datePoc);
        jFormattedTextField1.selectAll();

        // KontrolaDatuma is asked to verify the text when focus tries to leave the field; only
        // field 1 also has the action and focus-lost handlers that rewrite its text.
        jFormattedTextField1.setInputVerifier(new KontrolaDatuma());

        DefaultFormatterFactory dfcp2 = new DefaultFormatterFactory(mf2);
        jFormattedTextField2.setFormatterFactory(dfcp2);
        jFormattedTextField2.setText(dateKra);
        jFormattedTextField2.selectAll();

        jFormattedTextField2.setInputVerifier(new KontrolaDatuma());

        // Tab indexes follow this order: 0 main table, 1 recap, 2 detail, 3 ledger, 4 correction,
        // 5 notes; the load methods address tabs by these numbers, so changing the order here
        // would send each report to the wrong tab.
        jTabbedPane1.addTab("1.Obrazac EV PDV 1", tabela1);
        jTabbedPane1.addTab("2.Rekapitulacija", tabela2);
        jTabbedPane1.addTab("D-Detalj", tabela3);
        jTabbedPane1.addTab("N-Nalog", tabela4);
        jTabbedPane1.addTab("K-Korekcija", tabela5);
        jTabbedPane1.addTab("Notes", tabela6);

        /**
         * Aktiviranje Runnable processa
         */

        Runnable run = new Runnable() {

            public void run() {

                /**
                 * Postavljanje indeterminate progresbara, pomocu cancellable klase
                 *
                 */
                Cancellable clb = new Cancellable() {

                    public boolean cancel() {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                };
                // The handle is finished inside the queued runnable rather than in this thread, so
                // the progress indicator lasts until the combos have actually been filled.
                ProgressHandle p = ProgressHandleFactory.createHandle("\u041e\u010ditavam podatke", clb);
                p.start();

                StatusDisplayer.getDefault().setStatusText("Subjekti...");

                // Fills the subject combo and, through it, the document type and partner combos.
                // It is queued to the event thread, where the combos and id lists may be changed,
                // so the constructor returns without waiting on the database.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        napuniSubjekte();
                        p.finish();
                    }
                });
            }
        };

        // This thread only starts the progress handle and queues the fill; the subject, document
        // type and partner queries themselves run on the event thread.
        Thread t = new Thread(run);
        t.start();


    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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

        // Item events fire both for the item that loses selection and for the one that gains it,
        // so each handler method below acts only on SELECTED and only while its gate flag is 1.
        jComboBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox1ItemStateChanged(evt);
            }
        });

        jFormattedTextField1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Pressing Enter in field 1 and leaving it both rewrite its text from KontrolaDatuma;
        // field 2 has neither handler and keeps what was typed.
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

        // Buttons 1, 4 and 12 load tables and buttons 2 and 7 print; each handler starts a fresh
        // thread so the event thread is not held during the work.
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

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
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
        jButton7.setToolTipText("<html>Štampa priloga<br>\nPOPDV1<br>\nza interval datuma<br>\nknjiženja</html>");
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

        // Top row holds the three combos and the lookup button, the second row the label, both
        // dates, the load and print buttons and the elapsed-time label; the tab pane takes the
        // remaining space.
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

        // jPanel1 is the only child added to this panel's box layout.
        add(jPanel1);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads the main table on a new thread; finish sits in a finally block, so the progress handle
     * ends even when napuniTabelu throws.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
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

    }//GEN-LAST:event_jButton1ActionPerformed

    private void jFormatedTextField1actionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jFormatedTextField1actionPerformed
        // Sets the field's value, not its text, to what KontrolaDatuma.getDatum returns.
        jFormattedTextField1.setValue(KontrolaDatuma.getDatum());

    }//GEN-LAST:event_jFormatedTextField1actionPerformed

    private void jFormattedTextField1LostFocus(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jFormattedTextField1LostFocus
        // On focus loss the text is rebuilt from KontrolaDatuma.getDatum through SDF, so the field
        // shows that date in the same eight-character form as the mask.
        String novidat = SDF.format(KontrolaDatuma.getDatum());
        jFormattedTextField1.setText(novidat);
    }//GEN-LAST:event_jFormattedTextField1LostFocus

    private void stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampaLista
        // Runs stampa on a new thread with the same progress handling as the table loads.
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
    }//GEN-LAST:event_stampaLista

    private void jComboBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox1ItemStateChanged
        // Acts only on SELECTED and only once napuniSubjekte has opened the gate, so removing and
        // adding items during a refill do not start this cascade.
        if (selectujSubjekt == 1 && evt.getStateChange() == ItemEvent.SELECTED) {

            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());

            // Both downstream gates close while their combos are refilled; otherwise the items
            // added by napuniVrstuDokumenta would fire the document type handler, which would
            // reload partners before this method does it again.
            selectujVrstuDokumenta = 0;
            selectujPartner = 0;

            napuniVrstuDokumenta(izabranSubjekt);
            // Index 0 exists at this point because napuniVrstuDokumenta always adds the 'Sva
            // Dokumenta' entry first, so the document type id read here starts as 0.
            jComboBox2.setSelectedIndex(0);
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());

            // With document type 0 the partner query drops its type filter and lists every partner
            // of the chosen subject.
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());

            // Gates reopen only after both combos and both id lists agree again.
            selectujVrstuDokumenta = 1;
            selectujPartner = 1;

        }
    }//GEN-LAST:event_jComboBox1ItemStateChanged

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Opens the partner lookup; the method names "setPrimKeyPartner" and "odabranEnter" are
        // passed as strings, so renaming those methods would not be caught by the compiler.
        String sifra = "";
        String tabela = "partneri";
        String polje = "kratak_naziv";

        PartneriSkracenoFrame prf = new PartneriSkracenoFrame(ObrazacEVPdv1.class, null, this, "setPrimKeyPartner", "odabranEnter", sifra, tabela, polje);
        // psd is kept in a field so odabranEnter can close this display once a listed partner is
        // chosen.
        psd = new PrikazSifarnikaDokument();
        psd.prikaziSifarnik(this, prf, "Ažuriranje partnera");
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jComboBox2StateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox2StateChanged
        // Same gating as the subject handler; only the partner list depends on the document type,
        // so only that combo is rebuilt, with its gate closed meanwhile.
        if (selectujVrstuDokumenta == 1 && evt.getStateChange() == ItemEvent.SELECTED) {

            selectujPartner = 0;
            izabranaVrstaDokumenta = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
            napuniPartnere(izabranSubjekt, izabranaVrstaDokumenta);
            // Resets the partner combo to 'Svi Partneri', whose id is 0.
            jComboBox3.setSelectedIndex(0);
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
            selectujPartner = 1;
        }
    }//GEN-LAST:event_jComboBox2StateChanged

    private void jComboBox3stateChanges(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBox3stateChanges
        // Only records the id; nothing reloads until one of the buttons is pressed.
        if (selectujPartner == 1 && evt.getStateChange() == ItemEvent.SELECTED) {
            izabranPartner = idPartner.get(jComboBox3.getSelectedIndex());
        }
    }//GEN-LAST:event_jComboBox3stateChanges

    /**
     * Loads the overall recap into tab 1 on a new thread.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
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
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Prints the POPDV1 attachment through stampaKnjizenje on a new thread, finishing the progress
     * handle in a finally block.
     */
    private void jButton7stampaLista(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7stampaLista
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
    }//GEN-LAST:event_jButton7stampaLista

    /**
     * Loads the recap per document type; it writes to tab 1, the same tab as button 4, so
     * whichever ran later replaces the other.
     */
    private void jButton12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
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

    }//GEN-LAST:event_jButton12ActionPerformed


    /**
     * Pogled na Obrazac u tabelarnom obliku
     */
    public synchronized void napuniTabelu() {
        // A negative index means no subject is selected, either because napuniSubjekte found none
        // or has not finished, and then nothing loads. The method is synchronized, so two presses
        // of load buttons on this panel run one after the other.
        if (jComboBox1.getSelectedIndex() < 0) {
            return;
        }
        StatusDisplayer.getDefault().setStatusText("EVPDV 1 - tabela");

        // The timer's message component stands in tab 0 until the report component replaces it at
        // the end of this method.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        jTabbedPane1.setTitleAt(0, "1.EVPDV 1[" + jComboBox1.getSelectedItem() + "]");
        jTabbedPane1.setComponentAt(0, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(0);

        // prikaziKartica later takes its subject from subjektIdTabele, not from the combo, so
        // changing the combo after this load does not change the correction view.
        subjektId = idSubjekt.get(jComboBox1.getSelectedIndex());
        subjektIdTabele = subjektId;
        // The id lists share indexes with their combos, so the selected index gives the id; index
        // 0 of these two lists is id 0, the 'all' entry.
        vrstaDokumentaId = idVrstaDokumenta.get(jComboBox2.getSelectedIndex());
        partnerId = idPartner.get(jComboBox3.getSelectedIndex());

        // Dates are taken as the text shown in the fields, in dd.MM.yy form, not as parsed dates.
        pocetniDatum = jFormattedTextField1.getText();
        krajnjiDatum = jFormattedTextField2.getText();

        // Rows come from the database function obrazac_evpdv1_java, called with subject, document
        // type, partner and both dates, and are sorted by booking date and then by form id; the
        // select list has 19 columns.
        String query = "SELECT "
                    + "o_obrazac_evpdv_id     as \"Id\", "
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
                    + "o_kol_09            as \"Kol09\", "
                    + "o_kol_10            as \"Kol10\", "
                    + "o_kol_11            as \"Kol11\", "
                    + "o_objekti_sifra     as \"Obj\", "
                    + "o_detalj            as \"D\", "
                    + "o_nalog             as \"N\", "
                    + "o_kartica           as \"K\" "
                    + "FROM obrazac_evpdv1_java("
                    + subjektId + ","
                    + vrstaDokumentaId + ","
                    + partnerId + ",'"
                    + pocetniDatum + "','"
                    + krajnjiDatum + "') "
                    + "ORDER BY o_datumknjizenja, o_obrazac_evpdv_id";

        // The flag and string arrays need one entry per column of the query, here 19; flags 7 to
        // 14 are true and all others false.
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

        // Every position holds an empty string here, unlike prikaziNalog, which fills position 9.
        String[] razlika = new String[19];
        for (int i = 0; i < razlika.length; i++) {
            razlika[i] = "";
        }

        // Header shown with the table; prikaziDetalj and prikaziNalog reuse it later for the
        // selected row.
        zaglavlje = "Obrazac EV PDV 1 " + jComboBox1.getSelectedItem() +
                        "\nDokument: " + jComboBox2.getSelectedItem() +
                        " -  Partner: " + jComboBox3.getSelectedItem() +
                       "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

       int[] pozicijaPkey = {99};

       String[] klasaDetalj = {""};

       // Report template and spreadsheet paths handed to IzvestajiTabela together with the query.
       String jasperFile = "report/templates/pdv/ObrazacEvPdv1JTable.jrxml";
       String xslFile = "xsl/ObrazacEvPdv1.xls";

       // The new table is built on this background thread and then placed into tab 0 in place of
       // the timer message.
       iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv1.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

       jTabbedPane1.setComponentAt(0, iztTabela);

       pst.zaustaviTimer();
       StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }

    /**
     * Svi Dokumenti, parameizovana rekapitulacija
     */
    public synchronized void napuniTabelu2() {
        // Same entry check as napuniTabelu; this load does not set subjektIdTabele, so the
        // correction view keeps the subject of the last main table.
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

        // Returns one row of sums. Each optional filter reads (column = id OR id = 0): with
        // document type 0 the test becomes "0 = 0" and every type passes, with 12 only rows of
        // type 12 remain. Kolona 9 sums kol_05 to kol_08 row by row, and BETWEEN includes both end
        // dates.
        String query = "SELECT  sum(kol_05) as \"Kolona 5\", "
                + "sum(kol_06) as \"Kolona 6\", "
                + "sum(kol_07) as \"Kolona 7\", "
                + "sum(kol_08) as \"Kolona 8\", "
                + "sum(kol_05+kol_06+kol_07+kol_08) as \"Kolona 9\", "
                + "sum(kol_10) as \"Kolona 10\", "
                + "sum(kol_11) as \"Kolona 11\" "
                + "FROM obrazac_evpdv1 "
                + "WHERE obrazac_evpdv1.subjekti_id = "
                + subjektId
                + " AND (obrazac_evpdv1.vrstadokumenta_id = "
                + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0) AND (obrazac_evpdv1.partneri_id = "
                + partnerId + " OR " + partnerId + " = 0) AND obrazac_evpdv1.datumknjizenja BETWEEN '"
                + pocetniDatum + "' AND '" + krajnjiDatum + "'";

        zaglavlje = "Obrazac EV PDV 1:" + jComboBox1.getSelectedItem().toString()
                + "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

        // IzvestajiDetalj takes only the query, header, class and panel, with no column flags or
        // templates.
        iztDetalj = new IzvestajiDetalj(query, zaglavlje, ObrazacEVPdv1.class, this);

        jTabbedPane1.setComponentAt(1, iztDetalj);

        pst.zaustaviTimer();
        StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }

    /**
     * Parameterizovan tabelarni pogled
     * Rekapitulacija po vrsti dokumenta
     */
    public synchronized void napuniTabeluSumaVd() {
        // Same entry check as the other loads; this method is synchronized with them, so it waits
        // for a running load to end.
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

         // The inner query sums each column per document type, and the outer one joins
         // vrstadokumenta to add the type's name, so a type id without a row in vrstadokumenta is
         // left out. Only subject and booking dates filter the rows, so the document type and
         // partner combos do not narrow this recap.
         String query = "SELECT "
                    + "a.vrstadokumenta_id as \"VD\", "
                    + "vrstadokumenta.naziv as \"Naziv\", "
                    + "a.kol05       as \"KOL05\", "
                    + "a.kol06       as \"KOL06\", "
                    + "a.kol07       as \"KOL07\", "
                    + "a.kol08       as \"KOL08\", "
                    + "a.kol09       as \"KOL09\", "
                    + "a.kol10       as \"KOL10\", "
                    + "a.kol11       as \"KOL11\" "
                    + "FROM ( "
                    + "SELECT obrazac_evpdv1.vrstadokumenta_id, "
                    + "sum(obrazac_evpdv1.kol_05) as kol05, "
                    + "sum(obrazac_evpdv1.kol_06) as kol06, "
                    + "sum(obrazac_evpdv1.kol_07) as kol07, "
                    + "sum(obrazac_evpdv1.kol_08) as kol08, "
                    + "sum(kol_05+kol_06+kol_07+kol_08) as kol09, "
                    + "sum(obrazac_evpdv1.kol_10) as kol10, "
                    + "sum(obrazac_evpdv1.kol_11) as kol11 "
                    + "FROM obrazac_evpdv1 "
                    + "WHERE obrazac_evpdv1.subjekti_id = " + subjektId
                    + " AND obrazac_evpdv1.datumknjizenja BETWEEN '" + pocetniDatum + "' AND '" + krajnjiDatum + "' "
                    + "GROUP BY obrazac_evpdv1.vrstadokumenta_id "
                    + "ORDER BY obrazac_evpdv1.vrstadokumenta_id )a, vrstadokumenta "
                    + "WHERE a.vrstadokumenta_id = vrstadokumenta.vrstadokumenta_id "
                    + "ORDER BY a.vrstadokumenta_id";

        // Nine flags for the nine columns; every position except 0 is set.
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

        zaglavlje = "Obrazac EV PDV 1 dokumenta" + jComboBox1.getSelectedItem() +
                       "\nPeriod knjiženja: " + pocetniDatum + "-" + krajnjiDatum;

       int[] pozicijaPkey = {99};

       String[] klasaDetalj = {""};

       String jasperFile = "report/templates/pdv/RekapitulacijaObrazacEvPdv1JTable.jrxml";
       String xslFile = "xsl/RekapitulacijaEvPdv1Dokumenta.xls";

       // Replaces iztTabela, so after this load the field no longer refers to the main table.
       iztTabela = new IzvestajiTabela(query, zaglavlje, ObrazacEVPdv1.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

       jTabbedPane1.setComponentAt(1, iztTabela);

      pst.zaustaviTimer();
      StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");
     }


    /**
     * NAPUNI KOMBOBOX 1
     * aki smo uspeli povezivamo se sa bazom
     * zapamitavamo reference za potrebe
     * povlacenja slogova iz tabele
     */
    public void napuniSubjekte() {

        // Tab 0 shows the timer message while subjects load; the empty-result path and the normal
        // end both put tabela1 back.
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        jTabbedPane1.setComponentAt(0, null);
        jTabbedPane1.setComponentAt(0, pst.getPoruka());

        // The gate closes before removeAllItems, because removing and adding items fire item
        // events that the subject handler would otherwise turn into refills against a half-built
        // id list.
        selectujSubjekt = 0;

        jComboBox1.removeAllItems();
        idSubjekt.clear();

        String strSubjekt;
        String upit;
        boolean poReferentu = false;

        /**
         * Ako korisnik nema upisanih subjekata onda mu treba
         * omoguciti da vidi SVE subjekte
         */

        if (0 == (OvlascenjaSubjektiObjektiVd.brojReferentSubjekt(Konekcija.uzmiKorisnika()))) {
            // Both queries list only subjects that have rows in obrazac_evpdv1, ordered by subject
            // code.
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti "
                    + " WHERE subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM "
                    + " obrazac_evpdv1) ORDER BY subjekti.subjekti_sifra";
        } else {
            // ako je referent upsio subjekata
            upit = "SELECT subjekti.subjekti_id, subjekti.subjekti_sifra as sifra_subjekta, subjekti.kratak_naziv as naziv "
                    + "FROM subjekti, referenti_subjekti, referenti "
                    + " WHERE subjekti.subjekti_id = referenti_subjekti.subjekti_id "
                    + "AND referenti.referenti_id = referenti_subjekti.referenti_id AND "
                    + "referenti.naziv = ? "
                    + "AND subjekti.subjekti_id IN "
                    + " (SELECT DISTINCT subjekti_id FROM "
                    + " obrazac_evpdv1) ORDER BY subjekti.subjekti_sifra";
            poReferentu = true;
        }

        // Closing the statement when this block ends also closes the result set read from it; only
        // the referent branch binds the user name to the single placeholder.
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            if (poReferentu) {
                stmt.setString(1, String.valueOf(Konekcija.uzmiKorisnika()));
            }
            ResultSet rest = stmt.executeQuery();
            int imapodataka = 0;

            while (rest.next()) {
                idSubjekt.add(rest.getInt("subjekti_id"));
                // The label is the code read as an integer, a space and the name in brackets, for
                // example 15 [Alfa]; the id goes into the list at the same index as the label.
                strSubjekt = rest.getInt("sifra_subjekta") + " [".concat(rest.getString("naziv").concat("]"));

                jComboBox1.addItem(strSubjekt);
                imapodataka = 1;
            }

            // With no rows the gate stays at 0 and the other two combos keep their previous items;
            // the timer is stopped and tabela1 restored here because the return skips the common
            // ending.
            if (imapodataka == 0) {
                JOptionPane.showMessageDialog(null, "Nemate Obrasca EVPDV1");
                pst.zaustaviTimer();
                jTabbedPane1.setComponentAt(0, tabela1);
                return;
            }
            /**
             * primaran inicijalizacija Vrste dokumenta
             * i partnera za prvi prikazani subjekat.
             */
            jComboBox1.setSelectedIndex(0);
            izabranSubjekt = idSubjekt.get(jComboBox1.getSelectedIndex());
            selectujSubjekt = 1;

            // Same refill sequence as the subject handler, with both downstream gates closed until
            // the two combos are rebuilt.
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
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Greška pri učitavanju subjekata:\n" + ex.getMessage());
        }
        pst.zaustaviTimer();
        jTabbedPane1.setComponentAt(0, tabela1);
    }

    /**
     * NAPUNI KOMBOX 2
     * * povezujemo se sa bazom i popunjavamo
     * kombox sa slogovima iz tabele
     */
    public void napuniVrstuDokumenta(int subjektId) {
        // The 'all' entry with id 0 is added first to both the list and the combo, so callers can
        // always select index 0 and every later index lines up with its id.
        idVrstaDokumenta.clear();
        jComboBox2.removeAllItems();

        idVrstaDokumenta.add(0);
        jComboBox2.addItem("Sva Dokumenta");

        // Lists only document types that occur in obrazac_evpdv1 for this subject, in id order;
        // the subject id is spliced into the SQL text.
        String upit = "SELECT vrstadokumenta.vrstadokumenta_id, vrstadokumenta.naziv "
                    + "FROM vrstadokumenta "
                    + "WHERE vrstadokumenta.vrstadokumenta_id IN "
                    + " (SELECT DISTINCT obrazac_evpdv1.vrstadokumenta_id FROM obrazac_evpdv1 "
                    + "WHERE obrazac_evpdv1.subjekti_id = "
                    + subjektId + " ) ORDER BY vrstadokumenta.vrstadokumenta_id";

      try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {
                idVrstaDokumenta.add(rest.getInt("vrstadokumenta_id"));
                // Label is the id, a space and the name in brackets, for example 12 [name].
                jComboBox2.addItem(rest.getInt("vrstadokumenta_id") + " [".concat(rest.getString("naziv").concat("]")));
            }

            } catch (SQLException ex) {
             // On error only the log records it, leaving the list with the 'all' entry and any
             // rows read before the failure.
             Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * NAPUNI KOMBOX 3
     * * povezujemo se sa bazom i popunjavamo
     * kombox sa slogovima iz tabele
     */
    public void napuniPartnere(int subjektId, int vrstaDokumentaId) {
        // Same layout as the document type list: id 0 and 'Svi Partneri' at index 0, followed by
        // the rows in matching order.
        idPartner.clear();
        jComboBox3.removeAllItems();

        idPartner.add(0);
        jComboBox3.addItem("Svi Partneri");

        // With document type 0 the OR branch holds, so every partner with rows for the subject is
        // listed; results are ordered by short name.
        String upit = "SELECT partneri.partneri_id, partneri.kratak_naziv "
                + "FROM partneri "
                + "WHERE partneri.partneri_id IN "
                + " (SELECT DISTINCT obrazac_evpdv1.partneri_id FROM obrazac_evpdv1 "
                + "WHERE obrazac_evpdv1.subjekti_id = "
                + subjektId
                + " AND (obrazac_evpdv1.vrstadokumenta_id = " + vrstaDokumentaId + " OR " + vrstaDokumentaId + " = 0)) "
                + "ORDER BY partneri.kratak_naziv";

        try (Statement st = Konekcija.uzmiKonekciju().createStatement()) {
            ResultSet rest = st.executeQuery(upit);
            while (rest.next()) {

                idPartner.add(rest.getInt("partneri_id"));
                // The partner combo shows only the short name, unlike the other two combos, which
                // prefix the code or id.
                jComboBox3.addItem(rest.getString("kratak_naziv"));
            }

        } catch (SQLException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Upit za nalog po primarnom kljucu izabranog reda.
     */
    public String getUpitNalog() {
        // Reads primKeyDetalj at call time, so setPrimKey must have run first; the text is also
        // kept in upitNalog.
        upitNalog = "SELECT "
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

    /**
     * metoda za prikaz naloga
     */
    public void prikaziNalog() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        StatusDisplayer.getDefault().setStatusText("Nalog - tabela");

        jTabbedPane1.setComponentAt(3, pst.getPoruka());
        jTabbedPane1.setSelectedIndex(3);

        // Ten flags for the ten columns of the ledger query; positions 6 to 9 are set.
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

        // Position 9 is Saldo and receives the string "7,8", the positions of Duguje and Potražuje
        // in the select list; how the string is applied is up to IzvestajiTabela.
        razlika[9] = "7,8";

       int[] pozicijaPkey = {99};

       String[] klasaDetalj = {""};

       String jasperFile = "report/templates/pdv/NalogPdvJTable.jrxml";
       String xslFile = "xsl/NalogPdv.xls";

        // Builds on the header of the last table load; if none has run, zaglavlje is null and the
        // string begins with "null".
        String zaglavljeNaloga = zaglavlje + " Nalog Glavne knjige";

       iztTabelaKartica = new IzvestajiTabela(getUpitNalog(), zaglavljeNaloga, ObrazacEVPdv1.class, this, zbir, razlika, pozicijaPkey, klasaDetalj, jasperFile, xslFile);

       // The tab title carries the row key, so the tab shows which row its ledger belongs to.
       jTabbedPane1.setTitleAt(3, "N-Nalog [" + primKeyDetalj + "]");
       jTabbedPane1.setComponentAt(3, iztTabelaKartica);
       pst.zaustaviTimer();
       StatusDisplayer.getDefault().setStatusText("Završeno kreiranje klase za tabelu");

    }


    /**
     * Upit za detalj
     */
    public String getUpitDetalj() {

        // One row from obrazac_evpdv1_detalj_java for the stored key, combining subject, partner,
        // object and document data with the column values.
        upitDetalj = "SELECT "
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
                    + "o_part_adresa         as \"Adresa Partnera\", "
                    + "o_part_postanski_broj as \"PostBroj Partnera\", "
                    + "o_part_mesto          as \"Mesto Partnera\", "
                    + "o_part_pib            as \"Pib Partnera\", "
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
                    + "o_kol_08              as \"Kolona 8\", "
                    + "o_kol_09              as \"Kolona 09\", "
                    + "o_kol_10              as \"Kolona 10\", "
                    + "o_kol_11              as \"Kolona 11\" "
                    + "FROM obrazac_evpdv1_detalj_java(" + primKeyDetalj + ")";

         return upitDetalj;

       }

    /**
     * Only stores the key for the detail, ledger and correction views; it loads nothing by itself.
     */
    public void setPrimKey(int primKey) {

        primKeyDetalj = primKey;
    }

    /**
     * Shows the detail of the stored row in tab 2, under the header of the last table load.
     */
    public void prikaziDetalj() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        jTabbedPane1.setComponentAt(2, pst.getPoruka());

        jTabbedPane1.setTitleAt(2, "Detalj [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(2);

        iztDetalj = new IzvestajiDetalj(getUpitDetalj(), zaglavlje, ObrazacEVPdv1.class, this);

        jTabbedPane1.setComponentAt(2, iztDetalj);

        pst.zaustaviTimer();

    }


    /**
     * prikazivanje panela za korekciju
     */
    public void prikaziKartica() {
        PostaviTimer pst = new PostaviTimer();
        pst.postaviTimer();

        jTabbedPane1.setComponentAt(4, pst.getPoruka());

        jTabbedPane1.setTitleAt(4, "Korekcija [" + primKeyDetalj + "]");
        jTabbedPane1.setSelectedIndex(4);

        // The correction panel takes the row key and the subject the row was loaded with.
        subjektId = subjektIdTabele;

        // The correction panel becomes tab 4's component; if no main table has been loaded, both
        // the row key and the subject are still 0.
        ObrazacEvPdvPanel evpdvpanel = new ObrazacEvPdvPanel(primKeyDetalj, subjektId);

        jTabbedPane1.setComponentAt(4, evpdvpanel);

        pst.zaustaviTimer();
    }


    /**
     * Za potrebe prosledjenja primarnog kljuca
     */
    public void setPrimKeyPartneri(int primkey) {
        // Selects the partner when its id is in the current list, which holds only partners with
        // rows for the selected subject and document type; with the list [0, 41, 7] and key 7,
        // index 2 is selected. The window found for sjd is disposed afterwards whether or not the
        // key matched.
        this.primKeyArtikal = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
        } else {
            JOptionPane.showMessageDialog(null, "Partner nije u Listi:");
        }
        /**
         * sklanja prozor
         */
        SwingUtilities.windowForComponent(sjd).dispose();
    }

    /**
     * Stampa obrasca EV PDV 1 za izabrani subjekt,
     * vrstu dokumenta, partnera i period
     */
    public void stampa() {

        // While the report is prepared, an elapsed-time clock runs in jLabelVremeKonta, drawn in
        // red; the label keeps its colour and last time after printing.
        try {
       /**
               *  formatter za vreme
               */
              NumberFormat format = NumberFormat.getNumberInstance();
              // A minimum of two integer digits pads the clock parts, so 5 shows as 05.
              format.setMinimumIntegerDigits(2);
              /**
               * tajmer za koji se preuzima sadasnje vreme
               */
              final long start = System.currentTimeMillis();

              jLabelVremeKonta.setForeground(Color.red);
              jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));

              // Ticks every 1000 ms with no initial delay; 125000 ms elapsed gives 125000 / 60000
              // = 2 minutes and (125000 % 60000) / 1000 = 5 seconds, shown as 02:05.
              Timer tim = new Timer(1000, new java.awt.event.ActionListener() {

                 public void actionPerformed(ActionEvent e) {
                     long temp = System.currentTimeMillis();
                     int minutes = (int) ((temp - start) / 60000);
                     int seconds = (int) (((temp - start) % 60000) / 1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                 }
              });
              tim.setInitialDelay(0);
              tim.start();

            // The finally block below stops the clock also when opening the template, parsing the
            // dates or filling the report fails.
            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacEvPdv1.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Parsed with the same pattern as the mask. Text still holding '_' throws
            // ParseException, which is logged and shown to the user, and no report is shown.
            prviDatum = df.parse(jFormattedTextField1.getText());
            drugiDatum = df.parse(jFormattedTextField2.getText());

            Map<String, Object> params = new HashMap<String, Object>();

            // Ids come from the parallel lists at the selected indexes; document type and partner
            // may be 0, the 'all' entries.
            params.put("subjekt", idSubjekt.get(jComboBox1.getSelectedIndex()));
            params.put("vrstadokumenta", idVrstaDokumenta.get(jComboBox2.getSelectedIndex()));
            params.put("partner", idPartner.get(jComboBox3.getSelectedIndex()));
            params.put("prvidatum", prviDatum);
            params.put("drugidatum", drugiDatum);

            // Directory strings for subreports and the logo reach the report as SUBREPORT_DIR and
            // LOGO_DIR.
            String subreport = RetreiveFileStream.getSubReport("report/templates/obrascievpdv/subreport/");
            params.put("SUBREPORT_DIR", subreport);

            String logoDir = RetreiveFileStream.getSubReport("report/logo/");
            params.put("LOGO_DIR", logoDir);

            // The .jrxml template is compiled on every print, then filled over the shared
            // connection and shown in a JRViewer.
            JasperReport jasperReport = JasperCompileManager.compileReport(reportTemplate);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, Konekcija.uzmiKonekciju());
            PogledStampaJasper psj = new PogledStampaJasper();
            psj.pogledStampa(new JRViewer(jasperPrint), "Štampa dokumenta...");

            } finally {
            /**
             * Zaustavljanje tajmera
             */
             tim.stop();
            }

        } catch (IOException ex) {
            // An IOException is only logged, with no message to the user, unlike the two exception
            // types below.
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }

    /**
     * Stampa priloga POPDV1 za izabrani subjekt i period
     */
    public void stampaKnjizenje() {

        // Same clock, template loading and error handling as stampa; the POPDV1 template receives
        // only the subject and the two dates, not document type or partner.
        try {
       /**
               *  formatter za vreme
               */
              NumberFormat format = NumberFormat.getNumberInstance();
              format.setMinimumIntegerDigits(2);
              /**
               * tajmer za koji se preuzima sadasnje vreme
               */
              final long start = System.currentTimeMillis();

              jLabelVremeKonta.setForeground(Color.red);
              jLabelVremeKonta.setFont(new java.awt.Font("Tahoma", 0, 12));

              Timer tim = new Timer(1000, new java.awt.event.ActionListener() {

                 public void actionPerformed(ActionEvent e) {
                     long temp = System.currentTimeMillis();
                     int minutes = (int) ((temp - start) / 60000);
                     int seconds = (int) (((temp - start) % 60000) / 1000);
                     jLabelVremeKonta.setText(format.format(minutes) + ":" + format.format(seconds));
                 }
              });
              tim.setInitialDelay(0);
              tim.start();

            try (InputStream reportTemplate = RetreiveFileStream.getFileStream("report/templates/obrascievpdv/ObrazacPoPdv1.jrxml")) {

            DateFormat df = new SimpleDateFormat("dd.MM.yy");
            // Parsed with the same pattern and failure path as in stampa.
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

            } finally {
            /**
             * Zaustavljanje tajmera
             */
             tim.stop();
            }

        } catch (IOException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JRException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        } catch (ParseException ex) {
            Logger.getLogger(ObrazacEVPdv1.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Štampa nije uspela:\n" + ex.getMessage());
        }

    }


    /**
     * Lookup callback: stores the key and, when it is in the current partner list, selects it,
     * which updates izabranPartner through the combo listener while its gate is open, then closes
     * the lookup. Otherwise an information message appears and the lookup stays open.
     */
    public void odabranEnter(int primkey) {
        primKeyPartner = primkey;
        if (idPartner.indexOf(primkey) != -1) {
            jComboBox3.setSelectedIndex(idPartner.indexOf(primkey));
             psd.skloniPrikazSifarnik();
        }
         else {
                    OptionPane.showMessageDialog(null, "Partner nema promena\n za odabran konto\n za traženi obrazac\n", "AisPmm (poruka)", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Empty body, so a key delivered here changes nothing; the selection is made in odabranEnter.
     */
    public void setPrimKeyPartner(int primkey) {
    }

    // Variables declaration - do not modify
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
}
